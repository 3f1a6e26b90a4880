package com.melvenix.android.ui.abstractview;

/**
 * The screen that picks where an outside share goes, as ForwardingSelectPresenter drives it.
 */
public interface IForwardingSelectView {

    /** Called once the share intent has been read; true when it holds something to share. */
    void initOutIntentData(boolean hasData);
}
