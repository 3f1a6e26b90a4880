/*
 * Ignores the reply body, so announcementEntityList is not filled here and stays null.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementEntity;

import java.util.List;

import org.json.JSONObject;

public class CreateAnnounceResponse extends Response {

	public List<AnnouncementEntity> announcementEntityList;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
	}

}
