package com.dornemex.eas.eclite.support.net.okHttp;

import java.io.InputStream;

/**
 * Result of OkHttpModle.downLoadFiel: the status code, the body length (-1 when unknown) and the
 * open body stream, which the caller reads and closes.
 */
public class HttpResponse {
    public InputStream fileStream;
    public int code;
    /**
     * This is the body's contentLength, which is -1 for a chunked reply.
     */
    public long contentLenght;
}
