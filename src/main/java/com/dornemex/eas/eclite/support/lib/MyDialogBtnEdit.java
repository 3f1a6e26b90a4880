/*
 * Shows a dialog with one text field and up to two buttons, and passes the typed text to whichever
 * button's listener is clicked. initLayoutView binds the views and wires the click and text-change
 * handlers. setMyDialogBtnEdit shows the dialog, then fills in the title, hint, preset text, input
 * mode, button labels and listeners. The null checks in the per-button setters cover calls made
 * before the views are bound.
 */
package com.dornemex.eas.eclite.support.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.util.DeviceTool;
import com.melvenix.client.R;

public class MyDialogBtnEdit extends MyDialogBase {
	protected EditText editInput;
	protected TextView tvBtnLeft;
	protected View btnDiverView;
	protected TextView tvBtnRight;
	protected onBtnClickListener mLeftListener = null;
	protected onBtnClickListener mRightListener = null;

	protected ImageView imageView;

	private View mImageLayout;

	protected ProgressBar mProgressBar;

	public MyDialogBtnEdit(Context context) {
		super(context);
	}

	public MyDialogBtnEdit(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MyDialogBtnEdit(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public int getLayoutViewId() {
		return R.layout.mydialog_btn_edit;
	}

	@Override
	public void initLayoutView() {
		tvTitle = (TextView) this.findViewById(R.id.mydialog_title);
		editInput = (EditText) this.findViewById(R.id.mydialog_edit);
		tvBtnLeft = (TextView) this.findViewById(R.id.mydialog_btn_left);
		btnDiverView = this.findViewById(R.id.mydialog_btn_diver);
		tvBtnRight = (TextView) this.findViewById(R.id.mydialog_btn_right);
		imageView = (ImageView) findViewById(R.id.mydialog_iv);
		mProgressBar = (ProgressBar)findViewById(R.id.pb_loading);
		this.mImageLayout = findViewById(R.id.mydialog_img_area);

		tvBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				MyDialogBtnEdit.this.dismiss();
				// The current text is stored as the clicked view's tag after dismissing and before
				// the callback, so the listener reads the entry with v.getTag().
				v.setTag(editInput.getText().toString());
				if (mLeftListener != null)
					mLeftListener.onBtnClick(v);
			}
		});
		tvBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				MyDialogBtnEdit.this.dismiss();
				v.setTag(editInput.getText().toString());
				if (mRightListener != null)
					mRightListener.onBtnClick(v);
			}
		});
		// The right button starts disabled, and the watcher below toggles it on length: typing "a"
		// enables it, and deleting back to "" disables it again. Preset text passed to
		// setMyDialogBtnEdit goes through setText, which fires the watcher, so it enables the
		// button too.
		tvBtnRight.setEnabled(false);
		editInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() <= 0) {
					tvBtnRight.setEnabled(false);
				} else {
					tvBtnRight.setEnabled(true);
				}
			}
		});
	}

	/**
	 * 设置左按钮状态，默认是显示
	 * 
	 * @param visibility
	 * @directions View.GONE(隐藏/不占用空间), View.VISIBLE(显示),
	 *             View.INVISIBLE(隐藏/占用空间)
	 */
	public void setMyBtnLeftStatus(final int visibility) {
		if (null != tvBtnLeft) {
			tvBtnLeft.setVisibility(visibility);
		}
	}

	/**
	 * 设置右按钮状态，默认是显示
	 * 
	 * @param visibility
	 * @directions View.GONE(隐藏/不占用空间), View.VISIBLE(显示),
	 *             View.INVISIBLE(隐藏/占用空间)
	 */
	public void setMyBtnRightStatus(final int visibility) {
		if (null != tvBtnRight) {
			tvBtnRight.setVisibility(visibility);
		}
	}

	public void setMyBtnRightBG(int resid) {
		if (null != tvBtnRight) {
			tvBtnRight.setBackgroundResource(resid);
		}
	}

	// 设置左按钮Str
	public void setMyBtnLeftStr(final String leftStr) {
		if (null != tvBtnLeft) {
			tvBtnLeft.setText(leftStr);
		}
	}

	// 设置右按钮Str
	public void setMyBtnRightStr(final String rightStr) {
		if (null != tvBtnRight) {
			tvBtnRight.setText(rightStr);
		}
	}

	/**
	 * show() runs first, and any exception it throws is swallowed so configuration still happens.
	 * An empty title hides the title, while an empty hint or preset text leaves the field as it
	 * was. An empty leftStr hides the left button and divider and gives the right button the
	 * single-button background. Listeners are assigned last and may be null, in which case a click
	 * only dismisses.
	 */
	public void setMyDialogBtnEdit(final String title, final String hint, final String inputed, final String leftStr,
			final MyDialogBase.onBtnClickListener leftListener, final String rightStr,
			onBtnClickListener rightListener, boolean isPasswordStyle) {
		try {
			show();
		} catch (Exception e) {

		}
		// 标题
		if (TextUtils.isEmpty(title)) {
			setMyTitleStatus(View.GONE);
		} else {
			setMyTitleStatus(View.VISIBLE);
			setMyTitle(title);
		}

		// hint
		if (!TextUtils.isEmpty(hint)) {
			editInput.setHint(hint);
		}
		// inputed
		if (!TextUtils.isEmpty(inputed)) {
			editInput.setText(inputed);
			DeviceTool.setEditTextIndex(editInput);
		}
		// Password mode is only ever switched on here; passing false keeps whatever input type the
		// field already has.
		if (isPasswordStyle)
			editInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// 左按钮
		if (TextUtils.isEmpty(leftStr)) {
			setMyBtnLeftStatus(View.GONE);
			btnDiverView.setVisibility(View.GONE);
			setMyBtnRightBG(R.drawable.selector_mydialog_btn_single);
		} else {
			setMyBtnLeftStatus(View.VISIBLE);
			setMyBtnLeftStr(leftStr);
		}
		// 右按钮
		if (TextUtils.isEmpty(rightStr)) {
			setMyBtnRightStatus(View.GONE);
		} else {
			setMyBtnRightStatus(View.VISIBLE);
			setMyBtnRightStr(rightStr);
		}

		// listener
		mLeftListener = leftListener;
		mRightListener = rightListener;
	}

	/**
	 * Delegates all common setup to the eight-argument overload, then applies the extra option.
	 */
	public void setMyDialogBtnEdit(final String title, final String hint, final String inputed, final String leftStr,
			final MyDialogBase.onBtnClickListener leftListener, final String rightStr,
			onBtnClickListener rightListener, boolean isPasswordStyle, boolean isCanOpenCamera) {
		setMyDialogBtnEdit(title, hint, inputed, leftStr, leftListener, rightStr, rightListener, isPasswordStyle);
		if (isCanOpenCamera) {
			mImageLayout.setVisibility(View.VISIBLE);
			// When the flag is set, the image area is revealed and input is capped at 4
			// characters. The new filter array replaces any filters already on the field.
			InputFilter[] filters = {new InputFilter.LengthFilter(4)};
			editInput.setFilters(filters);
		}
	}

	public ImageView getImageView() {
		return imageView;
	}
	
	public ProgressBar getLoadingProgressBar()
	{
	    return mProgressBar;
	}
}
