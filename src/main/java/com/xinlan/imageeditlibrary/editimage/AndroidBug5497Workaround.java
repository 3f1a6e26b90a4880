package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Works around Android issue 5497: in a full-screen window adjustResize does not shrink the content
 * when the soft keyboard opens. This fits the content's root view to the visible part of the window
 * on every layout pass, so the screen's own layout changes when the keyboard opens or closes.
 */
public class AndroidBug5497Workaround {

    /**
     * Call this after setContentView, because the first child of the content frame must already
     * exist. The listener is never removed.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * This starts at 0, so the first layout pass with a positive height always resizes.
     */
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // A height of 0 is skipped. An unchanged height is also skipped, so the requestLayout
        // below does not keep re-triggering this listener.
        if (usableHeightNow > 0 && usableHeightNow != usableHeightPrevious) {
            // The root view's height is the full window height, including the part the keyboard
            // covers.
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A threshold of one quarter separates the keyboard from bars. For example, a root of
            // 1920 with 1100 visible is a difference of 820, over 480, so the height becomes 1100.
            // With 1845 visible, the difference of 75 is a status bar, so the height stays 1920.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame leaves out the status bar and whatever the keyboard covers.
        return r.bottom - r.top;
    }
}
