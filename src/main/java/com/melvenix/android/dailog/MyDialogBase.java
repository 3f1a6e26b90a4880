package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Base of the app's own dialogs. A subclass names its layout in getLayoutViewId() and finds its
 * views in initLayoutView(); both run when the dialog is first shown. The title view, if the
 * layout has one, goes into tvTitle.
 */
public abstract class MyDialogBase extends Dialog {

    /**
     * Click on one of the dialog's buttons.
     */
    public interface onBtnClickListener {
        void onBtnClick(View v);
    }

    protected Context mContext;
    protected TextView tvTitle;

    public MyDialogBase(Context context) {
        super(context);
        mContext = context;
    }

    public MyDialogBase(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public MyDialogBase(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Layout resource id; read once, in onCreate.
     */
    public abstract int getLayoutViewId();

    public abstract void initLayoutView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the feature request must precede setContentView, and initLayoutView runs
        // after it so the views it looks up exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutViewId());
        initLayoutView();
    }

    /**
     * Has no effect until a subclass sets tvTitle, for example in initLayoutView. visibility takes
     * View.VISIBLE, INVISIBLE or GONE.
     */
    public void setMyTitleStatus(int visibility) {
        if (tvTitle != null) {
            tvTitle.setVisibility(visibility);
        }
    }

    public void setMyTitle(String title) {
        // Same guard: a layout without a title leaves tvTitle null and the call does nothing.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }
}
