/*
 * Decodes the data array of an organization lookup into OrgInfo objects and appends them to
 * orgInfos. Entries with a blank name are dropped, and a missing or null data key leaves the list
 * as it was.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepartmentOrgResponse extends Response {
	private List<OrgInfo> orgInfos = new LinkedList<OrgInfo>();

	public List<OrgInfo> getOrgInfos() {
		return orgInfos;
	}

	public void setOrgInfos(List<OrgInfo> orgInfos) {
		this.orgInfos = orgInfos;
	}

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		if (bodyJSON.has("data") && !bodyJSON.isNull("data")) {
			JSONArray data = bodyJSON.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				OrgInfo info = new OrgInfo();
				info.parentId = o.optString("parentId");
				// A parentId that isStickBlank accepts is normalized to the empty string before
				// storing.
				if (StringUtils.isStickBlank(info.parentId)) {
					info.parentId = "";
				}
				info.id = o.optString("id");
				info.name = o.optString("orgName");
				info.weight = o.optString("weights");
				info.isLeaf = o.optBoolean("isLeaf");
				String personCount = o.optString("personCount");
				if (personCount != null) {//判断personCount这个字段是否为null
					info.personCount = personCount;
				}

				if (!StringUtils.isBlank(info.name)) {
					// Because decoding appends, a list passed to setOrgInfos beforehand keeps its
					// earlier items.
					orgInfos.add(info);
				}
			}
		}
	}

}
