/*
 * Builds an on-screen annotation panel where the user either draws by hand or types text, then
 * exports what they entered as bitmaps, as per-field merged PNG files, or as SVG files. The layout
 * stacks five children; the public mode methods switch between them by changing visibility, and
 * most save, undo and export methods act only on the child that is currently visible. Rendering,
 * cropping, stamping and file I/O go through the shared RevisionInnerUtil singleton. The per-field
 * methods need setFieldName first, because each save compares against the stored field name.
 * stampText is filled in lazily by the first save that needs it and is then reused by every later
 * save and SVG export.
 */
package com.almetix.iapprevision;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.almetix.iapprevision_iwebrevision.SVGController;
import com.almetix.kinggridsign.AlmeTixView;
import com.almetix.kinggridsign.Point;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Children are added in the order history image, guide lines, grid background, handwriting
 * surface, text box, so each later child draws over the earlier ones and the text box is on top.
 */
public class iAppRevisionView extends RelativeLayout {
	
	/**
	 * Pen type values for configSign's pen_type argument, matching its documented order 0 to 3.
	 */
	public static final int TYPE_BALLPEN = 0;
	public static final int TYPE_BRUSHPEN = 1;
	public static final int TYPE_PENCIL = 2;
	public static final int TYPE_WATERPEN = 3;
	
	//MSG_WHAT_AUTOSAVECONTENT 消息key值
	public static final int MSG_WHAT_AUTOSAVECONTENT = 2015;//自动保存内容是的Message_key值
	
	/**
	 * Kept for the files directory, the cache directory and the asset loading used by the save,
	 * field and grid methods.
	 */
	private Context appContext;
	
	private ImageView revisionImageView;//显示历史签批图片
	private AlmeTixView gridView;//手绘
	private EditText wordEditText;//文字编辑输入框
	private DashedLineView guideView;//手写引导线
	
	private ImageView gridImageView;//手写格布背景
	/**
	 * Empty until set or until a save fills it with a default; after that every stamp, merge and
	 * SVG export reads the same text until it is replaced.
	 */
	private String stampText;//手写或打字图片上的盖章
	/**
	 * Written by enterEarseMode and read by cancelEarseMode; if cancel runs without a prior enter
	 * it restores 0, which is Color.TRANSPARENT.
	 */
	private int savedPenColor;//退出橡皮模式之前使用的笔色
	/**
	 * Read each time showRevisionImage or setBackgroudImage runs, so setImageScaleType affects
	 * only later calls.
	 */
	private ScaleType scaleType = ScaleType.CENTER;//手写原先背景的ScaleType
	/**
	 * Besides locking input in setOnlyRead, a true value makes getFieldBitmapByName skip all
	 * merging and return null.
	 */
	private boolean onlyRead = false;//只是用于展示，不能修改
	private LayoutParams layoutParams;
	private RevisionInnerUtil helper;
	/**
	 * Replaced in initView by the resources' metrics; density feeds the auto-save adjustment and
	 * the SVG note entity, and widthPixels limits stamp text measurement.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();

	/**
	 * Cache of the last line layout, rebuilt by getWordTotalLineText and checked against the
	 * current line count by getWordLineText.
	 */
	private List<EditTextLineInfo> wordLines = null;
	
	/**
	 * When true, the three SVG task methods write under the external storage root instead of the
	 * app files directory.
	 */
	private boolean useExternalStorage = false;//文字svg文件是否保存在用户存储卡上
	/**
	 * Read by useWordSign, which appends one indent on every call, so switching to typing twice
	 * adds two indents.
	 */
	private boolean retractEnabled = false;//手写换行缩进两个字
	/**
	 * Read only by useWriteSign to decide whether the guide lines are shown.
	 */
	private boolean needGuide = false;//是否需要引导线
	/**
	 * -1 means no limit; saveValidWord uses it only when above 0, and createSignSVGFile scales
	 * down only when it differs from -1.
	 */
	private float maxSignWidth = -1;//控制生成后的手写文件的最大宽度
	
	public static boolean isRevisionImgCanZoom = true;//是否添加了图片缩放功能
	/**
	 * These statics are shared by every instance and are read in initWordEdit, so they must be set
	 * before the view is constructed to have an effect.
	 */
	public static int wordGravity = Gravity.LEFT;//输入框中文字的显示位置
	public static boolean isNeedHintText = true;//是否需要输入框中显示提示文字
	public static String hintText = "请输入签批意见";//文字输入框的提示文字
	
	/***
	 * 全文模式：输入框预先填充占位字符
	 */

	public static boolean isFullTextMode = false;
	/**
	 * Number of placeholder pairs fillFullTextMode appends; 500 gives 1000 characters.
	 */
	public static int fullModeTextSize = 500;
	
	/**
	 * Static, so setBgIsWhite on one instance changes the background used by merges and crops in
	 * every instance.
	 */
	public static boolean isImageBgWhite = true;//形成手写的签批背景颜色是否是白色
	
	
	
	/**
	 * Each constructor defers to initView, so views built from code and from XML end up with the
	 * same children.
	 */
	public iAppRevisionView(Context context) {
		super(context);
		initView(context);
	}
	
	public iAppRevisionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public iAppRevisionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * The helper must be fetched before initBackgroundImage, which uses it to enable zoom, and the
	 * add order of the init calls below fixes the drawing order of the children.
	 */
	private void initView(Context context) {
		displayMetrics = context.getResources().getDisplayMetrics();
		setPadding(0, 0, 0, 0);
		helper = RevisionInnerUtil.getInstance();
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		appContext = context;
		// Adding the background image first keeps it beneath the strokes and the text.
		initBackgroundImage(context);
		initGuideView(context);
		initGridViews(context);
		initWordEdit(context);
		platform = iAppRevisionUtil.getPlatform(context);
	}
	//手写默认格布
	private void initGridViews(Context context) {
		gridImageView = new ImageView(context);
		addView(gridImageView, layoutParams);
		gridImageView.setVisibility(View.GONE);
		gridView = new AlmeTixView(context);
		addView(gridView, layoutParams);
		gridView.setBackgroundColor(Color.TRANSPARENT);
		gridView.setVisibility(View.VISIBLE);
		// The surface is visible from the start but ignores drawing until setSignEnabled(true) is
		// called.
		gridView.setCanDraw(false);
	}
	
	private void initBackgroundImage(Context context) {
		revisionImageView = new ImageView(context);
		addView(revisionImageView, layoutParams);
		// Pinch zoom on the history image is enabled here; only setEnabled(false) in the show
		// methods turns its touch handling off.
		helper.enableImageTouchZoom(revisionImageView);
		revisionImageView.setPadding(0, 0, 0, 0);
		revisionImageView.setBackgroundColor(Color.TRANSPARENT);
		revisionImageView.setVisibility(View.GONE);
	}
	
	private void initWordEdit(Context context) {
		wordEditText = new EditText(context);
		addView(wordEditText, layoutParams);
		// Full text mode is decided once, from the static flag at construction time; gravity and
		// hint apply only outside that mode.
		if(isFullTextMode) {
			fillFullTextMode();
		} else {
			wordEditText.setGravity(wordGravity);
			if(isNeedHintText) wordEditText.setHint(hintText);
		}
		wordEditText.setBackgroundColor(Color.TRANSPARENT);
		// Hidden until useWordSign; while hidden, getWord, getWordTotalCount and the line-info
		// methods report nothing.
		wordEditText.setVisibility(View.GONE);
		
	}
	
