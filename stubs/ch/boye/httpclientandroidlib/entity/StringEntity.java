/* Stand-in for ch.boye httpclientandroidlib (not served by any registry): only the members the app calls. */
package ch.boye.httpclientandroidlib.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/** A body held as the bytes of a string in the given charset (text/plain unless set otherwise). */
public class StringEntity extends AbstractHttpEntity {
    protected final byte[] content;

    public StringEntity(String string, String charset) throws UnsupportedEncodingException {
        String cs = charset == null ? "ISO-8859-1" : charset;
        content = string.getBytes(cs);
        // A null charset still names ISO-8859-1 here; the library omits the charset.
        setContentType("text/plain; charset=" + cs);
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public InputStream getContent() throws IOException {
        return new ByteArrayInputStream(content);
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        outstream.write(content);
        outstream.flush();
    }
}
