package com.melvenix.android.dailog.sign;

/**
 * Signature dialogs that hand their result back to a light-app call.
 */
public interface IAlmeTixDialog {

    /**
     * Result of a signature dialog: the image as base64 with its size, an error text, or a
     * cancel.
     */
    interface Listener {

        /**
         * base64 is the encoded image; width and height come with it.
         */
        void onSuccess(String base64, int width, int height);

        void onFail(String error);

        void onCancle();
    }
}
