/*
 * Holds the string keys signId, feedbackType and exceptionFeedbackReason for starting sign
 * feedback.
 */
package com.zenleMex.checkin;

public class CheckinJsBridgeParams {

    public static final class StartSignFeedback {
        public final static String SIGN_ID = "signId";
        public final static String FEEDBACK_TYPE = "feedbackType";
        public final static String EXCEPTION_FEEDBACK_REASON = "exceptionFeedbackReason";
    }
}
