package com.melvenix.android.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the tab fragments of the home screen. It keeps its activity in mActivity and whether it
 * is hidden in isOnHidden; the home screen calls onShowInParentActivity when its tab is shown.
 */
public class KDBaseFragment extends Fragment {

    protected Activity mActivity;
    /** Set by a fragment once it has shown its one-time prompt. */
    protected boolean isHasShow = false;
    protected boolean isOnHidden = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; otherwise mActivity keeps its earlier value, null on
        // first attach.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Follows only hide and show calls on the fragment; a fragment that is never hidden stays
        // false.
        isOnHidden = hidden;
    }

    /**
     * Called by the parent activity when this fragment's tab is shown.
     */
    public void onShowInParentActivity(Activity parent) {
    }
}
