/*
 * Turns SVG markup and text into Android drawables and bitmaps, and keeps per-field signature
 * history for a single shared instance. getDrawable and getTotalSvgDrawable parse SVG and build
 * drawables on AsyncTask workers, then return results through callbacks on the main thread. The
 * history path works in order: getFieldSVGEntity or setFieldSVGEntity_map registers a field,
 * addSvgHistoryData appends saved SVG paths, and getTotalSvgDrawable stacks those files under the
 * current drawable as one LayerDrawable. Separately, parseKgNode reads stamp settings from an
 * SVG's kg element, isNeedReType compares them with the device, and the createBitmap methods
 * render text, user name and timestamp into a stamped bitmap, laid out by the shared align
 * setting.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.svgsupport.SVG;
import com.android.svgsupport.SVGBuilder;
import com.android.svgsupport.SVGParseException;
import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 处理SVG控制中心 <br/>
 */
public class SVGController {
    /**
     * XML numeric character references for carriage return plus line feed, for line breaks inside
     * SVG attribute or text content.
     */
    public final static String LINEBREAK = "&#13;&#10;";
    private final String tag = "SVGController";
    private boolean debugEnabled = false;
    private static SVGController instance;
    private SVGCallBack svgCallBack;
    private LoadTotalSVGCallBack totalSvgCallBack;

    /**
     * Per-field state keyed by field name; every lookup, history append and history load goes
     * through this map, so it is shared by all callers of the singleton.
     */
    private Map<String, FieldSVGEntity> fieldSVGEntityMap = new HashMap<>();
    /**
     * Changes how createBitmapWithStamp sizes its bitmaps: with LEFT the width follows the text
     * length, otherwise the caller's width is kept.
     */
    private Paint.Align align = Paint.Align.LEFT;//时间戳排列方式

    private SVGController() {
    }

    /**
     * Creates and registers an entity on first request for a name, so repeated calls with the same
     * name return the same object; addSvgHistoryData and HistoryDrawableTask only see fields
     * registered here or through setFieldSVGEntity_map.
     */
    public FieldSVGEntity getFieldSVGEntity(String fieldName) {
        if (fieldSVGEntityMap != null && !fieldSVGEntityMap.containsKey(fieldName)) {
            FieldSVGEntity fieldSVGEntity = new FieldSVGEntity(fieldName);
            fieldSVGEntityMap.put(fieldName, fieldSVGEntity);
            return fieldSVGEntity;
        } else if (fieldSVGEntityMap.containsKey(fieldName)) {
            return fieldSVGEntityMap.get(fieldName);
        }
        return null;
    }

    public void setFieldSVGEntity_map(String fieldName, FieldSVGEntity fieldSVGEntity) {
        fieldSVGEntityMap.put(fieldName, fieldSVGEntity);
    }

    public void setAlign(Paint.Align align) {
        this.align = align;
    }

    /**
     * Drops every field's entity and history paths; later addSvgHistoryData calls for a cleared
     * field are ignored until it is registered again.
     */
    public void clear() {
        fieldSVGEntityMap.clear();
    }

    /**
     * Lazily creates the one instance; synchronized so two threads calling first at once still
     * share one map and one set of callbacks.
     */
    public static synchronized SVGController getInstance() {
        if (instance == null) {
            instance = new SVGController();
        }
        return instance;
    }

