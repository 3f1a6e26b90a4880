/*
 * Rescales the margins and padding of leaf views in a layout tree by the ratio of screen height to
 * a reference height, and offers two small measuring helpers. The Dp pair multiplies the existing
 * pixel values directly. The Px pair first converts pixels to dp through Utils.px2dip, then
 * multiplies, and also resizes image views that have a fixed positive size. Traversal recurses
 * into nested groups and changes only non-group children, so containers keep their own margins and
 * padding.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ViewSizeUtils {

    /**
     * which is the reference height that the current screen height is divided by.
     */
    public static void traversalViewDp(Context context, ViewGroup vg, int which) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                traversalViewDp(context, (ViewGroup) child, which);
            } else {
                changeViewSizeInRatioByScreenHeightByDp(context, child, which);
            }
        }
    }

    public static void changeViewSizeInRatioByScreenHeightByDp(Context context, View view, int which) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int y = dm.heightPixels;
        // Example: heightPixels 1920 with which 1280 gives t = 1.5, so a 10px margin becomes 15px;
        // the cast truncates, so 7 × 1.5 gives 10.
        double t = (double) y / which;
        // Every leaf must have MarginLayoutParams, or this cast throws ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = (int) (lp.leftMargin * t);
        lp.topMargin = (int) (lp.topMargin * t);
        lp.rightMargin = (int) (lp.rightMargin * t);
        lp.bottomMargin = (int) (lp.bottomMargin * t);

        int pl = (int) (view.getPaddingLeft() * t);
        int pr = (int) (view.getPaddingRight() * t);
        int pt = (int) (view.getPaddingTop() * t);
        int pb = (int) (view.getPaddingBottom() * t);
        view.setPadding(pl, pt, pr, pb);
    }


    public static void traversalViewPx(Context context, ViewGroup vg, int which) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                traversalViewPx(context, (ViewGroup) child, which);
            } else {
                changeViewSizeInRatioByScreenHeightByPx(context, child, which);
            }
        }
    }

    public static void changeViewSizeInRatioByScreenHeightByPx(Context context, View view, int which) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int y = dm.heightPixels;
        double t = (double) y / which;

        // Only image views with an explicit positive width and height are resized; match_parent
        // and wrap_content are negative constants and are skipped.
        if(view instanceof ImageView && view.getLayoutParams().height > 0 && view.getLayoutParams().width > 0) {
            // The size is converted to dp before scaling, so the value stored is dp × ratio used
            // as pixels.
            view.getLayoutParams().height = (int) (Utils.px2dip(context, view.getLayoutParams().height) * t);
            view.getLayoutParams().width = (int) (Utils.px2dip(context, view.getLayoutParams().width) * t);
        }

        ViewGroup.MarginLayoutParams lp;

        lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        // Like the sizes above, margins and padding are converted to dp and then multiplied, so
        // the result depends on screen density as well as height.
        lp.leftMargin = (int) (Utils.px2dip(context, lp.leftMargin) * t);
        lp.topMargin = (int) (Utils.px2dip(context, lp.topMargin) * t);
        lp.rightMargin = (int) (Utils.px2dip(context, lp.rightMargin) * t);
        lp.bottomMargin = (int) (Utils.px2dip(context, lp.bottomMargin) * t);

        int pl = (int) (Utils.px2dip(context, view.getPaddingLeft()) * t);
        int pr = (int) (Utils.px2dip(context, view.getPaddingRight()) * t);
        int pt = (int) (Utils.px2dip(context, view.getPaddingTop()) * t);
        int pb = (int) (Utils.px2dip(context, view.getPaddingBottom()) * t);
        view.setPadding(pl, pt, pr, pb);
    }

    /**
     * 得到 特定View 的 绝对Y坐标值
     */
    public static int getViewScreenYPos(View v) {
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        // Index 1 holds the view's top edge in screen coordinates; index 0 holds the x position.
        return location[1];
    }

    /**
     * 获取高度
     */
    public static int getViewMeasureHeight(View view) {
        int h = 0;
        if (view != null) {
            // Unspecified specs let the view report its natural height with no parent limit; a
            // null view gives 0.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            h = view.getMeasuredHeight();
        }
        return h;
    }

}
