/*
 * Static facade for handwriting and image helpers. Most methods forward straight to the single
 * object returned by RevisionInnerUtil.getInstance(), so the style and spacing setters and getters
 * here all act on that one shared object rather than on per-call state. A few operations run
 * locally instead: Base64 encoding of a PNG, drawing-cache setup before a view capture, matrix
 * scaling, recursive cache deletion and the phone-or-tablet test from display metrics. Nothing
 * here is synchronized, and the public static sort flag is also global state shared by every
 * caller.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 手写和图片处理的工具类
 *
 */
public class iAppRevisionUtil {
    /**
     * 是否从上到下进行排序
     */
    public static boolean isDownSort = true;


    public static void saveBitmap2File(String filePath, Bitmap bitmap, Bitmap.CompressFormat format, boolean isDeleteExistFile) {
        RevisionInnerUtil.getInstance().saveBitmapToFile(filePath, bitmap, format, isDeleteExistFile);
    }

    public static Bitmap getBitmapFromFile(File file) {
        return RevisionInnerUtil.getInstance().decodeFileToBitmap(file);
    }

    /**
     * 拼接图片
     *
     * @param file_path
     * @return
     */
    public static Bitmap overlapBitmapToFile(String file_path, Bitmap bitmap) {
        // Passes true for isBgWhite; use the three-argument overload to join images on a non-white
        // background.
        return overlapBitmapToFile(file_path, bitmap, true);
    }

    /**
     * 拼接图片
     *
     * @param file_path
     * @param isBgWhite 图片背景是否为白色
     * @return
     */
    public static Bitmap overlapBitmapToFile(String file_path, Bitmap bitmap, boolean isBgWhite) {
        // The spacing argument is whatever getOverlapSpace() returns on the shared instance at
        // call time, the same value this class's getOverlapSpace() exposes.
        return RevisionInnerUtil.getInstance().appendBitmapToFile(file_path, bitmap, isBgWhite, RevisionInnerUtil.getInstance().getOverlapSpace());
    }

    /**
     * 剪切图片，去除壳
     *
     * @param bitmap
     * @param bgWhite
     * @return
     */
    public static Bitmap cutImage(Bitmap bitmap, boolean bgWhite) {
        return RevisionInnerUtil.getInstance().cropToContent(bitmap, bgWhite);
    }

    /**
     * 根据宽和高拼接图片
     *
     * @param first_bitmap
     * @param second_bitmap
     * @param bgWhite
     * @return
     */
    public static Bitmap spliceBitmap(Bitmap first_bitmap, Bitmap second_bitmap, boolean bgWhite) {
        return RevisionInnerUtil.getInstance().concatBitmapsVertically(first_bitmap, second_bitmap, bgWhite);
    }

    /**
     * 根据宽和高拼接图片
     */
    public static Bitmap groupBitmap(Bitmap src, Bitmap oterhBitmap, boolean isBgWhite) {
        // Both images are placed with zero x and y offsets. Fresh arrays are built on each call,
        // so nothing the callee writes into them carries over to a later call.
        float[] src_xy = new float[]{0, 0};
        float[] other_xy = new float[]{0, 0};
        return RevisionInnerUtil.getInstance().mergeBitmaps(src, oterhBitmap, isBgWhite, src_xy, other_xy);
    }

