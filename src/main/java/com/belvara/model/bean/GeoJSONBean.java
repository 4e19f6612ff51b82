/*
 * Holds the collection's type text and its features list; neither is checked here, so type need
 * not match any value and features may be null.
 */
package com.belvara.model.bean;

import java.util.List;

/**
 * A GeoJSON feature collection (electric fences).
 */
public class GeoJSONBean {

    private String type;
    private List<GeoJSONFeatureBean> features;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<GeoJSONFeatureBean> getFeatures() {
        return features;
    }

    public void setFeatures(List<GeoJSONFeatureBean> features) {
        this.features = features;
    }
}
