/*
 * Builds a JSON request carrying a person id, an mID value and the ordered app ids taken from a
 * list of PortalModel entries. Callers fill the fields through the setters, getPureJSON then
 * assembles the body, and getParams supplies no form pairs.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppOrderRequest extends Request {
	private String personId;
	private String mID;
	private JSONArray sortAppIds;

	@Override
	public void genMetaData() {
		setMode(2);
		setTypeAndAction(2, "sortUserAppAction.action");
	}

	/**
	 * Keeps list order and skips blank app ids, so entries a, blank, b become ["a","b"]; a null
	 * list leaves the previous array, initially null, untouched.
	 */
	public void setSortAppIds(List<PortalModel> arrAppSort) {
		if (arrAppSort != null) {
			sortAppIds = new JSONArray();
			for (int i = 0; i < arrAppSort.size(); i++) {
				if (!StringUtils.isBlank(arrAppSort.get(i).getAppId())) {
					sortAppIds.put(arrAppSort.get(i).getAppId());
				}
			}
		}
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getmID() {
		return mID;
	}

	public void setmID(String mID) {
		this.mID = mID;
	}

	@Override
	public Pair[] getParams() {
		return null;
	}

	/**
	 * org.json drops a key whose value is null, so any field left unset is absent from the body.
	 */
	@Override
	public JSONObject getPureJSON() throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("personId", this.personId);
		jo.put("mID", this.mID);
		jo.put("sortAppIds", this.sortAppIds);
		return jo;
	}

}
