package com.telsaria.jtrw.bean;

/**
 * Device id cached by the task SDK, with the system image it was read on.
 */
public class DeviceDexInfo {
    private String deviceId;
    private String imageId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getImageId() {
        return imageId;
    }
}
