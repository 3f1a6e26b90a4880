package com.melvenix.android.network.exception;

/**
 * Failure of a network packet or a background task. The status code is the HTTP status of a reply
 * other than 2xx, {@link #NO_NETWORK} when no network is available, and 0 otherwise.
 */
public class AbsException extends Exception {

    /** No network connection when the packet was to be sent. */
    public static final int NO_NETWORK = -998;

    /**
     * Stays 0 with the cause-only constructor; only the two-argument constructor sets it.
     */
    private int statusCode;

    public AbsException(Throwable cause) {
        super(cause);
    }

    public AbsException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The failure's text, shown to the user or handed to a light-app page.
     */
    public String getMsg() {
        // Same text as getMessage; with the cause-only constructor that is the cause's toString,
        // or null for a null cause.
        return getMessage();
    }
}
