/*
 * Sends form parameters that attach apps to the current user from Me on this device, using request
 * type 2 and the addAppToUser action.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

public class AppAddToUserRequest extends Request {
	public static final int APP_TYPE_LIGHT = 0;
	public static final int APP_TYPE_PUBLIC = 1;

	private String personId;

	private String appIds;

	private int type;

	@Override
	public Pair[] getParams() {
		// appIds is sent exactly as passed to setAppIds, and mID is the user's open_eid.
		return Pair.p("personId", Me.get().id)
				.p("deviceId", AndroidUtils.System.genDeviceID())
				.p("appIds", getAppIds()).p("mID", Me.get().open_eid).get();
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(2, "/addAppToUser.action");
	}

	public String getAppIds() {
		return appIds;
	}

	public void setAppIds(String appIds) {
		this.appIds = appIds;
	}

}
