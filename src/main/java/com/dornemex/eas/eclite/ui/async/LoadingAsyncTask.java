package com.dornemex.eas.eclite.ui.async;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * An AsyncTask that shows the loading indicator while it runs.
 */
public abstract class LoadingAsyncTask<P, Q, R> extends AsyncTask<P, Q, R> {

    protected Activity ctx;
    private final LoadingCallback loading;

    /**
     * loading may be null for a task that shows no indicator.
     */
    public LoadingAsyncTask(Activity ctx, LoadingCallback loading) {
        this.ctx = ctx;
        this.loading = loading;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (loading != null) {
            loading.showLoading();
        }
    }

    @Override
    protected void onPostExecute(R result) {
        super.onPostExecute(result);
        if (loading != null) {
            loading.hideLoading();
        }
    }

    @Override
    protected void onCancelled() {
        // A cancelled task skips onPostExecute, so the indicator must be hidden here as well.
        super.onCancelled();
        if (loading != null) {
            loading.hideLoading();
        }
    }
}
