/*
 * Shows a modal grid-style handwriting dialog. Each stroke bitmap that the revision view
 * auto-saves arrives in MyHandler, is scaled to fit one line of the edit view, and is inserted
 * there, so the strokes build up lines of handwritten characters. The grid background and cut type
 * are read when showRevisionWindow builds the dialog, so set them before calling it. Line count,
 * stamp image and spacing are read when save runs. Saving dismisses the dialog, sets up the stamp
 * text and image from StampMode and alignment, and asks the edit view to build the grid SVG file.
 * The result goes to the OnFinishSVGListener.
 */
package com.almetix.apprevision;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.almetix.iapprevision.CreateFinishCallBack;
import com.almetix.iapprevision.EditTextLineInfo;
import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionEditView;
import com.almetix.iapprevision.iAppRevisionUtil;
import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.iapprevision_iwebrevision.StampAlign;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SVGRevisionGridDialog extends CommonDialog implements View.OnClickListener {

	/** 签批框View */
	private View dialog_view;

	/**
	 * Recreated on every showRevisionWindow call; null until the first call, and save and cancel
	 * check it before dismissing.
	 */
	private AlertDialog revision_dialog;

	private iAppRevisionView revisionView;
	private iAppRevisionEditView editText;
	private Button save_btn, cancel_btn, clear_btn, undo_btn, space_btn,
			enter_btn, setting_btn;

	/** 方格框切割方式，默认 LEFTANDRIGHT_CALC */
	public static enum CutTypeInGridStype {
		/**
		 * initDialogListener maps VALID to setGridStyleSaveAllArea(false), LEFTANDRIGHT to
		 * setGridStyleSaveTopAndBottom(true) and LEFTANDRIGHT_CALC to
		 * setGridStyleSaveAllArea(true).
		 */
		VALID,
		LEFTANDRIGHT,
		LEFTANDRIGHT_CALC
	}

	private CutTypeInGridStype cutType = CutTypeInGridStype.LEFTANDRIGHT_CALC;

	private StampMode stampMode;
	/**
	 * Number of lines handed to createGridSVGFile when saving.
	 */
	private int line_count = 12;
	private Activity activity;
	private String userName, copyRight, fieldName;
	/** 方格框背景图片 */
	private Bitmap guideViewBgBmp = null;
	/**
	 * Screen metrics used to turn dp values into pixels for sizes, spacing and the default view
	 * width.
	 */
	private DisplayMetrics dm;

	public SVGRevisionGridDialog(Activity context, String lic,
			String userName, String fieldName) {
		this(context, lic, userName, fieldName, "");
	}

	public SVGRevisionGridDialog(Activity context, String lic,
			String userName, String fieldName, String offLineUrl) {
		this.activity = context;
		this.copyRight = lic;
		this.userName = userName;
		dm = activity.getResources().getDisplayMetrics();
		this.fieldName = fieldName;
		this.offLineUrl = offLineUrl;

		// Defaults are converted from dp to pixels; at density 3 this gives a 60px text size, 6px
		// top space and 3px bottom space.
		textSize = 20 * dm.density;
		timeTopSpace = (int) (2 * dm.density);
		timeBottomSpace = (int) (1 * dm.density);
	}

	private boolean isDebug;

	/**
	 * 显示签批框
	 * 
	 * @param isDebug
	 * @param mode
	 */
	public void showRevisionWindow(boolean isDebug, StampMode mode) {
		// Guards against opening a second dialog while one is showing; a dismissed dialog is
		// replaced by a freshly inflated one.
		if (revision_dialog == null || !revision_dialog.isShowing()) {
			this.stampMode = mode;
			this.isDebug = isDebug;
			dialog_view = LayoutInflater.from(activity).inflate(
					R.layout.intersected_dialog, null);
			initDialogView(dialog_view);

			revision_dialog = new AlertDialog.Builder(activity).create();
			revision_dialog.setView(dialog_view);
			revision_dialog.show();
			// Not cancelable, so only the save and cancel buttons close the dialog.
			revision_dialog.setCancelable(false);

			// Must run after initDialogView, because it attaches listeners to the buttons found
			// there.
			initDialogListener();
		}
	}

	private void initDialogView(View view) {
		revisionView = (iAppRevisionView) view
				.findViewById(R.id.demo_get_revision);
		editText = (iAppRevisionEditView) view
				.findViewById(R.id.revisionEditView);
		// Fixes each handwriting line at 100dp; MyHandler scales incoming strokes to fit within
		// this height.
		editText.setLineHeight((int) (100 * dm.density));
		setting_btn = (Button) view.findViewById(R.id.set_btn);
		save_btn = (Button) view.findViewById(R.id.save_btn);
		// Enabled by MyHandler once the first auto-saved stroke arrives.
		save_btn.setEnabled(false);
		cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		clear_btn = (Button) view.findViewById(R.id.clear_btn);
		undo_btn = (Button) view.findViewById(R.id.undo_btn);
		space_btn = (Button) view.findViewById(R.id.space_btn);
		enter_btn = (Button) view.findViewById(R.id.enter_btn);
	}

	private void initDialogListener() {
		// Uses the two-argument licence call when no offline URL is set, otherwise the
		// three-argument one.
		if (TextUtils.isEmpty(offLineUrl)) {
			revisionView.setCopyRight(activity, copyRight);
		} else {
			revisionView.setCopyRight(activity, copyRight,
					offLineUrl);
		}
		// Routes auto-saved stroke messages from the revision view to MyHandler on the UI thread.
		revisionView.setRevisionHandler(new MyHandler());
		revisionView.configSign(Color.BLACK, 10 * dm.density, 0);
		if (guideViewBgBmp != null) {
			// With a background bitmap, the show size is only overridden when both stored
			// dimensions are positive.
			if (revision_view_width>0&&revision_view_height>0) {
				revisionView.setShowSize(revision_view_width, revision_view_height);
			}
			revisionView.setGridStyle(true,
					guideViewBgBmp);
		} else {
			// Without a background bitmap the view is two thirds of the screen width, for example
			// 720px on a 1080px-wide screen.
			revisionView.setShowSize((int) (dm.widthPixels/1.5));
			revisionView.setGridStyle(true);
		}
		revisionView.setGridStyleAutoSaveTime(500);

		if (cutType == CutTypeInGridStype.VALID) {
			revisionView.setGridStyleSaveAllArea(false);
		} else if (cutType == CutTypeInGridStype.LEFTANDRIGHT) {
			revisionView.setGridStyleSaveTopAndBottom(true);
		} else if (cutType == CutTypeInGridStype.LEFTANDRIGHT_CALC) {
			revisionView.setGridStyleSaveAllArea(true);
		}

		save_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		clear_btn.setOnClickListener(this);
		undo_btn.setOnClickListener(this);
		space_btn.setOnClickListener(this);
		enter_btn.setOnClickListener(this);
		setting_btn.setOnClickListener(this);

	}

	/**
	 * 设置方格框背景图片（可不设置）
	 * 
	 * @param bitmap
	 */
	public void setRevisionGridBitmap(Bitmap bitmap) {
		this.guideViewBgBmp = bitmap;
	}

	/**
	 * 设置生成方格签批文件时使用的行数
	 * 
	 * @param line_count
	 */
	public void setLineCount(int line_count) {
		this.line_count = line_count;
	}

	private Bitmap stamp_bmp;

	/**
	 * 设置印章图片
	 * 
	 * @param bitmap
	 */
	public void setStampBitmap(Bitmap bitmap) {
		this.stamp_bmp = bitmap;
	}

	/**
	 * 设置方格框切割方式
	 *
	 * @param cutType
	 */
	public void setCutType(CutTypeInGridStype cutType) {
		this.cutType = cutType;
	}

	/** 获取印章图片 */
	public Bitmap getStampBitmap() {
		// Lazily decodes the bundled default stamp drawable when no stamp bitmap was supplied, and
		// caches it in stamp_bmp.
		if (stamp_bmp == null)
			stamp_bmp = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.word_name_kg);
		return stamp_bmp;
	}

	private int timeTopSpace;
	private int timeBottomSpace;
	private float textSize;

	/**
	 * 设置注释字体大小以及印章内容与底部距离(签批签章合并)
	 * 
	 * @param textSize
	 *            默认 20dp
	 * @param timeTopSpace
	 *            默认 2dp
	 * @param timeBottomSpace
	 *            默认 1dp
	 */
	public void setSpace(float textSize, int timeTopSpace, int timeBottomSpace) {
		this.textSize = textSize;
		this.timeTopSpace = timeTopSpace;
		this.timeBottomSpace = timeBottomSpace;
	}

	private void save() {
		// Nothing is saved and the dialog stays open when no strokes have been inserted.
		if (editText.isEmpty()) {
			Toast.makeText(activity, "没有签批数据，不需要保存", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (revision_dialog != null)
			revision_dialog.dismiss();

		// The bottom space is pushed before the stamp text info is measured and the SVG is built.
		revisionView.setStampTextBottomSpace(timeBottomSpace);

		revisionView.setBgIsWhite(false);
		if (stampMode != null) {
			// IMGNULL and IMGTEXT use the stamp bitmap; NULLTEXT and TEXTTEXT clear it. IMGNULL
			// sets the stamp text to a single space. NULLTEXT sets it to today's date, such as
			// 2000-01-31 in yyyy-MM-dd form. IMGTEXT and TEXTTEXT pass null.
			if (stampMode == StampMode.IMGNULL) {
				revisionView.setSVGStampBitmap(getStampBitmap());
				editText.setEditStampText(" ");
			} else if (stampMode == StampMode.IMGTEXT) {
				revisionView.setSVGStampBitmap(getStampBitmap());
				editText.setEditStampText(null);
			} else if (stampMode == StampMode.NULLTEXT) {
				revisionView.setSVGStampBitmap(null);
				editText.setEditStampText(new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date()));
			} else if (stampMode == StampMode.TEXTTEXT) {
				revisionView.setSVGStampBitmap(null);
				editText.setEditStampText(null);
			}
		}

		// Measures the stamp text at the configured size in black; its width, height and size
		// drive setTimeTextInfo.
		EditTextLineInfo stamptext_info = revisionView.getStampTextPrefInfo(
				textSize, Color.BLACK);
		int stamp_width = (int) stamptext_info.getWidth();
		Paint.Align align = Paint.Align.LEFT;
		// Right alignment widens the text box to the load bitmap size, or to the screen width when
		// that size is not positive, so the text lands at the right edge.
		if (stampAlign == StampAlign.ALIGN_RIGHT) {
			stamp_width = (int) (loadBitmapSize>0?loadBitmapSize:dm.widthPixels);
			align = Paint.Align.RIGHT;
		}

		revisionView.setTimeTextInfo(stamp_width,
				(int) stamptext_info.getHeight(), timeTopSpace,
				(int) stamptext_info.getTextSize(),
				stamptext_info.getTextColor(), align, contentFace);
		editText.setLoadBitmapSize(loadBitmapSize);
		// Builds the SVG asynchronously; results come back through the callback below.
		editText.createGridSVGFile(activity, line_count, userName, fieldName,
				isAddStamp, isBuildHistoryData,new CreateFinishCallBack() {
					@Override
					public void getUploadData(SavingRevisionEntity saveRevisionEntity) {
						// Each callback only forwards to the listener when one has been set; the
						// total-sign drawable is ignored.
						if(finishListener!=null){
							finishListener.getUploadData(saveRevisionEntity);
						}
					}
					@Override
					public void getTotalSign(Drawable drawable) {
					}

					@Override
					public void getCurrentSign(Bitmap bitmap) {
						if (finishListener != null) {

							if (bitmap.getWidth() > loadBitmapSize&&loadBitmapSize>0) {
								float scale = loadBitmapSize / bitmap.getWidth();
								bitmap = iAppRevisionUtil.scaleBitmap(bitmap, scale);
							}

							finishListener.setOnFinish(revisionView, bitmap,
									"0");
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save_btn) {
			save();
		} else if (v.getId() == R.id.cancel_btn) {
			revisionView.cancelRevisionHandler();
			if (revision_dialog != null)
				revision_dialog.dismiss();
		} else if (v.getId() == R.id.clear_btn) {
			editText.clearEditText();
		} else if (v.getId() == R.id.undo_btn) {
			editText.undoEditText();
		} else if (v.getId() == R.id.space_btn) {
			// Sets the space width to 10 before inserting the space.
			editText.setSpaceSize(10);
			editText.spaceEditText();
		} else if (v.getId() == R.id.enter_btn) {
			editText.enterEditText();
		} else if (v.getId() == R.id.set_btn) {
			// The settings dialog changes pen color, size and dashed line count on the live
			// revision view.
			RevisionSettingDialog config = new RevisionSettingDialog(activity,
					new RevisionSettingDialog.OnSignChangedListener() {

						@Override
						public void changed(int color, int size,int dashline_count) {
							revisionView.configSign(color, size,dashline_count);
						}
					});
			config.setProgress(30);
			// Preference keys are prefixed with fieldName, so each field keeps its own pen
			// settings.
			config.setKeyName(fieldName + "sign_color", fieldName + "sign_type",
					fieldName + "sign_size");
			config.show();
		}
	}

	/** 计算使图片宽高都不超过 size 的缩放比例 */
	private float getFitScale(Bitmap bitmap,float size) {
		// Returns the smaller ratio, so both sides fit. For a 400x200 bitmap and size 100: scale1
		// = 0.5, scale2 = 0.25, and 0.25 is returned, giving 100x50. A bitmap already within size
		// in both directions gets 1.
		float scale1 = 1, scale2 = 1;
		if (bitmap.getHeight() > size)
			scale1 = size / bitmap.getHeight();
		if (bitmap.getWidth() > size)
			scale2 = size / bitmap.getWidth();

		if (scale1 > scale2) {
			return scale2;
		} else {
			return scale1;
		}
	}
	

	private OnFinishSVGListener finishListener;
	
	public void setOnFinishListener(OnFinishSVGListener listener) {
		this.finishListener = listener;
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// MSG_WHAT_AUTOSAVECONTENT carries a finished stroke bitmap; save stays disabled
			// from dialog creation until the first one arrives.
			case iAppRevisionView.MSG_WHAT_AUTOSAVECONTENT:
				save_btn.setEnabled(true);
				Bitmap tempBitmap = null;
				Bundle data = msg.getData();
				// Only the message bundle's "bitmap" entry is used; a missing bitmap still enables
				// save but inserts nothing.
				tempBitmap = data.getParcelable("bitmap");
				if (tempBitmap != null) {

					float scale = getFitScale(tempBitmap, editText.getLineHeight());
					Bitmap scale_Bitmap ;
				
					// Skips the scaling copy when the stroke already fits the line height.
					if(scale!=1){
						scale_Bitmap = editText.scaleBitmap(tempBitmap, scale);
					}else{
						scale_Bitmap = tempBitmap;
					}
					
					editText.insertScaleBitmap(scale_Bitmap);
				}

				break;

			default:
				break;
			}
		}
	}

}
