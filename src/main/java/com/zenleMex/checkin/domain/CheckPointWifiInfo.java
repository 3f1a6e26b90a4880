/*
 * Describes one wifi bound to a check point. Built from JSON, it flags the wifi as shared by
 * several check points when its ssid ends with the repeat marker, and strips that marker from the
 * ssid.
 */
package com.zenleMex.checkin.domain;

import com.zenleMex.checkin.activity.MoBileSignSelectWifiActivity;

import java.io.Serializable;

import org.json.JSONObject;

public class CheckPointWifiInfo implements Serializable {
	
	public String bssid;//wifi地址识别码
	
	public String ssid;//wifi名称
	
	public String lastUsedDate;
	
	public int type;

	public boolean isRepeat;//当前关联的wifi信息是否属于多家考勤工作点都有使用
	
	public CheckPointWifiInfo(){
		
	}
	
	public CheckPointWifiInfo(JSONObject jsonObject){
		this.bssid=jsonObject.optString("bssid");
		this.ssid=jsonObject.optString("ssid");
		
		// optString returns "" for a missing ssid, so this test never sees null. The strip removes
		// exactly three characters, the length the code assumes for the marker.
		if(ssid.endsWith(MoBileSignSelectWifiActivity.WIFIINFOREPEATARR)){
			this.isRepeat=true;
			this.ssid=this.ssid.substring(0, ssid.length()-3);
		}
		
		this.lastUsedDate=jsonObject.optString("lastUsedDate");
		this.type=jsonObject.optInt("type");
	}

}
