package com.melvenix.android.ui.viewmodel;

import android.content.Intent;

/**
 * View part of a screen kept out of its activity. The activity forwards its lifecycle and its
 * results to it.
 */
public abstract class ITopView {

    /**
     * The activity calls these from its own lifecycle callbacks.
     */
    public abstract void onCreateView();

    public abstract void onPauseView();

    public abstract void onResumeView();

    public abstract void onRestartView();

    public abstract void onDestoryView();

    /**
     * Gets the activity's result arguments unchanged.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
