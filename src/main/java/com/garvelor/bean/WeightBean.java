/*
 * Carries a weight class id and can pass between components as a Parcelable that writes and reads
 * that one int.
 */
package com.garvelor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcel weight class; weightId is sent as packetWeight (negative means "< N kg").
 */
public class WeightBean implements Parcelable {

    private int weightId;

    public WeightBean() {
    }

    /**
     * Reads the int in the order writeToParcel writes it; any field added later must keep that
     * order on both sides.
     */
    protected WeightBean(Parcel in) {
        weightId = in.readInt();
    }

    public static final Creator<WeightBean> CREATOR = new Creator<WeightBean>() {
        @Override
        public WeightBean createFromParcel(Parcel in) {
            return new WeightBean(in);
        }

        @Override
        public WeightBean[] newArray(int size) {
            return new WeightBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(weightId);
    }

    public int getWeightId() {
        return weightId;
    }

    public void setWeightId(int weightId) {
        this.weightId = weightId;
    }
}
