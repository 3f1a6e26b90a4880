package com.dornemex.eas.eclite.support.net;

/**
 * A message read from the server; validate tells whether its content is usable.
 */
public interface Message {
    /**
     * OK is the one value OpResult defines.
     */
    OpResult validate();
}
