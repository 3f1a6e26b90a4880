package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * 组织架构(本地模式): one org node, its children and one page of its persons from begin on.
 * An empty orgId asks for the top org.
 */
public class OrgTreeInfoRequest extends Request {

	private String orgId = "";

	/**
	 * With neither setter called, the request asks for the first page of the top org.
	 */
	private String begin = "0";

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	@Override
	public Pair[] getParams() {
		// Both values are sent as text; the caller passes begin already formatted.
		return Pair.p("orgId", orgId).p("begin", begin).get();
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(1, "ecLite/convers/org/orgTreeInfo.action");
	}

}
