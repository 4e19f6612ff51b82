/*
 * Bundles a KindResult, a WeightBean and a price string so the three can travel together through a
 * Parcel. writeToParcel writes the two nested objects and then the price, and the Parcel
 * constructor reads them back in that same sequence. Each nested read uses that class's own class
 * loader to locate its CREATOR.
 */
package com.garvelor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class KindBean implements Parcelable{
        private KindResult kindResult;
        private WeightBean weight;
        private String price;

    /**
     * Leaves all three fields null until they are set.
     */
    public KindBean() {
    }

    protected KindBean(Parcel in) {
        // readParcelable returns null when null was written, so a KindBean sent without a kind or
        // weight arrives with those fields null.
        kindResult = in.readParcelable(KindResult.class.getClassLoader());
        weight = in.readParcelable(WeightBean.class.getClassLoader());
        price = in.readString();
    }

    public static final Creator<KindBean> CREATOR = new Creator<KindBean>() {
        @Override
        public KindBean createFromParcel(Parcel in) {
            return new KindBean(in);
        }

        @Override
        public KindBean[] newArray(int size) {
            return new KindBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is passed on to the nested objects. The price is written last, which matches the
        // constructor.
        dest.writeParcelable(kindResult, flags);
        dest.writeParcelable(weight, flags);
        dest.writeString(price);
    }

    public KindResult getKindResult() {
        return kindResult;
    }

    public void setKindResult(KindResult kindResult) {
        this.kindResult = kindResult;
    }

    public WeightBean getWeight() {
        return weight;
    }

    public void setWeight(WeightBean weight) {
        this.weight = weight;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
