/*
 * Loads a document record's signature data from a server and turns each requested field's
 * signatures into one stacked bitmap. A lazily created singleton holds the display metrics, the
 * platform string and optional text overrides. loadRevision stores the request parameters in
 * RevisionParams and starts an AsyncTask. In the background, each field's id list is fetched, ids
 * are requested in groups of five, and each reply is split into values and images. Each value is
 * unzipped to an SVG file and retyped, decoded or rendered to a bitmap, then all bitmaps are
 * merged vertically with a gap between them. Progress text and one FieldEntity result per field go
 * back through the caller's callback; maxWidth and totalHeight are shared between parsing and
 * merging, so they hold the sizes of the field parsed last.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import net.lingala.zip4j.exception.ZipException;

import org.xml.sax.SAXException;

public class iAppRevisionSVGCommon {
    private final int unsetValue = -1;// 没有设置具体值
    /**
     * The value -1 means no override has been set; each signature then takes its colour from its
     * own SVG config.
     */
    private int textColor = -1;
    /**
     * The value -1 means no override has been set; twoHandleValueSignature then derives the size
     * from the SVG config or from the preferred size.
     */
    private float textSize = -1f;
    /**
     * The value -1 means no override has been set; the line count is then computed from the field
     * width and the text size.
     */
    private int textLineCount = -1;
    /**
     * Sum of the heights of the bitmaps collected for the field being parsed. parseGroupResults
     * resets it, twoHandleValueSignature adds to it, and mergeBitmaps reads it to size the canvas.
     */
    private int totalHeight;
    /**
     * Widest bitmap collected for the current field. It becomes the width of the merged bitmap.
     */
    private int maxWidth;
    private Context context;
    /**
     * Compared with the platform recorded in each SVG config to decide whether a decoded image
     * needs density scaling.
     */
    private String platform;
    private DisplayMetrics displayMetrics;
    /**
     * Once setReTypeTextInfo has run, this flag is true and loadRevision stops overwriting the
     * time text and spacing values with its density-based defaults.
     */
    private boolean textInfoSet = false;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static iAppRevisionSVGCommon instance = null;

    /**
     * Display metrics are read once here and reused for every later pixel calculation (text size,
     * line count, scaling).
     */
    private iAppRevisionSVGCommon(Context context) {
        this.displayMetrics = context.getResources().getDisplayMetrics();
        this.context = context;
        platform = iAppRevisionUtil.getPlatform(context);

    }

    
    /**
     * Only ALIGN_RIGHT has an effect; any other value leaves the controller's current alignment
     * unchanged.
     */
    public void setStampAlign(StampAlign align){
    	if(align == StampAlign.ALIGN_RIGHT){
    		SVGController.getInstance().setAlign(Paint.Align.RIGHT);
    	}
    }
    
    /**
     * The context passed on later calls is ignored, so the first caller's context supplies the
     * files directory and metrics from then on.
     */
    public static iAppRevisionSVGCommon getInstance(Context context) {
        if (instance == null) {
            instance = new iAppRevisionSVGCommon(context);
        }
        return instance;
    }

    /**
     * Sends a DOCLIST request and parses the reply as a flat CRLF-separated list, five lines per
     * record: id, author, subject, time and type. Returns null when checkResult rejects the reply.
     */
    public List<RecordEntity> loadDocList(String serverUrl) {
        RevisionParams.serverUrl = serverUrl;
        MsgServer msgServer = new MsgServer(MsgServer.DEFAULT_MODE);
        String webData = "";
        try {
            webData = msgServer.sendRequest(msgServer, "DOCLIST");
        } catch (Exception e1) {
            // A request exception becomes error text and goes through the same checkResult call as
            // a server reply, so the exception is not thrown to the caller.
            webData = "loadDocList error:" + e1.toString();
        }
        if (iAppRevisionCommon.getInstance().checkResult(webData)) {
            String[] item_arr = webData.split("\r\n");
            List<RecordEntity> list = new ArrayList<RecordEntity>();
            // Integer division drops any trailing partial record. For example, 12 lines give 2
            // records, and the last 2 lines are ignored.
            for (int i = 0; i < item_arr.length / 5; i++) {
                RecordEntity item = new RecordEntity();
                for (int j = 0; j < 5; j++) {
                    // For example, i = 1 and j = 3 give index 8, which is the time of the second
                    // record.
                    int index = 5 * i + j;
                    if (j == 0) {
                        String recordId = item_arr[index];
                        item.setRecordId(recordId);
                    } else if (j == 1) {
                        String author = item_arr[index];
                        item.setAuthor(author);
                    } else if (j == 2) {
                        String subject = item_arr[index];
                        item.setSubject(subject);
                    } else if (j == 3) {
                        String time = item_arr[index];
                        item.setTime(time);
                    } else if (j == 4) {
                        String type = item_arr[index];
                        item.setType(type);
                    }
                }
                list.add(item);
            }
            return list;
        }
        return null;

    }

    /**
     * 异步下载并解析各区域的签批数据
     * */
    public synchronized void loadRevision(String serverUrl, String recordId, List<FieldEntity> fieldNames, String loginName, final iAppRevisionServer.iAppLoadCallBack iAppLoadCallBack) {
        // The server URL, record id and user name are stored in static fields here, before the
        // task starts. The background task then reads recordId and userName back from
        // RevisionParams when it fetches each id list.
        RevisionParams.serverUrl = serverUrl;
        RevisionParams.recordId = recordId;
        RevisionParams.userName = loginName;
        SVGController.getInstance().setDebug(iAppRevision.isDebug);
        SVGUtil.getInstance().setDebug(iAppRevision.isDebug);
        // Density-scaled defaults: time top space 2dp, stamp text 20dp in black, stamp text bottom
        // space 1dp, gap 10dp. For example, at density 2.0 the gap between merged images is 20 px.
        if (!textInfoSet) {
            iAppRevisionUtil.setTimeTextInfo(iAppRevisionUtil.getTimeTextWidth(), iAppRevisionUtil.getTimeTextHeight(),
                    (int) (2 * displayMetrics.density), 20f * displayMetrics.density, Color.BLACK, iAppRevisionUtil.getTime_textAlign());
            iAppRevisionUtil.setStampTextBottomSpace((int) (1 * displayMetrics.density));
            iAppRevisionUtil.setOverlapSpace((int) (10 * displayMetrics.density));
        }

        // AsyncTask.execute must be called on the main thread. Progress and the final list are
        // delivered there through the callback.
        LoadRevisionTask loadRevisionTask = new LoadRevisionTask(fieldNames, iAppLoadCallBack);
        loadRevisionTask.execute();
    }

    /**
     * Runs the per-field download and render pipeline off the main thread. In most paths it adds
     * one FieldEntity per field, holding either the merged bitmap or an error message.
     */
    private class LoadRevisionTask extends AsyncTask<Void, String, List<FieldEntity>> {
        private List<FieldEntity> fieldEntities;
        private iAppRevisionServer.iAppLoadCallBack callback;


        public LoadRevisionTask(List<FieldEntity> fieldNames, final iAppRevisionServer.iAppLoadCallBack callback) {
            this.fieldEntities = fieldNames;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the controller's per-field entries before the background loop fills them
            // again through setFieldSVGEntity_map.
            SVGController.getInstance().clear();
        }

        protected List<FieldEntity> doInBackground(Void[] params) {
            long record_begin_time = System.currentTimeMillis();
            List<FieldEntity> result = new ArrayList<>();
            result.clear();
            //遍历所有的域
            for (FieldEntity field :
                    fieldEntities) {
                String fieldName = field.getFieldName();
                // The field width limits how wide each bitmap may be. Where it is not positive,
                // later steps fall back to the screen width.
                int field_loadBitmapSize = field.getWidth();

                String idList = "";
                String errorMsg = "";
                boolean catchError = false;
                try {
                    idList = fetchSignatureIdList(RevisionParams.recordId, RevisionParams.userName, fieldName);
                } catch (Exception e1) {
                    catchError = true;
                    errorMsg = e1.toString();
                }
                // The exception text is passed to checkResult so that the shared error code is
                // set; getErrorMsg then reads the matching message for this field's result.
                if (catchError) {
                    iAppRevisionCommon.getInstance().checkResult(errorMsg);
                    publishProgress(fieldName + "，" + iAppRevisionCommon.getInstance().getMessageByCode(iAppRevision.ERROR_CODE));
                    result.add(new FieldEntity(fieldName, null, getErrorMsg()));

                    if (iAppRevision.isDebug) {
                        Log.i("iAppRevision", fieldName + " loadRevision() getSignatureIdList:" + errorMsg);
                    }
                } else if (iAppRevisionCommon.getInstance().checkResult(idList)) {
                    boolean isNeedBuildHistoryData = field.isNeedBuildHistoryData();
                    // The reply is a comma-separated id list. For example, "a,b,c" gives three
                    // ids, and all three must later yield a drawable.
                    String[] ids = idList.split(",");
                    if (ids == null || ids.length <= 0) {
                        iAppRevisionCommon.getInstance().setErrorCode(iAppRevisionCommon.ErrorCode.ERROR_CODE_NO_SIGNATURE_LIST);
                    } else {
                        if (iAppRevision.isDebug) {
                            Log.i("iAppRevision", fieldName + "区域签批个数：" + ids.length);
                        }
                        publishProgress("正在下载" + fieldName + "区域数据，请稍候...");

                        long getIdvalue_begin_time = System.currentTimeMillis();
                        List<String> id_value_images = null;
                        errorMsg = "";
                        catchError = false;
                        try {
                            // May return fewer group replies than there are groups, because it
                            // stops at the first rejected reply.
                            id_value_images = loadSignatureImages(fieldName, ids);
                        } catch (Exception e1) {
                            catchError = true;
                            errorMsg = e1.toString();
                        }
                        if (catchError) {
                            iAppRevisionCommon.getInstance().checkResult(errorMsg);
                            publishProgress(fieldName + "，" + iAppRevisionCommon.getInstance().getMessageByCode(iAppRevision.ERROR_CODE));
                            result.add(new FieldEntity(fieldName, null, getErrorMsg()));

                            if (iAppRevision.isDebug) {
                                Log.i("iAppRevision", fieldName + " loadRevision() getSignatueById:" + errorMsg);
                            }
                            // Skips the rest of this field once its error is recorded, and moves
                            // on to the next field.
                            continue;
                        }
                        if (iAppRevision.isDebug) {
                            Log.i("iAppRevision", "下载" + fieldName + "区域" + ids.length + "签批," + "花费时间" + (System.currentTimeMillis() - getIdvalue_begin_time));
                        }

                        // The list is empty when the very first group reply was rejected.
                        if (id_value_images != null && id_value_images.size() > 0) {
                            publishProgress("下载" + fieldName + "区域数据完成，正在解析，请稍候...");

                            long ids_begin_time = System.currentTimeMillis();
                            List<String> svgPathList = new ArrayList<String>();
                            List<Drawable> svgDrawables = new ArrayList<Drawable>();
                            List<Bitmap> imagePathList = new ArrayList<Bitmap>();
                            errorMsg = "";
                            catchError = false;
                            try {
                                // Fills the three output lists in place. It also resets and
                                // updates maxWidth and totalHeight for this field.
                                parseGroupResults(field_loadBitmapSize, id_value_images, svgPathList, svgDrawables, imagePathList);
                                if (iAppRevision.isDebug) {
                                    Log.v("iAppRevision", "解析" + svgDrawables.size() + "个svg文件，结束，解密解压保存在本地并解析，花费时间：" + (System.currentTimeMillis() - ids_begin_time));
                                }
                            } catch (FileNotFoundException e1) {
                                catchError = true;
                                errorMsg = "FileNotFoundException:" + e1.toString();
                            } catch (ParserConfigurationException e1) {
                                catchError = true;
                                errorMsg = "ParserConfigurationException:" + e1.toString();
                            } catch (SAXException e1) {
                                catchError = true;
                                errorMsg = "SAXException:" + e1.toString();
                            } catch (IOException e1) {
                                catchError = true;
                                errorMsg = "IOException:" + e1.toString();
                            } catch (ZipException e1) {
                                catchError = true;
                                errorMsg = "ZipException:" + e1.toString();
                            }

                            // A parse failure gives the field a fixed error message instead of the
                            // shared error message.
                            if (catchError) {
                                publishProgress(fieldName + "，" + errorMsg);
                                result.add(new FieldEntity(fieldName, null, "区域数据解析出现异常"));
                                if (iAppRevision.isDebug) {
                                    Log.i("iAppRevision", "loadRevision() parseGroupResultValue:" + errorMsg);
                                }
                            } else if (svgDrawables.size() == ids.length) {

                                // Reached only when every requested id produced a drawable. For
                                // example, 7 ids are sent as two groups (5 and 2), and all 7
                                // values must render. Any smaller count goes to the incomplete
                                // branch, even though some bitmaps were built.
                                publishProgress("解析" + fieldName + "区域数据完成，正在获取显示数据，请稍候...");
                                FieldSVGEntity fieldSVGEntity = new FieldSVGEntity(fieldName);
                                fieldSVGEntity.setIdList(idList);
                                // The per-signature paths and drawables are kept only when the
                                // field asks for history data.
                                if (isNeedBuildHistoryData) {
                                    if (svgPathList.size() > 0) {
                                        fieldSVGEntity.setHistory_path_list(svgPathList);
                                    }
                                    if (svgDrawables.size() > 0) {
                                        fieldSVGEntity.setHistory_drawable_list(svgDrawables);
                                    }
                                }
                                long total_image_begin_time = System.currentTimeMillis();

                                Bitmap total_bmp = null;
                                //合成所有图片
                                if (imagePathList != null && imagePathList.size() > 0) {
                                    // Uses maxWidth and totalHeight left by parseGroupResults for
                                    // this same field, so merging must follow parsing before the
                                    // next field resets them.
                                    total_bmp = mergeBitmaps(fieldName, imagePathList);
                                    fieldSVGEntity.setHistory_total_drawable(total_bmp);
                                } else if (iAppRevision.isDebug) {
                                    Log.i("iAppRevision", "loadRevision imagePathList is null");
                                }
                                // Clears any previous rectangle on the new entity before it is
                                // stored in the controller map, keyed by field name.
                                fieldSVGEntity.setPre_rectF(null);
                                SVGController.getInstance().setFieldSVGEntity_map(fieldName, fieldSVGEntity);
                                // The same merged bitmap is stored in the controller entity and
                                // returned to the caller. It is null when no bitmaps were
                                // collected.
                                result.add(new FieldEntity(fieldName, total_bmp, null));

                                publishProgress("获取显示数据结束，正在返回" + fieldName + "区域数据，请稍候...");
                            } else if (svgDrawables.size() == 0) {
                                // Every value was skipped or failed to render, so no drawable
                                // exists for this field.
                                String msg = fieldName + "区域数据获取为空，请检查网络连接后重试";
                                if (iAppRevision.isDebug) {
                                    Log.i("iAppRevision",
                                            msg);
                                }
                                publishProgress(msg);
                                result.add(new FieldEntity(fieldName, null, "区域数据获取为空，请检查网络连接后重试"));
                            } else {
                                if (iAppRevision.isDebug) {
                                    Log.i("iAppRevision", fieldName + "区域数据获取不完整，svgDrawables.size()==" + svgDrawables.size() + ",ids.length==" + ids.length);
                                }
                                // Some signatures rendered but not all. The partial bitmaps are
                                // discarded for this field.
                                String msg = "区域数据获取不完整，请检查网络或核对后台数据";
                                publishProgress(fieldName + msg);
                                result.add(new FieldEntity(fieldName, null, msg));
                            }
                        } else {
                            if (iAppRevision.isDebug) {
                                Log.i("iAppRevision", "loadRevision() getSignatueById id_value_images is null");
                            }
                            // Reached when the first group reply was rejected, so nothing was
                            // downloaded for this field.
                            publishProgress("下载" + fieldName + "区域数据完成，没有获取到对应的签批数据");
                            result.add(new FieldEntity(fieldName, null, "数据下载完成，没有获取到对应的签批数据"));

                        }
                    }
                } else {
                    if (iAppRevision.isDebug) {
                        Log.i("iAppRevision", "loadRevision() getSignatureIdList isSuccessAndSetErrorCode is false");
                    }
                    publishProgress(fieldName + "，" + iAppRevisionCommon.getInstance().getErrorMessage());
                    // An ERROR_CODE_DATA_NULL result gets an empty message; any other error code
                    // passes on the shared error message.
                    result.add(new FieldEntity(fieldName, null, (iAppRevisionCommon.getInstance().getErrorCode() == iAppRevisionCommon.ErrorCode.ERROR_CODE_DATA_NULL ? "" : getErrorMsg())));
                }

            }
            if (iAppRevision.isDebug) {
                Log.e("iAppRevision", "加载该文档所有区域下载并解析共花费时间" + (System.currentTimeMillis() - record_begin_time));
            }
            return result;
        }


        @Override
        protected void onPostExecute(List<FieldEntity> result) {
            // Runs on the main thread with the list built in doInBackground. It does nothing when
            // no callback was given.
            if (callback != null) {
                callback.onLoadRevisionFinish(result);
            }
        }

        /**
         * Stacks the bitmaps top to bottom with the spacing value between them. For example,
         * heights 100, 80 and 60 with spacing 20 give a canvas of 240 + 2 * 20 = 280 px, with
         * images drawn at y = 0, 120 and 220.
         */
        private Bitmap mergeBitmaps(String fieldName, List<Bitmap> imagePathList) {
            if (imagePathList.size() > 0) {
                if (iAppRevision.isDebug) {
                    Log.i("iAppRevision", "imagePathList.size()" + imagePathList.size());
                }
                // Removes any existing file in the app files directory named after the field. This
                // method does not write the merged bitmap there.
                String temp_overlapPath = context.getFilesDir() + File.separator + fieldName;
                File temp_overlap_file = new File(temp_overlapPath);
                if (temp_overlap_file.exists()) {
                    temp_overlap_file.delete();
                }

                // ARGB_4444 halves memory per pixel compared with ARGB_8888, at the cost of colour
                // depth.
                Bitmap result_bmp = Bitmap.createBitmap(maxWidth, totalHeight + (imagePathList.size() - 1) * iAppRevisionUtil.getOverlapSpace(), Bitmap.Config.ARGB_4444);

                Canvas canvas = new Canvas(result_bmp);
                int bitmap_y = 0;
                for (int i = 0; i < imagePathList.size(); i++) {
                    Bitmap item_bmp = imagePathList.get(i);
                    canvas.drawBitmap(item_bmp, 0, bitmap_y, null);
                    // Each step adds the item's height plus the spacing value, matching the (n -
                    // 1) spacing terms used in the canvas height.
                    bitmap_y += iAppRevisionUtil.getOverlapSpace() + item_bmp.getHeight();
                }
                // Requests garbage collection after the per-signature bitmaps are drawn into the
                // merged one.
                System.gc();
                return result_bmp;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Each publishProgress call passes a single string, so only the first value is
            // forwarded.
            if (callback != null) {
                callback.onLoadingState(values[0]);
            }
        }
    }


    /**
     * For the first three arguments, -1 keeps the current override. Opaque white is also -1 as an
     * ARGB int, so passing Color.WHITE leaves textColor unchanged. The stamp and spacing arguments
     * are applied directly, with no unset check.
     */
    public void setReTypeTextInfo(float textSize, int textColor, int line_count,
                                  float stampTextSize, int stampTextColor, int timeTopSpace, int timeBottomSpace, int overlapSpace) {
        // Set before anything else so the next loadRevision call keeps these values instead of
        // applying its defaults.
        textInfoSet = true;
        if (textSize != -1) {
            this.textSize = textSize;
        }
        if (textColor != -1) {
            this.textColor = textColor;
        }
        if (line_count != -1) {
            this.textLineCount = line_count;
        }
        iAppRevisionUtil.setTimeTextInfo(iAppRevisionUtil.getTimeTextWidth(), iAppRevisionUtil.getTimeTextHeight(),
                timeTopSpace, stampTextSize, stampTextColor,iAppRevisionUtil.getTime_textAlign());
        iAppRevisionUtil.setStampTextBottomSpace(timeBottomSpace);
        iAppRevisionUtil.setOverlapSpace(overlapSpace);
    }

    public String getErrorMsg() {
        // Reads the message for the error code most recently recorded by checkResult or
        // setErrorCode.
        return iAppRevisionCommon.getInstance().getErrorMessage();
    }

    /**
     * Sends GETSIGNATURELIST for one field on a fresh MsgServer and returns the raw reply.
     * Exceptions go to the caller, which turns them into an error result for the field.
     */
    private String fetchSignatureIdList(String recordId, String loginName, String fieldName) throws MalformedURLException, UnsupportedEncodingException, IOException, Exception {
        MsgServer msgServer = new MsgServer(MsgServer.DEFAULT_MODE);
        if (iAppRevision.isDebug) {
            Log.i("iAppRevision", "开始:" + "通过recordId " + fieldName + "获取签批列表");
        }
        long begin_time = System.currentTimeMillis();
        msgServer.setFieldName(fieldName);
        String idList = msgServer.sendRequest(msgServer, "GETSIGNATURELIST");
        long end_time = System.currentTimeMillis();
        if (iAppRevision.isDebug) {

            Log.i("iAppRevision", "结束:" + "通过recordId获取" + fieldName + "签批列表:" + idList + "，花费时间：" + (end_time - begin_time) + "毫秒");
        }
        return idList;
    }

    /**
     * 按每组5个签批分批下载该区域的签批数据
     *
     * @param requestIds 签批id列表
     */
    private List<String> loadSignatureImages(String fieldName, String[] requestIds) throws MalformedURLException, UnsupportedEncodingException, IOException, Exception {
        // Ids are requested five at a time, so each group reply carries up to five signatures.
        int subSize = 5;
        List<String> group_ids = splitIntoGroups(requestIds, subSize);
        List<String> id_value_images = new ArrayList<String>();

        // 批次下载图片
        MsgServer msgServer = new MsgServer(MsgServer.DEFAULT_MODE);
        for (String string : group_ids) {
            // Empty group strings are skipped without sending a request.
            if (TextUtils.isEmpty(string)) {
                Log.e("iAppRevision", "LOADSIGNATUREBYIDLIST 请求数据为空");
                continue;
            }
            // One MsgServer is reused for every group, so the id list and field name are set again
            // before each request.
            msgServer.setIdList(string);
            msgServer.setFieldName(fieldName);
            long LOADSIGNATUREBYIDLIST_begin_time = System.currentTimeMillis();
            if (iAppRevision.isDebug) {
                Log.d("iAppRevision", "LOADSIGNATUREBYIDLIST开始" + string);
            }
            String idListValue = msgServer.sendRequest(msgServer, "LOADSIGNATUREBYIDLIST");
            if (iAppRevision.isDebug) {
                Log.d("iAppRevision", "LOADSIGNATUREBYIDLIST结束，花费时间：" + (System.currentTimeMillis() - LOADSIGNATUREBYIDLIST_begin_time));
            }
            // Stops at the first rejected reply and keeps the groups already collected. The caller
            // then sees fewer drawables than ids and reports incomplete data.
            if (iAppRevisionCommon.getInstance().checkResult(idListValue)) {
                id_value_images.add(idListValue);
            } else {
                break;
            }

        }
        return id_value_images;
    }

    /**
     * Uses ceiling division for the group count. For example, 12 ids with subSize 5 give 3 groups
     * of 5, 5 and 2, which joinGroups turns into semicolon-separated strings.
     */
    private List<String> splitIntoGroups(String[] ids, int subSize) {
        int for_count;
        if (ids.length % subSize == 0) {
            for_count = ids.length / subSize;
        } else {
            for_count = ids.length / subSize + 1;
        }

        List<List<String>> subAryList = new ArrayList<>();

        for (int i = 0; i < for_count; i++) {
            List<String> list = new ArrayList<>();
            // Stops at the array end, so only the last group can be shorter than subSize.
            for (int j = 0, index = i * subSize; j < subSize && index < ids.length; j++, index++) {
                list.add(ids[index]);
            }
            subAryList.add(list);
        }
        List<String[]> result = new ArrayList<>();
        for (int i = 0; i < subAryList.size(); i++) {
            List<String> subList = subAryList.get(i);
            String[] subAryItem = new String[subList.size()];
            for (int j = 0; j < subList.size(); j++) {
                subAryItem[j] = subList.get(j);
            }
            result.add(subAryItem);
        }
        return joinGroups(result);
    }

    /**
     * Joins each group with semicolons and no trailing separator. For example, {"a","b","c"} gives
     * "a;b;c", and an empty group gives "".
     */
    private List<String> joinGroups(List<String[]> listData) {
        List<String> params = new ArrayList<>();
        for (String[] strings : listData) {
            String requestData = "";
            for (int i = 0; i < strings.length; i++) {
                String id = strings[i];
                if (i == (strings.length - 1)) {
                    requestData += id;
                } else {
                    requestData += id + ";";
                }
            }
            params.add(requestData);
        }
        return params;
    }

    /**
     * 获取字体每行合适的字数
     *
     * @param loadBitmapSize 显示宽度，不大于0时使用屏幕宽度的0.9倍
     * @param textSize       字体大小
     * @return 每行字数
     */
    public int getPrefLineCount(float loadBitmapSize, float textSize) {
        // Falls back to 90% of the screen width when the size is not positive. For example, a 1080
        // px screen with text size 40 gives 972 / 40, truncated to 24 characters per line.
        double width = loadBitmapSize > 0 ? loadBitmapSize : displayMetrics.widthPixels * 0.9;
        return (int) (width / textSize);
    }

    public float getPrefTextSize() {
        // 20dp in pixels; for example, 60 px at density 3.
        return 20f * displayMetrics.density;
    }

    /**
     * Each group reply has the form "values,images". Both parts are semicolon lists that are
     * paired by position. maxWidth and totalHeight are reset here so they describe only this
     * field.
     */
    private void parseGroupResults(float field_loadBitmapSize, List<String> id_value_images, List<String> svgPathList, List<Drawable> svgDrawables, List<Bitmap> imagePathList) throws FileNotFoundException, ParserConfigurationException, SAXException, IOException, ZipException {
        if (id_value_images != null && id_value_images.size() > 0) {
            maxWidth = 0;
            totalHeight = 0;
            for (String id_value_image : id_value_images) {
                String[] netDataArr = id_value_image.split(",");
                String groupIdFieldValueList = "";
                String groupIdFieldImageList = "";
                if (netDataArr.length > 0) {
                    groupIdFieldValueList = netDataArr[0];
                }
                if (netDataArr.length > 1) {
                    groupIdFieldImageList = netDataArr[1];
                }
                String[] groupFieldValues = groupIdFieldValueList.split(";");// 签批值列表
                String[] groupFieldImages = groupIdFieldImageList.split(";");// 签批图片列表
                for (int i = 0; i < groupFieldValues.length; i++) {
                    String id_data = groupFieldValues[i];
                    String id_image = "";
                    // A value with no matching image gets an empty image string, which sends it to
                    // the SVG drawing path.
                    if (groupFieldImages.length > i) {
                        id_image = groupFieldImages[i];
                    }
                    // An empty value is skipped, so it produces no drawable and lowers the count
                    // checked against the number of ids.
                    if (TextUtils.isEmpty(id_data)) {
                        Log.e("iAppRevision", "签批FieldValue为空");
                        continue;
                    }
                    long unzip_begin_time = System.currentTimeMillis();
                    // 解密并解压，在本地生成SVG文件
                    String path = SVGUtil.getInstance().unzipFile(context, id_data);
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        if (iAppRevision.isDebug) {
                            Log.v("iAppRevision", "svg文件生成失败");
                        }
                        continue;
                    }
                    svgPathList.add(path);
                    // Renders this SVG and appends to svgDrawables and imagePathList. The path was
                    // already added above, even if no bitmap results.
                    twoHandleValueSignature(field_loadBitmapSize, svgDrawables, imagePathList, id_image, path);
                }
            }
            System.gc();
        } else {
            Log.e("iAppRevision", "服务器返回的组数据为空");
        }
    }

    /**
     * 解析单个签批的SVG配置并生成其显示图片
     */
    private void twoHandleValueSignature(float field_loadBitmapSize, List<Drawable> svgDrawables, List<Bitmap> imagePathList, String id_image, String path)
            throws FileNotFoundException, ParserConfigurationException, SAXException, IOException {
        // Chooses one of three ways to build the bitmap: retype the text locally, decode the
        // supplied image (with density scaling and an optional stamp), or render the SVG itself.
        // The result adds to totalHeight and maxWidth.
        long config_begin = System.currentTimeMillis();
        Bitmap bitmap = null;
        // Local copies let each signature fill in its own values from its config without changing
        // the shared overrides.
        int textColor = this.textColor;
        float textSize = this.textSize;
        int reTypeTextLineCount = this.textLineCount;
        //1 解析xml数据
        long parseSVG_begin = System.currentTimeMillis();
        StampConfig elementEntity = SVGController.getInstance().parseKgNode(new FileInputStream(path));

        boolean isNeedReType = false;
        boolean isWordSign = false;
        if (elementEntity != null) {
            if (!TextUtils.isEmpty(elementEntity.getText())) {
                isWordSign = true;
            } else {
                isWordSign = false;
            }

            // Scales the recorded size by the density ratio. For example, size 60 recorded at
            // density 3 and shown at density 2 becomes 40. Platform "1" uses the preferred 20dp
            // size instead.
            if (textSize == -1) {
                float svg_textSize = Float.parseFloat(elementEntity.getTextSize());
                float svg_density = Float.parseFloat(elementEntity.getDensity());
                if (!TextUtils.isEmpty(elementEntity.getPlatform()) && elementEntity.getPlatform().equals("1")) {
                    textSize = getPrefTextSize();
                } else {
                    textSize = svg_textSize / svg_density * displayMetrics.density; // 按本机密度换算字体大小
                }
                if (iAppRevision.isDebug) {
                    Log.d("iAppRevision", "textSize == " + textSize + "====svg_textSize:" + svg_textSize);
                }
            }

            if (textColor == -1) {
                textColor = Color.parseColor(elementEntity.getTextColor());
            }
            // The line count is recomputed when no override exists, or when the text size is
            // larger than the preferred size, so that an override cannot overflow the field width.
            if (textLineCount == -1 || textSize > getPrefTextSize()) {
                reTypeTextLineCount = getPrefLineCount(field_loadBitmapSize, textSize);
            }
            // The controller decides from the config, the local platform, the line count and the
            // density whether the text must be laid out again.
            isNeedReType = SVGController.getInstance().isNeedReType(elementEntity, platform, reTypeTextLineCount, displayMetrics.density);

        } else {
            if (iAppRevision.isDebug) {
                Log.d("iAppRevision", "elementEntity  is null");
            }
        }
        if (iAppRevision.isDebug) {
            Log.d("iAppRevision", new File(path).getName() + (isNeedReType ? "需要" : "不需要") + "文字重排" + ",isWordSign == " + isWordSign);
        }
        //2 判断是否需要本地重排
        if (isNeedReType && isWordSign) {
            //3 需要本地重排
            bitmap = SVGController.getInstance().createBitmapFromTextLineCount(textColor, textSize, elementEntity.getText(),
                    elementEntity.getTextStampUser(), elementEntity.getTextStampTime(), reTypeTextLineCount, (field_loadBitmapSize > 0) ? field_loadBitmapSize : displayMetrics.widthPixels
            );

            // The retyped bitmap goes into the drawable list here; the same bitmap is also
            // appended to imagePathList at the end.
            Drawable drawable = new BitmapDrawable(bitmap);
            if (drawable != null) {
                svgDrawables.add(drawable);
            }
        } else {
            //4 不需要重排或非文字签批
            if (!TextUtils.isEmpty(id_image)) {
                // The image is standard Base64 with no line breaks and is decoded into bitmap
                // bytes.
                byte[] bytes = Base64.decode(id_image, Base64.NO_WRAP);
                if (bytes != null) {
                    Bitmap content_bmp = iAppRevisionUtil.getBitmapFromByte(bytes);
                    if (elementEntity != null) {
                        float svg_density = Float.parseFloat(elementEntity.getDensity());

                        // Scales only when the densities differ and the config comes from this
                        // same platform. For example, an image recorded at 3.0 and shown at 2.0 is
                        // scaled by about 0.667.
                        if (svg_density != displayMetrics.density && platform.equals(elementEntity.getPlatform())) {
                            float scale = (displayMetrics.density / svg_density);
                            if (iAppRevision.isDebug) {
                                Log.v("iAppRevision", "分辨率不同，进行缩放，比例==" + scale);
                            }
                            content_bmp = iAppRevisionUtil.scaleBitmap(content_bmp, scale);
                        }
                    }

                    if (field_loadBitmapSize != -1) {
                        // Only non-text signatures are shrunk to the field width. For example,
                        // 1200 px into a 900 px field gives a scale of 0.75.
                        if (content_bmp.getWidth() > field_loadBitmapSize && !isWordSign) {
                            float scale = ((float) field_loadBitmapSize) / content_bmp.getWidth();
                            content_bmp = iAppRevisionUtil.scaleBitmap(content_bmp, scale);
                        }
                    }
                    if (elementEntity != null) {
                        String user = elementEntity.getTextStampUser();
                        String time = elementEntity.getTextStampTime();
                        // A stamp line is drawn below the content only when the config has a user
                        // or a time.
                        if (TextUtils.isEmpty(user) && TextUtils.isEmpty(time)) {
                            bitmap = content_bmp;
                        } else {
                            bitmap = SVGController.getInstance().createBitmapWithStamp(content_bmp, elementEntity.getTextStampUser(), elementEntity.getTextStampTime(), textColor, textSize,
                                    (field_loadBitmapSize > 0) ? field_loadBitmapSize : displayMetrics.widthPixels);
                        }
                    } else {
                        bitmap = content_bmp;
                    }
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        if (drawable != null) {
                            svgDrawables.add(drawable);
                        }
                    } else {
                        Log.d("iAppRevision", "parseGroupResultValue getBitmapFromByte is null ");
                    }
                } else {
                    Log.d("iAppRevision", "parseGroupResultValue bytes is null");
                }
            } else {

                // With no image supplied, the SVG file itself is drawn.
                Drawable drawable = SVGController.getInstance().getDrawableFromPath(path);
                if (drawable != null) {
                    svgDrawables.add(drawable);
                    long crear_area_bmp_begin_time = System.currentTimeMillis();
                    String areaRectStr = "";
                    if (elementEntity != null) {
                        areaRectStr = elementEntity.getAreaBox();
                    }
                    // The area box is "left,top,right,bottom". Negative left and top values are
                    // clamped to 0; for example, "-5,10,300,200" becomes (0,10,300,200).
                    if (!TextUtils.isEmpty(areaRectStr)) {
                        String[] arr = areaRectStr.split(",");
                        RectF areaRect = new RectF(Float.parseFloat(arr[0]) < 0 ? 0 : Float.parseFloat(arr[0]),
                                Float.parseFloat(arr[1]) < 0 ? 0 : Float.parseFloat(arr[1]), Float.parseFloat(arr[2]), Float.parseFloat(arr[3]));
                        bitmap = SVGUtil.getInstance().drawableToBitmap(drawable, areaRect);
                        if (iAppRevision.isDebug) {
                            Log.i("iAppRevision", "create_area_bmp_begin time:" + (System.currentTimeMillis() - crear_area_bmp_begin_time));
                        }
                    } else {

                        bitmap = SVGUtil.getInstance().drawableToBitmap(drawable);
                    }
                    // 超出区域宽度时按比例缩小
                    if (field_loadBitmapSize != -1) {
                        // Shrinks wide non-text renders to the field width in the same way as
                        // decoded images.
                        if (bitmap.getWidth() > field_loadBitmapSize && !isWordSign) {
                            float scale = ((float) field_loadBitmapSize) / bitmap.getWidth();
                            bitmap = iAppRevisionUtil.scaleBitmap(bitmap, scale);
                        }
                    }
                }
            }
        }
        // Only bitmaps that were actually built count toward the merge size. For example, widths
        // 300 and 500 leave maxWidth at 500, and their heights add to totalHeight.
        if (bitmap != null) {
            totalHeight += bitmap.getHeight();
            maxWidth = (maxWidth > bitmap.getWidth()) ? maxWidth : bitmap.getWidth();
            imagePathList.add(bitmap);
        }
    }
}
