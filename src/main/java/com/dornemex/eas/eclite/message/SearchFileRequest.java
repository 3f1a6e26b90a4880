/*
 * File search request sent as a pure JSON body that carries the word, the paging values and
 * optional date and sender filters.
 */
package com.dornemex.eas.eclite.message;

import android.util.Log;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class SearchFileRequest extends Request {

	public String word;
	/**
	 * Pages start at 1 and hold 10 results unless count is changed.
	 */
	public int page = 1;
	public int count = 10;
	public String startDate;
	public String endDate;
	public String sender;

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
		jsonObject.put("word", word);
		jsonObject.put("page", page);
		jsonObject.put("count", count);

		// org.json drops a key when it is put with a null value, so an unset word, startDate,
		// endDate or sender is left out of the body instead of being sent as null.
		jsonObject.put("startDate", startDate);
		jsonObject.put("endDate", endDate);
		jsonObject.put("sender", sender);
		// Logs the body at error level on every call.
		Log.e("TGA", "" + jsonObject.toString());
		return jsonObject;
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(1, "ecLite/convers/file/search.action");
	}

}
