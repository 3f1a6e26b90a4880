package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * The user who sent an invitation, handed to the login screens as their "inviter_user_info" extra.
 */
public class UserByToken implements Serializable {

    /**
     * The value is fixed, so the serialized extra stays readable as long as the fields do not
     * change.
     */
    private static final long serialVersionUID = 1L;
}
