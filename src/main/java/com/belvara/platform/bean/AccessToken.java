/*
 * Holds an access token, an open id and an expiry value, and passes them between components as a
 * Parcelable. writeToParcel writes the three fields, and the protected constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.belvara.platform.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The token an authorized merchant app receives in AuthResult.
 */
public class AccessToken implements Parcelable {
    private String accessToken;
    private String openId;
    private long expiresIn;

    public AccessToken(String accessToken, String openId, long expiresIn) {
        this.accessToken = accessToken;
        this.openId = openId;
        this.expiresIn = expiresIn;
    }

    /**
     * Reads must follow writeToParcel's order (string, string, long); changing the order on only
     * one side would put each value into the wrong field.
     */
    protected AccessToken(Parcel in) {
        accessToken = in.readString();
        openId = in.readString();
        expiresIn = in.readLong();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(openId);
        dest.writeLong(expiresIn);
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<AccessToken> CREATOR = new Parcelable.Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel in) {
            return new AccessToken(in);
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };
}
