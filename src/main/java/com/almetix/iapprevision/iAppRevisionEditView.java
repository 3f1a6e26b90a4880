/*
 * Hosts one AlmeTixEditText in a ScrollView and forwards editing calls to it, scrolling toward new
 * content on the draw after an insert. Stamp text styling lives in the RevisionInnerUtil obtained
 * at construction, and the save methods add that stamp text to the edit text's bitmap.
 * createGridSVGFile takes the source bitmap by line count, scales it and writes a temporary PNG.
 * It then builds the stamp result, reports the signature, reads the PNG back and starts
 * CreateSVGTask, whose callbacks record history and deliver upload data. editStampText, kgTextUser
 * and kgTextTime carry values between these steps and later calls.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.almetix.iapprevision_iwebrevision.SVGController;
import com.almetix.kinggridsign.AlmeTixEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ScrollView holding a single AlmeTixEditText. It starts disabled, transparent and without a
 * scrollbar. Content arrives through the insert, space and enter methods rather than typing.
 */
public class iAppRevisionEditView extends ScrollView {

    // 编辑内容部分
    private AlmeTixEditText editText;
    // 上一次记录的行数,用于内容滚到当前输入位置
    private int lastLineCount = 1;
    /**
     * Set by insertScaleBitmap and cleared by the next onDraw, so each insert scrolls at most
     * once.
     */
    private boolean scrollPending = false;

    // 印章部分
    private RevisionInnerUtil stampRenderer;
    // 印章内容
    private String editStampText;
    // 设备信息
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Empty until createGridSVGFile copies them from the stamp result; they feed the kg note and
     * the upload entity.
     */
    private String kgTextUser = "";
    private String kgTextTime = "";
    // 加载图片的最大宽度，小于等于0时不缩放，默认大小为-1
    private float loadBitmapWidth = -1;


    public iAppRevisionEditView(Context context) {
        super(context);
        initView(context);
    }

    public iAppRevisionEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public iAppRevisionEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The resource metrics replace the placeholder DisplayMetrics; computeScale later reads their
     * widthPixels.
     */
    private void initView(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
        stampRenderer = RevisionInnerUtil.getInstance();
        initEditText(context);
        setBackgroundColor(Color.TRANSPARENT);// 设置ScrollView背景为透明色
        setEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Draws a 5-pixel grey stroke along the clip bounds on every draw.
     */
    private void drawBorder(Canvas canvas) {
        Rect rect = canvas.getClipBounds();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        canvas.drawRect(rect, paint);
    }

    /**
     * Full width and wrapped height let the edit text grow taller than the view, which is what the
     * ScrollView scrolls.
     */
    private void initEditText(Context context) {
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        editText = new AlmeTixEditText(context);
        addView(editText, lp1);
        editText.setFocusable(false);
    }

    public void clearEditText() {
        editText.clearEditText();
    }

    public void undoEditText() {
        editText.undoEditText();
    }

    public void setEditStampText(String text) {
        editStampText = text;
    }

    public void setEditStampTextBottomSpace(int bottom_space) {
        stampRenderer.setBottomSpace(bottom_space);
    }

    /**
     * 设置印章文本内容字体等字段信息
     */
    public void setEditTimeTextInfo(int timeTextWidth, int timeTextHeight, int timeTextSpace, int timeTextSize, int timeTextColor, Paint.Align timeAlign) {
        stampRenderer.setTimeTextStyle(timeTextWidth, timeTextHeight, timeTextSpace, timeTextSize, timeTextColor, timeAlign, null);
    }

    /**
     * 保存裁剪到有效区域并带时间水印的签章结果
     */
    public Bitmap saveRevisionValidImage(String userName, boolean isAddStamp) {
        // Returns null when the edit text gives no bitmap or cropping gives none. With no stamp
        // text, it builds the user name, a carriage return and the date as yyyy-MM-dd, and stores
        // it, so later saves reuse that text. Without isAddStamp it returns Bitmap.createBitmap of
        // the crop.
        Bitmap bitmap = editText.saveEditText();
        if (bitmap != null) {
            Bitmap cut_bmp = stampRenderer.cropToContent(bitmap, false);
            if (cut_bmp == null) {
                return null;
            }
            if (isAddStamp) {
                if (TextUtils.isEmpty(editStampText)) {
                    editStampText =
                            userName
                                    + "\r"
                                    + new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date());
                }
                bitmap = stampRenderer.addTimeStampToBitmap(cut_bmp, editStampText, true);
            } else {
                bitmap = Bitmap.createBitmap(cut_bmp);
            }
        }
        return bitmap;
    }


