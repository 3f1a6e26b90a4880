/*
 * Runs the check-in workflow. It posts a location check-in, amends the last returned sign with
 * checkpoint details, and uploads photos before sending an amend or photo check-in, then reports
 * each outcome to registered listeners. Every request goes through the shared concurrent HTTP
 * engine manager, and the id of the latest one is kept so cancelCheckIn can abort it. Server
 * results become Sign objects stored through SignDaoHelper, while failed amend and photo requests
 * are saved as offline records plus a placeholder Sign. Amending needs mNewSign from an earlier
 * successful checkIn, and the photo paths share mPicCheckInParams and mStatusAttachment between
 * the upload and its follow-up request.
 */
package com.zenleMex.checkin.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import ch.boye.httpclientandroidlib.Header;

import com.zenleMex.checkin.dao.SignDaoHelper;
import com.zenleMex.checkin.dao.SignOfflineDaoHelper;
import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.domain.Sign;
import com.zenleMex.checkin.exception.NetworkException;
import com.zenleMex.checkin.exception.ParseException;
import com.zenleMex.checkin.exception.ServerException;
import com.zenleMex.checkin.presfs.TeamPrefs;
import com.zenleMex.checkin.util.DeviceUtil;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.DataSignInfoOffLine;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDBaseGetPacket;
import com.melvenix.android.network.HttpClientKDBasePostPacket;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.HttpClientAmendCheckInPacket;
import com.melvenix.android.packet.HttpClientgetCheckTypePacket;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.packet.task.HttpClientPhotoCheckInPacket;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.AsyncTaskUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its mutable fields are shared by all asynchronous callbacks of an instance, so starting a new
 * request overwrites the sign, parameters, attachments and request id that an earlier,
 * still-running flow will read when its callbacks fire.
 */
public class CheckInModel {

    /**
     * Values sent as the clockInType parameter. Overloads that take no type send
     * CLOCK_MANUAL_TYPE, photoCheckIn always sends CLOCK_PHOTO_TYPE, and the other two are
     * available to callers of the typed overloads.
     */
    public static final String CLOCK_MANUAL_TYPE = "manual";

    public static final String CLOCK_AUTO_TYPE = "auto";

    public static final String CLOCK_SESSION_TYPE = "session";

    public static final String CLOCK_PHOTO_TYPE = "photo";

    /**
     * Used only by recordCheckIn to find the log directory; each request method takes its own
     * Context for the HTTP engine.
     */
    private Context mContext;

    /**
     * Receives signs from successful server replies and the offline placeholder signs built in
     * saveCheckPointInfoOffline.
     */
    private SignDaoHelper mSignDaoHelper;

    /**
     * Receives a DataSignInfoOffLine record each time an amend or photo request is saved for
     * later.
     */
    private SignOfflineDaoHelper mSignOfflineDaoHelper;

    //回调列表
    private ArrayList<WeakReference<ICheckInCallback>> mClients = new ArrayList<WeakReference<ICheckInCallback>>();

    /*签到后返回的实体*/
    private Sign mNewSign;

    // 图片上传keys,正常上传为null
    private ArrayList<StatusAttachment> mStatusAttachment;

    // 图片签到参数类
    private HttpClientAmendCheckInPacket.AmendCheckInParams mPicCheckInParams;

    /**
     * Holds the id returned by putHttpEngine for the most recent request, and -1 before the first
     * one. Each request overwrites it, so after a photo upload it points at the follow-up amend or
     * photo request once that has been queued.
     */
    private int mSignNetworkId = -1;

    private String mCurrentPicCheckInTag = "";

    // 日志分享部分
    private String mContent = AndroidUtils
            .s(R.string.mobilesign_setcheckpoint_pic);
    //mbShare的内容：check_in_auto文案加分享的内容
    private String mBShare = com.dornemex.eas.eclite.ui.utils.AndroidUtils.s(R.string.check_in_auto)
            + mContent;

    /**
     * Both DAO helpers are created with an empty string argument and live as long as this model.
     */
    public CheckInModel(Context context) {
        mContext = context;
        mSignDaoHelper = new SignDaoHelper("");
        mSignOfflineDaoHelper = new SignOfflineDaoHelper("");
    }

    /**
     * Each constant selects exactly one ICheckInCallback method in notifyAllClients and fixes the
     * arguments that method expects.
     */
    public static enum UpdateType {
        PHOTO_CHECK_IN_SUCCESS,//图片签到成功
        AMEND_CHECK_IN_SUCCESS,//考勤点签到成功
        CHECK_IN_SUCCESS,//[上下班]签到成功
        CHECK_IN_FAIL,//[上下班]签到失败
        CHECK_IN_FAIL_DATA_SAVE,//[上下班]数据保存失败
        CHECK_IN_TYPE_GET,//获取签到类型结果
    }