    /**
     * Bitmap转Base64String
     *
     * @param bitmap
     * @return
     */
    public static String getBitmapString(Bitmap bitmap) {
        StringBuffer string = new StringBuffer();
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality value 100 does not change the output. NO_WRAP below
            // makes the Base64 text a single line with no newline characters.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
            bStream.flush();
            bStream.close();
            string.append(Base64.encodeToString(bStream.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            // If an IOException is raised, the append is skipped and the caller receives an empty
            // string instead of an exception.
            e.printStackTrace();
        }
        return string.toString();
    }

    /**
     * 截屏，获取View的绘图缓存
     *
     * @param view
     * @return
     */
    public static Bitmap getViewBitmap(View view) {
        // The drawing cache is turned on before the capture is delegated. It is left enabled
        // afterwards, since nothing here turns it off.
        view.setDrawingCacheEnabled(true);
        Bitmap cache = RevisionInnerUtil.getInstance().getViewBitmap(view);
        return cache;
    }

    /**
     * 缩放Bitmap图片
     * 参数Bitmap 位图
     *
     * @param bmp
     * @param scale 缩放比例
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bmp, float scale) {
        // Scales both axes by the same factor; for a 200x100 bitmap and scale 0.5 the result is
        // 100x50. The final true argument enables filtering for smoother resampling.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), matrix, true);
    }

    /**
     * 清空签批图片的缓存
     *
     * @param filePath
     */
    public static void cleartCache(String filePath) {
        // Recursive delete. A plain file is removed directly, and a path that is neither a file
        // nor a directory, such as a missing one, is left alone.
        File file = new File(filePath);
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // A directory is deleted only when it is empty or cannot be listed on entry. A
            // non-empty one has its children cleared by the recursion below, but the directory
            // itself is kept.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                cleartCache(childFiles[i].getAbsolutePath());
            }
        }
    }

    /**
     * 获取设备尺寸
     *
     * @return 2：平板；3：手机
     */
    public static String getPlatform(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Physical diagonal in inches, from pixel counts and per-axis dpi. Example: 1080x1920
        // pixels at 440 dpi on both axes gives 2.45 and 4.36 inches, a diagonal of about 5.0, so
        // "3" is returned.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        String platform = "3";// 手机
        // The comparison is inclusive, so a diagonal of exactly 7.0 inches already counts as "2".
        if (screenInches >= 7.0) {
            platform = "2";// 平板
        }
        return platform;
    }

    /**
     * 获取Bitmap
     *
     * @param bytes 字节流
     * @return
     */
    public static Bitmap getBitmapFromByte(byte[] bytes) {
        return RevisionInnerUtil.getInstance().decodeSampledBitmap(bytes);
    }


    public static int getStampBitmapPadding() {
        return RevisionInnerUtil.getInstance().getNameStampPadding();
    }

    /**
     * 获取签章、签名和手写当前用户名时间的样式，获取文本大小
     *
     * @return
     */
    public static float getTime_textSize() {
        return RevisionInnerUtil.getInstance().getTextSize();
    }

    /**
     * 获取签章、签名和手写当前用户名时间的样式，获取文本颜色
     *
     * @return
     */
    public static int getTime_textColor() {
        return RevisionInnerUtil.getInstance().getTextColor();
    }

    /**
     * 获取签章、签名和手写当前用户名时间的样式，获取文本的对齐标准
     *
     * @return
     */
    public static Paint.Align getTime_textAlign() {
        return RevisionInnerUtil.getInstance().getTextAlign();
    }

    /**
     * 获取时间和用户名的宽度
     *
     * @return
     */
    public static int getTimeTextWidth() {
        return RevisionInnerUtil.getInstance().getTimeTextWidth();
    }

    /**
     * 获取时间和用户名的高度
     *
     * @return
     */
    public static int getTimeTextHeight() {
        return RevisionInnerUtil.getInstance().getTimeTextHeight();
    }

    /**
     * 获取时间和用户名的间距
     *
     * @return
     */
    public static int getTimeTextSpace() {
        return RevisionInnerUtil.getInstance().getTimeTextSpace();
    }

    /**
     * 获取时间和用户名离手写的间距
     *
     * @return
     */
    public static int getTimeTextBottomSpace() {
        return RevisionInnerUtil.getInstance().getBottomSpace();
    }

    /**
     * 获取手写拼接时候的间距
     *
     * @return
     */
    public static int getOverlapSpace() {
        return RevisionInnerUtil.getInstance().getOverlapSpace();
    }

    /**
     * 设置用户名和时间离手写的距离
     *
     * @param space
     */
    public static void setStampTextBottomSpace(int space) {
        RevisionInnerUtil.getInstance().setBottomSpace(space);
    }

    /**
     * 设置时间信息
     *
     * @param timeTextWidth
     * @param timeTextHeight
     * @param timeTextSpace  当显示两行时，内容的行距空间
     * @param timeTextSize
     * @param timeTextColor
     * @param timeAlign 左，右，居中
     */
    public static void setTimeTextInfo(int timeTextWidth, int timeTextHeight, int timeTextSpace, float timeTextSize, int timeTextColor, Paint.Align timeAlign) {
        // The seventh style argument is always passed as null from this entry point.
        RevisionInnerUtil.getInstance().setTimeTextStyle(timeTextWidth, timeTextHeight, timeTextSpace, timeTextSize, timeTextColor, timeAlign, null);
    }

    /**
     * 设置拼接手写图片时的各个图片之间的空间
     *
     * @param overlapSpace
     */
    public static void setOverlapSpace(int overlapSpace) {
        RevisionInnerUtil.getInstance().setOverlapSpace(overlapSpace);
    }

    /**
     * 设置文字相关内容
     *
     * @param font
     */
    public static void setFontInfo(iAppRevisionFont font) {
        RevisionInnerUtil.getInstance().setFont(font);
    }

    /**
     * 获取文字相关内容
     *
     * @return
     */
    public static iAppRevisionFont getFontInfo() {
        return RevisionInnerUtil.getInstance().getFont();
    }

    /**
     * 设置时间戳图
     *
     * @param parent_width  签名图宽度
     * @param parent_height 签名图高度
     * @param nameStampBmp  名章戳
     * @param text
     * @return
     */
    public static Bitmap getTimeBitmap(int parent_width, int parent_height, Bitmap nameStampBmp, String text) {
        return RevisionInnerUtil.getInstance().createStampBitmap(parent_width, parent_height, nameStampBmp, text);
    }


}