	private void initGuideView(Context context) {
		guideView = new DashedLineView(context);
		addView(guideView, layoutParams);
		guideView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示保存的历史图片签批
	 *
	 *
	 * @param bitmap 需要显示的图片
	 * @param isOnlyRead  是否只显示
	 */
	public void showRevisionImage(Bitmap bitmap, boolean isOnlyRead) {
		// Puts the view into display mode: the history image is shown and the text box,
		// handwriting and guide lines are hidden.
		revisionImageView.setVisibility(View.VISIBLE);
		revisionImageView.setImageBitmap(bitmap);
		revisionImageView.setScaleType(scaleType);
		// Only disables the image; passing false later does not enable it again.
		if(isOnlyRead) revisionImageView.setEnabled(false);
		wordEditText.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		guideView.setVisibility(View.GONE);
		// Hides the grid background only when it is currently shown.
		if(!(gridImageView == null || gridImageView.getVisibility() != View.VISIBLE)){
			gridImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 给手写添加上一次的签批图片，如果是只读，则不允许手动缩放图片
	 *
	 *
	 * @param bitmap
	 * @param isOnlyRead
	 */
	public void setBackgroudImage(Bitmap bitmap, boolean isOnlyRead) {
		// Unlike showRevisionImage, this leaves the handwriting and text layers as they are, so
		// the old image sits under new input.
		revisionImageView.setVisibility(View.VISIBLE);
		revisionImageView.setImageBitmap(bitmap);
		revisionImageView.setScaleType(scaleType);
		if(isOnlyRead) revisionImageView.setEnabled(false);
		if(!(gridImageView == null || gridImageView.getVisibility() != View.VISIBLE)){
			gridImageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置是否可以签批：因为一般是在展示历史图片的时候，不能签批，这个与只读有区别的，这个只控制手绘和编辑输入的
	 *
	 *
	 * @param isOnlyRead
	 */
	public void setOnlyRead(boolean isOnlyRead) {
		// Locks or unlocks both input layers together; the history image is not affected.
		this.onlyRead = isOnlyRead;
		if(onlyRead) {
			gridView.lockView();
			wordEditText.setEnabled(false);
		} else {
			gridView.unLockView();
			wordEditText.setEnabled(true);
		}
	}
	
	/**
	 * 设置盖章文字信息
	 *
	 *
	 * @param text 底部的盖章信息，需要自己拼接好格式
	 */
	public void setStampText(String text) {
		this.stampText = text;
	}
	
	/**
	 * 底部盖章文字与最底端的距离
	 *
	 *
	 * @param bottom_space
	 */
	public void setStampTextBottomSpace(int bottom_space) {
		// Forwarded to the shared helper, so the spacing applies to every instance.
		helper.setBottomSpace(bottom_space);
	}
	
	/**
	 * 盖章模式自定义文字格式
	 *
	 *
	 * @param timeTextWidth 文字最大宽度
	 * @param timeTextHeight 用户名称(提供用户名称图片的情况)提供的用户名图片缩放的高度
	 * @param timeTextSpace 用户名称与时间之间的间距
	 * @param time_textSize 时间字体的大小，颜色，对齐方式，字体
	 * @param time_textColor
	 * @param time_textAlign
	 * @param customFont
	 */
	public void setTimeTextInfo(int timeTextWidth, int timeTextHeight, int timeTextSpace, int time_textSize, int time_textColor, Align time_textAlign,
								iAppRevisionFont customFont) {
		// Also stored in the shared helper, where createTimeBitmap and the other stamp builders
		// read it.
		helper.setTimeTextStyle(timeTextWidth, timeTextHeight, timeTextSpace, time_textSize, time_textColor, time_textAlign, customFont);
	}
	
	/**
	 * 保存一次后的图片，因为是展示使用，保留原始的大小和位置
	 *
	 *
	 * @param userName
	 * @param isAddStamp
	 * @return
	 */
	public Bitmap saveRevisionImage(String userName, boolean isAddStamp) {
		// Rasterizes the whole layout as shown; null when the helper returns no bitmap.
		Bitmap bmp = helper.getViewBitmap(this);
		return bmp != null ? Bitmap.createBitmap(bmp) : null;
	}

	/**
	 * 提供手写版有效签批绘制的矩形区域
	 *
	 *
	 * @return 手写有效区域的矩形，没有笔迹时为null
	 */
	public RectF exportSignValidArea() {
		// Null rather than an empty rectangle when nothing has been drawn.
		return !gridView.isEmpty() ? gridView.getCoordinatesRect() : null;
	}

	/**
	 * 导出手写版签名的关键点，可以自定义保存，用于在线签名显示使用
	 *
	 *
	 * @return
	 */
	public LinkedList<Point> exportHandwritePoints() {
		// Null when nothing has been drawn, so callers must check before iterating.
		return !gridView.isEmpty() ? gridView.getWritePoints() : null;
	}

	/**
	 * 将保存的关键点重新绘制到空的签批板上
	 *
	 * @param points
	 */
	@SuppressLint("NewApi")
	public void drawHandwritePoints(LinkedList<Point> points) {
		// Replays points only onto an empty surface; on a surface that already has strokes the
		// call does nothing.
		if(gridView.isEmpty()) {
			for (Point p : points) {
				gridView.redrawPoint(p, 1, true, gridView.getY());
			}
			gridView.invalidate();
		}
	}
	
	/**
	 * 判断当前签批板是否为空，没有手写痕迹，也没有打字
	 */
	public boolean isEmpty() {
		// Text counts even while the text box is hidden; in full text mode the placeholder
		// characters make the text non-empty, so this returns false.
		return gridView.isEmpty() && TextUtils.isEmpty(wordEditText.getText().toString());
	}

	/**
	 * 设置形成大图片时本来的背景色
	 * @param isWhite  背景色是否是白色
	 */
	public void setBgIsWhite(boolean isWhite) {
		// Writes the static field, so the change reaches every instance.
		isImageBgWhite = isWhite;
	}

	//根据签名图片生成手写版签名
	/**
	 * 保存手写图片和打印在图片上的名称时间。
	 * 
	 * @param userName 签名姓名
	 * @param rectF 手写签名图片的放置矩形
	 * @return
	 */
	public Bitmap saveStampRevisionImage(String userName, RectF rectF) {
		// The whole view is the base at (0,0) and the time bitmap goes at the rectangle's corner;
		// for a rectangle (20,300,220,360) a 200-pixel-wide stamp is merged at (20,300).
		Bitmap bitmap = null;
		Bitmap bmp = helper.getViewBitmap(this);
		if(bmp != null) {
			if(TextUtils.isEmpty(stampText)) {
				// The default is the user name, a carriage return, then the date as yyyy-MM-dd; it
				// is stored, so later saves reuse it.
				stampText = userName + "\r" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}
			Bitmap oterhBitmap = helper.createTimeBitmap((int) rectF.width(), stampText);
			float[] src_xy = new float[]{0, 0};
			float[] other_xy = new float[]{rectF.left, rectF.top};
			bitmap = helper.mergeBitmaps(bmp, oterhBitmap, isImageBgWhite, src_xy, other_xy);
		}
		return bitmap;
	}

	/**
	 * 保存手写签批的图片，图片是显示效果同大小。
	 *
	 *
	 * @param nameStampImage 保存的名称用图片
	 * @param rectF 名称图片显示的区域
	 * @return
	 */
	public Bitmap saveStampRevisionImage(Bitmap nameStampImage, RectF rectF) {
		// Returns null when the view cannot be rasterized; the stamp bitmap takes both the width
		// and the height of rectF.
		Bitmap bitmap = null;
		Bitmap bmp = helper.getViewBitmap(this);
		if(bmp != null) {
			if(TextUtils.isEmpty(stampText)) {
				// Only the date is used here, because the name comes from nameStampImage.
				stampText = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			}
			Bitmap stampBitmap = helper.createStampBitmap((int) rectF.width(), (int) rectF.height(), nameStampImage, stampText);
			float[] src_xy = new float[]{0, 0};
			float[] other_xy = new float[]{rectF.left, rectF.top};
			bitmap = helper.mergeBitmaps(bmp, stampBitmap, isImageBgWhite, src_xy, other_xy);

		}
		return bitmap;
	}
	
	/**
	 * 保存一次签批，保留图片的修改，并且，重新计算一张图片的大小，去除大量的空白
	 *
	 *
	 * @param userName
	 * @param isAddStamp
	 * @return
	 */
	public Bitmap saveRevisionValidImage(String userName, boolean isAddStamp) {
		// Crops the view bitmap to its content, recycles the full bitmap, then either stamps the
		// crop or returns a copy of it.
		Bitmap result = null;
		Bitmap bitmap = helper.getViewBitmap(this);
		if(bitmap != null) {
			Bitmap cut_bmp = helper.cropToContent(bitmap, isImageBgWhite);
			// The full bitmap is recycled right after cropping, so cropToContent must return a
			// separate bitmap.
			if(bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			if(cut_bmp != null) {
				if(isAddStamp) {
					if(TextUtils.isEmpty(stampText)) {
						stampText = userName + "\r" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					}
					// With a stamp the crop is handed to the helper and not recycled here.
					result = helper.addTimeStampToBitmap(cut_bmp, stampText, isImageBgWhite);
				} else {
					// The copy is taken before the crop is recycled, so the returned bitmap stays
					// usable.
					result = Bitmap.createBitmap(cut_bmp);
					if(cut_bmp != null && !cut_bmp.isRecycled()) {
						cut_bmp.recycle();
						cut_bmp = null;
					}
				}
			}
		}
        return result;
	}
	
	/**
	 * 手绘时是否添加引导线
	 *
	 *
	 * @param isNeedGuide
	 */
	public void setNeedRevisionGuild(boolean isNeedGuide) {
		this.needGuide = isNeedGuide;
	}
	
	/**
	 * 使用手绘签批
	 */
	public void useWriteSign() {
		// The grid background is left as it is, so a grid set by setGridStyle stays under the
		// strokes.
		if(needGuide) {
			guideView.setVisibility(View.VISIBLE);
		} else {
			guideView.setVisibility(View.GONE);
		}
		gridView.setVisibility(View.VISIBLE);
		wordEditText.setVisibility(View.GONE);
		revisionImageView.setVisibility(View.GONE);
	}
	
	/**
	 * 使用打字签批
	 */
	public void useWordSign() {
		// Typing mode hides every drawing layer, including the grid background.
		gridView.setVisibility(View.GONE);
		guideView.setVisibility(View.GONE);
		wordEditText.setVisibility(View.VISIBLE);
		wordEditText.setCursorVisible(true);
		revisionImageView.setVisibility(View.GONE);
		if(!(gridImageView == null || gridImageView.getVisibility() != View.VISIBLE)){
			gridImageView.setVisibility(View.GONE);
		}
		if(retractEnabled) {
			appendIndent();
		}
	}
	
	private void appendIndent() {
		wordEditText.append("    ");
	}
    
	/**
	 * 设置打字签批时是否缩进两个文字
	 *
	 *
	 * @param isRetract
	 */
    public void setNeedRetract(boolean isRetract) {
    	this.retractEnabled = isRetract;
    }
    
    /**
     * <p/>
     * 是图片缩放的模式，默认为ScaleType.CENTER
     *
     *
     * @param type  控制原图的缩放格式
     */
    public void setImageScaleType(ScaleType type) {
    	this.scaleType = type;
    }
	
	/**
	 * 手绘恢复回收的签批
	 */
	public void redoSign() {
		// Undo, redo, clear and the erase color switch act only while handwriting is visible,
		// which is also true before any mode method has run.
		if(gridView.getVisibility() == View.VISIBLE) {
			gridView.redo();
		}
	}
	
	/**
	 * 是否使用橡皮擦模式
	 *
	 *
	 * @param isEarseMode
	 */
	public void setEarseMode(boolean isEarseMode) {
		gridView.setErasureMode(isEarseMode);
	}
	
	/**
	 * 直接进入橡皮擦模式
	 */
	public void enterEarseMode() {
		if(gridView.getVisibility() == View.VISIBLE) {
			// The current color is saved before switching to transparent so cancelEarseMode can
			// restore it.
			savedPenColor = gridView.getPenColor();
			gridView.setPenColor(Color.TRANSPARENT);
		}
	}
	
	/**
	 * 取消橡皮擦模式
	 */
	public void cancelEarseMode() {
		if(gridView.getVisibility() == View.VISIBLE) {
			gridView.setPenColor(savedPenColor);
		}
	}
	
	/**
	 * 清除手绘签名
	 */
	public void clearSign() {
		if(gridView.getVisibility() == View.VISIBLE) {
			gridView.clear();
		}
	}

	/**
	 * 填充全文
	 */
	private void fillFullTextMode() {
		// Clears the text and then appends fullModeTextSize two-character placeholders, which
		// setCommonText overwrites in place.
		wordEditText.setText("");
		wordEditText.setDrawingCacheEnabled(true);
		for (int i=0; i<fullModeTextSize; i++) {
			wordEditText.append("\b\t");
		}
	}
	
	/**
	 * 清除文字输入框
	 */
	public void clearWord() {
		// Does nothing while typing is hidden; in full text mode the placeholders are restored
		// instead of leaving an empty box.
		if(wordEditText.getVisibility() == View.VISIBLE) {
			if(isFullTextMode){
				fillFullTextMode();
			}else{
				wordEditText.setText("");
			}
		}
	}
	
	/**
	 * 手绘回退签批
	 */
	public void undoSign() {
		if(gridView.getVisibility() == View.VISIBLE) {
			gridView.undo();
		}
	}
	
	/**
	 * 手绘的自动保存延时时间，只有设置了setRevisionHandler方法，自动保存才会生效
	 *
	 *
	 * @param autoSaveTime
	 */
	public void setGridStyleAutoSaveTime(long autoSaveTime) {
		// Applied only while handwriting is visible, so call it before switching to typing or to
		// the history image.
		if(gridView.getVisibility() == View.VISIBLE) {
			gridView.setAutoSaveTime(autoSaveTime);
		}
	}
	
	/**
	 * 手绘自动保存的部分可以覆盖格布背景的部分
	 *
	 * 
	 * @param isSaveAllArea 是否保持格布内容多全部部分
	 */
	public void setGridStyleSaveAllArea(boolean isSaveAllArea) {
		if(gridView.getVisibility() == View.VISIBLE) {
			gridView.isSaveAllAreaInGrid(isSaveAllArea, null);
		}
	}

	/**
	 * 手绘自动保存
	 *
	 *
	 * @param isSaveAllArea  是否保持格布内容多全部部分
	 * @param allAreaRect 自动保存全部内容的矩形
	 */
	public void setGridStyleSaveAllArea(boolean isSaveAllArea, RectF allAreaRect) {
		if(gridView.getVisibility() == View.VISIBLE) {
			gridView.isSaveAllAreaInGrid(isSaveAllArea, allAreaRect);
		}
	}
	
	/**
	 * 图片显示的处理是否保存内容上下的部分
	 *
	 *
	 * @param isSave
	 */
	public void setGridStyleSaveTopAndBottom(boolean isSave) {
		if(gridView.getVisibility() == View.VISIBLE) {
			gridView.isSaveTopAndBottom(isSave);
		}
	}
	
	/**
	 * 保存手绘有效的签名，没有笔迹时返回null
	 *
	 *
	 * @return
	 */
	public Bitmap saveValidSign() {
		Bitmap bitmap = null;
		if(gridView.getVisibility() == View.VISIBLE && !gridView.isEmpty()) {
			// Exports only the area around the strokes, adjusted by the helper-defined amount 2,
			// not the whole surface.
			bitmap = gridView.exportToBitmapArea(gridView.getAdjustiveCoordinatesRect(2));
		}
		return bitmap;
	}
	
	/**
	 * 保存整个手绘区域的图片
	 *
	 *
	 * @return
	 */
	public Bitmap saveSign() {
		Bitmap bitmap = null;
		if(gridView.getVisibility() == View.VISIBLE && !gridView.isEmpty()) {
			// Exports the full surface size, blank space included, but still returns null when
			// nothing has been drawn.
			bitmap = gridView.exportToBitmapArea(new RectF(0, 0, gridView.getWidth(), gridView.getHeight()));
		}
		return bitmap;
	}
	
	/**
	 * 只保存文字输入框中的图片，只保存输入的文字，自动缩小
	 *
	 *
	 * @return
	 */
	public Bitmap saveValidWord() {
		Bitmap bitmap = null;
		if(wordEditText.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(wordEditText.getText().toString())) {
			// Without a set limit the width comes from the last line's total_width, which is the
			// running maximum; lines of 120, 300 and 180 pixels give 300.
			int maxWidth = (int) (maxSignWidth > 0 ?  maxSignWidth : getWordTotalLineText().get(getWordTotalCount() - 1).getTotal_width());
			// When the text layout is wider than the limit, the text is laid out again at that
			// width; otherwise the existing layout is drawn as is.
			if(wordEditText.getLayout().getWidth() > maxWidth) {
				bitmap = helper.createTextBitmap(wordEditText.getText().toString(), wordEditText.getTextSize(), wordEditText.getCurrentTextColor(), maxWidth);
			} else {
				bitmap = helper.layoutToBitmap(wordEditText.getLayout(), maxWidth);
			}
		}
		return bitmap;
	}

	/**
	 * 控制生成后的手写文件的宽度
	 *
	 *
	 * @param maxWidth 需要控制最大的文字和手写的宽度
	 */
	public void setLoadBitmapSize(float maxWidth) {
		maxSignWidth = maxWidth;
	}

	/**
	 * 保存文件输入动，所见即所得，包含没有输入的空白，适应图片的大小
	 *
	 *
	 * @return
	 */
	public Bitmap saveWord() {
		Bitmap bitmap = null;
		if(wordEditText.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(wordEditText.getText().toString())) {
			// The cursor is hidden so it is not captured; this method does not turn it back on,
			// but useWordSign does.
			wordEditText.setCursorVisible(false);
			Bitmap cache = helper.getViewBitmap(wordEditText);
			if(cache != null) {
				// The capture goes through a fixed PNG in the cache directory, which each call
				// overwrites, and the bitmap returned is the one decoded back from it.
				String temp_path = appContext.getCacheDir() + File.separator + "temp.png";
				helper.saveBitmapToFile(temp_path, cache, CompressFormat.PNG, true);
				bitmap = helper.decodeFileToBitmap(new File(temp_path));
			}
		}
		return bitmap;
	}
	
	/**
	 * 获取输入的文字
	 *
	 *
	 * @return
	 */
	public String getWord() {
		// An empty string instead of null while the text box is hidden.
		return wordEditText.getVisibility() == View.VISIBLE ? wordEditText.getText().toString() : "";
	}
	
	/**
	 * 文字输入框的文字的排版信息，比如换行的字符和每行字符的坐标和宽度
	 *
	 *
	 * @return
	 */
	public List<EditTextLineInfo> getWordTotalLineText() {
		// Builds one entry per layout line with its text slice, size and baseline; while the text
		// box is hidden the list is empty and the cache is cleared.
		List<EditTextLineInfo> result = new ArrayList<EditTextLineInfo>();
		if(wordEditText.getVisibility() == View.VISIBLE) {
			Layout edittext_layout = wordEditText.getLayout();
			String text = getWord();
			int line_count = getWordTotalCount();
			int total_actual_width = 0;
			for (int i = 0; i < line_count; i++) {
				int start = edittext_layout.getLineStart(i);
				int end = edittext_layout.getLineEnd(i);
				int line_index = i;
				String line_text = text.substring(start, end);
				float line_width = edittext_layout.getLineWidth(line_index);
				float line_height = edittext_layout.getLineBottom(line_index) - edittext_layout.getLineTop(line_index);

				EditTextLineInfo info = new EditTextLineInfo();
				info.setIndex(line_index);
				info.setText(line_text);
				info.setWidth(line_width);
				info.setHeight(line_height);
				info.setBaseline(edittext_layout.getLineBaseline(line_index));
				// Newlines in the full text become the XML character references for CR and LF, so
				// the text can be embedded in markup.
				info.setTotal_text(text.replace("\n", "&#13;&#10;"));
				// total_width grows as a running maximum, so each entry holds the widest line up
				// to and including itself.
				total_actual_width = (int) (total_actual_width > line_width ? total_actual_width : line_width);
				info.setTotal_width(total_actual_width);
				// Every entry carries the full layout height, not a running value.
				info.setTotal_height(edittext_layout.getHeight());
				info.setTextColor(wordEditText.getCurrentTextColor());
				info.setTextSize(wordEditText.getTextSize());
				info.setTextFamilyName(iAppRevisionUtil.getFontInfo().getFamilyName());
				result.add(info);
			}
		}
		wordLines = result;
		return result;
	}
	
	/**
	 * 得到指定行文本的详细信息，需要先得到totalLine的数量。
	 *
	 *
	 * @param line_index
	 * @return
	 */
	public EditTextLineInfo getWordLineText(int line_index) {
		if(wordEditText.getVisibility() == View.VISIBLE ) {
			// The cache is rebuilt when missing or when the line count has changed; line_index
			// must still be below getWordTotalCount().
			if(wordLines == null || wordLines.size() != wordEditText.getLineCount()) {
				getWordTotalLineText();
			} 
			if(wordLines != null && wordLines.size() > 0) {
				return wordLines.get(line_index);
			}
		} 
		return null;
	}
	
	/**
	 * 得到文字输入框的行数
	 *
	 *
	 * @return
	 */
	public int getWordTotalCount() {
		return wordEditText.getVisibility() == View.VISIBLE ? wordEditText.getLineCount() : 0;
	}
	
	/**
	 * 配置手绘的颜色和大小
	 *
	 *
	 * @param color 笔迹颜色
	 * @param size 笔迹大小
	 * @param pen_type 笔迹類型，0 圆珠笔，1 毛笔，2 铅笔，3 水笔
	 */
	public void configSign(int color, float size, int pen_type) {
		// pen_type takes one of the TYPE_ constants above.
		gridView.setPenColor(color);
		gridView.setPenSize(size);
		gridView.setPenType(pen_type);
	}
	
	/**
	 * 配置文字输入框中的文字的颜色，大小和字体
	 *
	 *
	 * @param color 文字颜色
	 * @param size 文字大小
	 * @param typeface 文字字体
	 */
	public void configWord(int color, float size, Typeface typeface) {
		wordEditText.setTextColor(color);
		// The size is taken in pixels, so callers converting from sp or dp must scale first.
		wordEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		wordEditText.setTypeface(typeface);
	}
	
	/**
	 * 设置手绘自动保存内容时通知的Handler
	 *
	 *
	 * @param handler
	 */
	public void setRevisionHandler(Handler handler) {
		// The adjustment is 5 dp in pixels; at density 2.0 it is 10. Auto-save starts notifying
		// the handler only after this call.
		gridView.setAdjustiveValue(5 * displayMetrics.density);
		gridView.setCanAutoSaveContent(true, handler);
	}
	
	/**
	 * 取消手绘的监听事件
	 */
	public void cancelRevisionHandler() {
		gridView.cancelAutoSaveContent();
	}
	
	/**
	 * 关联版权信息
	 *
	 *
	 * @param activity 授权页面上下文
	 * @param copyRight 版权信息
	 * @param offLineAuthUrl 离线授权地址
	 */
	public void setCopyRight(Activity activity, String copyRight, String offLineAuthUrl) {
		if(activity != null) {
			// With a null activity nothing is registered.
			gridView.setAuthorization(activity, activity, copyRight, "4", "", "", offLineAuthUrl);
		}
	}
	
	/**
	 * 关联版权信息
	 *
	 *
	 * @param activity
	 * @param copyRight
	 */
	public void setCopyRight(Activity activity, String copyRight) {
		// Delegates with an empty offline address.
		setCopyRight(activity, copyRight, "");
	}
	
	/**
	 * 使用默认的手写格布，自动拉伸
	 *
	 *
	 * @param isGridStyle
	 */
    public void setGridStyle(boolean isGridStyle) {
    	// A false argument changes nothing; it does not hide a grid that is already shown.
    	if(isGridStyle) {
    		gridImageView.setVisibility(View.VISIBLE);
    		Bitmap bitmap = helper.loadAssetBitmap(appContext, "almetix_matts");
    		gridImageView.setImageBitmap(bitmap);
    		// The built-in grid is stretched to fill the view, unlike the custom grid below, which
    		// keeps the view's scale type.
    		gridImageView.setScaleType(ScaleType.FIT_XY);
    		revisionImageView.setVisibility(View.VISIBLE);
    	}
    }
	
	/**
	 * 自定义手写格布背景
	 * 
	 * @param isGridStyle
	 * @param grid_bitmap 手写格布
	 */
    public void setGridStyle(boolean isGridStyle, Bitmap grid_bitmap) {
    	if(isGridStyle) {
    		gridImageView.setVisibility(View.VISIBLE);
    		gridImageView.setImageBitmap(grid_bitmap);
    		// The history image view is also made visible, as in the default grid variant.
    		revisionImageView.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * 设置预览显示
     *
     *
     * @param show_pixel
     */
	public void setShowSize(int show_pixel) {
		// Needs layout params already present, as after adding the view to a parent; otherwise
		// getLayoutParams returns null.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = show_pixel;
		params.height = show_pixel;
		this.setLayoutParams(params);
	}

	/**
	 * 设置预览图的默认长度和宽度
	 * @param show_width
	 * @param show_height
	 */
	public void setShowSize(int show_width, int show_height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = show_width;
		params.height = show_height;
		this.setLayoutParams(params);
	}
	
	/**
	 * 抽取设置的预制盖章信息
	 */
	public String getStampText() {
		// Null until set or until a save or SVG export fills it.
		return stampText;
	}
	
	/**
	 * 获取打印信息的字体的信息。包含了行高，总体高度，总的文字宽度，段落行数和段落内容等信息。
	 *
	 *
	 * @return
	 */
	public EditTextLineInfo getStampTextPrefInfo(float textSize, int textColor) {
		// When no stamp text is set, a fixed sample with the current date is measured so callers
		// get sizes before any real stamp exists.
		String temp_text = "";
		if(TextUtils.isEmpty(stampText)) {
			temp_text = "admin临时" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		} else {
			temp_text = stampText;
		}
		// The text is wrapped within the screen width.
		return helper.measureTextLine(temp_text, textSize, textColor, displayMetrics.widthPixels);
	}
	
	/**
	 * 获取底部盖章区域的图片padding
	 *
	 *
	 * @return
	 */
	public int getStampBitmapPadding() {
		// These getters read the shared helper, so they return what any instance last configured.
		return helper.getNameStampPadding();
	}
	
	/**
	 * 获取时间显示文字的默认大小
	 *
	 *
	 * @return
	 */
	public float getTime_textSize() {
		return helper.getTextSize();
	}
	
	/**
	 * 获取文字显示的默认颜色
	 *
	 *
	 * @return
	 */
	public int getTime_textColor() {
		return helper.getTextColor();
	}
	
	/**
	 * 获取文字时间图片的对齐方式
	 *
	 *
	 * @return
	 */
	public Paint.Align getTime_textAlign() {
		return helper.getTextAlign();
	}
	
	/**
	 * 获取时间图片的宽度
	 *
	 *
	 * @return
	 */
	public int getTimeTextWidth() {
		return helper.getTimeTextWidth();
	}
	
	/**
	 * 获取时间文字图片的高度
	 *
	 *
	 * @return
	 */
	public int getTimeTextHeight() {
		return helper.getTimeTextHeight();
	}
	
	/**
	 * 获取用户名称文字图片和时间文字图片之间的间距
	 *
	 *
	 * @return
	 */
	public int getTimeTextSpace() {
		return helper.getTimeTextSpace();
	}
	
	/**
	 * 获取最底部时间文字图片放置的高度
	 *
	 *
	 * @return
	 */
	public int getTimeTextBottomSpace() {
		return helper.getBottomSpace();
	}
	
	/**
	 * 获取底部设置的重叠区域的高度
	 *
	 *
	 * @return
	 */
	public int getOverlapSpace() {
		return helper.getOverlapSpace();
	}
	
	/**
	 * 向输入框选择的地方填入文字，这样有助于输入公文用语
	 *
	 *
	 * @param text
	 */
	public void setCommonText(String text) {
		// In full text mode the same number of characters is removed at the cursor before
		// inserting, so the length stays fixed; cursor 10 and a 4-character text replace positions
		// 10 to 13.
		if(isFullTextMode){
			int index = wordEditText.getSelectionStart();//获取光标位置
			Editable editable = wordEditText.getText();//将EditText的输入内容转化为Editable
			editable.delete(index, text.length() + index);//删除字符串
			editable.insert(index, text);
		}else{
			// Outside full text mode the text always goes to the end, whatever the cursor
			// position.
			wordEditText.append(text);
		}
	}
	
	/**
	 * 是否支持电子手写板模式
	 *
	 *
	 * @param enabled
	 */
	public void setSignSupportEbenMode(boolean enabled) {
		gridView.setSupportEbenT7Mode(enabled);
	}
	
	/**
	 * 手绘签名是否可画，可以控制只读使用
	 *
	 *
	 * @param enabled
	 */
	public void setSignEnabled(boolean enabled) {
		// Also turns drawing on after construction, where initGridViews leaves it off.
		gridView.setCanDraw(enabled);
	}

	//根据需要自定义全文打印或者盖名称章的位置
	/**
	 * 在手写上盖章时，可以直接盖上图章图片，还可以指定图章区域所放置的位置。
	 *
	 * 
	 * @param src_bitmap 需要盖印的原始电子公文手写签名图片
	 * @param stampBitmap 需要盖章的外部图片，比如电子公章
	 * @param rectF 需要盖章的区域
	 * @return
	 */
	public Bitmap getStampCustomBitmap(Bitmap src_bitmap, Bitmap stampBitmap, RectF rectF) {
		// Uses the current stampText and background flag; stampText may still be null here.
		return helper.drawStampAt(src_bitmap, stampBitmap, rectF, stampText, isImageBgWhite);
	}

	/**
	 * 在已经签批的图片上，添加名字和时间
	 *
	 * 
	 * @param src_bitmap 原始电子公文手写签名图片
	 * @param userName 需要打印的名字
	 * @return
	 */
	public Bitmap getStampTextBitmap(Bitmap src_bitmap, String userName) {
		// Also reads the current stampText, which may already hold a value set by an earlier save.
		return helper.addUserStamp(src_bitmap, userName, stampText, isImageBgWhite);
	}
	
	/************************************************************************
	[签章项]的BitMap调用顺序如下
	iAppRevisionView.setFieldName(区域name);//设置区域
	iAppRevisionView.saveFieldSignBitmap(区域name,手写);//保存手写
	iAppRevisionView.saveFieldWordBitmap(区域name,文字);//保存打字
	iAppRevisionView.saveFieldSignatureBitmap(区域name,链接);//保存链接图片
	iAppRevisionView.getFieldBitmapByName(区域name);//得到合并后的大图
	
	之后在刷章区域时调用 iAppRevisionView.setFieldName(区域name);iAppRevisionView.getFieldBitmapByName(区域name);
	得到当前区域的BitMap
	
	**************************************************************************/
	private String fieldName;
	/**
	 * The paths below are built from the field name in setFieldName, and the File fields are set
	 * by the matching save method and cleared after every merge.
	 */
	private String signTempPath;
	private String wordTempPath;
	private String signatureTempPath;
	private String finalFieldPath;
	private String finalHistoryPath;
	private File finalFieldFile;
	private File wordFile;
	private File signFile;
	private File signatureFile;
	private File historyFile;
	
	/**
	 * 设置书写签章项区域名称
	 *
	 *
	 * @param field_name 区域名称
	 */
	public void setFieldName(String field_name) {
		// Each path is the files directory plus the field name plus a fixed suffix, so a field's
		// files are overwritten by each new save.
		fieldName = field_name;
		signTempPath = appContext.getFilesDir() + File.separator + field_name + "tempSignBitmap.png";
		wordTempPath = appContext.getFilesDir() + File.separator + field_name + "tempWordBitmap.png";
		signatureTempPath = appContext.getFilesDir() + File.separator + field_name + "tempSignatureBitmap.png";
		finalFieldPath = appContext.getFilesDir() + File.separator + field_name + "finalFieldBitmap.png";
		finalHistoryPath = appContext.getFilesDir() + File.separator + field_name + "finalHistoryBitmap.png";
		finalFieldFile = new File(finalFieldPath);
		// Deleting the earlier merged result means only a second getFieldBitmapByName on the same
		// field, without a new setFieldName, merges onto a previous result.
		if(finalFieldFile.exists()) {
			finalFieldFile.delete();
		}
	}
	
	public String getFieldName() {
		return fieldName;
	}
	
	/**
	 * 保存手绘签章Bitmap
	 *
	 *
	 * @param field_name 域名
	 * @param signBitmap 手写部分需要保存的图片
	 */
	public void saveFieldSignBitmap(String field_name, Bitmap signBitmap) {
		// setFieldName must run first; a different name is ignored and nothing is written.
		if(fieldName.equals(field_name)) {
			helper.saveBitmapToFile(signTempPath, signBitmap, CompressFormat.PNG, true);
			signFile = new File(signTempPath);
		}
	}
	
	/**
	 * 保存输入框签章Bitmap
	 *
	 *
	 * @param field_name 域名
	 * @param wordBitmap 文字部分需要保存的图片
	 */
	public void saveFieldWordBitmap(String field_name, Bitmap wordBitmap) {
		if(fieldName.equals(field_name)) {
			helper.saveBitmapToFile(wordTempPath, wordBitmap, CompressFormat.PNG, true);
			wordFile = new File(wordTempPath);
		}
	}

	/**
	 * 保存用户签章Bitmap
	 *
	 *
	 * @param field_name 域名
	 * @param signatureBitmap 用户签章部分需要保存的图片
	 */
	public void saveFieldSignatureBitmap(String field_name, Bitmap signatureBitmap) {
		if(fieldName.equals(field_name)) {
			helper.saveBitmapToFile(signatureTempPath, signatureBitmap, CompressFormat.PNG, true);
			signatureFile = new File(signatureTempPath);
		}
	}

	/**
	 * 保存用户之前历史签章Bitmap
	 *
	 *
	 * @param field_name 域名
	 * @param historyBitmap 历史签章部分需要保存的图片
	 */
	public void saveFieldHistoryBimtap(String field_name, Bitmap historyBitmap) {
		if(fieldName.equals(field_name)) {
			// Stored at the history path, from which the last merge step in getFieldBitmapByName
			// reads it.
			helper.saveBitmapToFile(finalHistoryPath, historyBitmap, CompressFormat.PNG, true);
			historyFile = new File(finalHistoryPath);
		}
	}

	/**
	 * 根据设定域的名称，把域内所有部分按照顺序合并为一张大图，用于全文可以分多次签批的情况。
	 *
	 *
	 * @param field_name 需要打印的历史和手写合并图片的域的名称
	 * @return
	 */
	public Bitmap getFieldBitmapByName(String field_name) {
		// Merges the field's parts in a fixed order: handwriting with text, then the earlier
		// result, then the linked signature, then the history; each step is skipped when its file
		// is missing.
		Bitmap result_bmp = null;
		if(!onlyRead) {//只读时，不添加
			if(fieldName.equals(field_name)) {
				Bitmap field_bitmap = null;
				// When both exist, the handwriting bitmap is the base and the text bitmap is
				// merged at (0,0).
				if(signFile != null && signFile.exists() && wordFile != null && wordFile.exists()) {
					Bitmap sign_bitmap = helper.decodeFileToBitmap(signFile);
					Bitmap word_bitmap = helper.decodeFileToBitmap(wordFile);
					float[] src_xy = new float[]{0, 0};
					float[] other_xy = new float[]{0, 0};
					field_bitmap = helper.mergeBitmaps(sign_bitmap, word_bitmap, isImageBgWhite, src_xy, other_xy);
				} else if(wordFile != null && wordFile.exists()) {
					field_bitmap = helper.decodeFileToBitmap(wordFile);
				} else if(signFile != null && signFile.exists()) {
					field_bitmap = helper.decodeFileToBitmap(signFile);
				}
				//合并历史记录
				if(finalFieldFile.exists() && field_bitmap != null) {
					Bitmap history_bmp = helper.decodeFileToBitmap(finalFieldFile);
					float[] src_xy = new float[]{0, 0};
					float[] other_xy = new float[]{0, 0};
					result_bmp = helper.mergeBitmaps(history_bmp, field_bitmap, isImageBgWhite, src_xy, other_xy);
				} else if(finalFieldFile.exists()) {
					result_bmp = helper.decodeFileToBitmap(finalFieldFile);
				} else {
					result_bmp = field_bitmap;
				}

				if(result_bmp != null) {
					//上面返回的结果是手写和历史记录进行合并
					//合并链接签名
					if(signatureFile != null && signatureFile.exists()) {
						Bitmap signature_bmp = helper.decodeFileToBitmap(signatureFile);
						float[] src_xy = new float[]{0, 0};
						float[] other_xy = new float[]{0, 0};
						result_bmp = helper.mergeBitmaps(signature_bmp, result_bmp, isImageBgWhite, src_xy, other_xy);
					}
				} else {//如果前面的图片为空，则添加
					if(signatureFile != null && signatureFile.exists()) {
						result_bmp = helper.decodeFileToBitmap(signatureFile);
					}
				}

				if(result_bmp != null) {
					//上面返回的结果是手写+历史+链接进行合并
					//合并历史签名，最后一次添加的历史记录
					if(historyFile != null && historyFile.exists()) {
						Bitmap history_bmp = helper.decodeFileToBitmap(historyFile);
						float[] src_xy = new float[]{0, 0};
						float[] other_xy = new float[]{0, 0};
						result_bmp = helper.mergeBitmaps(history_bmp, result_bmp, isImageBgWhite, src_xy, other_xy);
					}
				} else {//如果前面的图片为空，则添加最后一次的历史记录
					if(historyFile != null && historyFile.exists()) {
						result_bmp = helper.decodeFileToBitmap(historyFile);
					}
				}

				if(null != result_bmp){
					// The result is written back, so the next call for this field merges onto it.
					helper.saveBitmapToFile(finalFieldPath, result_bmp, CompressFormat.PNG, true);
				}
			}
		}
		// These references are cleared even when read-only or the name does not match, so every
		// part must be saved again before the next merge; the files themselves stay on disk.
		signFile = null;
		wordFile = null;
		signatureFile = null;
		historyFile = null;
		return result_bmp;
	}

	/**
	 * 设置生成svg时使用的印章图片
	 * @param bitmap
	 */
	public void setSVGStampBitmap(Bitmap bitmap) {
		// Stored in the shared helper, where buildStampResult can use it for later SVG exports.
		helper.setStampBitmap(bitmap);
	}

	/**
	 * 根据手写内容生成svg文件，可以根据名字，时间进行盖章。
	 *  @param userName 公章名称
	 * @param fieldName 指定的印记的区域名称
	 * @param isNeedAddStamp 添加盖章
	 * @param isNeedSaveHistory 是否需要所有的历史数据，便于svg上显示多次的手写
	 * @param callBack 签批文件生成后的回调
	 */
	public void createSignSVGFile(String userName, String fieldName, boolean isNeedAddStamp, boolean isNeedSaveHistory, CreateFinishCallBack callBack) {
		// Does nothing, and never calls back, unless handwriting is visible and has strokes.
		Bitmap current;
		if(gridView.getVisibility() == View.VISIBLE && !gridView.isEmpty()) {
			RectF mRect = gridView.getAdjustiveCoordinatesRect(2);
			// The stroke rectangle is copied before any scaling, so the SVG uses the unscaled
			// coordinates.
			RectF coordinatesRect = new RectF(mRect.left, mRect.top, mRect.right, mRect.bottom);
			current = saveValidSign();
			// For a 600-pixel-wide stroke bitmap and a limit of 300 the scale is 0.5.
			if(maxSignWidth != -1 && current.getWidth() > maxSignWidth){//缩小
				float scale = maxSignWidth / current.getWidth();
				current = iAppRevisionUtil.scaleBitmap(current, scale);
			}
			// The bitmap is written to a fixed file and read back below; every call overwrites it.
			String temp_path = appContext.getFilesDir() + File.separator + "bitmapsvgsigntemp";
			helper.saveBitmapToFile(temp_path, current, CompressFormat.PNG, true);
			StampInfo stampInfo = helper.buildStampResult(stampText, current, isNeedAddStamp, userName, coordinatesRect);
			// The stamp result replaces stampText and the user and time parts that later SVG tasks
			// write.
			stampText = stampInfo.getStampText();
			stampContent = stampInfo.getTextUser();
			stampExtra = stampInfo.getTextTime();
			// The caller gets the stamped bitmap at once, before the SVG task starts.
			if(callBack != null)  callBack.getCurrentSign(stampInfo.getBitmap());
			Bitmap svgBitmap = helper.decodeFileToBitmap(new File(temp_path));
			startSignSvgTask(appContext, svgBitmap, userName, fieldName, coordinatesRect,
					stampInfo.getStampRect(), isNeedAddStamp,
					stampInfo.isSvgStamp(), stampInfo.getSvgStampBitmap(), isNeedSaveHistory,
					callBack);
		}
	}

	/**
	 * 根据传入的图片生成svg文件
	 *
	 * @param stampBitmap 传入的图片
	 * @param userName 公章名称
	 * @param fieldName 指定的印记的区域名称
	 * @param isNeedAddStamp 是否在图片上添加名称和时间
	 * @param callBack 生成的图片的同时，生成的时间和名称信息。
	 */
	public void createBitmapSVGFile(Bitmap stampBitmap, String userName, String fieldName, boolean isNeedAddStamp, boolean isNeedSaveHistory, CreateFinishCallBack callBack) {
		// A null bitmap does nothing; the rectangle covers the whole bitmap, starting at (0,0).
		if(stampBitmap != null) {
			String temp_path = appContext.getFilesDir() + File.separator + "bitmapsvgtemp";
			helper.saveBitmapToFile(temp_path, stampBitmap, CompressFormat.PNG, true);
			RectF coordinatesRect = new RectF(0, 0, stampBitmap.getWidth(), stampBitmap.getHeight());
			StampInfo stampInfo = helper.buildStampResult(stampText, stampBitmap, isNeedAddStamp, userName, coordinatesRect);
			stampText = stampInfo.getStampText();
			stampContent = stampInfo.getTextUser();
			stampExtra = stampInfo.getTextTime();
			if(callBack != null)  callBack.getCurrentSign(stampInfo.getBitmap());
			Bitmap svgBitmap = helper.decodeFileToBitmap(new File(temp_path));
			startBitmapSvgTask(appContext, svgBitmap, userName, fieldName, coordinatesRect, stampInfo.getStampRect(), isNeedAddStamp,
					stampInfo.isSvgStamp(), stampInfo.getSvgStampBitmap(), isNeedSaveHistory, callBack);
		}
	}

	/**
	 * The rasterized text supplies only the size and the stamp preview; the SVG itself is built
	 * from the line layout and the plain text.
	 */
	public void createTextSVGFile(String userName, String fieldName, boolean isNeedAddStamp, boolean isNeedSaveHistory, CreateFinishCallBack callBack) {
		// Runs only when the text box is visible and has text.
		if(wordEditText.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(wordEditText.getText().toString())){
			String content = getWord();
			Bitmap current = saveValidWord();
			RectF coordinatesRect = new RectF(0, 0, current.getWidth(), current.getHeight());
			StampInfo stampInfo = helper.buildStampResult(stampText, current, isNeedAddStamp, userName, coordinatesRect);
			stampText = stampInfo.getStampText();
			stampContent = stampInfo.getTextUser();
			stampExtra = stampInfo.getTextTime();
			if(callBack != null)  callBack.getCurrentSign(stampInfo.getBitmap());
			// Recomputes the line info, which also refreshes the cached wordLines.
			startTextSvgTask(appContext, userName, fieldName, coordinatesRect, getWordTotalLineText(), content, wordEditText.getCurrentTextColor(), wordEditText.getTextSize(), isNeedAddStamp,
					stampText, stampInfo.getStampRect(), stampInfo.isSvgStamp(), stampInfo.getSvgStampBitmap(), isNeedSaveHistory, callBack);
		}
	}

	/***********************************************************************************************************************
	 * Svg文件的创建和保存
	 *****************************************************************************************************************/

	private String stampContent = "";//生成svg的时候，写入稳健的用户的签名信息
	/**
	 * Set with stampContent from each stamp result and read by the task entities and upload data
	 * built afterwards.
	 */
	private String stampExtra = "";//生成svg的时候，写入稳健的时间的签名信息
	/**
	 * Resolved once in initView and sent with every SVG note entity.
	 */
	private String platform;//手机或者pad

	/**
	 * 开始生成手绘的svg方法
	 * @param context
	 * @param bitmap
	 * @param userName
	 * @param fieldName 印章区域的名称
	 * @param coordinatesRect 签名的矩形
	 * @param stampRect 印章矩形
	 * @param isAddstamp
	 * @param isSvgStampBitmap
	 * @param svgStampBitmap
	 * @param isSaveHistory
	 * @param createSVGFinish
	 */
	private void startSignSvgTask(Context context, Bitmap bitmap, String userName,
										String fieldName, RectF coordinatesRect,
										RectF stampRect, boolean isAddstamp, boolean isSvgStampBitmap,
										 Bitmap svgStampBitmap, boolean isSaveHistory, CreateFinishCallBack createSVGFinish){
		// The rectangle is copied so the task gets its own instance.
		RectF coordinatesRect_scale = new RectF(coordinatesRect.left, coordinatesRect.top, coordinatesRect.right, coordinatesRect.bottom);
		String save_dir = context.getFilesDir().getAbsolutePath() + File.separator + "iAppRevision_V4";
		// The same subdirectory name is used under either root; mkdirs runs only when it is
		// missing.
		if (useExternalStorage) save_dir = Environment.getExternalStorageDirectory() + File.separator + "iAppRevision_V4";
		File dir_file = new File(save_dir);
		if (!dir_file.exists()) {
			dir_file.mkdirs();
		}
		// The file name is the user name, the field name and the current milliseconds, so repeated
		// exports give new files.
		String save_path = save_dir + File.separator + userName + fieldName + System.currentTimeMillis() + ".svg";
		LinkedList<Point> write_points = gridView.getWritePoints();
		// No task starts when there are no points, so the callback is then never called.
		if(write_points != null && write_points.size() > 0){
			Point[] points = write_points.toArray(new Point[write_points.size()]);
			// The stamp text is wrapped within the stamp rectangle's width, or 0 when there is no
			// rectangle.
			EditTextLineInfo stamp_info = helper.measureTextLine(stampText, helper.getTextSize(), helper.getTextColor(), stampRect != null ? (int)stampRect.width() : 0);
			KgNoteEntity kgNoteEntity = new KgNoteEntity(userName, platform, displayMetrics.density, stampContent, stampExtra);
			new CreateSVGTask(points, context, fieldName, save_path, coordinatesRect_scale, isAddstamp, stampRect, stamp_info, isSvgStampBitmap, svgStampBitmap, isSaveHistory, kgNoteEntity).setCallback(new SvgResultCallback() {
				@Override
				public void onSvgGenerated(String svgContents) {

				}

				@Override
				public void onSaved(File svgFile) {
					// Each saved SVG path is recorded as history under its field name.
					SVGController.getInstance().addSvgHistoryData(fieldName, svgFile.getAbsolutePath());
				}

				@Override
				public void onZipGenerated(String encrypt_value, RectF rectF) {
					if (createSVGFinish != null) {
						SavingRevisionEntity savingRevisionEntity = null;
						// An empty encrypted value leads to a null entity being passed to the
						// callback instead of upload data.
						if (!TextUtils.isEmpty(encrypt_value)) {
							// The PNG bytes of the bitmap decoded from the temporary file are
							// Base64 encoded without line breaks and sent as both image fields.
							String fieldImage = Base64.encodeToString(RevisionInnerUtil.getInstance().bitmapToPngBytes(bitmap), Base64.NO_WRAP);
							savingRevisionEntity = new SavingRevisionEntity(fieldName,
									encrypt_value, fieldImage, fieldImage, "", stampContent, stampExtra, rectF);
						}
						createSVGFinish.getUploadData(savingRevisionEntity);
					}
				}
			}).execute();
		}
	}

	/**
	 * 处理位图生成svg文件
	 * @param context
	 * @param bitmap
	 * @param userName
	 * @param fieldName
	 * @param coordinatesRect
	 * @param stampRect
	 * @param isAddstamp
	 * @param isSvgStampBitmap
	 * @param svgStampBitmap
	 * @param createSVGFinish
	 */
	private void startBitmapSvgTask(Context context, Bitmap bitmap, String userName,
										  String fieldName, RectF coordinatesRect, RectF stampRect, boolean isAddstamp,
										  boolean isSvgStampBitmap, Bitmap svgStampBitmap, boolean isSaveHistory, CreateFinishCallBack createSVGFinish){
		// Same directory and naming rules as the handwriting task, but the task is built from the
		// bitmap instead of stroke points.
		String save_dir = context.getFilesDir().getAbsolutePath() + File.separator + "iAppRevision_V4";
		if (useExternalStorage) save_dir = Environment.getExternalStorageDirectory() + File.separator + "iAppRevision_V4";
		File dir_file = new File(save_dir);
		if (!dir_file.exists()) {
			dir_file.mkdirs();
		}
		String save_path = save_dir + File.separator + userName + fieldName + System.currentTimeMillis() + ".svg";
		EditTextLineInfo stamp_info = helper.measureTextLine(stampText, helper.getTextSize(), helper.getTextColor(), stampRect != null ? (int)stampRect.width() : 0);
		KgNoteEntity kgNoteEntity = new KgNoteEntity(userName, platform, displayMetrics.density, stampContent, stampExtra);
		// The svg-generated callback does nothing here; only saving and upload data are handled.
		new CreateSVGTask(bitmap, context, fieldName, save_path, coordinatesRect, isAddstamp, stampRect, stamp_info, isSvgStampBitmap, svgStampBitmap, isSaveHistory, kgNoteEntity).setCallback(new SvgResultCallback() {
			@Override
			public void onSvgGenerated(String svgContents) {

			}

			@Override
			public void onSaved(File svgFile) {
				SVGController.getInstance().addSvgHistoryData(fieldName, svgFile.getAbsolutePath());
			}

			@Override
			public void onZipGenerated(String encrypt_value, RectF rectF) {
				if (createSVGFinish != null) {
					SavingRevisionEntity savingRevisionEntity = null;
					if (!TextUtils.isEmpty(encrypt_value)) {
						String fieldImage = Base64.encodeToString(RevisionInnerUtil.getInstance().bitmapToPngBytes(bitmap), Base64.NO_WRAP);
						savingRevisionEntity = new SavingRevisionEntity(fieldName,
								encrypt_value, fieldImage, fieldImage, "", stampContent, stampExtra, rectF);
					}
					createSVGFinish.getUploadData(savingRevisionEntity);
				}
			}
		}).execute();
	}

	/**
	 * Builds the SVG from the text lines and full text; the upload data carries the text rather
	 * than an image.
	 */
	private void startTextSvgTask(Context context, String userName, String fieldName, RectF coordinatesRect, List<EditTextLineInfo> text, String totalText,
										int content_color, float content_size, boolean isAddStamp, String stampText, RectF stampRect, boolean isSvgStampBitmap,
										Bitmap svgStampBitmap, boolean isSaveHistory, CreateFinishCallBack createSVGFinish){
		String save_dir = context.getFilesDir().getAbsolutePath() + File.separator + "iAppRevision_V4";
		if (useExternalStorage) save_dir = Environment.getExternalStorageDirectory() + File.separator + "iAppRevision_V4";
		File dir_file = new File(save_dir);
		if (!dir_file.exists()) {
			dir_file.mkdirs();
		}
		String save_path = save_dir + File.separator + userName + fieldName + System.currentTimeMillis() + ".svg";
		// Measures the field value, which is the same string createTextSVGFile passes as the
		// stampText argument.
		EditTextLineInfo stamp_info = helper.measureTextLine(this.stampText, helper.getTextSize(), helper.getTextColor(), stampRect != null ? (int)stampRect.width() : 0);
		KgNoteEntity kgNoteEntity = new KgNoteEntity(userName, platform, displayMetrics.density, stampContent, stampExtra);
		new CreateSVGTask(text, context, fieldName, save_path, coordinatesRect, isAddStamp, stampRect, stamp_info, isSvgStampBitmap, svgStampBitmap, isSaveHistory, kgNoteEntity).setCallback(new SvgResultCallback() {
			@Override
			public void onSvgGenerated(String svgContents) {
				// Once the generated SVG has loaded as a drawable, the text box is cleared, or
				// refilled with placeholders in full text mode.
				SVGController.getInstance().getDrawable(svgContents, new SVGController.SVGCallBack() {
					@Override
					public void loadFinish(Drawable drawable) {
						clearWord();
					}
				});
			}

			@Override
			public void onSaved(File svgFile) {
				SVGController.getInstance().addSvgHistoryData(fieldName, svgFile.getAbsolutePath());
			}

			@Override
			public void onZipGenerated(String encrypt_value, RectF rectF) {
				if (createSVGFinish != null){
					SavingRevisionEntity savingRevisionEntity = null;
					if (!TextUtils.isEmpty(encrypt_value)) {
						// Both image fields are empty strings and the full text is sent instead.
						savingRevisionEntity = new SavingRevisionEntity(fieldName,
								encrypt_value, "", "", totalText, stampContent, stampExtra, rectF);
					}
					createSVGFinish.getUploadData(savingRevisionEntity);
				}
			}
		}).execute();
	}
}
