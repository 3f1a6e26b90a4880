package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * 收藏/取消收藏联系人: flag 1 adds the person to the favourites, 0 removes them.
 */
public class FavoriteRequest extends Request {

	private String userId;

	/**
	 * Defaults to 0, so a flag that is never set removes the favourite.
	 */
	private int flag;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public Pair[] getParams() {
		return Pair.p("userId", userId).p("flag", flag).get();
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(1, "ecLite/convers/favorite.action");
	}

}
