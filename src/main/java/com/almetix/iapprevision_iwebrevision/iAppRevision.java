package com.almetix.iapprevision_iwebrevision;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.almetix.commonrequestauthority.AppRegister;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class iAppRevision {
    public static final String TAG = "iAppRevision";

    public static boolean isDebug = false;
    /**
     * Static, so it is shared by every instance; a successful reply leaves it unchanged, so it
     * only means something after a false result.
     */
    public static iAppRevisionCommon.ErrorCode ERROR_CODE = iAppRevisionCommon.ErrorCode.DEFAULT_CODE;

    private Map<iAppRevisionCommon.ErrorCode, String> errorMessages = new HashMap<>();

    protected boolean isSaved = false;

    protected final int ERROR_CODE_UNKNOWN = 0; // 未知错误
    protected final int ERROR_CODE_BITMAP_NULL = 1; // 图片为null
    protected final int ERROR_CODE_USER_REPEAT = 2; // 当前用户在该区域已存在签批，不能重复签批
    protected final int ERROR_CODE_NET_DISCONNECT = 3; // 网络异常
    protected final int ERROR_CODE_DATA_NULL = 4; // 获取到的数据为空
    protected final int ERROR_CODE_TIMEOUT = 5; // 请求超时
    protected final int ERROR_CODE_NO_SIGNATURE_LIST = 6; // 暂时没有解析到签批
    protected final int ERROR_CODE_FIELD_SIGNATURE_NULL = 7; // 没有签批数据
    protected final int ERROR_CODE_REVISION_DATA_NULL = 8; // 该文档没有已签数据，获取失败或者暂未进行签批
    protected final int ERROR_CODE_CREATE_DOC_ERROR = 9; // 创建文档异常
    protected final int ERROR_CODE_UNKNOWNHOST = 10; //UnknownHostException
    protected final int ERROR_CODE_FORMATEXCEPTION = 11; //NumberFormatException

    public static int readTimeoutMillis = 10000; //多少ms后没有返回值就认为超时
    public static int connectTimeoutMillis = 5000; //连接超时时间(ms)

    /**
     * Static and shared. setContinueRequestServer lowers it on every call, and
     * setRepeatRequestServer restores the starting value of the previous run unless it was set
     * anew in between.
     */
    public static int countdown_count = 10; //剩余重试次数
    /**
     * countdownStart is the starting value of the last retry run, and countdownLeft is the value
     * after the last decrement; setRepeatRequestServer compares them to detect a new value in
     * countdown_count.
     */
    private static int countdownStart = countdown_count;
    private static int countdownLeft = countdown_count;
    public static String error_msg = "未知错误"; //获取失败 错误信息提示

    public StampRenderer webRevisionInnerUtil;

    public void init() {
        webRevisionInnerUtil = StampRenderer.getInstance();
        initErrorMessages();
    }

    /**
     * 功能：设置授权码
     *
     * @param mCopyRight copyRight
     * @param exts_info  自定义信息
     */
    public void setCopyRight(Activity mActivity, String mCopyRight, String exts_info) {
        setCopyRight(mActivity, mCopyRight, exts_info, "");
    }

    /**
     * 功能：设置授权码
     *
     * @param mCopyRight     copyRight
     * @param exts_info      自定义信息
     * @param offLineAuthUrl 安卓离线授权地址
     */
    public void setCopyRight(final Activity mActivity, String mCopyRight, String exts_info, String offLineAuthUrl) {
        init();

        AppRegister.DEBUG = isDebug;
        // The anonymous subclass overrides only onPostExecute; the parent's handling of result
        // still runs first through super.
        final AppRegister appRegister = new AppRegister(mActivity, mCopyRight, "4",
                "", exts_info, offLineAuthUrl) {
            @Override
            protected void onPostExecute(SparseArray<String> result) {
                super.onPostExecute(result);

                if (iAppRevision.isDebug) {
                    String copyRight, license_status, errMsg;
                    // Only the first entry of result is read; it is split on commas into up to
                    // three fields, and any missing field becomes "".
                    String getcompanyname_value = result.valueAt(0);
                    String[] getcompanyname_value_arr = getcompanyname_value.split(",");

                    copyRight = getcompanyname_value_arr.length > 0 ? getcompanyname_value_arr[0] : "";
                    license_status = getcompanyname_value_arr.length > 1 ? getcompanyname_value_arr[1] : "";
                    errMsg = getcompanyname_value_arr.length > 2 ? getcompanyname_value_arr[2]
                            : "";

                    Log.i("AppRegister", "copyRight:" + copyRight + "===" + license_status + "===" + errMsg);
                }
            }

        };
        // The dialog is closed through the captured mActivity, which is why the parameter is
        // final.
        appRegister.setDialogListener(new AppRegister.ProgressDialogListener() {
            @Override
            public void onExitDialog() {
                appRegister.closeDialog(mActivity);
            }
        });
    }

    /**
     * 获取文档列表
     *
     * @param url 文档地址
     * @return docList
     */
    public List<String> loadDocList(String url) {
        return iAppRevisionCommon.getInstance().fetchDocList(url);
    }

    /**
     * 检查返回的结果情况
     * 返回true表示请求成功
     * 返回false 表示请求失败,根据返回的info 信息，给errorCode 赋相应的错误码
     */
    protected boolean isSuccessAndSetErrorCode(String info) {
        boolean isSuccess = false;

        // Null and "" both count as empty data.
        if (TextUtils.isEmpty(info)) {
            ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_DATA_NULL;
        } else {
            // Exception names are checked before the generic "error" test, because a caught
            // exception arrives as text like "createDoc error:java.net.SocketTimeoutException",
            // which contains both; that example ends as ERROR_CODE_TIMEOUT.
            // "SocketTimeoutException" does not contain "SocketException", so the two tests don't
            // overlap.
            if (info.contains("ConnectException")) {
                ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_NET_DISCONNECT;
            } else if (info.contains("SocketException")) {
                ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_NET_DISCONNECT;
            } else if (info.contains("SocketTimeoutException")) {
                ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_TIMEOUT;
            } else if (info.contains("UnknownHostException")) {
                ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_UNKNOWNHOST;
            } else if (info.contains("NumberFormatException")) {
                ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_FORMATEXCEPTION;
            }else if (info.contains(
                    "error:current user can not")) {
                ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_USER_REPEAT;
            } else if (info.contains("error")) {
                ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_UNKNOWN;
            } else {
                isSuccess = true;
            }
        }

        if (isDebug && !isSuccess) {
            Log.e(TAG, "isSuccessAndSetErrorCode:ERROR_CODE = " + ERROR_CODE + ",info = " + info);
        }

        return isSuccess;
    }

    /**
     * 功能：根据文档URL创建文档
     *
     * @param url      docUrl
     * @param userName 用户名
     * @return 文档是否保存成功
     */
    public boolean createDoc(String url, String userName) {
        // The new document id is the current time in milliseconds, as text, so two calls within
        // the same millisecond get the same id.
        RevisionConfig.docId = new Date().getTime() + "";
        RevisionConfig.docUrl = url;
        RevisionConfig.userName = userName;

        MessageServer msgServer = new MessageServer(MessageServer.serverAddress);
        String webData = "";
        try {
            webData = msgServer.send(msgServer, "SAVEDOC");
        } catch (Exception e) {
            // A failed send is turned into text so that isSuccessAndSetErrorCode can classify it
            // by the exception name it contains.
            webData = "createDoc error:" + e.toString();
        }

        if (isDebug) {
            Log.i(TAG, "createDoc:" + webData);
        }

        if (isSuccessAndSetErrorCode(webData)) {
            return true;
        } else {
            // Only a null or empty reply is relabelled as a create failure; network and server
            // error codes are kept.
            if (ERROR_CODE == iAppRevisionCommon.ErrorCode.ERROR_CODE_DATA_NULL)
                ERROR_CODE = iAppRevisionCommon.ErrorCode.ERROR_CODE_CREATE_DOC_ERROR;
        }

        return false;
    }

    /**
     * 功能：根据recordId更新文档
     *
     * @param url      docUrl
     * @param userName 用户名
     * @param recordId 文档ID
     * @return 文档是否更新成功
     */
    public boolean updateDoc(String url, String userName, String recordId) {
        // Unlike createDoc, the caller's recordId is used as the document id.
        RevisionConfig.docId = recordId;
        RevisionConfig.docUrl = url;
        RevisionConfig.userName = userName;

        MessageServer msgServer = new MessageServer(MessageServer.serverAddress);
        String webData = "";
        try {
            webData = msgServer.send(msgServer, "SAVEDOC");
        } catch (Exception e) {
            // The exception is only logged, and webData stays "", so the result is false with
            // ERROR_CODE_DATA_NULL.
            Log.e(TAG, "updateDoc" + e.toString());
        }

        if (isDebug) {
            Log.i(TAG, "updateDoc:" + webData);
        }

        return isSuccessAndSetErrorCode(webData);
    }

    /**
     * 功能：把loadDocList获取到的字符串数组中的某一条数据解析成对应的RecordEntity
     */
    public RecordEntity getRecordEntity(String recordData) {
        return iAppRevisionCommon.getInstance().parseRecord(recordData);
    }

    private void initErrorMessages() {
        fillErrorMessages();
    }

    public String getMessageByCode(iAppRevisionCommon.ErrorCode code) {
        // DEFAULT_CODE means no error has been recorded, so it maps to "".
        if (code == iAppRevisionCommon.ErrorCode.DEFAULT_CODE) {
            return "";
        }
        String code_msg = errorMessages.get(code);
        // A code with no entry, or with an empty message, returns the last message found, which is
        // kept in static error_msg across all instances.
        if (!TextUtils.isEmpty(code_msg)) {
            error_msg = code_msg;
        }
        return error_msg;
    }

    private void fillErrorMessages() {
        errorMessages.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_UNKNOWN, "未知错误！");
        errorMessages.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_BITMAP_NULL, "保存的图片为空！");
        errorMessages.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_USER_REPEAT, "当前用户在该区域已存在签批，不能重复签批！");
        errorMessages.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_NET_DISCONNECT, "网络异常，请检查网络后重试！");
        errorMessages.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_DATA_NULL, "获取到的数据为空！");
        errorMessages.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_TIMEOUT, "请求超时！");
        errorMessages.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_NO_SIGNATURE_LIST, "暂时没有解析到签批！");
        errorMessages.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_FIELD_SIGNATURE_NULL, "没有签批数据！");
        errorMessages.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_REVISION_DATA_NULL, "该文档没有已签数据，获取失败或者暂未进行签批！");
        errorMessages.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_CREATE_DOC_ERROR, "创建文档异常！");
        errorMessages.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_UNKNOWNHOST, "域名访问异常！");
        errorMessages.put(iAppRevisionCommon.ErrorCode.ERROR_CODE_FORMATEXCEPTION, "解析数据格式异常！");
    }

    /**
     * 支持修改已有的错误码和对应的错误信息，也支持添加新的错误码和错误信息
     *
     * @param code 要修改的错误码或者新增的错误码
     * @param msg  对应的错误信息
     */
    protected void updateMessageMap(iAppRevisionCommon.ErrorCode code, String msg) {
        // An existing message for this code is replaced.
        errorMessages.put(code, msg);
    }

    private AlertDialog retryDialog;
    private boolean showDialog = false;

    public void setRepeatRequestServer(RequestCallBack call_back, boolean isShowDialog, Context ctx) {
        // countdown_count goes back to its starting value unless it was set anew since the last run.
        if (countdown_count == countdownLeft)
            countdown_count = countdownStart;
        countdownStart = countdown_count;
        retryCount = 0;//重置已重试次数
        showDialog = isShowDialog;
        // showDialog must be set before this call, because showRetryDialog does nothing when it is
        // false.
        showRetryDialog(ctx);
        // The callback is set before the first setContinueRequestServer call, so the first
        // repeat() reaches the new caller.
        this.callBack = call_back;
        setContinueRequestServer();
    }

    private RequestCallBack callBack;
    private int retryCount = 0;

    /**
     * Each call spends one attempt. With a count of 10, repeat() runs on ten calls (count 10 down
     * to 1) and the eleventh calls cancel(false). Later calls cancel again, and the count keeps
     * going below zero.
     */
    public void setContinueRequestServer() {
        if (countdown_count > 0) {
            if (callBack != null)
                callBack.repeat();
            retryCount++;
            if (showDialog) {
                if (retryDialog != null) {
                    if (retryDialog.isShowing())
                        retryDialog.setMessage("正在进行第" + retryCount + "次重试");
                }
            }
        } else {
            setCancelRequestServer(false);
        }
        // The decrement also happens on the cancel branch, and countdownLeft records the result
        // for the next setRepeatRequestServer.
        countdown_count--;
        countdownLeft = countdown_count;
    }

    /**
     * Also called by the dialog's cancel button with false; the caller passes true when the
     * request succeeded.
     */
    public void setCancelRequestServer(boolean isSuccess) {
        dismissRetryDialog();
        if (callBack != null)
            callBack.cancel(isSuccess);
    }

    private void showRetryDialog(Context context) {
        if (showDialog) {
            // setCancelable(false) keeps the back key from closing the dialog, so only the cancel
            // button or setCancelRequestServer can close it.
            retryDialog = new AlertDialog.Builder(context).setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle("提示").setMessage("正在进行第" + retryCount + "次重试").setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    setCancelRequestServer(false);
                                }
                            }).setCancelable(false).create();
            retryDialog.show();
        }
    }

    private void dismissRetryDialog() {
        // A dialog is dismissed only while showDialog is true.
        if (showDialog) {
            if (retryDialog != null) {
                if (retryDialog.isShowing())
                    retryDialog.dismiss();
            }
        }
    }

}