    public void setDebug(boolean enable_debug) {
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and returns its bytes; if the file
     * can't be opened the result is null.
     */
    public byte[] zip2ByteArray(String zip_svg_path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = null;
        try {
            FileInputStream fin = new FileInputStream(zip_svg_path);
            buffer = new byte[1024];
            int len = -1;
            while ((len = fin.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            fin.close();
            buffer = out.toByteArray();
            out.close();
        } catch (FileNotFoundException e) {
            Log.e(tag, "" + e.toString());
        } catch (IOException e) {
            Log.e(tag, "" + e.toString());
        }
        return buffer;
    }

    /**
     * 压缩文件并保存 通过Zip4J
     *
     * @param zipFile       压缩后的文件名称
     * @param needZipFiles  要压缩的文件
     */
    public boolean zipFiles(String zipFile, ArrayList<File> needZipFiles) {
        try {
            ZipFile zFile = new ZipFile(zipFile);// 生成的压缩文件
            zFile.setRunInThread(false);// 在当前线程压缩：下面的忙等读不到后台线程写入的状态，会一直空转
            ZipParameters parameters = new ZipParameters();// 用来设置压缩文件的参数
            parameters.setCompressionMethod(8);// 设置压缩方式(DEFLATE)
            // 设置压缩级别
            parameters.setCompressionLevel(5);
            zFile.addFiles(needZipFiles, parameters);// 把文件添加到压缩文件中
            ProgressMonitor progressMonitor = zFile.getProgressMonitor();
            while (progressMonitor.getState() == ProgressMonitor.STATE_BUSY) {
                switch (progressMonitor.getCurrentOperation()){
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }
            // An error result can come without an exception object, so both cases are logged
            // separately before falling through to false.
            if(progressMonitor.getResult() == ProgressMonitor.RESULT_ERROR){
                if(progressMonitor.getException() != null){
                    progressMonitor.getException().printStackTrace();
                }else{
                    System.err.println("An error occurred without any exception");
                    Log.e(tag, "An error occurred without any exception");
                }
            }else if(progressMonitor.getResult() == ProgressMonitor.RESULT_SUCCESS){
                return true;
            }
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 功能描述:保存字符串到输出路径<br/>
     */
    public void saveString2File(String toSaveString, String filePath) {
        try {
            File saveFile = new File(filePath);
            if (saveFile.exists()) {
                saveFile.delete();
            }
            if (!saveFile.exists()) {
                File dir = new File(saveFile.getParent());
                dir.mkdirs();
                saveFile.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(saveFile);
            outStream.write(toSaveString.getBytes());
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param svgContent SVG原始内容
     * @param callBack   回调方法
     * @Descrip 根据SVG内容异步获取对应的Drawable
     */
    public void getDrawable(String svgContent, SVGCallBack callBack) {
        this.svgCallBack = callBack;
        SVG svg;
        try {
            svg = new SVGBuilder()
                    .readFromString(svgContent).build();
            // The task keeps its own callback reference, so each request reports to the callback
            // it was started with.
            PictureDrawableTask pictureDrawableTask = new PictureDrawableTask(callBack);
            pictureDrawableTask.execute(svg);
        } catch (SVGParseException e) {
            Log.e(tag, "SVGParseException getDrawable:", e);
        }
    }


    /**
     * Each call makes a new handler, so the first-text flag in KgNodeHandler starts fresh for
     * every parse; the returned config holds only what the kg and first text elements supplied.
     */
    public StampConfig parseKgNode(InputStream inputStream)
            throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory mParserFactory = SAXParserFactory.newInstance();
        SAXParser mParser = mParserFactory.newSAXParser();
        KgNodeHandler mHanlder = new KgNodeHandler();
        mParser.parse(inputStream, mHanlder);
        return mHanlder.getElementEntity();
    }

    /**
     * @param current_density 当前屏幕密度
     * @return boolean
     * @Descrip 通过分析时间戳信息是否需要重绘签批画布
     */
    public boolean  isNeedReType(StampConfig elementEntity, String platform, int line_count,
                                 float current_density) {
        if (elementEntity != null) {
            String svg_platform = elementEntity.getPlatform();
            if (!TextUtils.isEmpty(svg_platform)) {
                if (!svg_platform.equals(platform)) {
                    if (debugEnabled) {
                        Log.i(tag, "inequable platform,need reType ");
                    }
                    //厂商不同直接重写
                    return true;
                } else {
                    String svg_density = elementEntity.getDensity();
                    boolean isSame = svg_density.equals(String.valueOf(current_density));
                    if (debugEnabled) {
                        Log.i(tag, "platform is same as svg_platform,and density isSame ==" + isSame);
                    }
                    if (!isSame) {
                        return true;
                    }
                    if(!TextUtils.isEmpty(elementEntity.getTextStampUser()) && isBase64Image(elementEntity.getTextStampUser())){
                        if (debugEnabled) {
                            Log.i(tag, "StampUser is image,need reType");
                        }
                        return true;
                    }
                }
            } else {
                if (debugEnabled) {
                    Log.i(tag, "svg_platform is null,not need reType");
                }
            }
        } else {
            if (debugEnabled) {
                Log.i(tag, "elementEntity is null,not need reType");
            }
        }
        return false;
    }

    /**
     * 判断用户名是否是Base64编码的图片
     */
    private boolean isBase64Image(String base64Image){
        boolean isImage = false;
        if (base64Image.length() % 4 == 0) {
            try {
                byte[] imgs = Base64.decode(base64Image, Base64.NO_WRAP);
                Bitmap stamp_user_bmp = iAppRevisionUtil.getBitmapFromByte(imgs);
                if(stamp_user_bmp != null){
                    isImage = true;
                }
            } catch (Exception e) {
                Log.e(tag, "checkBase64 error:"+e.toString());
                isImage = false;
            }
        }
        return isImage;
    }
    /**
     * @param content_bmp 内容
     * @param textUser    用户名
     * @param textTime    时间戳
     * @Descrip 根据文字内容、用户名、时间戳创建带有水印信息的Bitmap
     */
    public Bitmap createBitmapWithStamp(Bitmap content_bmp, String textUser, String textTime,
                                        int textColor, float textSize, float width) {
        Bitmap stamp_bmp = null;
        Bitmap content_bitmap = null;
        Bitmap stamp_user_bmp = null;
        if (!TextUtils.isEmpty(textUser)) {
            boolean isBase64 = isBase64Image(textUser);
            if(isBase64){
                byte[] imgs = Base64.decode(textUser, Base64.NO_WRAP);
                stamp_user_bmp = iAppRevisionUtil.getBitmapFromByte(imgs);
            }else {
                // With LEFT alignment the wrap width is one textSize per character, so "Alice" at
                // textSize 20 gets 100 pixels and normally stays on one line.
                if (align == Paint.Align.LEFT) {
                    width = textUser.length() * textSize;
                }
                stamp_user_bmp = createBitmapFromTextWidth(textColor, textSize, textUser, width);
            }
        }
        if (!TextUtils.isEmpty(textTime)) {
            if (align == Paint.Align.LEFT) {
                width = textTime.length() * textSize;
            }
            Bitmap temp = createBitmapFromTextWidth(textColor, textSize, textTime, width);
            // The stamp must be as tall as the taller of the time and user bitmaps so neither is
            // clipped.
            int stamp_height = temp.getHeight();//时间戳图片高度

            // LEFT places user and time side by side, so widths add up, e.g. 100 plus 320 gives
            // 420; other alignments keep the caller's width.
            int stamp_width = (int) (align == Paint.Align.LEFT ?
                    temp.getWidth() : width);

            if (stamp_user_bmp != null) {//名字非空时,调整图片高度及宽度
                stamp_height = temp.getHeight() > stamp_user_bmp.getHeight() ?
                        temp.getHeight() : stamp_user_bmp.getHeight();

                stamp_width = (int) (align == Paint.Align.LEFT ?
                        temp.getWidth() + stamp_user_bmp.getWidth() : width);
            }

            // Sets shared layout values in iAppRevisionUtil that getTimeBitmap reads next, so this
            // call has to come first.
            iAppRevisionUtil.setTimeTextInfo(temp.getWidth(), stamp_height,
                    iAppRevisionUtil.getTimeTextSpace(), textSize, textColor, align);
            
            // Height adds the util's gap between items and bottom padding to the tallest item.
            stamp_bmp = iAppRevisionUtil.getTimeBitmap(stamp_width, stamp_height
                    + iAppRevisionUtil.getTimeTextSpace()
                    + iAppRevisionUtil.getTimeTextBottomSpace(), stamp_user_bmp, textTime);
        } else {
            stamp_bmp = stamp_user_bmp;
        }
        if (content_bmp != null && stamp_bmp != null) {
            content_bitmap = iAppRevisionUtil.spliceBitmap(content_bmp,
                    stamp_bmp, false);
        } else if (content_bmp != null) {
            content_bitmap = content_bmp;
        }
        return content_bitmap;
    }

    /**
     * @param count    每行字数,用于计算文字宽度
     * @return Bitmap
     * @Descrip 根据文字内容、每行字数、用户名、时间戳创建Bitmap
     */
    public Bitmap createBitmapFromTextLineCount(int textColor, float textSize, String text,
                                                String textUser, String textTime, int count, float max_width) {
        int width = (int) (count * textSize);
        Bitmap content_bmp = createBitmapFromTextWidth(textColor, textSize, text, width);
        Bitmap contentBmpWithStamp = createBitmapWithStamp(content_bmp, textUser,
                textTime, iAppRevisionUtil.getTime_textColor(),
                iAppRevisionUtil.getTime_textSize(), max_width);
        return contentBmpWithStamp;
    }

    /**
     * @param fontSize   字号大小
     * @param textString 文字信息
     * @param width      bitmap的宽度
     * @return Bitmap
     * @Descrip 根据文字内容创建bitmap(换行)
     */
    public Bitmap createBitmapFromTextWidth(int textColor, float fontSize, String textString,
                                            float width) {
        TextPaint mTextPaint = new TextPaint();
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(fontSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(iAppRevisionUtil.getFontInfo().getTypeFace());
        StaticLayout myStaticLayout = new StaticLayout(
                textString, mTextPaint, (int) width,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        int bmp_width = 0;
        if (myStaticLayout.getLineCount() > 1) {
            bmp_width = myStaticLayout.getWidth();
        } else {
            bmp_width = (int) myStaticLayout.getLineWidth(0);
        }
        Bitmap bitmap = Bitmap.createBitmap(bmp_width,
                myStaticLayout.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        myStaticLayout.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    /**
     * @param path 对应图片的物理路径
     * @return Drawable
     * @Descrip 根据路径获取Drawable
     */
    public Drawable getDrawableFromPath(String path) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(path))
            try {
                InputStream inputStream = new FileInputStream(path);
                SVG svg = new SVGBuilder()
                        .readFromInputStream(inputStream).build();
                drawable = svg.createPictureDrawable();
            } catch (Exception e) {
                Log.e(tag, "createPictureDrawable:" + e.getMessage(), e);
            }
        else
            Log.e(tag, "getDrawableFromPath path is null");
        return drawable;
    }

    /**
     * The callback is stored in a shared field and read when the task finishes, so a second call
     * before the first completes sends both results to the newer callback.
     */
    public void getTotalSvgDrawable(String fieldName, Drawable current_drawable,
                                    LoadTotalSVGCallBack callback) {
        totalSvgCallBack = callback;
        new HistoryDrawableTask(fieldName).execute(current_drawable);
    }

    /**
     * Appends only for fields already registered; an unknown name or an empty map is silently
     * ignored. The path list is created on first append.
     */
    public void addSvgHistoryData(String fieldName, String history_path) {
        if (fieldSVGEntityMap != null && !fieldSVGEntityMap.isEmpty()) {
            if (fieldSVGEntityMap.containsKey(fieldName)) {
                FieldSVGEntity fieldSVGEntity = fieldSVGEntityMap.get(fieldName);
                List<String> new_list = fieldSVGEntity.getHistory_path_list();
                if (new_list == null) {
                    new_list = new ArrayList<>();
                }
                new_list.add(history_path);
                fieldSVGEntity.setHistory_path_list(new_list);
            }
        }
    }

    /**
     * Builds the Drawable of an SVG in the background and returns it by {@link #notifyFinish(Drawable drawable)}.
     */
    private class PictureDrawableTask extends AsyncTask<Object, String, Drawable> {

        private final SVGCallBack taskCallBack;

        PictureDrawableTask(SVGCallBack callBack) {
            this.taskCallBack = callBack;
        }

        @Override
        protected Drawable doInBackground(Object... objects) {
            return buildDrawable(objects);
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            notifyFinish(drawable);
        }


        protected Drawable buildDrawable(Object... params) {
            SVG svg = null;
            Drawable drawable = null;
            try {
                svg = (SVG) params[0];
                drawable = svg.createPictureDrawable();
            } catch (Exception e) {
                Log.e(tag, e.getMessage(), e);
            }
            return drawable;
        }


        /**
         * notify if finish loaded.
         */
        protected void notifyFinish(Drawable drawable) {
            if (taskCallBack != null) {
                taskCallBack.loadFinish(drawable);
            }
        }

    }

    /**
     * Builds the stacked history drawable for one field: earlier signatures first, the current
     * drawable last so it ends up as the top layer.
     */
    private class HistoryDrawableTask extends AsyncTask<Object, String, List<Drawable>> {

        private String fieldName;
        private FieldSVGEntity fieldEntity;

        /**
         * The entity is looked up once, when the task is created; if the field is not registered,
         * the task delivers null.
         */
        public HistoryDrawableTask(String field_name) {
            fieldEntity = fieldSVGEntityMap.get(field_name);
        }

        @Override
        protected List<Drawable> doInBackground(Object... objects) {
            return buildDrawableList(objects);
        }

        @Override
        protected void onPostExecute(List<Drawable> drawables) {
            deliverDrawables(drawables);
        }

        /**
         * Uses getHistory_drawable_list when it is non-empty and appends the current drawable.
         * Otherwise it loads each stored path as SVG in order, skipping empty paths and files that
         * fail to parse. Either way the list ends with current_drawable and is saved through
         * setDrawable_list. Returns null when the current drawable or the entity is missing.
         */
        protected List<Drawable> buildDrawableList(Object... params) {
            Drawable current_drawable = (Drawable) params[0];
            List<Drawable> drawables = null;
            if (current_drawable != null && fieldEntity != null) {
                fieldEntity.setCurrentDrawable(current_drawable);
                drawables = fieldEntity.getHistory_drawable_list();
                if (drawables != null && !drawables.isEmpty()) {
                    drawables.add(current_drawable);
                    fieldEntity.setDrawable_list(drawables);
                } else {
                    List<String> history_files = fieldEntity.getHistory_path_list();
                    drawables = new ArrayList<Drawable>();
                    if (history_files != null && !history_files.isEmpty()) {
                        for (int i = 0; i < history_files.size(); i++) {
                            String path = history_files.get(i);
                            if (!TextUtils.isEmpty(path)) {
                                try {
                                    InputStream inputStream = new FileInputStream(path);
                                    SVG svg = new SVGBuilder()
                                            .readFromInputStream(inputStream).build();
                                    Drawable history_drawable = svg.createPictureDrawable();
                                    if (history_drawable != null) {
                                        drawables.add(history_drawable);
                                    }
                                } catch (Exception e) {
                                    Log.e(tag, e.getMessage(), e);
                                }
                            }
                        }
                    }
                    drawables.add(current_drawable);
                    fieldEntity.setDrawable_list(drawables);
                }

            }
            return drawables;
        }

        /**
         * LayerDrawable draws index 0 first, so the list order decides which layer is on top; a
         * null or empty list reports null to the callback instead.
         */
        protected void deliverDrawables(List<Drawable> drawables) {
            if (drawables != null
                    && drawables.size() > 0) {
                Drawable[] array = new Drawable[drawables.size()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = drawables.get(i);
                }
                LayerDrawable layerDrawable = new LayerDrawable(array);

                // Zero insets make every layer cover the full bounds, so all signatures line up
                // over the same area.
                for (int i = 0; i < array.length; i++) {
                    layerDrawable.setLayerInset(i, 0, 0, 0, 0);
                }
                Log.i("wmm", "onPostExecute 获取完成图片,结束拼接");
                if (totalSvgCallBack != null)
                    totalSvgCallBack.onFinish(layerDrawable);
            } else {
                if (totalSvgCallBack != null)
                    totalSvgCallBack.onFinish(null);
            }
        }
    }

    /**
     * the interface of loading finish
     *
     */
    public interface SVGCallBack {
        void loadFinish(Drawable drawable);
    }

    /**
     * Listener for one history file's drawable together with its file name.
     */
    public interface LoadHistorySvgListener {
        void getHistorySign(String fileName, Drawable drawable);
    }

    /**
     * SAX handler that fills a StampConfig from the kg element's attributes and the colour and
     * size of the first text element; startDocument creates a new config, so attributes missing
     * from the document stay unset.
     */
    class KgNodeHandler extends DefaultHandler {
        private StampConfig elementEntity;

        public StampConfig getElementEntity() {
            return elementEntity;
        }

        @Override
        public void startDocument() throws SAXException {
            elementEntity = new StampConfig();
            super.startDocument();
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            // The default SAXParserFactory is not namespace-aware and reports an empty localName,
            // so the qualified name is used as the fallback.
            String name = TextUtils.isEmpty(localName) ? qName : localName;
            if ("kg".equals(name)) {
                elementEntity.setUser(attributes.getValue("user"));
                elementEntity.setAreaBox(attributes.getValue("areaRect"));
                elementEntity.setPlatform(attributes.getValue("platform"));
                elementEntity.setText(attributes.getValue("text"));
                elementEntity.setTextStampUser(attributes.getValue("textUser"));
                elementEntity.setTextStampTime(attributes.getValue("textTime"));
                elementEntity.setDensity(attributes.getValue("density"));
            }
            if ("text".equals(name)) {
                // Only the first text element in document order sets colour and size; later text
                // elements are ignored.
                if (firstTextPending) {
                    firstTextPending = false;
                    elementEntity.setTextColor(attributes.getValue("fill"));
                    elementEntity.setTextSize(attributes.getValue("font-size"));
                }
            }
        }

        private boolean firstTextPending = true;

    }

    /**
     * Receives the combined LayerDrawable, or null when the field is unknown or no drawables were
     * built.
     */
    public interface LoadTotalSVGCallBack {
        void onFinish(Drawable drawable);
    }

}
