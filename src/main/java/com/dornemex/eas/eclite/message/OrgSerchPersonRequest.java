package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Searches the persons of the org by a word (name, pinyin or phone), one page from begin on;
 * partnerType "1" asks for partners (external friends) only.
 */
public class OrgSerchPersonRequest extends Request {

	private String word;
	private int begin;
	/**
	 * Page size is fixed at 20; nothing here changes it.
	 */
	private int count = 20;
	private String partnerType;

	@Override
	public Pair[] getParams() {
		// begin and count go out as decimal text; partnerType is null until setPartnerType is
		// called.
		return Pair.p("word", word).p("begin", String.valueOf(begin)).p("count", String.valueOf(count))
				.p("partnerType", partnerType).get();
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(1, "ecLite/convers/org/searchPerson.action");
	}

	public void setWord(String word) {
		this.word = word;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public void setPartnerType(String partnerType) {
		this.partnerType = partnerType;
	}
}
