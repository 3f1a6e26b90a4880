package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * 组织架构(网络模式): one org node of the company (partnerType 0) or of the partners (1), with its
 * children and one page of its persons from begin on. An empty orgId asks for the top org;
 * isfilter "1" asks the server to filter the persons (check-in picking).
 */
public class NetworkOrgTreeInfoRequest extends Request {

	/**
	 * Empty rather than null, so the top org is asked for by default.
	 */
	private String orgId = "";

	/**
	 * Offset of the first person of the page; 0 starts at the beginning.
	 */
	private int begin = 0;

	private String isfilter = "0";

	private int partenerType = 0;

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public void setIsfilter(String isfilter) {
		this.isfilter = isfilter;
	}

	public void setPartenerType(int partenerType) {
		this.partenerType = partenerType;
	}

	@Override
	public Pair[] getParams() {
		// The type goes under the key partnerType: 0 for the company, 1 for the partners.
		return Pair.p("orgId", orgId).p("begin", begin).p("isfilter", isfilter).p("partnerType", partenerType).get();
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(1, "ecLite/convers/org/networkOrgTreeInfo.action");
	}

}
