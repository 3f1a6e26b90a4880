/*
 * Collects the query for a document-service call: each setter stores its value in a field and also
 * writes it into one shared JSONObject, which getEntity serializes as the request body. asRequest
 * wraps that body in an anonymous Request for HttpRemoter with the openToken header and type 6,
 * and getSendPath joins the configured server address with actionPath. Setters may run in any
 * order, and a second call to the same setter replaces the earlier JSON value.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.melvenix.android.config.MelvenixConfiguration;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFileRequest{
	/**
	 * Holds only keys whose setters were called; the fields below mirror those values for the
	 * getters.
	 */
	private JSONObject jsonobject;
	private String url;
	private String actionPath;
	public static final int TYPE_ALL = -1;
	public static final int TYPE_DOC = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_OTHER = 4;
	private int sort;
	private String docBoxId;
	private int pageSize;
	private String fileID;
	private int pageIndex;
	private String type;
	private boolean desc;
	private String filter;
	private String networkId;
	private String threadId;
	private String dedicatorId;
	private String fileExt;

	public String getUrl() {
		return url;
	}

    public String getActionPath() {
        return actionPath;
    }

    public void setActionPath(String actionPath) {
        this.actionPath = actionPath;
    }

	public MyFileRequest(String url, String actionPath) {
		this.url = url;
        this.actionPath = actionPath;
        this.jsonobject = new JSONObject();
	}

	/**
	 * This constructor leaves actionPath null until setActionPath runs, and both getSendPath and
	 * asRequest read it.
	 */
	public MyFileRequest(String url) {
		this.url = url;
		this.jsonobject = new JSONObject();
	}

	public String getEntity() {
		return jsonobject.toString();
	}

	public String getSendPath() {
		return MelvenixConfiguration.getMelveNixIp() + actionPath;
	}

	/**
	 * This query as a Request for HttpRemoter: the body as it is when the request is sent, posted
	 * to the document service at actionPath.
	 */
	public Request asRequest() {
		Request request = new Request() {
			@Override
			public void genMetaData() {
				setMode(MODE_JSON);
			}

			@Override
			public Pair[] getParams() {
				return null;
			}

			@Override
			public JSONObject getPureJSON() throws Exception {
				// Re-parses getEntity at send time, so setters called after asRequest still reach
				// the body; the result is a separate object from jsonobject.
				return new JSONObject(getEntity());
			}

			@Override
			public Pair[] getHeaderParams() {
				// Reads HttpRemoter.openToken when headers are built, not when asRequest is
				// called.
				return Pair.p("openToken", HttpRemoter.openToken).get();
			}
		};
		// Uses the actionPath current at this moment; a later setActionPath does not change a
		// request already returned.
		request.setTypeAndAction(6, actionPath);
		return request;
	}

	public String getNetworkId() {
		return networkId;
	}

	public void setNetworkId(String networkId) throws JSONException {
		this.networkId = networkId;
		jsonobject.put("networkId", networkId);
	}

	public int getPageSzie() {
		return pageSize;
	}

	public void setPageSize(int pageSize) throws JSONException {
		this.pageSize = pageSize;
		jsonobject.put("pageSize", pageSize);
	}

	public String getFileID() {
		return fileID;
	}

	public void setFileID(String fileID) throws JSONException {
		this.fileID = fileID;
		// The JSON key is fileId, while the field is fileID.
		jsonobject.put("fileId", fileID);
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) throws JSONException {
		this.pageIndex = pageIndex;
		jsonobject.put("pageIndex", pageIndex);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) throws JSONException {
		this.type = type;
		jsonobject.put("type", type);
	}

	public boolean isDesc() {
		return desc;
	}

	public void setDesc(boolean desc) throws JSONException {
		this.desc = desc;
		jsonobject.put("desc", desc);
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) throws JSONException {
		this.filter = filter;
		jsonobject.put("filter", filter);
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) throws JSONException {
		this.sort = sort;
		jsonobject.put("sort", sort);
	}

	public String getDocBoxId() {
		return docBoxId;
	}

	public void setDocBoxId(String docBoxId) throws JSONException {
		this.docBoxId = docBoxId;
		jsonobject.put("docBoxId", docBoxId);
	}

	public String getThreId() {
		return threadId;
	}

	public void setThreadId(String threadId) throws JSONException {
		this.threadId = threadId;
		jsonobject.put("threadId", threadId);
	}

	public String getDedicatorId() {
		return dedicatorId;
	}

	public void setDedicatorId(String dedicatorId) throws JSONException {
		this.dedicatorId = dedicatorId;
		jsonobject.put("dedicatorId", dedicatorId);
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) throws JSONException {
		this.fileExt = fileExt;
		jsonobject.put("fileExt", fileExt);
	}
	
	/**
	 * Unlike the other setters it keeps no field, so the query type shows only in getEntity's
	 * output.
	 */
	public void setQryType(int type) throws JSONException{
		jsonobject.put("qryType", type);
	}

}
