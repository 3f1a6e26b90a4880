/* Stand-in for ch.boye httpclientandroidlib (not served by any registry): only the members the app calls. */
package ch.boye.httpclientandroidlib.entity.mime.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringBody implements ContentBody {
    private final byte[] content;
    private final Charset charset;

    public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
        this.charset = charset == null ? Charset.forName("US-ASCII") : charset;
        // Null text becomes empty here; the library throws IllegalArgumentException.
        this.content = (text == null ? "" : text).getBytes(this.charset);
    }

    @Override
    public String getFilename() {
        return null;
    }

    @Override
    public String getMimeType() {
        return "text/plain; charset=" + charset.name();
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
