package com.dornemex.eas.eclite.support.net;

import android.app.Activity;

/**
 * Runs around every NetInterface request: before decides whether the request goes out, after
 * whether the response is handed to the caller's callback.
 */
public abstract class MessageInterceptor {

    /** Lets every request out and every response through. */
    public static final MessageInterceptor EMPTRY = new MessageInterceptor() {
        // It holds no state, so this one instance can serve every request.
        @Override
        public boolean before(Activity ctx, Request req, Response resp) {
            return true;
        }

        @Override
        public boolean after(Activity ctx, Request req, Response resp) {
            return true;
        }
    };

    public abstract boolean before(Activity ctx, Request req, Response resp);

    /**
     * Returning false keeps the response from reaching the caller's callback.
     */
    public abstract boolean after(Activity ctx, Request req, Response resp);
}
