/* Stand-in for ch.boye httpclientandroidlib (not served by any registry): only the members the app calls. */
package ch.boye.httpclientandroidlib.client.methods;

import ch.boye.httpclientandroidlib.HttpEntity;

import java.net.URI;

public class HttpPost {
    private final URI uri;
    private HttpEntity entity;

    public HttpPost(URI uri) {
        this.uri = uri;
    }

    public URI getURI() {
        return uri;
    }

    public HttpEntity getEntity() {
        return entity;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }
}
