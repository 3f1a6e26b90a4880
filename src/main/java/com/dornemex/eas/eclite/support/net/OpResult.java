package com.dornemex.eas.eclite.support.net;

/**
 * Outcome of Message.validate.
 */
public enum OpResult {
    /**
     * The only outcome defined, so validate has nothing else to return.
     */
    OK
}
