package com.melvenix.android.ui;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.client.R;

/**
 * Fragment screen with a title bar. The title bar sits above the screen's content as its support
 * action bar (so getSupportActionBar().hide() hides it); a screen sets it up by overriding
 * initTitleBar() and reaches it through mTitleBar or getTitleBar().
 */
public class MelveNixFragmentActivity extends KDBaseFragmentActivity {

    protected TitleBar mTitleBar;

    /**
     * Sets the content and, when the screen has a title bar of its own accord (hasTitleBar()),
     * puts the title bar above it at once.
     */
    @Override
    public void setContentView(int layoutResID) {
        // The content must be in place first, because initActionBar moves it under the title bar.
        super.setContentView(layoutResID);
        if (hasTitleBar()) {
            initActionBar(this);
        }
    }

    /**
     * Whether setContentView puts the title bar in by itself. Screens that answer false add it with
     * initActionBar when they want one.
     */
    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * Puts the title bar above the content of the activity and makes it the support action bar;
     * its back and close buttons finish the screen until initTitleBar(), called last, sets others.
     * It does this once; later calls change nothing.
     */
    public void initActionBar(Activity activity) {
        // A second call returns here, so the content is not moved twice.
        if (mTitleBar != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout body = new FrameLayout(activity);
        // Always takes index 0, so every child moves over in its order until content is empty.
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            body.addView(child);
        }
        Toolbar toolbar = new Toolbar(activity);
        // No insets and no padding, so TitleBar fills the Toolbar's whole width.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setPadding(0, 0, 0, 0);
        mTitleBar = new TitleBar(activity);
        toolbar.addView(mTitleBar, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.coreui_titlebar_height)));
        // Height 0 with weight 1: the body takes all the height left under the fixed-height title
        // bar.
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The theme must give no window action bar, since AppCompat throws when one already
        // exists.
        setSupportActionBar(toolbar);
        // The Toolbar's own title is hidden, so only TitleBar's text shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View.OnClickListener finishScreen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        mTitleBar.setLeftBtnStatus(View.VISIBLE);
        mTitleBar.setTopLeftClickListener(finishScreen);
        mTitleBar.getBtn_close().setOnClickListener(finishScreen);
        // Called last, so a screen's initTitleBar can replace the finish listeners set above.
        initTitleBar();
    }

    /**
     * Sets up the title bar; screens override it (calling super first).
     */
    protected void initTitleBar() {
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    /**
     * Whether the gesture lock may cover this screen when the app comes back; login screens say no.
     */
    protected boolean enableUnlock() {
        return true;
    }
}
