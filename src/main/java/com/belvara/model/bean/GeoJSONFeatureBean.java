/*
 * Models one feature using the GeoJSON member names type, properties and geometry, each stored and
 * returned as given and null until set.
 */
package com.belvara.model.bean;

public class GeoJSONFeatureBean {
    /**
     * These area codes are Strings rather than ints, so any comparison against them needs equals
     * and not ==.
     */
    public static final String PARKING_AREA = "1";//停车区域
    public static final String NO_PARKING_AREA = "2";//禁停区域
    public static final String PARKING_POINT = "3";//停车点
    public static final String LIMITED_AREA = "4";//受限区域
    private GeoJSONFeaturePropertiesBean properties;
    private String type;
    private GeoJSONGeometryBean geometry;

    public GeoJSONFeaturePropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(GeoJSONFeaturePropertiesBean properties) {
        this.properties = properties;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public GeoJSONGeometryBean getGeometry() {
        return geometry;
    }

    public void setGeometry(GeoJSONGeometryBean geometry) {
        this.geometry = geometry;
    }


}
