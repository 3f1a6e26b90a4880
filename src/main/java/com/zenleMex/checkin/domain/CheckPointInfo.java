/*
 * Holds one attendance check point: names, morning and afternoon time windows, address,
 * coordinates, allowed offset, number of clock-in sections and bound wifis. It is built either
 * empty with defaults or from a JSON object, which also parses the "wifis" array into
 * CheckPointWifiInfo items and keeps the raw array text. toSignPointInfo copies the location
 * fields into a SignPointInfo.
 */
package com.zenleMex.checkin.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckPointInfo implements Serializable {
	
	public String id;
	public String positionName;//名称地址
	public String positionNameRemark;//别名。地点查询下给用户看
	/**
	 * These defaults hold only for the no-arg constructor. The JSON constructor overwrites them: a
	 * missing key gives "" for strings and 0 for offset and clockInSectionTimes.
	 */
	public String startWorkBegin="08:30";
	public String startWorkEnd="12:00";
	public String endWorkBegin="13:30";
	public String endWorkEnd="18:00";
	public String address;//地址名称
	public double lat;
	public double lng;
	public int offset=300;
	public int clockInSectionTimes=2;// 打卡段数（默认2段模式）
	
	public ArrayList<CheckPointWifiInfo> wifiInfo_list=new ArrayList<CheckPointWifiInfo>();
	/**
	 * Raw text of the "wifis" array, kept beside the parsed wifiInfo_list.
	 */
	public String wifis;//wifis原始JSON数据
	public CheckPointInfo(){
		
	}

	public CheckPointInfo(JSONObject jsonObject){
		// Any exception is swallowed, so fields read before the failure keep their values and
		// later ones keep their defaults. A missing lat or lng gives NaN from optDouble.
		try {
			//获得工作点信息
			this.positionName=jsonObject.optString("positionName");//有则获取
			this.positionNameRemark=jsonObject.optString("alias");//别名。地点查询下给用户看
			this.id=jsonObject.optString("id");
			this.startWorkBegin=jsonObject.optString("startWorkBegin");
			this.startWorkEnd=jsonObject.optString("startWorkEnd");
			this.endWorkBegin=jsonObject.optString("endWorkBegin");
			this.endWorkEnd=jsonObject.optString("endWorkEnd");
			this.address=jsonObject.optString("address");
			this.lat=jsonObject.optDouble("lat");
			this.lng=jsonObject.optDouble("lng");
			this.offset=jsonObject.optInt("offset");
			this.clockInSectionTimes=jsonObject.optInt("clockInSectionTimes");
			
			if(jsonObject.optJSONArray("wifis")!=null){
				this.wifis=jsonObject.optJSONArray("wifis").toString();
				JSONArray array=jsonObject.optJSONArray("wifis");
				int len=array.length();
				JSONObject wifi_json=null;
				CheckPointWifiInfo wifiInfo;
				for(int i=0;i<len;i++){
					// An element that isn't an object yields null; the exception this causes in
					// CheckPointWifiInfo ends the loop through the catch, keeping the wifis added
					// so far.
					wifi_json=array.optJSONObject(i);
					wifiInfo=new CheckPointWifiInfo(wifi_json);
					this.wifiInfo_list.add(wifiInfo);
				}
			}

		} catch (Exception e) {
			
		}
	}
	
	public SignPointInfo toSignPointInfo(){
		// SignPointInfo takes the alias before the name and the longitude before the latitude.
		return new SignPointInfo(id, this.positionNameRemark, this.positionName, this.address, lng, lat, this.offset);
	}
}
