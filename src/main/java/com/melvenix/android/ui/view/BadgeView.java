package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small label laid over a target view, such as an unread count on an icon or a status tip over
 * an avatar. The constructor puts the target and the badge together into a frame that takes the
 * target's place; the badge starts hidden.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        // The size is in sp, the default unit of setTextSize.
        setTextSize(11);
        setGravity(Gravity.CENTER);
        // 4 dp each side; e.g. at density 2.0 that is 8 px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setVisibility(View.GONE);
        attachTo(target);
    }

    private void attachTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // The target must already sit in a parent for the badge to appear in its place.
        if (parent != null) {
            // The frame takes the target's index and layout params, so the parent lays it out
            // where the target was.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(container, index, params);
        }
        container.addView(target);
        // Added after the target, so the badge draws on top of it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Needs the FrameLayout params just set, since applyPosition casts them.
        applyPosition();
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyPosition();
    }

    private void applyPosition() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            // Any unknown position falls back to top right.
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        setLayoutParams(params);
    }

    /**
     * Shows the badge as a red rounded label.
     */
    public void show() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // 8 dp corners; e.g. at density 3.0 the radius is 24 px.
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(background);
        setVisibility(View.VISIBLE);
    }

    /**
     * Shows the badge on the given background.
     */
    public void show(int backgroundResId) {
        setBackgroundResource(backgroundResId);
        setVisibility(View.VISIBLE);
    }

    /**
     * Shows the text as a tip covering the target, centred and width x height pixels in size.
     */
    public void showAvatarTips(int width, int height) {
        // Size and gravity set here stay: a later show() or setBadgePosition keeps this width and
        // height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        // Black with alpha 0x99, i.e. 153 of 255, about 60% opaque.
        setBackgroundColor(0x99000000);
        setVisibility(View.VISIBLE);
    }

    public void showAvatarTips1(int width, int height) {
        showAvatarTips(width, height);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
