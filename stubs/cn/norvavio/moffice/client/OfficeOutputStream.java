/*
 * Stand-in for the office app's client SDK (an outside host): the stream through which the client
 * hands the office app the bytes of a file it opens.
 */
package cn.norvavio.moffice.client;

import java.io.IOException;

public interface OfficeOutputStream {

    void write(byte[] buffer, int offset, int count) throws IOException;

    void close() throws IOException;
}
