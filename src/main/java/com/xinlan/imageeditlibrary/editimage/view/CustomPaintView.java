/*
 * Layers freehand drawing, a mosaic effect and one movable block of text over an image, and routes
 * touches by the current EditModel. Line strokes are painted straight into a view-sized offscreen
 * bitmap. Mosaic and eraser strokes are kept in image coordinates and replayed into an image-sized
 * mask over the mosaic bitmap. Every kept stroke is a FingerAction in fingerActions, so undo drops
 * the last one and rebuilds both layers from the list. The text is wrapped to the image width,
 * drawn with its own scale and rotation, and can be dragged, rotated, pinched or dropped on the
 * dustbin strip to clear it. onMeasure must create the line bitmap before line strokes can draw,
 * and setResource must run before mosaic strokes are accepted.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;
import com.xinlan.imageeditlibrary.editimage.utils.RectUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomPaintView extends View {

  public enum PathType {
    PATH_LINE, PATH_MOSAIC, PATH_ERASER
  }

  public enum EditModel {
    DRAW_NONE, DRAW_LINE, DRAW_MOSAIC, DRAW_ERASER, DRAW_TEXT
  }

  /**
   * Chooses the touch handler: DRAW_TEXT goes to the text handlers, DRAW_NONE goes to View's
   * default handling, and any other model goes to the stroke handler.
   */
  private EditModel currentModel = EditModel.DRAW_LINE;

  public interface ActionStepListener {
    public void onStepsCallBack(int actionCount);

    public void onOneStepDone();

    public void onOneStepStart();

    public void onTextSelected(boolean isSelected);

    public void onTextClick();
  }

  /**
   * Optional observer of step start and finish and of the undo count; every call site checks it
   * for null first.
   */
  private ActionStepListener actionStepListener;

  public ActionStepListener getStepBackListener() {
    return actionStepListener;
  }

  public void setStepBackListener(ActionStepListener actionStepListener) {
    this.actionStepListener = actionStepListener;
  }

  /**
   * Set when an image is loaded or a stroke or text change is made, and cleared only by reset().
   * onOneStepDone is sent only while it is true.
   */
  private boolean needSave = false;
  private int minDistance = 5;

  public boolean isNeedSave() {
    return needSave;
  }

  /**
   * Picking any model hides the text frame. The eraser turns the line paint transparent, and every
   * other model restores mLineColor.
   */
  public void setCurrentModel(EditModel model) {
    isShowHelpBox = false;
    currentModel = model;
    if (currentModel == EditModel.DRAW_ERASER){
      mLinePaint.setColor(Color.TRANSPARENT);
    }else{
      mLinePaint.setColor(mLineColor);
    }
    invalidate();
  }

  public Rect getmImageRect() {
    return mImageRect;
  }

  /**
   * Pixel size of the loaded bitmap. Both stay 0 until setResource, and layout, mosaic rebuilds
   * and mosaic or eraser touches all do nothing while either is 0.
   */
  private int mImageWidth, mImageHeight;
  /**
   * Where the image is fitted inside the view, in view coordinates; onLayout computes it.
   */
  private Rect mImageRect;
  private Bitmap bmBaseLayer;
  /**
   * Image-sized output of updatePathMosaic: the mosaic bitmap kept only under mosaic strokes.
   * onDraw scales it into mImageRect.
   */
  private Bitmap bmMosaicLayer;
  /**
   * Full-image bitmap from BitmapUtils.getMosaic that the mosaic strokes reveal. The old one is
   * recycled when it is replaced.
   */
  private Bitmap bmCoverStyle;
  /**
   * Kept strokes in drawing order; undo and both layer rebuilds replay this list.
   */
  private List<FingerAction> fingerActions;

  private Paint mosaicoPaint;
  private float mNewRotateAngle; // 双指连线角度
  /**
   * View-sized ARGB bitmap that holds line strokes in view coordinates, drawn into through
   * mPaintCanvas. It stays null until the view has a positive measured size.
   */
  private Bitmap mLineDrawBit;

  public CustomPaintView(Context context) {
    super(context);
    init(context);
    initView(context);
  }

  public CustomPaintView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
    initView(context);
  }

  public CustomPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
    initView(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public CustomPaintView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
    initView(context);
  }

  /**
   * The line bitmap is created on the first measure with a positive size. The text is centred only
   * on the first measure, which isInitLayout guards.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (null == mLineDrawBit) {
      generatorBit();
    }
    if (isInitLayout) {
      isInitLayout = false;
      resetView();
    }
  }

  /**
   * Puts the text anchor at the view centre with no rotation and scale 1, and drops the text. This
   * also serves as "delete text" for the delete handle and the dustbin.
   */
  public void resetView() {
    textX = getMeasuredWidth() / 2;
    textY = getMeasuredHeight() / 2;
    mTextRotateAngle = 0;
    mTextScale = 1F;
    mText = null;
    mTextContents.clear();
  }

  public float getScale() {
    return mTextScale;
  }

  /**
   * Swaps in a blank bitmap and canvas at the measured size. It does nothing while either
   * dimension is 0.
   */
  private void generatorBit() {
    if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0){
      mLineDrawBit = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
      mPaintCanvas = new Canvas(mLineDrawBit);
    }
  }

  public static final float TEXT_SIZE_DEFAULT = 75F;
  /**
   * Smallest line height used when stacking wrapped lines in drawText.
   */
  public static final int CHAR_MIN_HEIGHT = 60;
  /**
   * Gap between text lines. updateRotateAndScale also uses seven times it, 70 px, as the smallest
   * scaled box width.
   */
  public static final int TEXT_TOP_PADDING = 10;
  private boolean isInitLayout = true;
  /**
   * Draws the text frame, the handles and the dustbin, and widens the text clip from the image to
   * the whole view.
   */
  private boolean isShowHelpBox = true;
  /**
   * External switch: the frame and delete handle appear only when both this and isShowHelpBox are
   * true.
   */
  private boolean canShowhelpBox = false;
  /**
   * True while the text box overlaps the dustbin strip or lies wholly outside the image. Releasing
   * in that state clears the text.
   */
  private boolean isInDustbinArea = false;
  private boolean mAutoNewLine = false;

  private TextPaint mTextPaint = new TextPaint();
  private String mText;
  /**
   * Wrapped lines of mText; parseText rebuilds it on every draw.
   */
  private List<String> mTextContents = new ArrayList<String>(2);

  private Paint mEraserPaint;
  private Paint mLinePaint;
  private Paint debugPaint;
  private Paint mHelpPaint;
  private Paint mDustbinPaint;
  private Rect mTextRect;
  /**
   * The text bounds after scaling, around their centre. It is the hit area for dragging and the
   * pivot for rotation and for handle placement.
   */
  private RectF mHelpBoxRect;

  private Bitmap mDeleteBitmap, mRotateBitmap, mDustbinBitmap;
  private Rect mDeleteRect;
  private Rect mRotateRect;
  private Rect mDustbinRect;

  private RectF mDeleteDstRect;
  private RectF mRotateDstRect;
  private RectF mDustbinDstRect;
  private RectF mDustbinAreaDstRect;

  private static final int IDLE_MODE = 2;
  private static final int MOVE_MODE = 3;
  private static final int ROTATE_MODE = 4;
  private static final int DELETE_MODE = 5;

  /**
   * Single-finger text gesture state, set on ACTION_DOWN and returned to IDLE_MODE on release.
   */
  private int mCurrentMode = IDLE_MODE; // 当前编辑模式

  private Canvas mPaintCanvas;

  /**
   * The view's own layout bounds, used as the clip while the help box is shown.
   */
  private Rect fullRect;

  /**
   * Margin on each side taken off the image width when wrapping text.
   */
  public static final int PADDING = 32;

  /**
   * Text anchor in view coordinates: the horizontal centre of the widest line and the baseline of
   * the first line.
   */
  public int textX = 0, textY = 0;

  /**
   * Previous touch point, shared by the stroke handler and the single-finger text handler.
   */
  private float lastX = 0F, lastY = 0F;

  public float mTextRotateAngle = 0; // 文字旋转角度

  public float mTextScale = 1; // 缩放

  private void init(Context context) {
    debugPaint = new Paint();
    mHelpPaint = new Paint();
    mDustbinPaint = new Paint();
    mosaicoPaint = new Paint();

    mTextRect = new Rect();
    mHelpBoxRect = new RectF();
    mDeleteRect = new Rect();
    mRotateRect = new Rect();
    mDustbinRect = new Rect();

    mDeleteDstRect = new RectF();
    mRotateDstRect = new RectF();
    mDustbinDstRect = new RectF();
    mDustbinAreaDstRect = new RectF();

    mLinePaint = new Paint();
    mLinePaint.setAntiAlias(true);
    mLinePaint.setStyle(Style.STROKE);
    mLinePaint.setColor(Color.RED);
    mLinePaint.setStrokeWidth(25f);

    mEraserPaint = new Paint();
    mEraserPaint.setAlpha(0);
    // DST_IN scales the destination by the source alpha, so alpha 0 clears every pixel the stroke
    // covers.
    mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    mEraserPaint.setAntiAlias(true);
    mEraserPaint.setDither(true);
    mEraserPaint.setStyle(Style.STROKE);
    mEraserPaint.setStrokeJoin(Join.ROUND);
    mEraserPaint.setStrokeCap(Cap.ROUND);
    mEraserPaint.setStrokeWidth(25f);

    fingerActions = new ArrayList<>();

    mosaicoPaint.setAntiAlias(true);
    mosaicoPaint.setStyle(Style.STROKE);
    mosaicoPaint.setStrokeWidth(25f);
    mosaicoPaint.setColor(Color.parseColor("#FF2A5CAA"));

    mImageRect = new Rect();
    fullRect = new Rect();

    // Without this, a plain View skips onDraw.
    setWillNotDraw(false);
  }

  private void initView(Context context) {
    debugPaint.setColor(Color.parseColor("#66ff0000"));

    mDeleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);
    mRotateBitmap = BitmapFactory.decodeResource(context.getResources(),
        R.drawable.rotate_drag_icon);
    mDustbinBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.delete_text_icon);

    mDeleteRect.set(0, 0, mDeleteBitmap.getWidth(), mDeleteBitmap.getHeight());
    mRotateRect.set(0, 0, mRotateBitmap.getWidth(), mRotateBitmap.getHeight());
    mDustbinRect.set(0, 0, mDustbinBitmap.getWidth(), mDustbinBitmap.getHeight());

    // Icons are drawn at a fixed 60 px (handles) and 80 px (dustbin) whatever their bitmap size.
    // Later code only moves these rects and never resizes them.
    mDeleteDstRect = new RectF(0f, 0f, 60f, 60f);
    mRotateDstRect = new RectF(0f, 0f, 60f, 60f);
    mDustbinDstRect = new RectF(0f, 0f, 80f, 80f);
    mDustbinAreaDstRect = new RectF(0f, 0f, 70f, 70f);

    mTextPaint.setColor(Color.WHITE);
    mTextPaint.setTextAlign(Paint.Align.CENTER);
    mTextPaint.setTextSize(TEXT_SIZE_DEFAULT);
    mTextPaint.setAntiAlias(true);
    // This later LEFT alignment is the one in effect, so drawText places each line by its left
    // edge.
    mTextPaint.setTextAlign(Align.LEFT);

    mHelpPaint.setColor(Color.WHITE);
    mHelpPaint.setStyle(Paint.Style.STROKE);
    mHelpPaint.setAntiAlias(true);
    mHelpPaint.setStrokeWidth(4);

    mDustbinPaint.setColor(Color.RED);
    mDustbinPaint.setStyle(Paint.Style.FILL);
    mDustbinPaint.setAntiAlias(true);
    mDustbinPaint.setStrokeWidth(4);

    mImageRect = new Rect();
    fullRect = new Rect();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  /**
   * Fits the image inside the view at its aspect ratio and centres it. For a 1080x1920 view and a
   * 2000x1000 image, the width ratio is 0.54 and the height ratio is 1.92. The smaller one, 0.54,
   * gives 1080x540 at top (1920-540)/2 = 690, so mImageRect is (0,690,1080,1230).
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    if (mImageWidth > 0 && mImageHeight > 0) {
      int measuredWidth = r - l;
      int measuredHeight = b - t;
      int hWidth = measuredWidth;
      int hHeight = measuredHeight;

      float scale = (float) hWidth / (float) mImageWidth;
      if (scale > (float) hHeight / (float) mImageHeight) {
        scale = (float) hHeight / (float) mImageHeight;
      }

      int drawWidth = (int) (mImageWidth * scale);
      int drawHeight = (int) (mImageHeight * scale);

      int left = (measuredWidth - drawWidth) / 2;
      int top = (measuredHeight - drawHeight) / 2;
      int right = left + drawWidth;
      int bottom = top + drawHeight;

      mImageRect.set(left, top, right, bottom);
      fullRect.set(l, t, r, b);
      // Dustbin strip: the full view width along the top, 40 px taller than the icon bitmap.
      mDustbinAreaDstRect.set(0, 0, fullRect.right, mDustbinBitmap.getHeight() + 40);
    }
  }

  /**
   * A null bitmap is ignored. requestLayout makes onLayout fit mImageRect to the new size.
   */
  public void setResource(Bitmap bitmap) {
    if (bitmap != null) {
      needSave = true;
      mImageWidth = bitmap.getWidth();
      mImageHeight = bitmap.getHeight();
      bmBaseLayer = bitmap;
      setMosaicResource(bitmap);

      requestLayout();
      invalidate();
    }
  }

  /**
   * Clears every stroke of every type, then rebuilds the mosaic layer, whose mask is empty at that
   * point.
   */
  public void setMosaicResource(Bitmap bitmap) {
    if (bmCoverStyle != null) bmCoverStyle.recycle();
    fingerActions.clear();
    bmCoverStyle = BitmapUtils.getMosaic(bitmap);
    updatePathMosaic();
  }

  /**
   * Copies bit to the origin of a new w by h ARGB bitmap, cropping it or leaving the rest
   * transparent.
   */
  private Bitmap getBitmap(Bitmap bit, int w, int h) {
    Bitmap returnBit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(returnBit);
    canvas.drawBitmap(bit, 0, 0, null);
    canvas.save();
    return returnBit;
  }

  /**
   * Undo: removes the newest stroke and rebuilds the line and mosaic layers from the rest. With no
   * strokes it does nothing and sends no callbacks.
   */
  public synchronized void retreatLastStep() {
    if (null != fingerActions && fingerActions.size() > 0) {
      fingerActions.remove(fingerActions.size() - 1);
      updatePathLine();
      updatePathMosaic();
      postInvalidate();
      if (null != actionStepListener) {
        actionStepListener.onStepsCallBack(fingerActions.size());
        actionStepListener.onOneStepDone();
      }
    }
  }


  /**
   * Redraws every line stroke on a fresh bitmap in its stored colour. Width is not stored, so all
   * of them take the paint's current width, and the paint colour is then set back to mLineColor.
   */
  private void updatePathLine() {
    if (null != mLineDrawBit && !mLineDrawBit.isRecycled()) mLineDrawBit.recycle();
    generatorBit();
    for (FingerAction action : fingerActions) {
      if (action.getPathType() == PathType.PATH_LINE) {
        mLinePaint.setColor(action.getPathColor());
        mPaintCanvas.drawPath(action.getActionPath(), mLinePaint);
      }
    }
    mLinePaint.setColor(mLineColor);
  }

  /**
   * Builds an image-sized mask and keeps the mosaic only where the mask is opaque. All mosaic
   * strokes are drawn first and all eraser strokes are cleared after them, so an eraser path hides
   * mosaic even from strokes made later. bmCoverStyle must already be set, as setMosaicResource
   * ensures.
   */
  private void updatePathMosaic() {
    if (mImageWidth > 0 && mImageHeight > 0) {
      if (bmMosaicLayer != null) bmMosaicLayer.recycle();
      bmMosaicLayer = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
      Bitmap bmTouchLayer = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
      Paint viewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      viewPaint.setStyle(Style.STROKE);
      viewPaint.setAntiAlias(true);
      viewPaint.setStrokeJoin(Join.ROUND);
      viewPaint.setStrokeCap(Cap.ROUND);
      viewPaint.setPathEffect(new CornerPathEffect(10));
      viewPaint.setStrokeWidth(20f);
      viewPaint.setColor(Color.BLUE);
      Canvas touchCanvas = new Canvas(bmTouchLayer);
      // 画笔痕迹
      for (FingerAction action : fingerActions) {
        if (action.getPathType() == PathType.PATH_MOSAIC){
          viewPaint.setStrokeWidth(20f);
          touchCanvas.drawPath(action.getActionPath(), viewPaint);
        }
      }
      viewPaint.setColor(Color.TRANSPARENT);
      viewPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
      for (FingerAction action : fingerActions) {
        if (action.getPathType() == PathType.PATH_ERASER) {
          viewPaint.setStrokeWidth(20f);
          touchCanvas.drawPath(action.getActionPath(), viewPaint);
        }
      }

      // 画图片
      touchCanvas.setBitmap(bmMosaicLayer);
      touchCanvas.drawARGB(0, 0, 0, 0);
      touchCanvas.drawBitmap(bmCoverStyle, 0, 0, null);
      viewPaint.reset();
      viewPaint.setAntiAlias(true);
      // DST_IN keeps the mosaic just drawn only where the mask has alpha.
      viewPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
      touchCanvas.drawBitmap(bmTouchLayer, 0, 0, viewPaint);
      viewPaint.setXfermode(null);
      touchCanvas.save();
      // The mask is temporary; only bmMosaicLayer survives.
      bmTouchLayer.recycle();
    }
  }

  public void setCanShowhelpBox(boolean canShow) {
    this.canShowhelpBox = canShow;
  }

  /**
   * Stays 0, fully transparent, until setLineColor is called.
   */
  private int mLineColor;
  private int mTextColor = Color.RED;

  public int getLineColor() {
    return mLineColor;
  }

  public void setLineColor(int color) {
    mLineColor = color;
    mLinePaint.setColor(mLineColor);
  }

  public int getTextColor() {
    return mTextColor;
  }

  /**
   * Has an effect only in DRAW_TEXT; in any other model the call is ignored.
   */
  public void setTextColor(int color) {
    if (currentModel == EditModel.DRAW_TEXT) {
      needSave = true;
      isShowHelpBox = false;
      mTextColor = color;
      mTextPaint.setColor(mTextColor);
    }

  }

  /**
   * Has an effect only in DRAW_TEXT. The text is wrapped and drawn on the next onDraw.
   */
  public void setText(String sequence) {
    if (currentModel == EditModel.DRAW_TEXT) {
      if (actionStepListener != null)
        actionStepListener.onOneStepStart();
      needSave = true;
      isShowHelpBox = false;
      mText = sequence;
      invalidate();
    }
  }

  public String getText() {
    return mText;
  }

  protected void parseText() {
    if (!TextUtils.isEmpty(mText)) {
      mTextContents.clear();
      StringBuilder sbNewText = new StringBuilder();

      // Available width for text. For an image drawn 1000 px wide it is 936; if each character
      // measures 100 px, a line takes 9 characters (900) and the 10th (1000) starts a new line.
      final int valiedWidth = mImageRect.width() - PADDING * 2;

      if (mTextPaint.measureText(mText) <= valiedWidth) {
        sbNewText.append(mText);
      } else {
        float lineWidth = 0;
        // Greedy per-character wrapping. When a character would overflow, a line break is added,
        // the width is reset, and the same character is retried on the new line via --cnt. A
        // character wider than a whole line is kept on a line of its own.
        for (int cnt = 0; cnt != mText.length(); ++cnt) {
          char ch = mText.charAt(cnt);

          float charWidth = mTextPaint.measureText(String.valueOf(ch));
          lineWidth += charWidth;
          if (lineWidth <= valiedWidth || lineWidth == charWidth) {
            sbNewText.append(ch);
          } else {
            sbNewText.append("\n");
            lineWidth = 0;
            --cnt;
          }
        }
      }

      // Both newlines already in the text and inserted breaks end a line; split drops any trailing
      // empty lines.
      String[] splits = sbNewText.toString().replaceAll("\r", "\\n").split("\n");

      for (String s : splits) {
        mTextContents.add(s);
      }
    }
  }

  public Paint getLinePaint() {
    return mLinePaint;
  }

  public void setWidth(float width) {
    mLinePaint.setStrokeWidth(width);
  }

  /**
   * The mosaic layer is stretched into mImageRect and the line bitmap is drawn at the view origin,
   * both clipped to the image. The base image itself is not drawn here. The text is then drawn,
   * clipped to the whole view only while the help box is shown.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();
    canvas.clipRect(mImageRect);
    if (null != bmMosaicLayer) canvas.drawBitmap(bmMosaicLayer, null, mImageRect, null);
    if (mLineDrawBit != null)
      canvas.drawBitmap(mLineDrawBit, 0, 0, null);
    canvas.restore();
    canvas.clipRect(isShowHelpBox ? fullRect : mImageRect);
    if (!TextUtils.isEmpty(mText)) {
      parseText();
      drawContent(canvas);

      // Sends onOneStepDone on each redraw while the text is selected and changed.
      if (needSave && isShowHelpBox && actionStepListener != null) {
        actionStepListener.onOneStepDone();
      }
    }

    mDustbinPaint.setColor(isInDustbinArea ? Color.parseColor("#C7EA5950") : Color.parseColor("#C70C213F"));
    if (isShowHelpBox | isInDustbinArea) canvas.drawRect(mDustbinAreaDstRect, mDustbinPaint);

    if (isShowHelpBox) {
      // Centred on the icon bitmap's width, 20 px from the top.
      mDustbinDstRect.offsetTo(fullRect.right / 2 - mDustbinBitmap.getWidth() / 2, 20);
      canvas.drawBitmap(mDustbinBitmap, mDustbinRect, mDustbinDstRect, null);
    }
  }

  /**
   * drawText must come first, because it recomputes mHelpBoxRect. The handles are then centred on
   * its top-left and bottom-right corners (the offset is half of 60, so 30) and turned about its
   * centre by the text angle. They are positioned even while hidden, so hit tests use current
   * spots.
   */
  private void drawContent(Canvas canvas) {
    drawText(canvas);

    int offset = (int) mDeleteDstRect.width() >> 1;
    mDeleteDstRect.offsetTo(mHelpBoxRect.left - offset, mHelpBoxRect.top - offset);
    mRotateDstRect.offsetTo(mHelpBoxRect.right - offset, mHelpBoxRect.bottom - offset);
    RectUtil.rotateRect(mDeleteDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mTextRotateAngle);
    RectUtil.rotateRect(mRotateDstRect, mHelpBoxRect.centerX(), mHelpBoxRect.centerY(), mTextRotateAngle);

    if (isShowHelpBox && canShowhelpBox) {
      final int cornerWidth = 10;

      canvas.save();

      mHelpPaint.setStyle(Paint.Style.STROKE);
      // The frame and its four 20 px corner squares are drawn on a rotated canvas.
      canvas.rotate(mTextRotateAngle, mHelpBoxRect.centerX(), mHelpBoxRect.centerY());
      canvas.drawRect(mHelpBoxRect, mHelpPaint);

      mHelpPaint.setStyle(Paint.Style.FILL);
      canvas.drawRect(mHelpBoxRect.left - cornerWidth, mHelpBoxRect.top - cornerWidth,
          cornerWidth + mHelpBoxRect.left, cornerWidth + mHelpBoxRect.top, mHelpPaint);
      canvas.drawRect(mHelpBoxRect.right - cornerWidth, mHelpBoxRect.top - cornerWidth,
          cornerWidth + mHelpBoxRect.right, cornerWidth + mHelpBoxRect.top, mHelpPaint);
      canvas.drawRect(mHelpBoxRect.left - cornerWidth, mHelpBoxRect.bottom - cornerWidth,
          cornerWidth + mHelpBoxRect.left, cornerWidth + mHelpBoxRect.bottom, mHelpPaint);
      canvas.drawRect(mHelpBoxRect.right - cornerWidth, mHelpBoxRect.bottom - cornerWidth,
          cornerWidth + mHelpBoxRect.right, cornerWidth + mHelpBoxRect.bottom, mHelpPaint);

      canvas.restore();

      // Handles are drawn after restore because their rects already hold rotated positions.
      canvas.drawBitmap(mDeleteBitmap, mDeleteRect, mDeleteDstRect, null);
      canvas.drawBitmap(mRotateBitmap, mRotateRect, mRotateDstRect, null);
    }
  }

  private void drawText(Canvas canvas) {
    drawText(canvas, textX, textY, mTextScale, mTextRotateAngle);
  }

  public void drawText(final Canvas canvas, int x, int y, float scale, float rotate) {
    if (!ListUtil.isEmpty(mTextContents)) {
      int left = x;
      int top = y;
      int max_x = 0;
      int max_y = 0;
      mTextRect.set(0, 0, 0, 0);
      Rect bounds = new Rect();

      for (int i = 0; i < mTextContents.size(); i++) {
        String str = mTextContents.get(i);
        int temp = (int) mTextPaint.measureText(str);
        if (temp > max_x) max_x = temp;

        mTextPaint.getTextBounds(str, 0, str.length(), bounds);
        max_y = Math.max(CHAR_MIN_HEIGHT, bounds.height());

        if (bounds.height() <= 0) bounds.set(0, 0, 0, max_y);

        RectUtil.rectAddV(mTextRect, bounds, TEXT_TOP_PADDING);
      }

      // The box's left is x - max_x/2 and its top is one line height above the first baseline.
      mTextRect.offset(left - max_x / 2, top - max_y);
      mHelpBoxRect.set(mTextRect.left, mTextRect.top, mTextRect.right, mTextRect.bottom);

      RectUtil.scaleRect(mHelpBoxRect, scale);
      canvas.save();
      canvas.scale(scale, scale, mHelpBoxRect.centerX(), mHelpBoxRect.centerY());
      canvas.rotate(rotate, mHelpBoxRect.centerX(), mHelpBoxRect.centerY());
      int draw_text_y = top;
      for (int i = 0; i < mTextContents.size(); i++) {
        canvas.drawText(mTextContents.get(i), left - max_x / 2, draw_text_y, mTextPaint);
        draw_text_y += (max_y + TEXT_TOP_PADDING);
      }
      canvas.restore();
    }
  }

  /**
   * Finger spacing, angle, scale and rotation saved at the second finger's down event; pinch
   * changes are measured from these.
   */
  private float mOldStartDistance = 0F, mNewStartDistance = 0F, mOldRotateAngle = 0F;
  private float mOldTextScale, mOldTextRotateAngle;
  private final double ROTATION_STEP = 2.0;

  /**
   * Returns true for every model but DRAW_NONE, so the view keeps getting the rest of each
   * gesture; the handlers' own results are not used.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean diapathEvent = true;
    if (currentModel == EditModel.DRAW_NONE) {
      diapathEvent = super.onTouchEvent(event);
    } else {
      if (currentModel == EditModel.DRAW_TEXT) {
        if (event.getPointerCount() == 1)
          handleTextModelSingleTouch(event);
        else//多点触控
        {
          handleTextModelMultipleTouch(event);
        }
      } else {
        handleLineModeTouch(event);
      }
    }
    return diapathEvent;
  }

  private FingerAction fingerAction;

  /**
   * 手绘事件处理
   */
  private boolean handleLineModeTouch(MotionEvent event) {
    boolean diapathEvent = false;
    float eventX = event.getX();
    float eventY = event.getY();

    // Mosaic and eraser strokes are stored in image pixel coordinates, because bmMosaicLayer is
    // image-sized and is scaled into mImageRect when drawn. Line strokes keep view coordinates. In
    // mosaic and eraser modes, touches outside the image, or before an image is set, are dropped
    // here.
    if (currentModel == EditModel.DRAW_MOSAIC || currentModel == EditModel.DRAW_ERASER) {
      if (mImageWidth <= 0 || mImageHeight <= 0 || eventX < mImageRect.left
          || eventX > mImageRect.right || eventY < mImageRect.top || eventY > mImageRect.bottom)
        return diapathEvent;
      // Example: an image 2000 px wide drawn 1080 px wide gives scale 0.54, so a touch 540 px
      // right of mImageRect.left maps to image x 1000. The result is truncated to a whole pixel.
      float scale = (mImageRect.right - mImageRect.left) / (float) mImageWidth;
      eventX = (int) ((eventX - mImageRect.left) / scale);
      eventY = (int) ((eventY - mImageRect.top) / scale);
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        diapathEvent = true;
        if (actionStepListener != null) {
          actionStepListener.onOneStepStart();
        }
        // A new stroke is made on every down event but enters fingerActions only on the first
        // move, so a tap with no movement is not kept as a step.
        fingerAction = new FingerAction();
        fingerAction.getActionPath().moveTo(eventX, eventY);
        fingerAction.setPathColor(mLineColor);
        if (currentModel == EditModel.DRAW_MOSAIC) {
          fingerAction.setPathType(PathType.PATH_MOSAIC);
        }
        if (currentModel == EditModel.DRAW_ERASER) {
          fingerAction.setPathType(PathType.PATH_ERASER);
        }
        if (currentModel == EditModel.DRAW_LINE) {
          fingerAction.setPathType(PathType.PATH_LINE);
        }
        lastX = eventX;
        lastY = eventY;
        break;
      case MotionEvent.ACTION_MOVE:
        diapathEvent = true;
        if (null == fingerAction) break;
        if (!fingerActions.contains(fingerAction)) fingerActions.add(fingerAction);
        fingerAction.getActionPath()
            .quadTo(lastX, lastY, eventX, eventY);
        lastX = eventX;
        lastY = eventY;
        needSave = true;
        // Mosaic and eraser strokes rebuild the whole mosaic layer on every move. A line stroke
        // draws its growing path onto the line bitmap again.
        if (currentModel != EditModel.DRAW_LINE) {
          updatePathMosaic();
        } else {
          mPaintCanvas.drawPath(
              fingerAction.getActionPath(),
              currentModel == EditModel.DRAW_ERASER ? mEraserPaint : mLinePaint);
        }
        postInvalidate();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        diapathEvent = false;
        if (null != actionStepListener) {
          actionStepListener.onStepsCallBack(fingerActions.size());
        }
        if (needSave && null != actionStepListener) {
          actionStepListener.onOneStepDone();
        }
        break;
      default:
    }

    return diapathEvent;
  }

  /**
   * Time of the last down event inside the text box. A release within 300 ms counts as a click.
   */
  private long selectTime = 0;

  /**
   * 文字控件事件处理
   */
  private boolean handleTextModelSingleTouch(MotionEvent event) {
    boolean diapathEvent = false;

    int action = event.getAction();
    float eventX = event.getX();
    float eventY = event.getY();

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // The delete handle only takes a touch while drawContent shows it.
        if (isShowHelpBox && canShowhelpBox && mDeleteDstRect.contains(eventX, eventY)) {
          isShowHelpBox = true;
          mCurrentMode = DELETE_MODE;
          if (actionStepListener != null) {
            actionStepListener.onOneStepStart();
          }
        } else if (mRotateDstRect.contains(eventX, eventY)) {
          isShowHelpBox = true;
          mCurrentMode = ROTATE_MODE;
          diapathEvent = true;
          // Deltas start from the handle centre, not from the finger, so updateRotateAndScale
          // moves the handle from where it was drawn.
          lastX = mRotateDstRect.centerX();
          lastY = mRotateDstRect.centerY();
          if (actionStepListener != null) {
            actionStepListener.onOneStepStart();
          }
        } else if (mHelpBoxRect.contains(eventX, eventY)) {
          isShowHelpBox = true;
          mCurrentMode = MOVE_MODE;
          lastX = eventX;
          lastY = eventY;
          selectTime = System.currentTimeMillis();
          diapathEvent = true;
          if (actionStepListener != null) {
            actionStepListener.onOneStepStart();
            actionStepListener.onTextSelected(true);
          }
        }

        // The delete handle takes effect at once on down: the text is cleared and the step is
        // reported done.
        if (mCurrentMode == DELETE_MODE) {
          mCurrentMode = IDLE_MODE;
          resetView();
          if (actionStepListener != null) {
            actionStepListener.onOneStepDone();
          }
        }

        invalidate();
        break;
      case MotionEvent.ACTION_MOVE:
        // Moves do something only after a down event landed on the box or a handle, which sets
        // isShowHelpBox.
        if (isShowHelpBox) {
          isInDustbinArea = mDustbinAreaDstRect.intersects(mHelpBoxRect.left,
              mHelpBoxRect.top, mHelpBoxRect.right, mHelpBoxRect.bottom)
              || !mImageRect.intersects((int) mHelpBoxRect.left,
              (int) mHelpBoxRect.top, (int) mHelpBoxRect.right, (int) mHelpBoxRect.bottom);
          diapathEvent = true;
          needSave = true;
          if (mCurrentMode == MOVE_MODE) {
            mCurrentMode = MOVE_MODE;
            float dx = eventX - lastX;
            float dy = eventY - lastY;
            textX += dx;
            textY += dy;

            invalidate();

            lastX = eventX;
            lastY = eventY;
          } else if (mCurrentMode == ROTATE_MODE) {
            mCurrentMode = ROTATE_MODE;
            float dx = eventX - lastX;
            float dy = eventY - lastY;
            updateRotateAndScale(dx, dy);
            invalidate();
            lastX = eventX;
            lastY = eventY;
          }
        }

        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // Releasing over the dustbin strip, or wholly off the image, clears the text.
        isInDustbinArea = mDustbinAreaDstRect.intersects(mHelpBoxRect.left, mHelpBoxRect.top,
            mHelpBoxRect.right, mHelpBoxRect.bottom) || !mImageRect.intersects((int) mHelpBoxRect.left,
            (int) mHelpBoxRect.top, (int) mHelpBoxRect.right, (int) mHelpBoxRect.bottom);

        if (actionStepListener != null) {
          actionStepListener.onTextSelected(false);
        }

        if (isInDustbinArea) {
          resetView();
        }

        diapathEvent = false;
        isShowHelpBox = false;
        isInDustbinArea = false;
        mCurrentMode = IDLE_MODE;
        invalidate();

        long currTime = System.currentTimeMillis();
        // A quick release reports a click instead of a finished step.
        if (currTime - selectTime < 300) {
          if (null != actionStepListener) {
            actionStepListener.onTextClick();
          }
        } else {
          if (needSave && null != actionStepListener) {
            actionStepListener.onOneStepDone();
          }
        }
        break;
      default:
    }

    return diapathEvent;
  }

  /**
   * 文字控件多点处理
   */
  private boolean handleTextModelMultipleTouch(MotionEvent event) {
    boolean diapathEvent = false;
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_POINTER_DOWN:
        float x_1 = event.getX(0);
        float x_2 = event.getX(1);
        float y_1 = event.getY(0);
        float y_2 = event.getY(1);

        float dx = x_2 - x_1;
        float dy = y_2 - y_1;
        mNewStartDistance = (float) Math.sqrt(dx * dx + dy * dy);
        mOldStartDistance = mNewStartDistance;
        // atan2(dx, dy) measures the finger line from the vertical axis. The applied rotation is
        // the start angle minus the current angle.
        mOldRotateAngle = (float) Math.toDegrees(Math.atan2(dx, dy));
        mOldTextScale = mTextScale;
        mOldTextRotateAngle = mTextRotateAngle;

        break;
      // Lifting one of the fingers hides the help box.
      case MotionEvent.ACTION_POINTER_UP:
        isShowHelpBox = false;
        break;
      case MotionEvent.ACTION_MOVE:
        float xx_1 = event.getX(0);
        float xx_2 = event.getX(1);
        float yy_1 = event.getY(0);
        float yy_2 = event.getY(1);

        float ddx = (xx_2 - xx_1);
        float ddy = (yy_2 - yy_1);
        mNewStartDistance = (float) Math.sqrt(ddx * ddx + ddy * ddy);

        // Ratio to the starting spacing. Fingers that start 200 px apart at scale 1 and are now
        // 300 px apart give 1.5.
        float scale = mNewStartDistance / mOldStartDistance;
        float newscale = mOldTextScale * scale;

        // 计算旋转角度
        mNewRotateAngle = (float) Math.toDegrees(Math.atan2(ddx, ddy));
        float rotdiff = mOldRotateAngle - mNewRotateAngle;

        // 缩放大小限制
        if (newscale < 10f && newscale > 0.1f) {
          float newrot = Math.round((mOldTextRotateAngle + rotdiff) / 1.0f);
          // Scale wins only when twice its change exceeds the rotation change in degrees. Because
          // newrot is whole degrees, a scale change of 0.2 applies only when the rotation change
          // is 0; any 1° turn is applied as rotation instead.
          if (Math.abs((double) (newscale - mTextScale) * 2.0d) > Math
              .abs(newrot - mTextRotateAngle)) {
            mTextScale = newscale;
          } else {
            // Keeps the angle within (-360, 360).
            mTextRotateAngle = (newrot) % 360;
          }
        }

        invalidate();
        break;
      default:
    }

    return diapathEvent;
  }

  public Point getTextPosition() {
    return new Point(textX, textY);
  }

  public float getTextScale() {
    return mTextScale;
  }

  public float getTextRotateAngle() {
    return mTextRotateAngle;
  }

  /**
   * Treats (dx, dy) as a move of the rotate handle about the box centre. The ratio of the new to
   * the old distance scales the text, the dot product gives the angle and the cross product gives
   * its sign. Example: centre (0,0), handle (100,0), move (0,100): scale √2 ≈ 1.414, cos ≈ 0.707
   * gives 45°, the cross product is 10000 > 0, so +45°.
   */
  public void updateRotateAndScale(float dx, float dy) {
    float c_x = mHelpBoxRect.centerX();
    float c_y = mHelpBoxRect.centerY();

    float x = mRotateDstRect.centerX();
    float y = mRotateDstRect.centerY();

    float n_x = x + dx;
    float n_y = y + dy;

    float xa = x - c_x;
    float ya = y - c_y;

    float xb = n_x - c_x;
    float yb = n_y - c_y;

    float srcLen = (float) Math.sqrt(xa * xa + ya * ya);
    float curLen = (float) Math.sqrt(xb * xb + yb * yb);

    float scale = curLen / srcLen;

    mTextScale *= scale;

    // 缩小限制
    if (mHelpBoxRect.width() * mTextScale < CustomPaintView.TEXT_TOP_PADDING * 7) {
      mTextScale /= scale;
    } else {
      double cos = (xa * xb + ya * yb) / (srcLen * curLen);
      // Rounding can push cos just outside [-1, 1], where acos is undefined. The scale set above
      // is kept.
      if (cos > 1 || cos < -1) {
        return;
      }

      float angle = (float) Math.toDegrees(Math.acos(cos));
      float calMatrix = xa * yb - xb * ya;   // 行列式计算  确定转动方向

      int flag = calMatrix > 0 ? 1 : -1;
      angle = flag * angle;
      mTextRotateAngle += angle;
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Frees the line bitmap's pixels when the view leaves the window.
    if (null != mLineDrawBit && !mLineDrawBit.isRecycled()) mLineDrawBit.recycle();
  }

  /**
   * Live line layer in view coordinates, not image coordinates.
   */
  public Bitmap getPaintBit() {
    return mLineDrawBit;
  }

  /**
   * Live mosaic layer at the image's pixel size.
   */
  public Bitmap getBmMosaicLayer() {
    return bmMosaicLayer;
  }

  /**
   * Clears all strokes, the line layer, the text and needSave, and reports an undo count of 0.
   */
  public void reset() {
    if (null != mLineDrawBit && !mLineDrawBit.isRecycled()) mLineDrawBit.recycle();
    isShowHelpBox = false;
    needSave = false;
    fingerActions.clear();
    if (null != actionStepListener) actionStepListener.onStepsCallBack(fingerActions.size());
    if (fingerActions != null) fingerActions.clear();
    generatorBit();
    resetView();
    postInvalidate();
  }

  /**
   * One stroke: its path, its type and the line colour when it began. Only updatePathLine reads
   * the colour.
   */
  class FingerAction {
    private Path actionPath;
    private PathType pathType;
    private int pathColor;

    public FingerAction() {
      actionPath = new Path();
    }

    public FingerAction(PathType pathType) {
      this();
      this.pathType = pathType;
    }

    public Path getActionPath() {
      return actionPath;
    }

    public void setActionPath(Path actionPath) {
      this.actionPath = actionPath;
    }

    public PathType getPathType() {
      return pathType;
    }

    public void setPathType(PathType pathType) {
      this.pathType = pathType;
    }

    public int getPathColor() {
      return pathColor;
    }

    public void setPathColor(int pathColor) {
      this.pathColor = pathColor;
    }
  }
}
