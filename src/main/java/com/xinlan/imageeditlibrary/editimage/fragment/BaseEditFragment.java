package com.xinlan.imageeditlibrary.editimage.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the editor's tool panels. The editor calls onShow when it switches to a panel.
 */
public abstract class BaseEditFragment extends Fragment {

    /**
     * Called each time the editor switches to this panel, not only once.
     */
    public abstract void onShow();
}
