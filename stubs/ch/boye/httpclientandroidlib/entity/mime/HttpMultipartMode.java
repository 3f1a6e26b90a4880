/* Stand-in for ch.boye httpclientandroidlib (not served by any registry): only the members the app calls. */
package ch.boye.httpclientandroidlib.entity.mime;

public enum HttpMultipartMode {
    /** Parts carry only Content-Disposition and, for files, Content-Type, as browsers send them. */
    BROWSER_COMPATIBLE
}
