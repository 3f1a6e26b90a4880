/* Stand-in for ch.boye httpclientandroidlib (not served by any registry): only the members the app calls. */
package ch.boye.httpclientandroidlib.entity.mime.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileBody implements ContentBody {
    private final File file;
    private final String filename;
    private final String mimeType;

    /**
     * The charset is ignored here; the library appends it to the part's Content-Type.
     */
    public FileBody(File file, String filename, String mimeType, String charset) {
        this.file = file;
        this.filename = filename != null ? filename : file.getName();
        this.mimeType = mimeType != null ? mimeType : "application/octet-stream";
    }

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public long getContentLength() {
        return file.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
