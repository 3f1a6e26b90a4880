package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * To-do state of a message: which message, where from, and whether it has been read (1) or not (0).
 */
public class RecMessageTodoItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String msgId;
    public String msgFrom;
    /**
     * Changing this value makes copies serialized under the old one fail to deserialize.
     */
    public int readStatus;
}
