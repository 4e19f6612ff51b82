/*
 * Holds a fence feature's int subType and its pointAddress text, both stored as given with no
 * checking.
 */
package com.belvara.model.bean;

/**
 * Properties of a fence feature.
 */
public class GeoJSONFeaturePropertiesBean {

    /**
     * An int code whose values this class does not define.
     */
    private int subType;
    private String pointAddress;

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getPointAddress() {
        return pointAddress;
    }

    public void setPointAddress(String pointAddress) {
        this.pointAddress = pointAddress;
    }
}
