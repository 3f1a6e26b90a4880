/*
 * Abstract description of an outgoing request. Subclasses supply the method, URL, headers, a FORM
 * or JSON body choice and the matching form fields or JSON string.
 */
package com.dornemex.eas.eclite.support.net.okHttp;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;

public abstract class HttpRequest {

    public enum Methed{
        GET,POST
    }

    public enum FORM_JSON {
        FORM,JSON
    }

    public abstract Methed getMethed();

    public abstract Map<String, String> getHeaders();

    public abstract String getUrl();

    public abstract Map<String, String> getFormDate();

    public abstract FORM_JSON getPostWay();

    public abstract String getJsonDate();

    /**
     * Null unless a caller assigns it; getSendFile returns it as is.
     */
    public File sendFile;

    public File getSendFile() {
        return sendFile;
    }

    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
}
