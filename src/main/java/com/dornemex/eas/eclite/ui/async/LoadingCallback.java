package com.dornemex.eas.eclite.ui.async;

/**
 * Shows and hides the loading indicator of a LoadingAsyncTask.
 */
public interface LoadingCallback {

    /**
     * Called from onPreExecute; hideLoading follows from either onPostExecute or onCancelled.
     */
    void showLoading();

    void hideLoading();
}
