/*
 * Carries a parcel kind's id and can pass through an Intent or Bundle as a Parcelable that writes
 * and reads that one int.
 */
package com.garvelor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcel kind; id is the code sent as packetType.
 */
public class KindResult implements Parcelable {

    private int id;

    public KindResult() {
    }

    /**
     * Reads the int in the order writeToParcel writes it; any field added later must be written
     * and read in the same position.
     */
    protected KindResult(Parcel in) {
        id = in.readInt();
    }

    public static final Creator<KindResult> CREATOR = new Creator<KindResult>() {
        @Override
        public KindResult createFromParcel(Parcel in) {
            return new KindResult(in);
        }

        @Override
        public KindResult[] newArray(int size) {
            return new KindResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
