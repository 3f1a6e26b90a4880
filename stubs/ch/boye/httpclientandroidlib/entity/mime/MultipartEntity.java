/* Stand-in for ch.boye httpclientandroidlib (not served by any registry): only the members the app calls. */
package ch.boye.httpclientandroidlib.entity.mime;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.entity.mime.content.ContentBody;
import ch.boye.httpclientandroidlib.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** multipart/form-data body; each part is written as it is added. */
public class MultipartEntity implements HttpEntity {
    private static final byte[] CRLF = {'\r', '\n'};

    private final String boundary;
    private final Charset charset;
    private final List<String> names = new ArrayList<String>();
    private final List<ContentBody> bodies = new ArrayList<ContentBody>();

    public MultipartEntity() {
        this(HttpMultipartMode.BROWSER_COMPATIBLE, null, null);
    }

    public MultipartEntity(HttpMultipartMode mode) {
        this(mode, null, null);
    }

    public MultipartEntity(HttpMultipartMode mode, String boundary, Charset charset) {
        this.boundary = boundary != null ? boundary : UUID.randomUUID().toString().replace("-", "");
        this.charset = charset != null ? charset : Charset.forName("US-ASCII");
    }

    public void addPart(String name, ContentBody body) {
        names.add(name);
        bodies.add(body);
    }

    /**
     * A given charset is not added here, unlike the library's content type.
     */
    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public long getContentLength() {
        long len = 0;
        for (int i = 0; i < bodies.size(); i++) {
            long body = bodies.get(i).getContentLength();
            if (body < 0) {
                return -1;
            }
            len += partHead(i).length + body + CRLF.length;
        }
        return len + closing().length;
    }

    /**
     * Buffers the whole body; the library throws UnsupportedOperationException instead.
     */
    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < bodies.size(); i++) {
            out.write(partHead(i));
            bodies.get(i).writeTo(out);
            out.write(CRLF);
        }
        out.write(closing());
        out.flush();
    }

    private byte[] partHead(int i) {
        ContentBody body = bodies.get(i);
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
        if (body.getFilename() != null) {
            sb.append("; filename=\"").append(body.getFilename()).append('"');
            sb.append("\r\nContent-Type: ").append(body.getMimeType());
        }
        sb.append("\r\n\r\n");
        return sb.toString().getBytes(charset);
    }

    private byte[] closing() {
        return ("--" + boundary + "--\r\n").getBytes(charset);
    }
}
