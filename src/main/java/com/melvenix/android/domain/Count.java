package com.melvenix.android.domain;

/**
 * Unread and session state of the signed-in user as the home screens show it; a logout by the
 * server marks the token as expired.
 */
public class Count {

    private boolean tokenExpired;

    /**
     * The flag starts false and only this setter changes it.
     */
    public void setTokenExpired(boolean tokenExpired) {
        this.tokenExpired = tokenExpired;
    }
}
