/*
 * Carries a file reference in eight public fields and converts it to and from KdDocInfos and JSON.
 * The conversions are not symmetric: construct and toJson handle only id, name, extension, time
 * and size, while constructFromJson and toKdDocInfo also carry the download URL, autoOpen and
 * public account id.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JSFileInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String fileId;
    public String fileName;
    public String fileExt;
    public String fileTime;
    public long fileSize;
    public String fileDownloadUrl;
    public int autoOpen;
    public String publicAccountId;

    public JSFileInfo() {

    }

    /**
     * Leaves out fileDownloadUrl, autoOpen and publicAccountId, so running the result back through
     * constructFromJson gives empty strings and zero for them.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("fileId", fileId);
        js.put("fileName", fileName);
        js.put("fileExt", fileExt);
        js.put("fileTime", fileTime);
        js.put("fileSize", fileSize);
        return js;
    }

    /**
     * Returns null for a null file; KdDocInfos.time becomes fileTime and its length becomes
     * fileSize.
     */
    public static JSFileInfo construct(KdDocInfos file) {
        JSFileInfo info = null;
        if (null != file) {
            info = new JSFileInfo();
            info.fileId = file.fileID;
            info.fileName = file.fileName;
            info.fileExt = file.fileExt;
            info.fileTime = file.time;
            info.fileSize = file.length;
        }
        return info;
    }
    
    /**
     * Returns null for null input; absent keys become empty strings or zero through the opt
     * getters.
     */
    public static JSFileInfo constructFromJson(JSONObject json) {
        JSFileInfo info = null;
        if (json != null) {
            info = new JSFileInfo();
            info.fileId = json.optString("fileId");
            info.fileName = json.optString("fileName");
            info.fileExt = json.optString("fileExt");
            info.fileTime = json.optString("fileTime");
            info.fileSize = json.optLong("fileSize");
            info.fileDownloadUrl = json.optString("fileDownloadUrl");
            info.autoOpen = json.optInt("autoOpen");
            info.publicAccountId = json.optString("publicAccountId");
        }
        return info;
    }

	public KdDocInfos toKdDocInfo() {
		KdDocInfos info = new KdDocInfos();
		info.fileID = this.fileId;
		info.fileName = this.fileName;
		info.fileExt = this.fileExt;
		info.time = this.fileTime;
		info.length = this.fileSize;
		info.fileDownloadUrl = this.fileDownloadUrl;
		info.autoOpen = this.autoOpen;
		info.publicAccountId = this.publicAccountId;
		return info;
	}
}
