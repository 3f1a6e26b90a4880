package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The signed-in user's companies (joined and joining); EnterpriseListResponse reads the answer.
 */
public class EnterpriseListRequest extends Request {

	@Override
	public Pair[] getParams() {
		// Returns null, not an empty array; the action takes no parameters.
		return null;
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(1, "ecLite/convers/enterpriseList.action");
	}

}
