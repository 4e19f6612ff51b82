// Stand-in for the device-id SDK's info bean (com.velraria.cache.Analytics).
package com.velraria.cache;

public class Analytics {

    private String deviceId;
    private String primaryId;
    private String secondaryId;
    private String brand;
    private long timestamp;
    private long checksum;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public String getSecondaryId() {
        return secondaryId;
    }

    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }
}
