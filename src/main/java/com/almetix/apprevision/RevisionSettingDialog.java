package com.almetix.apprevision;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 签批设置：选择笔迹(或文字)的颜色、大小，手写时还可选择笔的类型。
 * The choice is kept in SharedPreferences under the key names given by setKeyName and handed to the
 * listener when the dialog is confirmed.
 */
public class RevisionSettingDialog {

	/**
	 * Used for handwriting; only with this listener does the dialog offer the pen type.
	 */
	public interface OnSignChangedListener {
		/** @param type 笔迹類型，0 圆珠笔，1 毛笔，2 铅笔，3 水笔 */
		void changed(int color, int size, int type);
	}

	/**
	 * Used for text. The pen type is not offered here, but the value already saved under typeKey
	 * is written back unchanged on OK.
	 */
	public interface OnWordChangedListener {
		void changed(int color, int size);
	}

	private static final String PREFS_NAME = "iAppRevisionSetting";
	private static final int MAX_SIZE = 100;
	private static final int[] COLORS = {
		Color.BLACK,
		Color.argb(255, 255, 0, 0),
		Color.argb(255, 48, 115, 170),
		Color.argb(255, 44, 152, 140),
		Color.argb(255, 139, 26, 99),
		Color.argb(255, 219, 88, 50)
	};

	private Activity activity;
	private OnSignChangedListener signListener;
	private OnWordChangedListener wordListener;
	/**
	 * Used only when nothing is saved under sizeKey yet.
	 */
	private int defaultProgress = 30;
	/**
	 * Both dialogs share one preferences file, so handwriting and text settings need different
	 * keys set through setKeyName to stay apart.
	 */
	private String colorKey = "color", typeKey = "type", sizeKey = "size";

	/**
	 * The working choice while the dialog is open; it is saved only when OK is pressed.
	 */
	private int color;
	private int type;
	private int size;

	public RevisionSettingDialog(Activity activity, OnSignChangedListener listener) {
		this.activity = activity;
		this.signListener = listener;
	}

	public RevisionSettingDialog(Activity activity, OnWordChangedListener listener) {
		this.activity = activity;
		this.wordListener = listener;
	}

	/** 设置未保存过大小时的默认大小 */
	public void setProgress(int progress) {
		this.defaultProgress = progress;
	}

	/** 设置保存颜色、类型、大小所用的键 */
	public void setKeyName(String colorKey, String typeKey, String sizeKey) {
		this.colorKey = colorKey;
		this.typeKey = typeKey;
		this.sizeKey = sizeKey;
	}

	public void show() {
		// Read again on each show, so a cancelled dialog leaves the stored values as they were.
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		color = prefs.getInt(colorKey, Color.BLACK);
		type = prefs.getInt(typeKey, 0);
		size = prefs.getInt(sizeKey, defaultProgress);
		float density = activity.getResources().getDisplayMetrics().density;
		int pad = (int) (10 * density);

		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(pad, pad, pad, pad);

		// 颜色
		final LinearLayout colorRow = new LinearLayout(activity);
		colorRow.setOrientation(LinearLayout.HORIZONTAL);
		int swatch = (int) (32 * density);
		// A saved color that is not in COLORS leaves every swatch dimmed, but it is still saved
		// again on OK.
		for (final int c : COLORS) {
			View v = new View(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(swatch, swatch);
			lp.rightMargin = pad / 2;
			v.setBackgroundColor(c);
			v.setAlpha(c == color ? 1f : 0.4f);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					color = c;
					for (int i = 0; i < colorRow.getChildCount(); i++) {
						colorRow.getChildAt(i).setAlpha(colorRow.getChildAt(i) == view ? 1f : 0.4f);
					}
				}
			});
			colorRow.addView(v, lp);
		}
		content.addView(colorRow);

		// 笔的类型，只有手写时可选
		if (signListener != null) {
			RadioGroup typeGroup = new RadioGroup(activity);
			typeGroup.setOrientation(RadioGroup.HORIZONTAL);
			int[] names = {R.string.ballpen, R.string.brushpen, R.string.pencil, R.string.waterpen};
			for (int i = 0; i < names.length; i++) {
				RadioButton rb = new RadioButton(activity);
				// The button id is type + 1, and the listener subtracts 1 again. For example,
				// pencil is type 2 and id 3. Both lines must change together.
				rb.setId(i + 1);
				rb.setText(names[i]);
				typeGroup.addView(rb);
			}
			typeGroup.check(type + 1);
			typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					type = checkedId - 1;
				}
			});
			content.addView(typeGroup);
		}

		// 大小
		final TextView sizeText = new TextView(activity);
		sizeText.setText(activity.getString(R.string.penwidth) + size);
		content.addView(sizeText);
		SeekBar seekBar = new SeekBar(activity);
		// The range is 0 to 100. The bar clamps a larger stored size, but size keeps the stored
		// value until the bar moves, because the listener is attached only after setProgress.
		seekBar.setMax(MAX_SIZE);
		seekBar.setProgress(size);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// A size of 0 would draw nothing.
				size = Math.max(1, progress);
				sizeText.setText(activity.getString(R.string.penwidth) + size);
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		content.addView(seekBar);

		new AlertDialog.Builder(activity)
				.setTitle(R.string.revision_setting_title)
				.setView(content)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// apply writes in the background, and the listener gets the values at
						// once.
						prefs.edit().putInt(colorKey, color).putInt(typeKey, type).putInt(sizeKey, size).apply();
						// Each constructor sets only one listener, so exactly one of them is told.
						if (signListener != null) {
							signListener.changed(color, size, type);
						} else if (wordListener != null) {
							wordListener.changed(color, size);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
