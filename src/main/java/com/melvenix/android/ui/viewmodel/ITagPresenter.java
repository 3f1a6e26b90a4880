package com.melvenix.android.ui.viewmodel;

import com.melvenix.android.ui.abstractview.ITagView;

/**
 * Presenter of the mark (bookmark) list.
 */
public interface ITagPresenter {

    void setView(ITagView view);

    /**
     * Screen lifecycle calls, passed on under the same names.
     */
    void onStop();

    void onDestroyView();

    void onDestroy();
}
