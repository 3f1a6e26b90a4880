package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * 获取人员信息
 */
public class PersonInfoRequest extends Request {

	private String personId;

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	@Override
	public Pair[] getParams() {
		// personId is null unless setPersonId runs before sending.
		return Pair.p("personId", personId).get();
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(1, "ecLite/convers/personInfo.action");
	}

}
