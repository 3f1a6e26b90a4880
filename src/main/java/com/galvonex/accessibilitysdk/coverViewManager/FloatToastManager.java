package com.galvonex.accessibilitysdk.coverViewManager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Floating window over other apps (the hint shown above a settings page). One view at a time.
 */
public class FloatToastManager {
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private View mView = null;

    public FloatToastManager(Context context) {
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // From Android O overlays over other apps need TYPE_APPLICATION_OVERLAY; older releases
        // take TYPE_TOAST.
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_TOAST;
        mParams.format = PixelFormat.RGBA_8888;
        // Not focusable by default, so keys and back go to the settings page below.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    public void setFocusable(boolean focusable) {
        if (focusable) {
            mParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
    }

    public void setSize(int width, int height) {
        mParams.width = width;
        mParams.height = height;
    }

    public void setGravity(int gravity, int x, int y) {
        mParams.gravity = gravity;
        mParams.x = x;
        mParams.y = y;
    }

    /**
     * Hiding first keeps one view at a time. Params changed later apply only on the next showView.
     */
    public void showView(View view) {
        hideView();
        mView = view;
        mWindowManager.addView(mView, mParams);
    }

    public void hideView() {
        if (mView != null) {
            mWindowManager.removeView(mView);
            mView = null;
        }
    }
}
