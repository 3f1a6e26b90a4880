package com.melvenix.android.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;

/**
 * Small helpers for activities, the keyboard, the clipboard and text view drawables.
 */
public class ActivityUtils {

    public static boolean isActivityFinishing(Activity activity) {
        // A null activity counts as finishing, so callers can test before touching it.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Opens the URL in the app's web screen, with the extras LightAppJump gives it.
     */
    public static void gotoNewsWebActivity(Activity activity, String url, String title) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("webviewUrl", url);
        bundle.putString("titleName", title);
        intent.putExtras(bundle);
        intent.setClass(activity, NewsWebViewActivity.class);
        activity.startActivity(intent);
    }

    public static void hideInputManager(Activity activity) {
        // With no focused view there is no window token, and the keyboard is left as it is.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip has no label and replaces what the clipboard held.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static void setTextViewDrawableLeft(TextView textView, int drawableRes) {
        // Resource 0 on the other sides clears them; the drawable shows at its intrinsic size.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public static void cleanTextViewDrawable(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
