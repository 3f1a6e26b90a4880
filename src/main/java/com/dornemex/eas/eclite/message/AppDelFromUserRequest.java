/*
 * Sends form parameters that remove apps from the current user on this device, using request type
 * 2 and the delAppFromUser action. The isyunapp pair is sent only when setIsyunapp has given it a
 * non-blank value.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

public class AppDelFromUserRequest extends Request {

	private String deviceId;

	private String personId;

	private String appIds;

	private String isyunapp;

	@Override
	public Pair[] getParams() {
		// A blank isyunapp leaves the pair out entirely instead of sending an empty value. Both
		// branches send the other four pairs in the same order.
		if (StringUtils.isBlank(isyunapp)) {
			return Pair.p("personId", Me.get().id)
					.p("deviceId", AndroidUtils.System.genDeviceID())
					.p("appIds", getAppIds()).p("mID", Me.get().open_eid).get();
		} else {
			return Pair.p("personId", Me.get().id)
					.p("deviceId", AndroidUtils.System.genDeviceID())
					.p("appIds", getAppIds()).p("isyunapp", isyunapp)
					.p("mID", Me.get().open_eid).get();
		}
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(2, "/delAppFromUser.action");
	}

	public String getAppIds() {
		return appIds;
	}

	public void setAppIds(String appIds) {
		this.appIds = appIds;
	}

	public void setIsyunapp(String isyunapp) {
		this.isyunapp = isyunapp;
	}

}
