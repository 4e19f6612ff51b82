/*
 * Carries a bike's lock data and can pass between Android components as a Parcelable:
 * writeToParcel flattens the four fields, and CREATOR rebuilds a LockBean through the protected
 * Parcel constructor. Both sides must keep the same order, bikeId, lockId, lockType, faultBike,
 * because a Parcel is read by position, not by name.
 */
package com.belvara.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bike's lock (v2/bike/{id}/lockNo): lockId is the lock's BLE name, lockType picks the lock
 * controller.
 */
public class LockBean implements Parcelable {

    private String bikeId;
    private String lockId;
    private int lockType;
    /**
     * Written as one byte, 1 for true and 0 for false; reading treats any nonzero byte as true.
     */
    private boolean faultBike;

    public LockBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch would misread
     * every later value.
     */
    protected LockBean(Parcel in) {
        bikeId = in.readString();
        lockId = in.readString();
        lockType = in.readInt();
        faultBike = in.readByte() != 0;
    }

    public static final Creator<LockBean> CREATOR = new Creator<LockBean>() {
        @Override
        public LockBean createFromParcel(Parcel in) {
            return new LockBean(in);
        }

        @Override
        public LockBean[] newArray(int size) {
            return new LockBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bikeId);
        dest.writeString(lockId);
        dest.writeInt(lockType);
        dest.writeByte((byte) (faultBike ? 1 : 0));
    }

    public String getBikeId() {
        return bikeId;
    }

    public void setBikeId(String bikeId) {
        this.bikeId = bikeId;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public boolean isFaultBike() {
        return faultBike;
    }

    public void setFaultBike(boolean faultBike) {
        this.faultBike = faultBike;
    }
}
