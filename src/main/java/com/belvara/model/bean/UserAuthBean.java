/*
 * Holds the access token, openId and expiresIn handed to the merchant app; all are stored as
 * given, and no expiry moment is computed.
 */
package com.belvara.model.bean;

/**
 * Reply of UserAuthorityRequest: the token the merchant app gets for this member.
 */
public class UserAuthBean {
    private String accessToken;
    private String openId;
    /**
     * A long kept as sent; this class attaches no unit or clock, so any expiry time must be worked
     * out by the caller.
     */
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
