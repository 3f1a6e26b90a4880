package com.dornemex.eas.eclite.support.net;

/**
 * A response that can not be decoded.
 */
public class MessageException extends Exception {

    /**
     * It is a checked exception, so every caller must catch it or declare it.
     */
    public MessageException(String message) {
        super(message);
    }
}
