package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * 获取人员信息返回
 */
public class PersonInfoResponse extends Response {

	private PersonDetail personDetail;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// A missing "data" object throws here; absent keys inside it come back as
		// PersonDetail.parse defaults.
		personDetail = PersonDetail.parse(bodyJSON.getJSONObject("data"));
	}

	public PersonDetail getPersonDetail() {
		return personDetail;
	}
}
