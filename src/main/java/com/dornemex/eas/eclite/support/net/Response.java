/*
 * Base type for a decoded server reply. decode turns the UTF-8 body into JSON, reads the common
 * success, error and errorCode fields, and passes the object to the subclass's decodeBody only
 * when "data" is present and not JSON null. raiseException marks a failure on the client side.
 * isOk and isSessionTimeout combine these flags for callers such as the network layer's error
 * handling. The static get helpers read optional fields with fixed defaults.
 */
package com.dornemex.eas.eclite.support.net;

import ch.boye.httpclientandroidlib.Header;

import com.dornemex.eas.eclite.ui.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Response implements Message {
	/**
	 * Holds the simple name of the concrete subclass, not of Response.
	 */
	protected final String TAG = this.getClass().getSimpleName();
	
    /** 请求成功 **/
    public static final int CODE_SUCCESS = 0;
    /** 请求失败 **/
    public static final int CODE_ERROR = 1;
    /** 请求异常，客户端原因 **/
    public static final int CODE_CLIENT_ERROR = -1;

    private Header[] headers;
    private int type;

    private boolean isOpen = false;
    /**
     * 执行状态
     */
    public boolean success;
    /**
     * 错误描述
     */
    protected String error = "";
    /**
     * 错误代码
     */
    protected int errorCode;
    /**
     * 异常
     */
    protected boolean exception;
    /**
     * 异常信息
     */
    protected String exceptionMsg;
    /**
     * Json数据
     */
    protected JSONObject json = null;

    /**
     * HTTP status recorded on failure; 404 here makes isServerEndPointMissing true.
     */
    protected int exceptionStatusCode;
    
    public String current3gol;
    
	public void setHeaders(Header[] headers_) {
		headers = headers_;
	}

	public Header[] getHeaders() {
		return headers;
	}

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

	/**
	 * Type -1 marks a reply whose request the default interceptor keeps off the network.
	 */
	public boolean isFakeMessage() {
		return getType() == -1;
	}
	
    /**
     * Types 0 and 1, along with -1, are the ones that get the re-login dialog on errorCode 2.
     */
    public boolean isEMPServerMessage() {
        return getType() == 0 || getType() == 1;
    }

	public boolean isServerEndPointMissing() {
		return this.exceptionStatusCode== 404;
	}

    /**
     * Always OK in the base class.
     */
    public OpResult validate() {

        return OpResult.OK;
    }
    
    public int getExceptionStatusCode() {
		return exceptionStatusCode;
	}

	public void setExceptionStatusCode(int exceptionStatusCode) {
		this.exceptionStatusCode = exceptionStatusCode;
	}

	public void decode(byte[] data) throws Exception {
        // Refuses to parse once raiseException or setException has flagged this reply, and carries
        // the stored error text in the exception.
        if (this.isException()) {
            throw new MessageException("消息错误：" + this.error);
        }

        JSONObject json = decodeHeader(data);
        this.json = json;
        
		if (json != null) {
			// decodeBody is skipped when the body did not parse (json null) or when "data" is
			// absent or JSON null.
			if (!json.isNull("data")) {
				this.decodeBody(json);
			}
		}
	}

	/**
	 * Every parse or field error is caught and only logged, so this never throws despite its
	 * signature.
	 */
	public JSONObject decodeHeader(byte[] data) throws Exception {
		JSONObject json = null;
		try {
			String s = new String(data, "UTF-8");
			json = new JSONObject(s);
			LogUtil.i("HttpRemoter", "返回消息(" + this.getClass().getSimpleName()
					+ "):" + json.toString());

            // The fields are read in order, so a missing key stops the rest. For example,
            // {"success":true} with no "error" key sets success but leaves error and errorCode at
            // their earlier values, and the parsed json is still returned.
            this.success = json.getBoolean("success");
            this.error = json.getString("error");
            this.errorCode = json.getInt("errorCode");
            if (!this.success) {
                if (this.error == null) {
                	this.error = "服务器返回未知错误！";
                }
            }

		} catch (Throwable e) {
			// A body that is not valid JSON ends up here with json still null.
			LogUtil.i("HttpRemoter", "返回消息(" + this.getClass().getSimpleName()
					+ "):" + e.getMessage());
		}
		return json ;
	}

    protected abstract void decodeBody(JSONObject json) throws Exception;

	/**
	 * Code 2 counts as a session timeout only when the reply is not OK.
	 */
	public boolean isSessionTimeout() {
		return !isOk() && this.errorCode == 2;
	}

    /**
     * The exception flag overrides success, so a reply marked by raiseException is never OK even
     * if success is true.
     */
    public boolean isOk() {
        if (!this.exception) {
            return this.success;
        } else {
            return false;
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isException() {
        return exception;
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    /**
     * Sets the code to CODE_CLIENT_ERROR (-1), which handleCommonError treats as a generic error
     * alert, and blocks any later decode.
     */
    public void raiseException(String message) {
        this.errorCode = CODE_CLIENT_ERROR;
        this.error = message;
        this.exception = true;
        this.exceptionMsg = message;
    }

    /**
     * A missing key and a JSON null both give the default: "" here, then 0, 0, false and null in
     * the helpers below.
     */
    public static String getString(JSONObject o, String name) throws Exception {
        return (o.has(name) == false || o.isNull(name)) ? "" : o
                .optString(name);
    }

    public static long getLong(JSONObject o, String name) throws Exception {
        return (o.has(name) == false || o.isNull(name)) ? 0 : o
                .optLong(name);
    }

    public static int getInt(JSONObject o, String name) throws Exception {
        return (o.has(name) == false || o.isNull(name)) ? 0 : o
                .optInt(name);
    }

    public static double getDouble(JSONObject o, String name) throws Exception {
        return (o.has(name) == false || o.isNull(name)) ? 0 : o
                .optDouble(name);
    }

    public static boolean getBoolean(JSONObject o, String name)
            throws Exception {
        return (o.has(name) == false || o.isNull(name)) ? false : o
                .optBoolean(name);
    }

    public static JSONArray getJSONArray(JSONObject o, String name)
            throws Exception {
        return (o.has(name) == false || o.isNull(name)) ? null : o
                .optJSONArray(name);
    }
    public String getCurrent3gol() {
    	return current3gol;
    }
    
    public void setCurrent3gol(String current3gol) {
    	
    	this.current3gol = current3gol;
    }
}
