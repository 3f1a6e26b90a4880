/*
 * Check-in location with id, alias, name and address filled by Gson from renamed server keys. lng,
 * lat and offset are matched by their field names.
 */
package com.zenleMex.checkin.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignPointInfo implements Serializable {
    @SerializedName("attendanceSetId")
    public String pointId;
    @SerializedName("alias")
    public String alias;
    @SerializedName("positionName")
    public String pointName;
    @SerializedName("address")
    public String pointAddress;
    public double lng;
    public double lat;
    public int offset;

    public SignPointInfo(String pointId, String alias, String pointName, String pointAddress, double lng, double lat, int offset) {
        this.pointId = pointId;
        this.alias = alias;
        this.pointName = pointName;
        this.pointAddress = pointAddress;
        this.lng = lng;
        this.lat = lat;
        this.offset = offset;
    }

}
