/*
 * Makes the pull-to-refresh header work on devices older than the library supports. Each override
 * compares the running SDK with the library's minimum level, read through super. Below that level
 * it reads action bar values from the Sherlock styleables and shows or hides the header itself.
 * onViewCreated must run first, since it loads the fade animations that showHeaderView and
 * hideHeaderView use. An animated hide finishes later, when the fade-out's listener sets the
 * header GONE and calls onReset. getMinimumApiLevel reports 7 to outside callers, while the checks
 * here still use the library's own value.
 */
package com.melvenix.android.pulltorefresh;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melvenix.lib.R;

import uk.co.senab.actionbarpulltorefresh.library.DefaultHeaderTransformer;

// Overrides for supporting API levels below the library's minimum
public class AbsDefaultHeaderTransformer extends DefaultHeaderTransformer {

	private Animation mHeaderInAnimation, mHeaderOutAnimation;

	@Override
	public void onViewCreated(Activity activity, View headerView) {

		super.onViewCreated(activity, headerView);

		// Load the standard header in and out animations
		mHeaderInAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.fade_in);
		mHeaderOutAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.fade_out);
		// Only the fade-out needs a listener, because showing sets the header visible at once and
		// needs no end step.
		if (mHeaderOutAnimation != null || mHeaderInAnimation != null) {
			// If we have an animation
			Animation.AnimationListener listener = new AnimationCallback();
			if (mHeaderOutAnimation != null) {
				mHeaderOutAnimation.setAnimationListener(listener);
			}
		}
	}

	// fetch actionBarStyle background from sherlock styleable
	@Override
	protected Drawable getActionBarBackground(Context activity) {
		if (Build.VERSION.SDK_INT >= super.getMinimumApiLevel()) {
			return super.getActionBarBackground(activity);
		} else {

			final TypedArray abStyle = obtainStyledAttrsFromThemeAttr(
					activity, R.attr.actionBarStyle,
					com.velsaza.melvenix.client.R.styleable.SherlockActionBar);
			// The TypedArray is recycled in finally even if the read throws. getDrawable returns
			// null when the style sets no value at index 2.
			try {
				return abStyle.getDrawable(2);
			} finally {
				abStyle.recycle();
			}
		}
	}

	/**
	 * Returns the height of the user's Action Bar (measures the ?attr/actionBarSize
	 * attribute value).
	 */
	@Override
	protected int getActionBarSize(Context activity) {
		if (Build.VERSION.SDK_INT >= super.getMinimumApiLevel()) {
			return super.getActionBarSize(activity);
		} else {
			final TypedArray styledAttributes = activity
					.obtainStyledAttributes(com.velsaza.melvenix.client.R.styleable.SherlockTheme);
			try {
				// Falls back to 0 pixels when the theme defines no value at index 7.
				return styledAttributes.getDimensionPixelSize(7, 0);
			} finally {
				styledAttributes.recycle();
			}
		}
	}

	// fetch actionBarStyle titleTextStyle from sherlock styleable
	@Override
	protected int getActionBarTitleStyle(Context activity) {
		if (Build.VERSION.SDK_INT >= super.getMinimumApiLevel()) {
			return super.getActionBarTitleStyle(activity);
		} else {
			final TypedArray abStyle = obtainStyledAttrsFromThemeAttr(
					activity, R.attr.actionBarStyle,
					com.velsaza.melvenix.client.R.styleable.SherlockActionBar);
			try {
				// Returns 0 when the action bar style names no title style resource.
				return abStyle.getResourceId(0, 0);
			} finally {
				abStyle.recycle();
			}
		}
	}

	@Override
	public boolean showHeaderView() {
		if (Build.VERSION.SDK_INT >= super.getMinimumApiLevel()) {
			return super.showHeaderView();
		} else {
			final View header = getHeaderView();
			// Only a present header that is not yet visible is changed. In every other case the
			// method ends by returning false.
			final boolean changeVis = header != null
					&& header.getVisibility() != View.VISIBLE;

			if (changeVis) {
				if (mHeaderInAnimation != null) {
					header.startAnimation(mHeaderInAnimation);
				}
				// The header is made visible right after the fade-in starts, so the animation
				// plays on a shown view.
				header.setVisibility(View.VISIBLE);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hideHeaderView() {
		if (Build.VERSION.SDK_INT >= super.getMinimumApiLevel()) {
			return super.hideHeaderView();
		} else {
			final View header = getHeaderView();
			final boolean changeVis = header != null
					&& header.getVisibility() != View.GONE;

			if (changeVis) {
				// With a fade-out, the header stays on screen until
				// AnimationCallback.onAnimationEnd hides it and resets. Without one, both happen
				// here at once. In either case the method returns true once a hide has begun.
				if (mHeaderOutAnimation != null) {
					// If we have an animation to play, play it...
					header.startAnimation(mHeaderOutAnimation);
				} else {
					header.setVisibility(View.GONE);
					onReset();
				}
			}
			return changeVis;
		}
	}

	@Override
	public void onRefreshMinimized() {
		if (Build.VERSION.SDK_INT >= super.getMinimumApiLevel()) {
			super.onRefreshMinimized();
		} else {
			View content = getHeaderView().findViewById(
					R.id.ptr_content);
			if (content != null) {
				final Animation slideInAnim = AnimationUtils.loadAnimation(
						content.getContext(), R.anim.fade_out);
				content.startAnimation(slideInAnim);
				// INVISIBLE rather than GONE keeps the content's space in the layout.
				content.setVisibility(View.INVISIBLE);

			}
		}
	}

	@Override
	protected int getMinimumApiLevel() {
		return 7;
	}

	class AnimationCallback implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The identity check makes sure that only the end of the fade-out hides the header and
			// calls onReset.
			if (animation == mHeaderOutAnimation) {
				// If we're animating out...
				final View header = getHeaderView();
				if (header != null) {
					header.setVisibility(View.GONE);
				}
				onReset();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

}
