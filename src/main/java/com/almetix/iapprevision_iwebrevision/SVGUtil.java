/*
 * Lazily created singleton with four jobs: it turns an encrypted string into an extracted archive
 * on disk, returns image data as PNG bytes, Base64 text or a cropped Bitmap, and works out where
 * to insert the next signature in a field. unzipFile decrypts, writes a temporary archive, checks
 * every entry path and extracts everything. getInsertRectF caches on a FieldSVGEntity the
 * rectangle that getSvgPreBox picks from its history SVG files, using parseViewBox and
 * RectComparator. getInsertXY turns that rectangle into a point. setDebug must be called before
 * unzipFile to send extraction to external storage.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class SVGUtil {

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SVGUtil getInstance() {
        if (null==instance) {
            instance = new SVGUtil();
        }
        return instance;
    }

    private static SVGUtil instance;
    private String logTag = SVGUtil.class.getSimpleName();

    private boolean debugMode = false;//保存本地开启调试模式

    private SVGUtil() {
    }

    //设置调试模式，调试模式下解压到外部存储目录
    public void setDebug(boolean isDebug) {
        // Read only by unzipFile, so it affects only extractions started after this call.
        this.debugMode = isDebug;
    }

    /**
     * Returns null for an empty input or an encrypted archive, and throws ZipException for an
     * invalid archive or an entry whose path leaves the extraction directory; on success returns
     * the path of the first extracted entry.
     */
    public String unzipFile(Context context, String encrypt_value) throws ZipException {
        if(!TextUtils.isEmpty(encrypt_value)){
            // The trailing separator lets the return statement append an entry name directly, e.g.
            // .../unzip/ plus a.svg.
            String svg_dir = context.getFilesDir().getAbsolutePath()+File.separator+"iAppRevision_V4"+File.separator+"unzip"+File.separator;
            if(debugMode){
                svg_dir = Environment.getExternalStorageDirectory()+File.separator+"iAppRevision_V4"+File.separator+"unzip"+File.separator;
            }
            File dir_file = new File(svg_dir);
            if(!dir_file.exists()){
                dir_file.mkdirs();
            }

            // Decrypts the text with CipherUtil's shared key and the given 64-character alphabet
            // into the raw archive bytes.
            byte[] zip_byte_decode =  CipherUtil.decrypt(encrypt_value, CipherUtil.key, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=");

            //存储路径
            String decode_save_path = context.getFilesDir()+File.separator+ System.currentTimeMillis()+"unzip_temp.zip";
            // The millisecond timestamp in the name gives each call its own temporary archive
            // under the app files directory. I/O errors inside writeBytesToFile are printed, not
            // thrown.
            writeBytesToFile(zip_byte_decode,decode_save_path);
            try {
            // The finally block deletes the temporary archive whether extraction returns, throws
            // or falls through for an encrypted archive.
            ZipFile docode_zipFile = new ZipFile(decode_save_path);

            if(!docode_zipFile.isValidZipFile()){
                Log.e(logTag,"压缩文件不合法,可能被损坏");
                throw new ZipException("压缩文件不合法,可能被损坏");
            }
            if(!docode_zipFile.isEncrypted()){
                List<FileHeader> headerList = docode_zipFile.getFileHeaders();
                for (FileHeader header : headerList) {
                    // Every header is checked before extractAll, so a single bad entry stops the
                    // whole archive from being extracted.
                    if (!isInsideDir(dir_file, header.getFileName())) {
                        Log.e(logTag,"压缩文件条目路径不合法");
                        throw new ZipException("压缩文件条目路径不合法");
                    }
                }
                //解压到svg目录
                docode_zipFile.extractAll(svg_dir);
                // Expects at least one entry. The first header's name is joined to the extraction
                // directory.
                return (svg_dir+headerList.get(0).getFileName());

            }else{
                Log.i(logTag,"压缩包被加密");
            }
            } finally {
                new File(decode_save_path).delete();
            }
        }

        return null;
    }

    /**
     * Canonical paths resolve "..", so an entry "../x.svg" lands outside base and is refused,
     * while "sub/a.svg" passes. Appending the separator stops a sibling such as unzip2 from
     * matching the prefix unzip. An IOException counts as outside.
     */
    private boolean isInsideDir(File dir, String entryName) {
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir, entryName).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Replaces any existing file at path.
     */
    private void writeBytesToFile(byte[] src_byte,String path) {
        File file=new File(path);
        if(file.exists()){
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(src_byte);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Renders at intrinsic size. Non-opaque drawables get ARGB_8888 to keep alpha, and opaque ones
     * get RGB_565. Any exception, such as the intrinsic size of -1 that drawables without one
     * report, is logged and yields null.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        int bmp_width = drawable.getIntrinsicWidth();
        int bmp_height = drawable.getIntrinsicHeight();
        try {
            Bitmap bitmap = Bitmap.createBitmap(bmp_width, bmp_height, drawable.getOpacity() != PixelFormat.OPAQUE? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, bmp_width, bmp_height);
            drawable.draw(canvas);
            return bitmap;
        }catch (Exception e){
            Log.e(logTag,"drawableToBitmap:"+e.getMessage(),e);
            return null;
        }
    }

    /**
     * The crop rectangle is truncated to ints: RectF(10.7, 20.2, 110.9, 70.0) gives x 10, y 20,
     * width 100, height 49. A region reaching past the rendered bitmap makes createBitmap throw,
     * so null is returned.
     */
    public Bitmap drawableToBitmap(Drawable drawable, RectF areaRect) {
        int bmp_width = drawable.getIntrinsicWidth();
        int bmp_height = drawable.getIntrinsicHeight();
        try {
            Bitmap full_bitmap = Bitmap.createBitmap(bmp_width, bmp_height, drawable.getOpacity() != PixelFormat.OPAQUE? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(full_bitmap);
            drawable.setBounds(0, 0, bmp_width, bmp_height);
            drawable.draw(canvas);
            //根据范围,剪切bitmap
            Bitmap region_bitmap = Bitmap.createBitmap(full_bitmap,(int)areaRect.left,(int)areaRect.top,(int)areaRect.width(),(int)areaRect.height());
            return region_bitmap;
        }catch (Exception e){
            Log.e(logTag,"drawableToBitmap:"+e.getMessage(),e);
            return null;
        }

    }

    /**
     * Drawable转化为byte数组
     * */
    public byte[] drawableToByte(Drawable drawable) {
        // Returns null for a null drawable. The width*height*4 figure is only the buffer's
        // starting capacity, and PNG ignores the quality value of 100.
        byte[] data = null;
        if (drawable != null){
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight());
            drawable.draw(canvas);
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;

            ByteArrayOutputStream out = new ByteArrayOutputStream(size);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            data = out.toByteArray();
        }
        return data;
    }

    /**
     * bitmap转化为byte数组
     * */
    public byte[] bitmapToByte(Bitmap bitmap) {
        // Same PNG encoding as drawableToByte, for an already rendered bitmap.
        byte[] data = null;
        if (bitmap != null){
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;
            ByteArrayOutputStream out = new ByteArrayOutputStream(size);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            data = out.toByteArray();
        }
        return data;
    }

    /**
     * Produces the same PNG as drawableToByte, Base64-encoded with NO_WRAP so the text has no line
     * breaks.
     */
    public String drawableToString(Drawable drawable) {
        String data = null;
        if (drawable != null){
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight());
            drawable.draw(canvas);
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;

            ByteArrayOutputStream out = new ByteArrayOutputStream(size);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            data = Base64.encodeToString(out.toByteArray(),Base64.NO_WRAP);
        }
        return data;
    }

    /**
     * Computes the rectangle only when none is cached. A null result from getSvgPreBox is stored
     * as null, so the next call computes it again. A null entity gives null.
     */
    public RectF getInsertRectF(FieldSVGEntity fieldSVGEntity){
        RectF pre_rect = null;
        if(null!=fieldSVGEntity){
            pre_rect = fieldSVGEntity.getPre_rectF();
            if(null==pre_rect){
                pre_rect = getSvgPreBox(fieldSVGEntity);
                fieldSVGEntity.setPre_rectF(pre_rect);
            }

        }
        return pre_rect;
    }

    /**
     * 获取xy位置点
     */
    public float[] getInsertXY(RectF pre_rect) {
        // x is 0 in both branches. y is the rectangle's bottom, or 0 without a rectangle, so the
        // next item goes below the lowest existing one.
        float[] xy = new float[2];
        if(null!=pre_rect){
            xy[0] = 0;
            xy[1] = pre_rect.bottom;
        }else{
            xy[0]=0;
            xy[1]=0;
        }
        return xy;
    }

    /**
     * Skips empty paths and missing files, parses each remaining file's viewBox, sorts ascending
     * and takes the last one. With bottoms 120 and 300 it picks 300, and on equal bottoms it picks
     * the larger left. Returns null when nothing was parsed.
     */
    public RectF getSvgPreBox(FieldSVGEntity fieldSVGEntity){
        RectF preBox = null;
        List<String> svgList = fieldSVGEntity.getHistory_path_list();
        List<RectF> rectF_list = new ArrayList<RectF>();
        if(null!=svgList&&!svgList.isEmpty()){
            for(int i=0;i<svgList.size();i++){
                String path = svgList.get(i);
                if(!TextUtils.isEmpty(path)){
                    File file = new File(path);
                    if(file.exists()){
                        try {
                            RectF viewbox_rect = parseViewBox(new FileInputStream(path));
                            rectF_list.add(viewbox_rect);
                        } catch (FileNotFoundException e) {
                            Log.e(logTag,"未找到svg文件："+e.toString());
                        }
                    }
                }
            }
        }
        if(rectF_list.size()>0){
            Collections.sort(rectF_list, new RectComparator());
            preBox = rectF_list.get(rectF_list.size()-1);
        }
        return preBox;
    }

    /**
     * Properties ends a key at the first whitespace, so a line starting with <svg becomes key
     * "<svg", with the rest of that line as its value. The text between the first two quotes after
     * viewBox is split on spaces and any px suffix is stripped. The four numbers become left, top,
     * right, bottom: viewBox="0 0 600px 300px" gives RectF(0,0,600,300). IO errors leave
     * RectF(0,0,0,0).
     */
    private RectF parseViewBox(InputStream inputStream){
        Properties properties = new Properties();
        float left=0,top=0,right=0,bottom=0;
        try {
            properties.load(inputStream);
            String value = properties.getProperty("<svg");
            String match_item = "viewBox";
            String sub_value = value.substring(value.indexOf(match_item));
            int first_index = sub_value.indexOf('\"');
            int second_index = sub_value.indexOf('\"', first_index+1);
            String viewBox = sub_value.substring(first_index+1, second_index);
            String viewBox_items[] = viewBox.split(" ");
            for(int j=0;j<viewBox_items.length;j++){
                String item = viewBox_items[j];
                if(item.endsWith("px")){
                    item = item.substring(0,item.indexOf("px"));
                }
                viewBox_items[j] = item;
            }
            left = Float.parseFloat(viewBox_items[0]);
            top = Float.parseFloat(viewBox_items[1]);
            right = Float.parseFloat(viewBox_items[2]);
            bottom = Float.parseFloat(viewBox_items[3]);
        } catch (FileNotFoundException e) {
            Log.e(logTag, e+"");
        } catch (IOException e) {
            Log.e(logTag, e+"");
        }
        return new RectF(left,top,right,bottom);
    }

    // 自定义Comparator类
    private class RectComparator implements Comparator{
        @Override
        public int compare(Object object1, Object object2){
            RectF rectA=(RectF)object1;
            RectF rectB=(RectF)object2;
            return compareRect(rectA,rectB);
        }

        /**
         * Orders by bottom, then left. The difference is cast to int, so bottoms 100.9 and 100.4
         * give (int)0.5 = 0 and compare as equal without checking left.
         */
        public int compareRect(RectF rectA, RectF rectB) {
            int result;
            if(rectA.bottom!=rectB.bottom){
                result = (int)(rectA.bottom - rectB.bottom);
            }else if(rectA.left!=rectB.left){
                result = (int)(rectA.left - rectB.left);
            }else{
                result = 0;
            }
            return result;
        }
    }
}
