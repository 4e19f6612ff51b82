/*
 * Records one failed HTTP exchange: request and response bodies as JSON strings, a header map, an
 * int error code, the URI and a time kept as text. The constructor fills every field except
 * header, which stays null until setHeader is called.
 */
package com.belvara.model.bean;

import java.util.Map;

public class HttpErrorBean {
    private String upParamsJson;
    private String backParamsJson;
    /**
     * Raw Map with no type parameters, so keys and values come back as Object.
     */
    private Map header;
    private int errorCode;
    private String uri;
    private String time;

    @Override
    public String toString() {
        // Each string value is followed by a newline, so the output spans several lines. errorCode
        // shares a line with uri, and an unset header prints as null.
        return "HttpErrorBean{" +
                "upParamsJson='" + upParamsJson + "\n" +
                ", backParamsJson='" + backParamsJson + "\n" +
                ", header='" + header + "\n" +
                ", errorCode=" + errorCode +
                ", uri='" + uri + "\n" +
                ",time='" + time + "\n" +
                '}';
    }

    public HttpErrorBean(String upParamsJson, String backParamsJson, int errorCode, String uri, String time) {
        this.upParamsJson = upParamsJson;
        this.backParamsJson = backParamsJson;
        this.errorCode = errorCode;
        this.uri = uri;
        this.time = time;
    }

    public String getUpParamsJson() {
        return upParamsJson;
    }

    public void setUpParamsJson(String upParamsJson) {
        this.upParamsJson = upParamsJson;
    }

    public String getBackParamsJson() {
        return backParamsJson;
    }

    public void setBackParamsJson(String backParamsJson) {
        this.backParamsJson = backParamsJson;
    }

    public Map getHeader() {
        return header;
    }

    public void setHeader(Map header) {
        this.header = header;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
