/*
 * Stand-in for the office app's client SDK (an outside host): the stream from which the client
 * reads the bytes of a file the office app saves. read answers -1 at the end.
 */
package cn.norvavio.moffice.client;

import java.io.IOException;

public interface OfficeInputStream {

    int read(byte[] buffer) throws IOException;

    void close() throws IOException;
}
