/* Stand-in for ch.boye httpclientandroidlib (not served by any registry): only the members the app calls. */
package ch.boye.httpclientandroidlib.entity;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.message.BasicHeader;

public abstract class AbstractHttpEntity implements HttpEntity {
    protected Header contentType;
    protected Header contentEncoding;

    @Override
    public Header getContentType() {
        return contentType;
    }

    @Override
    public Header getContentEncoding() {
        return contentEncoding;
    }

    public void setContentType(String ctString) {
        contentType = ctString == null ? null : new BasicHeader("Content-Type", ctString);
    }

    public void setContentEncoding(String ceString) {
        contentEncoding = ceString == null ? null : new BasicHeader("Content-Encoding", ceString);
    }
}
