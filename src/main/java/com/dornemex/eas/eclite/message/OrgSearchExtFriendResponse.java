package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The partners (external friends) an OrgSerchPersonRequest found. Unlike OrgSerchPersonResponse it
 * keeps every entry, whatever partner type the company is set to, and caches them.
 */
public class OrgSearchExtFriendResponse extends Response {

	/**
	 * Filled by decodeBody and handed out by getPersonDetails as this same list, not a copy.
	 */
	private List<Object> personDetails = new ArrayList<Object>();

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// getJSONObject and getJSONArray throw when "data" or "list" is missing, so decodeBody
		// fails instead of leaving an empty list.
		JSONArray jsonList = bodyJSON.getJSONObject("data").getJSONArray("list");
		for (int i = 0; i < jsonList.length(); i++) {
			JSONObject jsonDetail = jsonList.getJSONObject(i);
			PersonDetail personDetail = new PersonDetail();
			personDetail.id = jsonDetail.optString("id");
			personDetail.name = jsonDetail.optString("name");
			// "fullPinyin" wins, and "pinyin" is used only when it is absent.
			personDetail.pinyin = jsonDetail.optString("fullPinyin", jsonDetail.optString("pinyin"));
			personDetail.department = jsonDetail.optString("department");
			personDetail.defaultPhone = jsonDetail.optString("defaultPhone");
			personDetail.defaultEmail = jsonDetail.optString("defaultEmail");
			personDetail.photoUrl = jsonDetail.optString("photoUrl");
			personDetail.jobTitle = jsonDetail.optString("jobTitle");
			personDetail.partnerType = jsonDetail.optInt("partnerType");
			personDetail.hightlightTag = jsonDetail.optString("hightlightTag");
			// As in OrgSerchPersonResponse: status 0 is a closed account, otherwise bit 1 tells opened.
			int status = jsonDetail.optInt("status", 3);
			// Default 3 gives 3 >> 1 = 1 (opened); 2 gives 1; 1 gives 0 (not activated); 4 gives
			// 2; 0 gives -1.
			personDetail.hasOpened = status == 0 ? -1 : status >> 1;
			personDetails.add(personDetail);
		}
		// The whole list is cached in one call after every entry has parsed; a failure in the loop
		// caches nothing.
		PersonCacheItem.insertOrUpdate_(personDetails);
	}

	public List<Object> getPersonDetails() {
		return personDetails;
	}
}
