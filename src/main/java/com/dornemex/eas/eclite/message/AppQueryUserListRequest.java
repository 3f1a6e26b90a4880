package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The apps the user added, as the app store keeps them for the company mID; answered by
 * AppQueryUserListResponse.
 */
public class AppQueryUserListRequest extends Request {

	private String personId;
	private String mID;

	@Override
	public Pair[] getParams() {
		return Pair.p("personId", personId).p("mID", mID).get();
	}

	@Override
	public void genMetaData() {
		// Type 2, unlike the type 1 ecLite/convers actions; the action has no ecLite path in
		// front.
		setTypeAndAction(2, "appQueryUserList.action");
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public void setmID(String mID) {
		this.mID = mID;
	}
}
