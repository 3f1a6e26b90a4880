package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A message being forwarded or shared: its type, its param JSON text and where it came from.
 */
public class SendMessageItem implements Serializable {

    /**
     * Changing this value makes copies serialized under the old one fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public String msgId;
    public int msgType;
    public String param;
    public int from_server;
}
