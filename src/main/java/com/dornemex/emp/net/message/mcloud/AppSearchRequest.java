package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Searches the app centre's light apps of a company (mID) by a keyword; answered by
 * AppSearchResponse.
 */
public class AppSearchRequest extends Request {
	private String mID;
	private String key;
	private String userName;

	@Override
	public Pair[] getParams() {
		// The three keys go in this order and are read from the fields at send time, so set all of
		// them before sending.
		return Pair.p("mID", mID).p("key", key).p("userName", userName).get();
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(2, "searchApp.action");
	}

	public void setMID(String mID) {
		this.mID = mID;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
