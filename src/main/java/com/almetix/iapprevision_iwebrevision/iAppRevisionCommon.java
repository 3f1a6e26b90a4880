/*
 * Provides one shared helper, created on first use, that fetches the document list, classifies
 * server replies and parses list records. fetchDocList stores the URL in RevisionConfig, sends a
 * DOCLIST message through MessageServer and passes the reply to checkResult. If the reply passes,
 * StampRenderer.splitGroups splits it into strings; if not, the method returns null and the reason
 * stays in errorCode. parseRecord turns one of those strings into a RecordEntity. errorCode and
 * the message map are held on the single instance, apart from iAppRevision's static ERROR_CODE.
 */
package com.almetix.iapprevision_iwebrevision;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class iAppRevisionCommon {

    private final String tag = "iAppRevisionCommon";
    private static iAppRevisionCommon instance;
    private String errorMessage;
    public ErrorCode errorCode = ErrorCode.DEFAULT_CODE;
    private Map<ErrorCode, String> errorMessages = new HashMap<>();

    public enum ErrorCode {
        DEFAULT_CODE, // 默认状态
        ERROR_CODE_UNKNOWN, // 未知错误
        ERROR_CODE_BITMAP_NULL, // 图片为null
        ERROR_CODE_USER_REPEAT, // 当前用户在该区域已存在签批，不能重复签批
        ERROR_CODE_NET_DISCONNECT, // 网络异常
        ERROR_CODE_DATA_NULL, // 获取到的数据为空
        ERROR_CODE_TIMEOUT, // 请求超时
        ERROR_CODE_NO_SIGNATURE_LIST, // 暂时没有解析到签批
        ERROR_CODE_FIELD_SIGNATURE_NULL, // 没有签批数据
        ERROR_CODE_REVISION_DATA_NULL, // 该文档没有已签数据，获取失败或者暂未进行签批
        ERROR_CODE_CREATE_DOC_ERROR, // 创建文档异常
        ERROR_CODE_UNKNOWNHOST,//域名访问异常
        ERROR_CODE_FORMATEXCEPTION//解析数据格式异常
    }

    private iAppRevisionCommon() {
        init();
    }


    /**
     * The instance is built on the first call and reused afterwards; the constructor fills the
     * message map.
     */
    protected static iAppRevisionCommon getInstance() {
        if (instance == null) {
            instance = new iAppRevisionCommon();
        }
        return instance;
    }

    /**
     * 获取文档列表
     *
     * @param url 文档地址
     * @return docList
     */
    protected List<String> fetchDocList(String url) {
        // Stays null unless checkResult accepts the reply, so callers must check for null and then
        // read getErrorCode.
        List<String> list = null;
        RevisionConfig.docUrl = url;

        MessageServer msgServer = new MessageServer(MessageServer.serverAddress);
        String webData = "";
        try {
            webData = msgServer.send(msgServer, "DOCLIST");
        } catch (Exception e) {
            webData = "loadDocList error:" + e.toString();
        }

        if (iAppRevision.isDebug) {
            Log.d("iAppRevision", "loadDocList result = " + webData);
        }

        if (checkResult(webData)) {
            final int VALUE_BRANCH = 4;
            // The reply is split on "\r\n" and handed to splitGroups along with VALUE_BRANCH (4).
            list = StampRenderer.getInstance().splitGroups(webData, VALUE_BRANCH, "\r\n");
        }

        return list;
    }

    /**
     * 检查返回的结果情况
     */
    protected boolean checkResult(String info) {
        // These tests match iAppRevision.isSuccessAndSetErrorCode, with one addition:
        // FileNotFoundException also counts as a network failure. Success leaves errorCode
        // unchanged.
        boolean isSuccess = false;
        if (TextUtils.isEmpty(info)) {
            errorCode = ErrorCode.ERROR_CODE_DATA_NULL;
        } else {
            if (info.contains("ConnectException")) {
                errorCode = ErrorCode.ERROR_CODE_NET_DISCONNECT;
            } else if (info.contains("SocketException")) {
                errorCode = ErrorCode.ERROR_CODE_NET_DISCONNECT;
            } else if (info.contains("SocketTimeoutException")) {
                errorCode = ErrorCode.ERROR_CODE_TIMEOUT;
            } else if (info.contains("UnknownHostException")) {
                errorCode = ErrorCode.ERROR_CODE_UNKNOWNHOST;
            } else if (info.contains("NumberFormatException")) {
                errorCode = ErrorCode.ERROR_CODE_FORMATEXCEPTION;
            } else if (info.contains(
                    "error:current user can not")) {
                errorCode = ErrorCode.ERROR_CODE_USER_REPEAT;
            } else if (info.contains("FileNotFoundException")) {
                errorCode = ErrorCode.ERROR_CODE_NET_DISCONNECT;
            }else if (info.contains("error")) {
                errorCode = ErrorCode.ERROR_CODE_UNKNOWN;
            } else {
                isSuccess = true;
            }
        }

        if (iAppRevision.isDebug && !isSuccess) {
            Log.e(tag, "isSuccessAndSetErrorCode:ERROR_CODE = " + errorCode + ",info = " + info);
        }

        return isSuccess;
    }

    private void initErrorMessages() {
        errorMessages.put(ErrorCode.ERROR_CODE_UNKNOWN, "未知错误！");
        errorMessages.put(ErrorCode.ERROR_CODE_BITMAP_NULL, "保存的图片为空！");
        errorMessages.put(ErrorCode.ERROR_CODE_USER_REPEAT, "当前用户在该区域已存在签批，不能重复签批！");
        errorMessages.put(ErrorCode.ERROR_CODE_NET_DISCONNECT, "网络异常，请检查网络后重试！");
        errorMessages.put(ErrorCode.ERROR_CODE_DATA_NULL, "获取到的数据为空！");
        errorMessages.put(ErrorCode.ERROR_CODE_TIMEOUT, "请求超时！");
        errorMessages.put(ErrorCode.ERROR_CODE_NO_SIGNATURE_LIST, "暂时没有解析到签批！");
        errorMessages.put(ErrorCode.ERROR_CODE_FIELD_SIGNATURE_NULL, "没有签批数据！");
        errorMessages.put(ErrorCode.ERROR_CODE_REVISION_DATA_NULL, "该文档没有已签数据，获取失败或者暂未进行签批！");
        errorMessages.put(ErrorCode.ERROR_CODE_CREATE_DOC_ERROR, "创建文档异常！");
        errorMessages.put(ErrorCode.ERROR_CODE_UNKNOWNHOST, "域名访问异常！");
        errorMessages.put(ErrorCode.ERROR_CODE_FORMATEXCEPTION, "解析数据格式异常！");
    }

    private void init() {
        initErrorMessages();
    }

    public String getErrorMessage() {
        return getMessageByCode(errorCode);
    }

    public void setErrorCode(ErrorCode code) {
        errorCode = code;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * errorMessage starts as null, so a code with no map entry returns null until a known code has
     * been looked up once; after that it returns the last message found.
     */
    public String getMessageByCode(iAppRevisionCommon.ErrorCode code) {
        if (code == ErrorCode.DEFAULT_CODE) {
            return "";
        }
        String code_msg = errorMessages.get(code);
        if (!TextUtils.isEmpty(code_msg)) {
            errorMessage = code_msg;
        }
        return errorMessage;
    }

    protected RecordEntity parseRecord(String record) {
        // A missing field becomes "", and fields after the fourth are ignored. Example:
        // "r1,Title,v2,t" gives ids r1 and v2, subject Title and time t. Java's split drops
        // trailing empty strings, so "r1,Title,," yields only two fields. record must not be null.
        String[] item_arr = record.split(",");
        String record_id, subject, revision_id, time;

        record_id = item_arr.length > 0 ? item_arr[0] : "";
        subject = item_arr.length > 1 ? item_arr[1] : "";
        revision_id = item_arr.length > 2 ? item_arr[2] : "";
        time = item_arr.length > 3 ? item_arr[3] : "";
        return new RecordEntity(record_id, subject, revision_id, time);
    }

}
