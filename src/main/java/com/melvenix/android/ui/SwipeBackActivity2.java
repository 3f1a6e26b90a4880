package com.melvenix.android.ui;

/**
 * Like SwipeBackActivity, except that setContentView leaves the title bar out: a screen that wants
 * one calls initActionBar(this) after setContentView.
 */
public class SwipeBackActivity2 extends SwipeBackActivity {

    @Override
    protected boolean hasTitleBar() {
        // A screen that calls initActionBar itself must do so after setContentView, because it
        // moves the content that is already there.
        return false;
    }
}