    /**
     * Listener contract for check-in results; every method is invoked from within the HTTP engine
     * callbacks of this model.
     */
    public interface ICheckInCallback {

        /**
         * isOffLineState is true when the returned sign's status is not 1, which is also the case
         * where the sign is not stored locally.
         */
        void checkInSuccess(boolean isOffLineState, Sign newSign);

        /**
         * isNetWorkNormal is false for a 401 reply and for every amend or photo failure, and true
         * for other plain check-in failures.
         */
        void checkInFail(boolean isNetWorkNormal);

        /**
         * The amend paths always pass true for isOffLineState.
         */
        void amendCheckInSuccess(boolean isOffLineState, Sign newSign);

        void photoCheckInSuccess(Sign newSign);

        /**
         * Receives the placeholder Sign built from the offline record, flagged isOffLine.
         */
        void checkInFailDataSave(Sign newSign);

        void checkInTypeGet(int checkInType);
    }

    /**
     * Walks the listeners with an iterator so cleared weak references can be dropped in place.
     * Each type checks its argument count first; if too few arguments are passed the call is
     * skipped, and if the types do not match the cast throws ClassCastException. Example:
     * CHECK_IN_SUCCESS with (false, sign) calls checkInSuccess(false, sign) on every live
     * listener.
     */
    private void notifyAllClients(UpdateType type, Object... args) {
        Iterator<WeakReference<ICheckInCallback>> it = mClients.iterator();
        while (it.hasNext()) {
            ICheckInCallback client = it.next().get();
            // The listener was garbage-collected without unregistering, so its entry is removed
            // and nothing is delivered to it.
            if (client == null) {
                it.remove();
                continue;
            }

            switch (type) {
                case PHOTO_CHECK_IN_SUCCESS:
                    if (args != null && args.length >= 1) {
                        client.photoCheckInSuccess((Sign) args[0]);
                    }
                    break;
                case AMEND_CHECK_IN_SUCCESS:
                    if (args != null && args.length >= 2) {
                        client.amendCheckInSuccess((Boolean) args[0], (Sign) args[1]);
                    }
                    break;
                case CHECK_IN_SUCCESS:
                    if (args != null && args.length >= 2) {
                        client.checkInSuccess((Boolean) args[0], (Sign) args[1]);
                    }
                    break;
                case CHECK_IN_FAIL:
                    if (args != null && args.length > 0) {
                        client.checkInFail((Boolean) args[0]);
                    }
                    break;
                case CHECK_IN_FAIL_DATA_SAVE:
                    if (args != null && args.length > 0) {
                        client.checkInFailDataSave((Sign) args[0]);
                    }
                    break;
                case CHECK_IN_TYPE_GET:
                    if (args != null && args.length > 0) {
                        client.checkInTypeGet((Integer) args[0]);
                    }
                    break;
            }
        }
    }

    /**
     * Scans from the end so remove(i) never shifts entries that are still to be visited, pruning
     * cleared references on the way. Identity comparison makes a second register of the same
     * object a no-op, so it is notified once; the early return leaves any entries before the match
     * unpruned. Null is ignored.
     */
    public void register(ICheckInCallback client) {
        if (client != null) {
            for (int i = mClients.size() - 1; i >= 0; i--) {
                ICheckInCallback c = mClients.get(i).get();
                if (c == null) {
                    mClients.remove(i);
                } else if (c == client) {
                    return;
                }
            }
            mClients.add(new WeakReference<ICheckInCallback>(client));
        }
    }

