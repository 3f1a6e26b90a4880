/*
 * Captures the parameters of a clock-in request as a record that round-trips through Gson JSON, so
 * it can be stored and read back from a database cursor. The two saveDataSignInfoOffline factories
 * build the record, one from an outgoing post packet and one from amend-check-in parameters. Each
 * factory stamps the current time and a save date. toJson, fromJson and fromCursor move the whole
 * object to and from a JSON string. The getters and setters read and write the public fields
 * directly.
 */
package com.melvenix.android.domain;

import android.database.Cursor;

import com.google.gson.Gson;
import com.melvenix.android.data.BaseType;
import com.melvenix.android.network.HttpClientKDBasePostPacket;
import com.melvenix.android.packet.HttpClientAmendCheckInPacket;
import com.melvenix.android.util.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.DateUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class DataSignInfoOffLine extends BaseType implements Serializable {

  public String id;
  public String photoId;
  public String ssid = "";
  public String bssid = "";
  public String clockInType;
  public String featureName;
  public String saveDate;
  public long clockInTime;
  public String featurenamedetail;
  public String remark;

  public double latitude;
  public double longtitude;
  public double org_latitude;
  public double org_longitude;
  public String managerOId = "";
  public int inCompany;
  public String address;

  /**
   * Starts as an empty list; setAttachment swaps in the caller's list reference.
   */
  public ArrayList<StatusAttachment> attachment = new ArrayList<StatusAttachment>();
  /**
   * Comes from the packet's branches interface or from the amend parameters' interface URL.
   */
  public String  mInterfaceUrl;

  /**
   * Copied from the request's "id" parameter or the amend sign id; the packet factory stores the
   * four-letter string "null" when that parameter is absent, not a Java null.
   */
  public String  updateSignId;


  public double getLatitude() {
    return latitude;
  }

  /**
   * These long overloads sit beside the double setters further down; an int or long argument
   * resolves here, so setLatitude(31) stores 31.0, while setLatitude(31.5) takes the double
   * version.
   */
  public void setLatitude(long latitude) {
    this.latitude = latitude;
  }

  public double getLongtitude() {
    return longtitude;
  }

  public void setLongtitude(long longtitude) {
    this.longtitude = longtitude;
  }

  public double getOrg_latitude() {
    return org_latitude;
  }

  public void setOrg_latitude(long org_latitude) {
    this.org_latitude = org_latitude;
  }

  public double getOrg_longitude() {
    return org_longitude;
  }

  public void setOrg_longitude(long org_longitude) {
    this.org_longitude = org_longitude;
  }


  public String getFeatureName() {
    return featureName;
  }

  public void setFeatureName(String featureName) {
    this.featureName = featureName;
  }


  public String getSsid() {
    return ssid;
  }

  public void setSsid(String ssid) {
    this.ssid = ssid;
  }

  public String getBssid() {
    return bssid;
  }

  public void setBssid(String bssid) {
    this.bssid = bssid;
  }

  public String getClockInType() {
    return clockInType;
  }

  public void setClockInType(String clockInType) {
    this.clockInType = clockInType;
  }


  public ArrayList<StatusAttachment> getAttachment() {
    return attachment;
  }

  public void setAttachment(ArrayList<StatusAttachment> attachment) {
    this.attachment = attachment;
  }

  public String getmInterfaceUrl() {
    return mInterfaceUrl;
  }

  public void setmInterfaceUrl(String mInterfaceUrl) {
    this.mInterfaceUrl = mInterfaceUrl;
  }

  public String getFeaturenamedetail() {
    return featurenamedetail;
  }

  public void setFeaturenamedetail(String featurenamedetail) {
    this.featurenamedetail = featurenamedetail;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }


  public String getSaveDate() {
    return saveDate;
  }

  public void setSaveDate(String saveDate) {
    this.saveDate = saveDate;
  }

  public long getClockInTime() {
    return clockInTime;
  }

  public void setClockInTime(long clockInTime) {
    this.clockInTime = clockInTime;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getManagerOId() {
    return managerOId;
  }

  public void setManagerOId(String managerOId) {
    this.managerOId = managerOId;
  }

  public int getInCompany() {
    return inCompany;
  }

  public void setInCompany(int inCompany) {
    this.inCompany = inCompany;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public void setLongtitude(double longtitude) {
    this.longtitude = longtitude;
  }

  public void setOrg_latitude(double org_latitude) {
    this.org_latitude = org_latitude;
  }

  public void setOrg_longitude(double org_longitude) {
    this.org_longitude = org_longitude;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getPhotoId() {
    return photoId;
  }

  public void setPhotoId(String photoId) {
    this.photoId = photoId;
  }

  /**
   * Gson writes the instance fields, attachment list included; in fromJson, keys absent from the
   * text keep the field initializers, so ssid stays "".
   */
  public static String toJson(DataSignInfoOffLine data) {
    Gson gson = new Gson();
    return gson.toJson(data);
  }

  public static DataSignInfoOffLine fromJson(String json) {
    Gson gson = new Gson();
    return gson.fromJson(json, DataSignInfoOffLine.class);
  }

  /**
   * The cursor must already be on a row with a "json" column holding text written by toJson; the
   * position is not checked here.
   */
  public static DataSignInfoOffLine fromCursor(Cursor cursor) {
    Gson gson = new Gson();
    DataSignInfoOffLine data =
        gson.fromJson(cursor.getString(cursor.getColumnIndex("json")),
            DataSignInfoOffLine.class);
    return data;
  }

  /**
   * Reads each field from the first value of the matching post parameter; the key is lowercase
   * "featurename", and the "longitude" parameter fills the field spelled longtitude.
   */
  public static DataSignInfoOffLine saveDataSignInfoOffline(
      HttpClientKDBasePostPacket request) {
    DataSignInfoOffLine data = new DataSignInfoOffLine();
    data.bssid = StringUtils.setValueIfNull(request.getPostParams().getFirst("bssid"), "");
    data.ssid = StringUtils.setValueIfNull(request.getPostParams().getFirst("ssid"), "");
    data.clockInType = request.getPostParams().getFirst("clockInType");
    data.featureName = StringUtils.setValueIfNull(request.getPostParams().getFirst("featurename"), "");
    data.featurenamedetail = StringUtils.setValueIfNull(request.getPostParams().getFirst("featurenamedetail"), "");
    // "0" is passed as the fallback for a missing coordinate, which parses to 0.0; text
    // Double.valueOf can't parse throws NumberFormatException, and inCompany must be a whole
    // number such as "1".
    data.latitude =
        Double.valueOf(StringUtils.setValueIfNull(request.getPostParams().getFirst("latitude"), "0"));
    data.longtitude =
        Double.valueOf(StringUtils.setValueIfNull(request.getPostParams().getFirst("longitude"), "0"));
    data.org_latitude =
        Double.valueOf(StringUtils.setValueIfNull(request.getPostParams().getFirst("org_latitude"), "0"));
    data.org_longitude =
        Double.valueOf(StringUtils.setValueIfNull(request.getPostParams().getFirst("org_longitude"), "0"));
    data.inCompany =
        Integer.valueOf(StringUtils.setValueIfNull(request.getPostParams().getFirst("inCompany"), "0"));
    // remark, address, photoId and clockInType get no fallback, so each stays null when its
    // parameter is missing.
    data.remark = request.getPostParams().getFirst("remark");
    data.address = request.getPostParams().getFirst("address");
    data.photoId = request.getPostParams().getFirst("photoId");

    data.managerOId = StringUtils.setValueIfNull(request.getPostParams().getFirst("managerOId"), "");
    data.mInterfaceUrl = request.getBranchesInterface();
    data.updateSignId = request.getPostParams().getFirst("id");
    if (data.updateSignId == null){
      data.updateSignId = "null";
    }
    // The id is the clock-in time in milliseconds as text (1234 gives "1234"), so two records
    // saved in the same millisecond share an id.
    data.clockInTime = System.currentTimeMillis();
    data.id = String.valueOf(data.clockInTime);
    // saveDate is the current date in DateUtil's default format, kept apart from the millisecond
    // clockInTime.
    data.saveDate = DateUtil
        .date2String(new Date(), DateUtil.DEFAULT_DATE_FORMAT);

    return data;
  }

  /**
   * Builds the same record from amend-check-in parameters. The Wi-Fi fields are blank, address and
   * photoId are null, and inCompany and remark are copied as they are. The id comes from
   * AndroidUtils.getUUID instead of the clock time.
   */
  public static DataSignInfoOffLine saveDataSignInfoOffline(HttpClientAmendCheckInPacket.AmendCheckInParams amendCheckInParams) {
    DataSignInfoOffLine data = new DataSignInfoOffLine();
    data.bssid = "";
    data.ssid = "";
    data.clockInType = amendCheckInParams.mClockInType;
    data.featureName = StringUtils.setValueIfNull(amendCheckInParams.mFeatureName, "");
    data.featurenamedetail = StringUtils.setValueIfNull(amendCheckInParams.mDetailAddress, "");
    // Each coordinate goes through String.valueOf and back through Double.valueOf before it is
    // stored.
    data.latitude =
            Double.valueOf(StringUtils.setValueIfNull(String.valueOf(amendCheckInParams.mLat), "0"));
    data.longtitude =
            Double.valueOf(StringUtils.setValueIfNull(String.valueOf(amendCheckInParams.mLon), "0"));
    data.org_latitude =
            Double.valueOf(StringUtils.setValueIfNull(String.valueOf(amendCheckInParams.mOrgLat), "0"));
    data.org_longitude =
            Double.valueOf(StringUtils.setValueIfNull(String.valueOf(amendCheckInParams.mOrgLon), "0"));
    data.inCompany = amendCheckInParams.mIncompany;
    data.remark = amendCheckInParams.mRemark;
    data.address = null;
    data.photoId = null;

    data.managerOId = StringUtils.setValueIfNull(amendCheckInParams.mManagerId, "");
    data.mInterfaceUrl = amendCheckInParams.mInterfaceUrl;
    data.updateSignId = StringUtils.setValueIfNull(amendCheckInParams.mSignId, "");
    if (data.updateSignId == null){
      data.updateSignId = "null";
    }
    data.clockInTime = System.currentTimeMillis();
    data.id = AndroidUtils.getUUID();
    data.saveDate = DateUtil
            .date2String(new Date(), DateUtil.DEFAULT_DATE_FORMAT);

    return data;
  }

}
