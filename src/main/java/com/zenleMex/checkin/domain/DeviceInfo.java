package com.zenleMex.checkin.domain;

import java.io.Serializable;

/**
 * The device a check-in is made from, sent with the check-in packets as Gson JSON.
 */
public class DeviceInfo implements Serializable {
    /**
     * Gson writes these field names as the JSON keys, so renaming a field changes the packet.
     */
    private String deviceName;
    private boolean root;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }
}
