/*
 * Turns an organization person-search reply into PersonDetail records, filters them and writes the
 * kept ones to the person cache. decodeBody walks data.list once. An entry may be dropped by the
 * check-in filter; each surviving entry is copied field by field, gets hasOpened recomputed from
 * status, and joins personDetails only if the configured partner type allows it. setFromCheckIn
 * must be called before decoding for the check-in filter to apply.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgSerchPersonResponse extends Response {

	private List<Object> personDetails = new ArrayList<Object>();

	/**
	 * When true, decodeBody skips entries that lack a phone or a wbUserId, and partner entries.
	 */
	private boolean isFromCheckIn;

	public boolean isFromCheckIn() {
		return isFromCheckIn;
	}

	public void setFromCheckIn(boolean isFromCheckIn) {
		this.isFromCheckIn = isFromCheckIn;
	}

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONObject data = bodyJSON.getJSONObject("data");
		JSONArray jsonList = data.getJSONArray("list");
		for (int i = 0; i < jsonList.length(); i++) {
			JSONObject jsonDetail = jsonList.optJSONObject(i);
			// In check-in mode an entry is skipped if defaultPhone is missing or JSON null, if
			// wbUserId is blank, or if partnerType is 1.
			if (isFromCheckIn
					&& (jsonDetail.isNull("defaultPhone") || !jsonDetail
							.has("defaultPhone")
							|| StringUtils.isBlank(jsonDetail
									.optString("wbUserId")) || jsonDetail
							.optInt("partnerType") == 1)) {
				continue;
			}
			PersonDetail personDetail = new PersonDetail();
			personDetail.pinyin = jsonDetail.optString("fullPinyin");
			personDetail.status = jsonDetail.optInt("status");
			personDetail.department = jsonDetail.optString("department");
			personDetail.defaultPhone = jsonDetail.optString("defaultPhone");
			personDetail.defaultEmail = jsonDetail.optString("defaultEmail");
			personDetail.id = jsonDetail.optString("id");
			personDetail.hasOpened = jsonDetail.optBoolean("hasOpened") ? 1 : 0;
			personDetail.photoId = jsonDetail.optString("photoId");
			personDetail.oid = jsonDetail.optString("oid");
			personDetail.name = jsonDetail.optString("name");
			personDetail.wbUserId = jsonDetail.optString("wbUserId");
			personDetail.manager = jsonDetail.optInt("isAdmin");
			personDetail.firstPinyin = jsonDetail.optString("firstPinyin");
			personDetail.photoUrl = jsonDetail.optString("photoUrl");
			personDetail.jobTitle = jsonDetail.optString("jobTitle");
			personDetail.partnerType = jsonDetail.optInt("partnerType");
			personDetail.hightlightTag = jsonDetail.optString("hightlightTag");

			// A present status overrides the hasOpened flag read above: 0 becomes -1, and any
			// other value is shifted right by one bit, so status 3 gives 1 and status 1 gives 0.
			if (jsonDetail.has("status")) {
				int status = Response.getInt(jsonDetail, "status");
				if (status == 0) {
					// 手机端已关闭
					personDetail.hasOpened = -1;
				} else {
					personDetail.hasOpened = status >> 1;
				}
			}

			// A configured partner type of 1 keeps only entries with a non-zero partnerType, 0
			// keeps only those not equal to 1, and any other value keeps all.
			if (ShellSPConfigModule.getInstance().getPartnerType() == 1) {
				if (personDetail.partnerType != 0) {
					// 外部群成员
					personDetails.add(personDetail);
				}
			} else if (ShellSPConfigModule.getInstance().getPartnerType() == 0) {
				if (personDetail.partnerType != 1) {
					// 内部群成员
					personDetails.add(personDetail);
				}
			} else {
				personDetails.add(personDetail);
			}
		}

		// The whole accumulated list goes to the cache in one call after the loop.
		PersonCacheItem.insertOrUpdate_(personDetails);
	}

	public List<Object> getPersonDetails() {
		return personDetails;
	}

}
