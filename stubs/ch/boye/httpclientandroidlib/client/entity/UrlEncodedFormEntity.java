/* Stand-in for ch.boye httpclientandroidlib (not served by any registry): only the members the app calls. */
package ch.boye.httpclientandroidlib.client.entity;

import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/** application/x-www-form-urlencoded body of name/value pairs. */
public class UrlEncodedFormEntity extends StringEntity {

    public UrlEncodedFormEntity(List<? extends NameValuePair> parameters, String charset)
            throws UnsupportedEncodingException {
        super(format(parameters, charset), "US-ASCII");
        setContentType("application/x-www-form-urlencoded; charset=" + charset);
    }

    private static String format(List<? extends NameValuePair> parameters, String charset)
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : parameters) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null charset makes URLEncoder throw here; the library falls back to ISO-8859-1.
            sb.append(URLEncoder.encode(pair.getName(), charset));
            if (pair.getValue() != null) {
                sb.append('=').append(URLEncoder.encode(pair.getValue(), charset));
            }
        }
        return sb.toString();
    }
}
