package com.zenleMex.checkin.domain;

/**
 * A location fix with its address parts. Joins com.melvenix.android.location.KDLocation (which holds the
 * coordinates as an android Location) and adds the address texts the check-in code reads and writes.
 */
public class KDLocation extends com.melvenix.android.location.KDLocation {
    private String province;
    private String city;
    private String district;
    private String street;
    private String featureName;
    private String address;

    public KDLocation() {
        super();
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
        // addr is the base class's field. Keeping it equal to address means code that reads either
        // class sees the same text.
        this.addr = address;
    }

    /**
     * The "location=" query value of the place search: longitude,latitude.
     */
    @Override
    public String toString() {
        // Longitude comes first: longitude 116.4 and latitude 39.9 give "116.4,39.9". The search
        // reads the two numbers in this order.
        return getLongitude() + "," + getLatitude();
    }
}
