/*
 * Splits the server's enterprise list into two lists by member status: status 1 goes to
 * enterprises, status 3 to enteringPrises, and any other status is discarded. decodeBody fills
 * this response's lists. decodeParse builds a fresh response from the same JSON through setters,
 * reads no admins, and returns null instead of throwing when parsing fails.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.PersonModel;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterpriseListResponse extends Response {
	private List<Enterprise> enterprises = new LinkedList<Enterprise>(); 
	private List<Enterprise> enteringPrises = new LinkedList<Enterprise>();

	public List<Enterprise> getEnterprises() {
		return enterprises;
	}
	public void setEnterprises(List<Enterprise> enterprises) {
		this.enterprises = enterprises;
	}
	public List<Enterprise> getEnteringprises() {
		return enteringPrises;
	}
	public void setEnteringprises(List<Enterprise> enteringPrises) {
		this.enteringPrises = enteringPrises;
	}


	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		if (bodyJSON.has("data") && !bodyJSON.isNull("data")) {
			JSONArray data = bodyJSON.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				Enterprise enterprise = new Enterprise();
				enterprise.id = o.optString("eid");
				enterprise.name = o.optString("name");
				enterprise.wbNetworkId = o.optString("wbNetworkId");
				enterprise.isDefaultNetwork = o.optBoolean("isDefaultNetwork");
				enterprise.logoid = o.optString("logoId");
				// An enterprise with no person object counts as status 1 and lands in enterprises.
				int status = 1;
				if(o.has("person") && !o.isNull("person")){
					PersonModel model = PersonModel.parse(o.getJSONObject("person"));
					enterprise.userId = model.id;
					enterprise.personModels.add(model);
					// The embedded person's status decides which list receives the enterprise; for
					// example, status 3 routes it to enteringPrises.
					status = model.status;
				}
				enterprise.status = status;
				// admins is read with getJSONArray, so an entry lacking it throws and ends
				// decoding of the whole array.
				JSONArray jsonArray = o.getJSONArray("admins");
				String[] admins = new String[jsonArray.length()];
				// Copies each admin id into a fixed array sized from the JSON array.
				for (int j =0; j < admins.length;j++) {
					admins[j] = jsonArray.getString(j);
				}
				enterprise.admins = admins;
				if (status == 1) {
					enterprises.add(enterprise);
				} else if (status == 3) {
					enteringPrises.add(enterprise);
				}
			}
		}
	}

	public static EnterpriseListResponse decodeParse(JSONObject bodyJSON) throws Exception {
		EnterpriseListResponse response;
		try {
			response = new EnterpriseListResponse();
			if (bodyJSON.has("data") && !bodyJSON.isNull("data")) {
				JSONArray data = bodyJSON.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					Enterprise e = new Enterprise();
					JSONObject o = data.getJSONObject(i);
					e.setId(Response.getString(o, "eid"));
					e.setName(Response.getString(o, "name"));
					e.setWbNetworkId(Response.getString(o, "wbNetworkId"));
					e.setDefaultNetwork(Response.getBoolean(o, "isDefaultNetwork"));
					e.setLogoid(Response.getString(o, "logoId"));
					int status = 1;
					if(o.has("person") && !o.isNull("person")){
						PersonModel model = PersonModel.parse(o.getJSONObject("person"));
						e.setUserId(model.id);
						e.personModels.add(model);
						status = model.status;
					}
					e.status = status;
					if (status == 1) {
						response.enterprises.add(e);
					} else if (status == 3) {
						response.enteringPrises.add(e);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("OpenSetPwdResponse",
					"OpenSetPwdResponse:" + e.getMessage());
			response = null;
		}
		return response;
	}
}