    /**
     * Removes every entry holding this exact object along with any cleared references; for null it
     * only prunes cleared entries.
     */
    public void unregister(ICheckInCallback client) {
        for (int i = mClients.size() - 1; i >= 0; i--) {
            ICheckInCallback c = mClients.get(i).get();
            if (c == null) {
                mClients.remove(i);
            } else if (c == client) {
                mClients.remove(i);
            }
        }
    }
    /*判断am或者pm*/
    public void getCheckInType(double latitude, double longitude, final Context context) {
        // Asks the server for the attendance label of this location. On success the integer
        // attendanceLabel is sent as CHECK_IN_TYPE_GET; a missing key is only printed, and a
        // failed request is only logged, so listeners hear nothing in either case.
        HttpClientKDBaseGetPacket packet = new HttpClientgetCheckTypePacket(latitude, longitude);
        // Storing the id here means a later cancelCheckIn cancels this lookup instead of an
        // earlier check-in.
        mSignNetworkId = HttpManager
                .getInstance()
                .getConcurrentEngineManager()
                .putHttpEngine(packet, context,
                        new GJHttpCallBack<HttpClientKDBaseGetPacket>() {

                            @Override
                            public void onSuccess(int Id, HttpClientKDBaseGetPacket packet) {
                                JSONObject json = packet.mJsonObject;
                                try {
                                    notifyAllClients(UpdateType.CHECK_IN_TYPE_GET, json.getInt("attendanceLabel"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(int Id, HttpClientKDBaseGetPacket packet,
                                               AbsException exception) {
                                Log.e("error","error");
                            }
                        });
    }

    /**
     * Cancels only the request whose id was stored last; before any request this passes -1.
     */
    public void cancelCheckIn() {
        HttpManager.getInstance().getConcurrentEngineManager().cancelById(mSignNetworkId, true);
    }

    /**
     * Sends a manual check-in.
     */
    public void checkIn(double latitude, double longitude, boolean isExpand, Context context) {
        checkIn(latitude, longitude, CLOCK_MANUAL_TYPE, isExpand, context);
    }

    /**
     * Sends the given type with isExpand false.
     */
    public void checkIn(double latitude, double longitude, String clockInType, final Context context) {
        checkIn(latitude, longitude, clockInType, false, context);
    }

    /**
     * Posts a check-in with location, type, expand flag and device info. Listeners get
     * CHECK_IN_SUCCESS or CHECK_IN_FAIL; the request and reply are appended to the local record
     * only after a success.
     */
    public void checkIn(double latitude, double longitude, String clockInType, boolean isExpand, final Context context) {

        HttpClientKDCommonPostPacket packet1 = CommonBusinessPacket.getCheckInPacket(latitude, longitude, clockInType, isExpand,DeviceUtil.getDeviceInfo());

        mSignNetworkId = HttpManager
                .getInstance()
                .getConcurrentEngineManager()
                .putHttpEngine(packet1, context,
                        new GJHttpCallBack<HttpClientKDCommonPostPacket>() {

                            @Override
                            public void onSuccess(int Id, HttpClientKDCommonPostPacket packet) {
                                try {
                                    JSONObject jsonObject = packet.mJsonObject;
                                    // getBoolean throws JSONException when "success" is absent,
                                    // which lands in the generic catch and reports CHECK_IN_FAIL
                                    // with true.
                                    boolean isSuccess = jsonObject.getBoolean("success");
                                    String errorMessage = null;
                                    // errorCode may arrive as a number or a string. Absent or
                                    // empty string leaves 0; "1002" or 1002 gives 1002; any other
                                    // non-numeric text throws NumberFormatException, handled by
                                    // the generic catch.
                                    Object errorCodeValue=jsonObject.opt("errorCode");
                                    int errorCode=0;
                                    if(errorCodeValue!=null&&!(errorCodeValue instanceof String && ((String) errorCodeValue).isEmpty())) {
                                        errorCode = Integer.valueOf(errorCodeValue.toString());
                                    }
                                    if(jsonObject.has("errorMessage")) {
                                        errorMessage = jsonObject.getString("errorMessage");
                                    }
                                    // A failed reply with a blank message gets a default string
                                    // resource as its message.
                                    if ((!isSuccess)
                                            && (StringUtils.isStickBlank(errorMessage))) {
                                        errorMessage = com.dornemex.eas.eclite.ui.utils.AndroidUtils
                                                .s(R.string.ext_265);
                                    }
                                    // The ServerException is caught a few lines below, so its code
                                    // and message go no further than this method; listeners only
                                    // receive CHECK_IN_FAIL with true.
                                    if (!isSuccess) {
                                        throw new ServerException(
                                                errorCode, errorMessage);
                                    } else {
                                        // Only status 1 is stored locally. The listener flag is
                                        // status != 1, e.g. status 1 gives false and status 0
                                        // gives true.
                                        mNewSign = new Sign(jsonObject.toString());
                                        if (1 == mNewSign.status) {
                                            mSignDaoHelper.insert(mNewSign);
                                        }
                                        // Updated on every successful reply, whatever the status.
                                        TeamPrefs.setLastCheckinTimeInLocal(new Date().getTime());
                                        notifyAllClients(UpdateType.CHECK_IN_SUCCESS, 1 != mNewSign.status, mNewSign);
                                    }
                                    // Builds the record entry from the request parameters, then
                                    // the headers; put replaces values, so a header with the same
                                    // name as a parameter overwrites it.
                                    JSONObject jsonObjects = new JSONObject();
                                    if (packet.mHttpParameters != null && packet.mHttpParameters.size() > 0) {
                                        jsonObjects.put("latitude", packet.mHttpParameters.get("latitude"));
                                        jsonObjects.put("longitude", packet.mHttpParameters.get("longitude"));
                                        jsonObjects.put("org_latitude", packet.mHttpParameters.get("org_latitude"));
                                        jsonObjects.put("org_longitude", packet.mHttpParameters.get("org_longitude"));
                                        jsonObjects.put("clockInType", packet.mHttpParameters.get("clockInType"));
                                        jsonObjects.put("isExpand", packet.mHttpParameters.get("isExpand"));
                                        jsonObjects.put("deviceInfo", packet.mHttpParameters.get("deviceInfo"));
                                    }
                                    Header[] headers = packet.getHeaders();
                                    if (headers != null && headers.length > 0) {
                                        for (int i = 0; i < headers.length; i++) {
                                            jsonObjects.put(headers[i].getName(), headers[i].getValue());
                                        }
                                    }
                                    // Each entry is the request summary JSON, a newline, then the
                                    // full server reply.
                                    recordCheckIn(jsonObjects.toString() + "\n" + packet.mJsonObject.toString());

                                } catch (ServerException e) {
                                    // 服务端返回失败时通知客户端签到失败
                                    notifyAllClients(UpdateType.CHECK_IN_FAIL, true);
                                } catch (Exception exception) {
                                    // Only a NetworkException carries a status code; any other
                                    // exception counts as 0 here.
                                    int statusCode = exception instanceof NetworkException
                                            ? ((NetworkException) exception).getErrorCode() : 0;
                                    // A 401 reply shows the local-time-invalid toast and reports
                                    // false for isNetWorkNormal.
                                    if (statusCode == 401) {
                                        ToastUtils.showMessage(MelvenixApplication.getContext(), R.string.toast_local_time_invalid);
                                        notifyAllClients(UpdateType.CHECK_IN_FAIL, false);
                                    }
                                    else{
                                        notifyAllClients(UpdateType.CHECK_IN_FAIL, true);
                                    }
                                }

                            }


                            @Override
                            public void onFail(int Id, HttpClientKDCommonPostPacket packet,
                                               AbsException exception) {
                                // Same 401 handling as onSuccess, reading the status code from the
                                // engine exception.
                                if (exception.getStatusCode()==401) {
                                    ToastUtils.showMessage(MelvenixApplication.getContext(), R.string.toast_local_time_invalid);
                                    notifyAllClients(UpdateType.CHECK_IN_FAIL, false);
                                }
                                else{
                                    notifyAllClients(UpdateType.CHECK_IN_FAIL, true);
                                }
                            }
                        });
    }
/*添加记录用户点击签到后的数据包*/
    private void recordCheckIn(String info) {
        // The log file is record.txt in the "check" directory given by ImageLoaderUtils; missing
        // parent folders and the file are created first.
        File file = new File(ImageLoaderUtils.getLocalFile(mContext, "check").getAbsolutePath() + File.separator + "record.txt");
        try {
            if(!file.exists()){
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            // Opened in append mode, so each check-in adds to the existing file.
            FileWriter fileWriter = new FileWriter(file, true);
            fileWriter.write(info);
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("record check", "fail fail");

        }
    }

    /**
     * Amends with the manual clock-in type.
     */
    public void amendCheckIn(double latitude, double longitude,double oLatitude, double oLongitude, String clickName,String extraRemark, String detailAddress,Context context) {

        amendCheckIn(latitude,longitude,oLatitude,oLongitude,clickName,extraRemark,detailAddress,CLOCK_MANUAL_TYPE,context);
    }

    /**
     * Nothing is sent and no listener is called while mNewSign is null, so a successful checkIn
     * must come first. The amend targets mNewSign.id.
     */
    public void amendCheckIn(double latitude, double longitude,double oLatitude, double oLongitude, String clickName,String extraRemark, String detailAddress,String clockInType,Context context) {

        if (null != mNewSign) {
            // Declared final so the callback below can save these same parameters offline.
            final HttpClientAmendCheckInPacket.AmendCheckInParams amendCheckInParams = new HttpClientAmendCheckInPacket.AmendCheckInParams(
                    mNewSign.id, latitude, longitude, oLatitude, oLongitude,clickName, detailAddress, extraRemark,clockInType);
            HttpClientAmendCheckInPacket packet = new HttpClientAmendCheckInPacket();
            packet.setParams(amendCheckInParams);

            mSignNetworkId = HttpManager
                    .getInstance()
                    .getConcurrentEngineManager()
                    .putHttpEngine(packet, context,
                            new GJHttpCallBack<HttpClientAmendCheckInPacket>() {

                                @Override
                                public void onSuccess(int Id, HttpClientAmendCheckInPacket packet) {
                                    JSONObject json =  packet.mJsonObject;
                                    try {
                                        // A WeiboException from parsing the reply saves the
                                        // parameters offline, which first sends
                                        // CHECK_IN_FAIL_DATA_SAVE, and then reports CHECK_IN_FAIL.
                                        mNewSign = new Sign(json);
                                        mSignDaoHelper.insert(mNewSign);
                                        notifyAllClients(UpdateType.AMEND_CHECK_IN_SUCCESS, true, mNewSign);
                                    } catch (WeiboException e) {
                                        saveCheckPointInfoOffline(amendCheckInParams);
                                        notifyAllClients(UpdateType.CHECK_IN_FAIL, false);
                                    }
                                }

                                @Override
                                public void onFail(int Id, HttpClientAmendCheckInPacket packet,
                                                   AbsException exception) {
                                    // A failed request is only reported, and only when an
                                    // exception is given; unlike the parse error it is not saved
                                    // offline.
                                    if(null!=exception){
                                        notifyAllClients(UpdateType.CHECK_IN_FAIL, false);
                                    }
                                }
                            });
        }

    }

    public void amendCheckIn(double latitude, double longitude, double oLatitude,
                             double oLongitude, String clickName, String extraRemark, String detailAddress,
                             ArrayList<StatusAttachment> statusAttachments,Context context) {
        amendCheckIn(latitude, longitude, oLatitude, oLongitude,clickName,extraRemark,detailAddress, statusAttachments,CLOCK_MANUAL_TYPE,context);
    }

    /**
     * Amends the last sign and attaches photos in two steps: upload the files, then send the amend
     * with the returned file ids.
     */
    public void amendCheckIn(final double latitude, final double longitude, final double oLatitude, final double oLongitude, final String clickName, final String extraRemark, final String detailAddress, final ArrayList<StatusAttachment> statusAttachments,final String clcokInType,final Context context) {
        // With no attachments this falls back to the amend overload that sends no photos.
        if (null == statusAttachments || statusAttachments.isEmpty()) {
            //如果为空,直接无需处理图片直接默认修改
            amendCheckIn(latitude, longitude, oLatitude, oLongitude,clickName,extraRemark,detailAddress,context);
            return;
        }

        // Without a prior sign nothing happens, as in the photo-less amend.
        if (null != mNewSign) {
            // Kept in fields because the upload callback and upLoadFileamendCheckInSuccess read
            // them later; another photo call before the upload finishes replaces them.
            mPicCheckInParams = new HttpClientAmendCheckInPacket.AmendCheckInParams(
                    mNewSign.id, latitude, longitude, oLatitude,
                    oLongitude,clickName, detailAddress, extraRemark,clcokInType);
            mStatusAttachment = statusAttachments;

            // The background task only gathers the file paths and queues the upload request.
            AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    ArrayList<String> filePath = new ArrayList<String>();
                    // Each attachment's thumb URL is used as the local path of the file to upload.
                    for (StatusAttachment attachment : mStatusAttachment) {
                        filePath.add(attachment.getThumbUrl());
                    }

                    HttpClientKDCommonPostPacket packet = CommonBusinessPacket.getSendShareLocalFilePacket(filePath);
                    packet.setBranchType("");
                    packet.setRemoveNetworkType(true);

                    mSignNetworkId = HttpManager
                            .getInstance()
                            .getConcurrentEngineManager()
                            .putHttpEngine(packet, context,
                                    new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
                                        @Override
                                        public void onSuccess(int Id, HttpClientKDCommonPostPacket packet) {
                                            JSONObject json =  packet.mJsonObject;
                                            try {
                                                // A reply without a "data" array throws
                                                // JSONException and a bad entry throws
                                                // ParseException; both save the request offline with
                                                // its attachments and then report CHECK_IN_FAIL with
                                                // false.
                                                List<KdFileInfo> KdFileInfoList = parsePacket(json.getJSONArray("data").toString());
                                                upLoadFileamendCheckInSuccess(KdFileInfoList,context);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                saveCheckPointInfoOffline(mPicCheckInParams,mStatusAttachment);
                                                notifyAllClients(UpdateType.CHECK_IN_FAIL, false);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                saveCheckPointInfoOffline(mPicCheckInParams,mStatusAttachment);
                                                notifyAllClients(UpdateType.CHECK_IN_FAIL, false);
                                            }

                                        }

                                        @Override
                                        public void onFail(int Id,
                                                           HttpClientKDCommonPostPacket packet,
                                                           AbsException exception) {
                                            // The request is saved offline on every upload
                                            // failure, but CHECK_IN_FAIL is sent only when an
                                            // exception is given.
                                            saveCheckPointInfoOffline(mPicCheckInParams,mStatusAttachment);
                                            if (null != exception) {
                                                notifyAllClients(UpdateType.CHECK_IN_FAIL, false);
                                            }

                                        }
                                    });
                    return null;
                }
            }, new Void[] {});
        }
    }

    /**
     * Sends the stored amend parameters with the uploaded file ids joined by getPhotoId. An empty
     * or null file list skips the request and saves offline, which sends only
     * CHECK_IN_FAIL_DATA_SAVE.
     */
    private void upLoadFileamendCheckInSuccess(List<KdFileInfo> KdFileInfoList,Context context) {
        if (null != KdFileInfoList && !KdFileInfoList.isEmpty()) {
            ArrayList<String> fileId = new ArrayList<String>();
            for (KdFileInfo info : KdFileInfoList) {
                fileId.add(info.getFileId());
            }
            HttpClientAmendCheckInPacket packet = new HttpClientAmendCheckInPacket();
            packet.setParams(mPicCheckInParams);
            packet.addPhotoIds(this.getPhotoId(fileId));
            mSignNetworkId = HttpManager
                    .getInstance()
                    .getConcurrentEngineManager()
                    .putHttpEngine(packet, context,
                            new GJHttpCallBack<HttpClientAmendCheckInPacket>() {

                                @Override
                                public void onSuccess(int Id, HttpClientAmendCheckInPacket packet) {
                                    JSONObject json =  packet.mJsonObject;
                                    try {
                                        mNewSign = new Sign(json);
                                        // The local attachments are put on the sign before
                                        // storing, so the saved sign keeps the images the user
                                        // picked.
                                        mNewSign.statusAttachments = mStatusAttachment;
                                        mSignDaoHelper.insert(mNewSign);
                                        notifyAllClients(UpdateType.AMEND_CHECK_IN_SUCCESS, true, mNewSign);
                                    } catch (WeiboException e) {
                                        // Here the failure is reported before the offline save, so
                                        // listeners see CHECK_IN_FAIL and then
                                        // CHECK_IN_FAIL_DATA_SAVE.
                                        notifyAllClients(UpdateType.CHECK_IN_FAIL, false);
                                        saveCheckPointInfoOffline(mPicCheckInParams,mStatusAttachment);

                                    }
                                }

                                @Override
                                public void onFail(int Id, HttpClientAmendCheckInPacket packet,
                                                   AbsException exception) {
                                    // Saved offline on every failure; notified only when an
                                    // exception is given.
                                    saveCheckPointInfoOffline(mPicCheckInParams,mStatusAttachment);
                                    if (null != exception) {
                                        notifyAllClients(UpdateType.CHECK_IN_FAIL, false);
                                    }
                                }
                            });
        } else {
            saveCheckPointInfoOffline(mPicCheckInParams,mStatusAttachment);
        }
    }

    // 解析packet
    private List<KdFileInfo> parsePacket(String result) throws ParseException {
        // Null or empty text returns an empty list, which the upload handlers treat as no files
        // and save offline.
        List<KdFileInfo> list = new ArrayList<KdFileInfo>();
        if (result == null || result.isEmpty()) {
            return list;
        }
        // Any error, including a non-object entry for which optJSONObject returns null and doParse
        // then fails, is wrapped in ParseException. Example: "[]" gives an empty list.
        try {
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(index);
                    KdFileInfo KdFileInfo = this.doParse(jsonObject);
                    list.add(KdFileInfo);
                }
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return list;
    }

    // 解析文件上传反馈的json串
    private KdFileInfo doParse(JSONObject jsonObject) {
        // Missing fields default to "" for text and 0 for length; the extension is derived from
        // the file name.
        String fileId = jsonObject.optString("fileId");
        int length = jsonObject.optInt("length");
        String filename = jsonObject.optString("fileName");
        String fileExt = this.getFileExt(filename);
        String uploadDate = jsonObject.optString("uploadDate");
        KdFileInfo KdFileInfo = new KdFileInfo(fileId, filename, fileExt, length,
                uploadDate);
        return KdFileInfo;
    }


    /**
     * 方法描述：根据文件名称截取其省缺名称
     */
    private String getFileExt(String fileName) {
        // Lowercases the name and takes the text after the last dot, only when the first dot is
        // not at position 0. Example: "Photo.Final.JPG" gives first dot 5, last dot 11, so "jpg";
        // ".hidden", "noext" and "a.b." all give "".
        String fileExt = "";
        // 先将文件名称都变为小写
        String fn = fileName.toLowerCase();
        int index = fn.indexOf(".");
        if (index > 0) {
            int index_ = fn.lastIndexOf('.');
            fileExt = fn.substring(index_ + 1, fileName.length());
        }
        return fileExt;
    }

    /**
     * Starts a photo check-in from a remark, a sign id and a label; unlike the amend paths it
     * needs no prior mNewSign. statusAttachments must not be null, since the background loop
     * iterates it.
     */
    public void photoCheckIn(String remark, String checkinSignId, int label,
                             final ArrayList<StatusAttachment> statusAttachments,final  Context context) {
        // Stored for upLoadFilephotoCheckInSuccess and for any offline save made by the callbacks.
        mPicCheckInParams = new HttpClientAmendCheckInPacket.AmendCheckInParams(
                remark, CLOCK_PHOTO_TYPE, checkinSignId, label);
        mStatusAttachment = statusAttachments;

        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ArrayList<String> filePath = new ArrayList<String>();
                for (StatusAttachment attachment : mStatusAttachment) {
                    filePath.add(attachment.getThumbUrl());
                }
                // The upload request is built by getAmendCheckInPacket from the local paths; the
                // branch type is cleared and the network type removed before it is queued.
                HttpClientKDCommonPostPacket packet = CommonBusinessPacket.getAmendCheckInPacket(filePath);
                packet.setBranchType("");
                packet.setRemoveNetworkType(true);

                mSignNetworkId = HttpManager
                        .getInstance()
                        .getConcurrentEngineManager()
                        .putHttpEngine(packet, context,
                                new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
                                    @Override
                                    public void onSuccess(int Id, HttpClientKDCommonPostPacket packet) {
                                        JSONObject json =  packet.mJsonObject;
                                        try {
                                            // Parse or JSON errors save the request offline with
                                            // its attachments and then report CHECK_IN_FAIL with
                                            // false.
                                            List<KdFileInfo> KdFileInfoList = parsePacket(json.getJSONArray("data").toString());
                                            upLoadFilephotoCheckInSuccess(KdFileInfoList,context);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            saveCheckPointInfoOffline(mPicCheckInParams,mStatusAttachment);
                                            notifyAllClients(UpdateType.CHECK_IN_FAIL, false);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            saveCheckPointInfoOffline(mPicCheckInParams,mStatusAttachment);
                                            notifyAllClients(UpdateType.CHECK_IN_FAIL, false);
                                        }
                                    }

                                    @Override
                                    public void onFail(int Id, HttpClientKDCommonPostPacket packet,
                                                       AbsException exception) {
                                        // Every upload failure is saved offline; the failure
                                        // notification needs a non-null exception.
                                        saveCheckPointInfoOffline(mPicCheckInParams,mStatusAttachment);
                                        if(null !=exception){
                                            notifyAllClients(UpdateType.CHECK_IN_FAIL, false);
                                        }
                                    }
                                });
                return null;
            }
        }, new Void[] {});
    }

    /**
     * Sends the photo check-in with the uploaded file ids; with no ids it saves offline instead,
     * which sends only CHECK_IN_FAIL_DATA_SAVE.
     */
    private void upLoadFilephotoCheckInSuccess(
            List<KdFileInfo> KdFileInfoList,Context context) {
        if (null != KdFileInfoList && !KdFileInfoList.isEmpty()) {
            ArrayList<String> fileId = new ArrayList<String>();
            for (KdFileInfo info : KdFileInfoList) {
                fileId.add(info.getFileId());
            }
            HttpClientPhotoCheckInPacket packet = new HttpClientPhotoCheckInPacket();
            packet.setParams(mPicCheckInParams);
            packet.addPhotoIds(this.getPhotoId(fileId));

            mSignNetworkId = HttpManager
                    .getInstance()
                    .getConcurrentEngineManager()
                    .putHttpEngine(packet, context,
                            new GJHttpCallBack<HttpClientPhotoCheckInPacket>() {
                                @Override
                                public void onSuccess(int Id, HttpClientPhotoCheckInPacket packet) {
                                    JSONObject json =  packet.mJsonObject;
                                    try {
                                        mNewSign = new Sign(json);
                                        // The chosen local attachments are kept on the stored
                                        // sign.
                                        mNewSign.statusAttachments = mStatusAttachment;
                                        mSignDaoHelper.insert(mNewSign);

                                        // Only the first successful photo check-in after the flag
                                        // is 0 for the current network gets the share texts,
                                        // because the flag is set to 1 right away.
                                        if (AppPrefs.getIs_sign_pic_share(RuntimeConfig.getNetwork()) == 0) {//如果签到图片分享设置为不显示，就将分享按钮显示在签到地点详情
                                            //是否设置过界面提示
                                            AppPrefs.setIs_sign_pic_share(RuntimeConfig.getNetwork(), 1);
                                            mNewSign.content = mContent;
                                            mNewSign.mbShare = mBShare;
                                        }
                                        notifyAllClients(UpdateType.PHOTO_CHECK_IN_SUCCESS, mNewSign);
                                    } catch (WeiboException e) {
                                        notifyAllClients(UpdateType.CHECK_IN_FAIL, false);
                                        saveCheckPointInfoOffline(mPicCheckInParams, mStatusAttachment);
                                    }
                                }

                                @Override
                                public void onFail(int Id, HttpClientPhotoCheckInPacket packet,
                                                   AbsException exception) {
                                    // Saved offline on every failure; notified only when an
                                    // exception is given.
                                    saveCheckPointInfoOffline(mPicCheckInParams,mStatusAttachment);
                                    if(null !=exception){
                                        notifyAllClients(UpdateType.CHECK_IN_FAIL, false);
                                    }
                                }
                            });
        } else {
            this.saveCheckPointInfoOffline(mPicCheckInParams,mStatusAttachment);
        }
    }

    /**
     * Saves a failed amend or photo request in the offline table, then stores a matching
     * placeholder Sign and sends it as CHECK_IN_FAIL_DATA_SAVE. Each call inserts a new record,
     * one per failure.
     */
    private void saveCheckPointInfoOffline(
            HttpClientAmendCheckInPacket.AmendCheckInParams amendRequestPara, ArrayList<StatusAttachment> statusAttachments) {
        DataSignInfoOffLine dataSignInfoOffLine = DataSignInfoOffLine
                .saveDataSignInfoOffline(amendRequestPara);

        // Null attachments leave whatever attachment value saveDataSignInfoOffline set.
        if(null != statusAttachments){
            dataSignInfoOffLine.attachment = statusAttachments;
        }

        //1.保存离线实体表
        mSignOfflineDaoHelper.insert(dataSignInfoOffLine);

        //2.创建签到实体
        final Sign offlineSign = new Sign();
        // The placeholder copies the time, feature name, remark and type from the offline record
        // so the list can show it like a normal sign.
        offlineSign.datetime = dataSignInfoOffLine.getClockInTime();
        offlineSign.featureName = dataSignInfoOffLine.getFeatureName();
        offlineSign.extraRemark = dataSignInfoOffLine.getRemark();
        offlineSign.clockInType = dataSignInfoOffLine.getClockInType();
        offlineSign.isOffLine = true;
        // Reusing the offline record's id ties the placeholder to that record.
        offlineSign.id = dataSignInfoOffLine.id;

        //3.保存签到模型接口
        mSignDaoHelper.insert(offlineSign);
        //4.通知页面更新
        notifyAllClients(UpdateType.CHECK_IN_FAIL_DATA_SAVE,offlineSign);
    }

    /**
     * Used by the photo-less amend, which has no attachments to keep.
     */
    private void saveCheckPointInfoOffline(
            HttpClientAmendCheckInPacket.AmendCheckInParams amendRequestPara) {
        saveCheckPointInfoOffline(amendRequestPara, null);
    }

    /**
     * Joins ids with a comma after each one, e.g. ["a1", "b2"] gives "a1,b2," and an empty list
     * gives "".
     */
    private String getPhotoId(ArrayList<String> fileIdList) {
        StringBuilder buffer = new StringBuilder();
        for (String id : fileIdList) {
            buffer.append(id);
            buffer.append(",");
        }
        return buffer.toString();
    }
}