    /**
     * 保存带时间水印的签章结果
     */
    public Bitmap saveRevisionImage(String userName, boolean isAddStamp) {
        // Same steps as saveRevisionValidImage, but the stamp goes onto the uncropped bitmap.
        Bitmap bmp = editText.saveEditText();
        Bitmap bitmap = null;
        if (bmp != null) {
            if (isAddStamp) {
                if (TextUtils.isEmpty(editStampText)) {
                    editStampText =
                            userName
                                    + "\r"
                                    + new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date());
                }
                bitmap = stampRenderer.addTimeStampToBitmap(bmp, editStampText, true);
            } else {
                bitmap = Bitmap.createBitmap(bmp);
            }
        }
        return bitmap;
    }

    /**
     * 空格控制
     */
    public void spaceEditText() {
        editText.spaceEditText();
    }

    /**
     * 设置空格大小
     *
     * @param size 大小
     */
    public void setSpaceSize(int size) {
        // blank_size is static, so the size applies to every AlmeTixEditText.
        AlmeTixEditText.blank_size = size;
    }

    /**
     * 换行控制
     */
    public void enterEditText() {
        editText.enterEditText();
    }

    /**
     * 设置行高
     */
    public void setLineHeight(int height) {
        editText.setLine_height(height);
    }

    /**
     * 获取行高
     */
    public int getLineHeight() {
        return editText.getLine_height();
    }

    public int getTotalCount() {
        // The character count; createGridSVGFile passes it to scaleForLines as the number of items
        // laid out in rows.
        return editText.getText().length();
    }

    /**
     * 按比例放缩
     *
     * @param bmp   源图
     * @param scale 放大比例
     * @return 放大后图片
     */
    public Bitmap scaleBitmap(Bitmap bmp, float scale) {
        return editText.scaleBitmap(bmp, scale);
    }

    /**
     * 插入bitmap内容
     *
     * @param mBitmap 图片
     */
    public void insertScaleBitmap(Bitmap mBitmap) {
        scrollPending = true;
        editText.insertScaleBitmap(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBorder(canvas);
        // Scrolls only when an insert is pending and the line count plus one differs from
        // lastLineCount; it moves by line height times that sum, e.g. height 60 with 2 lines moves
        // 180, and ScrollView keeps the position within its scroll range.
        if (scrollPending) {
            scrollPending = false;
            if (editText.getLineCount() + 1 != lastLineCount) {
                lastLineCount = editText.getLineCount();
                scrollBy(0,
                        editText.getLine_height() * (editText.getLineCount() + 1));
            }
        }
    }

    /**
     * 获取印章文本内容
     */
    public String getEditStampText() {
        return editStampText;
    }

    /**
     * 获取时间字体大小
     */
    public float getEditTime_textSize() {
        return stampRenderer.getTextSize();
    }

    /**
     * 获取时间字体颜色
     */
    public int getEditTime_textColor() {
        return stampRenderer.getTextColor();
    }

    /**
     * 获取时间字体对齐方式
     */
    public Paint.Align getEditTime_textAlign() {
        return stampRenderer.getTextAlign();
    }

    /**
     * 获取印章文本区宽度
     */
    public int getEditTimeTextWidth() {
        return stampRenderer.getTimeTextWidth();
    }

    /**
     * 获取印章文本区高度
     */
    public int getEditTimeTextHeight() {
        return stampRenderer.getTimeTextHeight();
    }

    public int getEditTimeTextSpace() {
        return stampRenderer.getTimeTextSpace();
    }

    public boolean isEmpty() {
        return editText.isEmpty();
    }

    /**
     * 按每行最大文字数获取签批笔迹图片
     *
     * @param line_count 每行最大文字数
     * @return 签批笔迹图片
     */
    public Bitmap getSourceRevisionBitmap(int line_count) {
        return editText.getSourceRevisionResult(line_count);
    }

    /**
     * Only true changes the static flag, which is shared by all instances; false leaves an earlier
     * true in place.
     */
    public void setAddSourceManually(boolean isAddSourceManually) {
        if (isAddSourceManually) {
            AlmeTixEditText.isNeedAddManually = true;
        }
    }

    /**
     * Bitmaps are ignored until some view has called setAddSourceManually(true).
     */
    public void addSourceBitmap(Bitmap sourceBitmap) {
        if (AlmeTixEditText.isNeedAddManually) {
            AlmeTixEditText.addInputBitmap(sourceBitmap);
        }
    }

    /**
     * 按行数计算最大高度，并按高度和屏幕宽度缩放原图
     *
     * @param src        原bitmap
     * @param count      文字总数
     * @param line_count 单行文字最大数量
     * @return 伸缩Bitmap
     */
    private Bitmap scaleForLines(Bitmap src, int count, int line_count) {
        // Rows are count divided by line_count, rounded up: 7 at 5 per row give 2 rows and a
        // target height of 220. line_count must be positive. A scale of exactly 1 returns src
        // itself.
        Bitmap scale_Bitmap = null;
        if (src != null) {
            int line;
            int pre_item_height = 110;// 每行的预设高度
            if (count % line_count == 0) {
                line = count / line_count;
            } else {
                line = count / line_count + 1;
            }
            float scale = computeScale(src, pre_item_height * line);
            if (scale != 1.0f) {
                scale_Bitmap = RevisionInnerUtil.getInstance().scaleBitmap(src, scale, true);
            } else {
                scale_Bitmap = src;
            }
        } else {
            return scale_Bitmap;
        }

        return scale_Bitmap;
    }

    /**
     * Caps height first, then width at screen width minus 50: 1000x440 with size 220 gives 0.5,
     * and on a 480-wide screen the width 500 exceeds 430, so scale becomes 0.43.
     */
    private float computeScale(Bitmap bitmap, float size) {
        float scale = 1.0f;
        if (bitmap.getHeight() > size) {
            scale = size / bitmap.getHeight();
        }
        float screenWidth = displayMetrics.widthPixels;
        if (bitmap.getWidth() * scale > screenWidth - 50) {
            scale *= (screenWidth - 50) / (bitmap.getWidth() * scale);
        }
        return scale;
    }

    /**
     * 设置加载的图片的尺寸
     * @param width 图片宽度
     */
    public void setLoadBitmapSize(float width) {
        // Zero or negative turns off the width cap in createGridSVGFile.
        loadBitmapWidth = width;
    }

    /**
     * 网格线的签批部分，单独处理svg签名
     * 当前签批图片通过CallBack.getCurrentSign返回，上传数据通过CallBack.getUploadData返回
     * @param line_count                                    单行文字最大数量
     * @param userName                                      用户名称
     * @param fieldName                                     域
     * @param isNeedBuildHistoryData                        是否需要生成历史数据节点
     * @param callBack                                      数据生成完毕后的回调
     */
    public void createGridSVGFile(Context context, int line_count, String userName, String fieldName, boolean isAddStamp,
                                  boolean isNeedBuildHistoryData, final CreateFinishCallBack callBack) {
        // Nothing written means a silent return with no callback.
        if (editText.isEmpty()) {
            return;
        }
        Bitmap pref_bmp = null;
        Bitmap area_bitmap = getSourceRevisionBitmap(line_count);
        pref_bmp = scaleForLines(area_bitmap, getTotalCount(), line_count);
        if (pref_bmp != null) {
            // 获取Bitmap并重设大小
            if (pref_bmp.getWidth() > loadBitmapWidth && loadBitmapWidth > 0) {
                // Only wider bitmaps shrink; a cap of 300 on 600 pixels gives 0.5.
                float scale = loadBitmapWidth / pref_bmp.getWidth();
                pref_bmp = iAppRevisionUtil.scaleBitmap(pref_bmp, scale);
            }
        } else {
            if (callBack != null) {
                callBack.getCurrentSign(null);
            }
            return;
        }

        // 生成部分Bitmap的临时缓存文件
        String svg_temp_path = context.getFilesDir() + File.separator + "gridbitmapsvgtemp";
        // The temp file has a fixed name, so each call overwrites it; svgBitmap is read back from
        // it after the stamp result is built.
        stampRenderer.saveBitmapToFile(svg_temp_path, pref_bmp, Bitmap.CompressFormat.PNG, true);

        // 生成笔迹结果，是否有印章
        StampInfo stampInfo = stampRenderer.buildStampResult(editStampText, pref_bmp, isAddStamp, userName, new RectF(0, 0, pref_bmp.getWidth(), pref_bmp.getHeight()));
        // These stamp-result values replace the fields and are read later by the upload callback.
        editStampText = stampInfo.getStampText();
        kgTextUser = stampInfo.getTextUser();
        kgTextTime = stampInfo.getTextTime();

        if (callBack != null) {
            // The current signature is reported here, before the SVG task starts.
            callBack.getCurrentSign(stampInfo.getBitmap());
        }

        Bitmap svgBitmap = stampRenderer.decodeFileToBitmap(new File(svg_temp_path));

        // 创建路径
        String save_dir = context.getFilesDir().getAbsolutePath() + File.separator + "iAppRevision_V4";
        File dir_file = new File(save_dir);
        if (!dir_file.exists()) {
            dir_file.mkdirs();
        }
        // User name, field name and the millisecond time are joined with no separator.
        String save_path = save_dir + File.separator + userName + fieldName + System.currentTimeMillis() + ".svg";
        // 获取印章文本风格
        EditTextLineInfo stamp_info = stampRenderer.measureTextLine(editStampText, stampRenderer.getTextSize(), stampRenderer.getTextColor(), (int) stampInfo.getStampRect().width());
        // 获取平台信息
        String platform = iAppRevisionUtil.getPlatform(context);
        //KG标签
        KgNoteEntity kgNoteEntity = new KgNoteEntity(userName, platform, displayMetrics.density, kgTextUser, kgTextTime);
        CreateSVGTask mCreateSvgStreamTask = new CreateSVGTask(svgBitmap, context, fieldName, save_path, new RectF(0, 0, svgBitmap.getWidth(), svgBitmap.getHeight()),
                isAddStamp, stampInfo.getStampRect(), stamp_info, stampInfo.isSvgStamp(), stampInfo.getSvgStampBitmap(), isNeedBuildHistoryData, kgNoteEntity);

        mCreateSvgStreamTask.setCallback(new SvgResultCallback() {
            @Override
            public void onSaved(File svgFile) {
                // Each saved SVG path is recorded as history under the field name.
                SVGController.getInstance().addSvgHistoryData(fieldName, svgFile.getAbsolutePath());
            }

            @Override
            public void onSvgGenerated(String svgContents) {
            }

            @Override
            public void onZipGenerated(String encrypt_value, RectF rectF) {
                // An empty encrypt_value still calls getUploadData with a null entity; otherwise
                // svgBitmap, as Base64 PNG without line wraps, fills both image fields.
                if (callBack != null) {
                    SavingRevisionEntity savingRevisionEntity = null;
                    if (!TextUtils.isEmpty(encrypt_value)) {
                        //设置上传的实体内容
                        String fieldImage = Base64.encodeToString(RevisionInnerUtil.getInstance().bitmapToPngBytes(svgBitmap), Base64.NO_WRAP);
                        savingRevisionEntity = new SavingRevisionEntity(fieldName, encrypt_value, fieldImage, fieldImage, "", kgTextUser, kgTextTime, rectF);
                    }
                    callBack.getUploadData(savingRevisionEntity);
                }
            }
        });

        mCreateSvgStreamTask.execute();
    }
}
