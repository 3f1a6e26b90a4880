/* Stand-in for ch.boye httpclientandroidlib (not served by any registry): only the members the app calls. */
package ch.boye.httpclientandroidlib.entity.mime;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.entity.mime.content.ContentBody;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class MultipartEntityBuilder {
    private HttpMultipartMode mode = HttpMultipartMode.BROWSER_COMPATIBLE;
    private Charset charset;
    private final List<String> names = new ArrayList<String>();
    private final List<ContentBody> bodies = new ArrayList<ContentBody>();

    public static MultipartEntityBuilder create() {
        return new MultipartEntityBuilder();
    }

    public MultipartEntityBuilder setMode(HttpMultipartMode mode) {
        this.mode = mode;
        return this;
    }

    public MultipartEntityBuilder setCharset(Charset charset) {
        this.charset = charset;
        return this;
    }

    public MultipartEntityBuilder addPart(String name, ContentBody body) {
        names.add(name);
        bodies.add(body);
        return this;
    }

    public HttpEntity build() {
        MultipartEntity entity = new MultipartEntity(mode, null, charset);
        for (int i = 0; i < names.size(); i++) {
            entity.addPart(names.get(i), bodies.get(i));
        }
        return entity;
    }
}
