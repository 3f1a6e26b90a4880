/*
 * Describes a request to the uploaders search action in pure-JSON mode; the body comes from
 * getPureJSON rather than from form parameters, and mode and action are filled in as soon as the
 * object is built.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/**
 * 文件查询所有人的搜索接口
 * 
 */

public class FileFilterAuthorRequest extends Request {

	// 群id
	public String groupId;
	public int page = 1;
	public int count = 10;
	public String word;
	public String time = "";
	

	public FileFilterAuthorRequest() {
		super();
		// Calling genMetaData here means a new instance already carries mode 2 and the action path
		// before any caller touches it.
		genMetaData();
	}

	@Override
	public Pair[] getParams() {

		return null;
	}

	@Override
	public boolean isPureJSONRequestMode() {
		return true;
	}

	@Override
	public JSONObject getPureJSON() throws Exception {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("count", "8");
		jsonObject.put("page", "1");
		return jsonObject;
	}

	@Override
	public void genMetaData() {
		setMode(2);
		setTypeAndAction(1,
				"ecLite/convers/v2/file/uploaders/search.action");
	}

}
