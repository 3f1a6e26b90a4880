package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * 取企业社区(应用80009)的网络id
 */
public class WeChatCommunityRequest extends Request {

	private String eid, oid;

	@Override
	public Pair[] getParams() {
		// Both ids are read at send time, so set them before sending.
		return Pair.p("eid", eid).p("oid", oid).get();
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(2, "getBuluoNetworkId.action");
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}
}
