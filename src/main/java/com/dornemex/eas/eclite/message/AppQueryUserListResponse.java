/*
 * Decodes the current user's app list and replaces the locally stored list with it. The data field
 * may be a bare array of apps, or an object that holds sortedTypes and list. Both shapes fill the
 * same portalModels list, and each entry is marked with portal type 1. After parsing,
 * saveQueryListApps clears the stored apps through XTAppChooseDaoHelper and inserts the new ones,
 * so the store is overwritten on each decode whose data is not null.
 */
package com.dornemex.eas.eclite.message;

import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.SortedTypes;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.MD5;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppQueryUserListResponse extends Response {
	private int total;

	private boolean end;

	private List<PortalModel> portalModels = new LinkedList<PortalModel>();
	private boolean isDel = false;
	private List<SortedTypes> sortedTypes = new LinkedList<SortedTypes>();
	private XTAppChooseDaoHelper dbHelper = new XTAppChooseDaoHelper("");

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		if (!bodyJSON.isNull("data")) {
			// optJSONArray returns null when data is an object, which selects the second branch.
			JSONArray arrs = bodyJSON.optJSONArray("data");
			if (arrs != null) {
				for (int i = 0; i < arrs.length(); i++) {
					portalModels.add(parse(arrs.getJSONObject(i)));
				}
			}else{
				JSONObject jsonObject=bodyJSON.getJSONObject("data");
				JSONArray sortTypes=jsonObject.optJSONArray("sortedTypes");
				if (sortTypes != null && sortTypes.length() > 0) {
					for (int i = 0; i < sortTypes.length(); i++) {
						sortedTypes.add(parseType(sortTypes.getJSONObject(i)));
					}

				}
				JSONArray appDatas=jsonObject.optJSONArray("list");
				for (int i = 0; i < appDatas.length(); i++) {
					portalModels.add(parse(appDatas.getJSONObject(i)));
				}

			}
			// This runs even when no apps were parsed, so a reply with an empty list still clears
			// the stored apps.
			saveQueryListApps(portalModels);

		}
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isEnd() {
		return end;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}

	private static PortalModel parse(JSONObject obj) throws Exception {
		PortalModel portalModel = PortalModel.parse(obj);
		portalModel.setPortalType(1);
		return portalModel;
	}
	private static SortedTypes parseType(JSONObject obj) throws Exception {
		SortedTypes type=new SortedTypes();
		// id and appId are read as integers and appName as a string.
		type.setId(getInt(obj, "id"));
		type.setAppName(getString(obj, "appName"));
		type.setAppId(getInt(obj, "appId"));
		return type;
	}
	/**
	 * Deleting before inserting leaves only this response's apps in the store; the null check
	 * skips the insert but not the delete.
	 */
	private void saveQueryListApps(List<PortalModel> portalModels) {
		dbHelper.deleteAppActionModeApps();
		if (portalModels != null) {
			dbHelper.bulkQueryInsert(portalModels);
		}
	}

	/**
	 * Sets an image id from the MD5 of the download URL and uses the logo as the image URL, only
	 * when a download URL is present.
	 */
	private static void makeAsynImageSupport(PortalModel portalModel) {
		if (!StringUtils.isBlank(portalModel.getAppDldURL())) {
			portalModel.imageID = MD5.toMD5(portalModel.getAppDldURL());
			portalModel.imageUrl = portalModel.getAppLogo();
		}
	}

	public boolean isDel() {
		return isDel;
	}

	public void setDel(boolean isDel) {
		this.isDel = isDel;
	}

	public List<PortalModel> getPortalModels() {
		return portalModels;
	}

	public List<SortedTypes> getSortedTypes() {
		return sortedTypes;
	}
	

}
