/*
 * Asks for card updates since a given time by posting it as lastUpdateTime in a pure JSON body,
 * using mode 2 and the cardUpdateList action.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class CardUpdateRequest extends Request {

	private String updateTime;

	
	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public void genMetaData() {
		setMode(2);
		setTypeAndAction(1, "ecLite/convers/cardUpdateList.action");
	}
	 public JSONObject getPureJSON() throws Exception {
		    JSONObject jsonObject=new JSONObject();
			// With org.json, putting a null value removes the key, so a null updateTime sends an
			// empty object.
			jsonObject.put("lastUpdateTime", updateTime);
		    return jsonObject;
		  }
	@Override
	public Pair[] getParams() {
		return null;
	}

	@Override
	public boolean isPureJSONRequestMode() {
		return true;
	}
}
