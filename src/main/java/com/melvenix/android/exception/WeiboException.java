package com.melvenix.android.exception;

/**
 * A failure while reading server data or talking to the server, with the status code when there is one.
 */
public class WeiboException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The code stays -1 when a constructor without a status code is used.
     */
    private int statusCode = -1;

    public WeiboException(String msg) {
        super(msg);
    }

    public WeiboException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public WeiboException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * Returns -1 when no status code was given.
     */
    public int getCode() {
        return statusCode;
    }
}
