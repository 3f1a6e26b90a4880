package com.melvenix.android.domain;

/**
 * The push registration of this device, as stored on the server by CommonBusinessPacket.storeDeviceToken.
 */
public class DeviceToken {
    private boolean alert;
    private boolean sound;
    private boolean badge;
    private String appDeviceToken;
    private String appVersion;
    private String appBuildno;
    private int product;

    public boolean getAlert() {
        return alert;
    }

    public boolean getSound() {
        return sound;
    }

    public boolean getBadge() {
        return badge;
    }

    public String getAppDeviceToken() {
        return appDeviceToken;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppBuildno() {
        return appBuildno;
    }

    public int getProduct() {
        return product;
    }
}
