/*
 * Carries the outcome of an authorization attempt (status, code, message and an optional access
 * token) and can be passed between Android components as a Parcelable.
 */
package com.belvara.platform.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthResult implements Parcelable {
    private String status;

    private AccessToken token;

    private String message;

    private int code;

    /**
     * A fresh result starts with status cancel, message Unknown error, code 0 and no token, so a
     * caller that never sets fields reports a cancellation.
     */
    public AuthResult() {
        status = "cancel";
        message = "Unknown error";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(AccessToken token) {
        this.token = token;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (status, code, message, token);
     * changing one side alone misaligns every later field.
     */
    protected AuthResult(Parcel in) {
        status = in.readString();
        code = in.readInt();
        message = in.readString();
        token = in.readParcelable(AccessToken.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeParcelable(token, flags);
    }

    public static final Parcelable.Creator<AuthResult> CREATOR = new Parcelable.Creator<AuthResult>() {
        @Override
        public AuthResult createFromParcel(Parcel in) {
            return new AuthResult(in);
        }

        @Override
        public AuthResult[] newArray(int size) {
            return new AuthResult[size];
        }
    };
}
