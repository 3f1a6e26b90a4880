/*
 * Turns an app search reply into PortalModel entries plus paging state. decodeBody runs each
 * element of data.list through the shared parse routine, appends the results to the instance list,
 * and reads the total count and end flag. decodeAppJson applies the same routine to a bare array
 * and returns a new list. parse copies the fields, lets a non-blank pid replace the app id, and
 * fills the image cache fields from the download URL.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.MD5;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppSearchResponse extends Response {
	private int total;
	private boolean end;
	
	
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

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// When data is missing or null, the list is untouched and total and end keep their
		// previous values; when data is present, list is required and getJSONArray throws if it is
		// absent.
		if (!bodyJSON.isNull("data")) {
			JSONObject data = bodyJSON.getJSONObject("data");
			JSONArray arrs = data.getJSONArray("list");
			for(int i = 0;i < arrs.length();i++){
				portalModels.add(parse(arrs.getJSONObject(i)));
			}
			total = getInt(data, "total");
			end = getBoolean(data, "end");
		}
	}
	/**
	 * Field initializers run at construction, so this list exists before decodeBody appends to it
	 * even though it is declared below that method.
	 */
	private List<PortalModel> portalModels = new LinkedList<PortalModel>();
	public static List<PortalModel> decodeAppJson(JSONArray dataArray) throws Exception{

		List<PortalModel> portalModels = new ArrayList<PortalModel>();
		for (int i = 0; i < dataArray.length(); i++) {
			JSONObject obj = dataArray.getJSONObject(i);
			portalModels.add(parse(obj));
		}
		return portalModels;
	}
	private static PortalModel parse(JSONObject obj) throws Exception {
		PortalModel portalModel = new PortalModel();
		portalModel.setFAndroidLaunchParams(Response.getString(obj,"androidLaunchParams"));
		portalModel.setAppType(Response.getInt(obj, "appType"));
		portalModel.setAppName(Response.getString(obj, "appName"));
		// optString gives an empty string for a missing appId rather than failing.
		portalModel.setAppId(obj.optString("appId"));
		portalModel.setAppClientId(Response.getInt(obj,"appClientId"));
		portalModel.setAppNote(Response.getString(obj,"appDesc"));
	    portalModel.setAppLogo(Response.getString(obj,"appLogo"));
		portalModel.setAppDldURL(Response.getString(obj,"downloadURL"));
		portalModel.setAppClientSchema(Response.getString(obj,"appClientSchema"));
		portalModel.setAppClientVersion(Response.getString(obj,"appClientVersion"));
		portalModel.setWebURL(Response.getString(obj,"webURL"));
	    portalModel.setPid(Response.getString(obj,"pid"));
	    portalModel.setDeleted(Response.getBoolean(obj, "deleted"));
	    if(obj.has("packageName")){
	    	portalModel.setPackageName(Response.getString(obj, "packageName"));
	    }

	    // A pid that StringUtils.isStickBlank does not treat as blank wins over appId: with appId
	    // a9 and pid p1, the model's app id becomes p1.
	    if(!StringUtils.isStickBlank(portalModel.getPid())){
	    	portalModel.setAppId(portalModel.getPid());
	    }
	    
	    // Each element is stored through toString, so numbers become text; an empty or null array
	    // leaves appClasses unset.
	    if(obj.has("appClasses")){
			JSONArray array = Response.getJSONArray(obj, "appClasses");
			if(array!=null&&array.length()>0){
				ArrayList<String> list = new ArrayList<String>();
				for(int j=0;j<array.length();j++){
					list.add(array.get(j).toString());
				}
				portalModel.setAppClasses(list);
			}
		}
		portalModel.setPortalType(1);
		makeAsynImageSupport(portalModel);
		return portalModel;
	}
	
	/**
	 * Only entries with a non-blank download URL get image fields: imageID is the MD5 of that URL
	 * and imageUrl is the logo, so two entries with the same download URL share an imageID.
	 */
	private static void makeAsynImageSupport(PortalModel portalModel) {
		if (!StringUtils.isBlank(portalModel.getAppDldURL())) {
			portalModel.imageID = MD5.toMD5(portalModel.getAppDldURL());
			portalModel.imageUrl = portalModel.getAppLogo();
		}
	}
	public List<PortalModel> getApps() {
		return portalModels;
	}
	/**
	 * Replaces the list that later decodeBody calls append to.
	 */
	public void setApps(List<PortalModel> apps) {
		portalModels = apps;
	}
}
