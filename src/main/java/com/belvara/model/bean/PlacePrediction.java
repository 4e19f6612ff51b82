/*
 * Holds one place suggestion: its full, primary and secondary text and placeId, plus the member it
 * belongs to, a timestamp and favourite data. Values arrive through the full constructor, the
 * setters, or fromAutocompletePrediction, which copies from a Google Places
 * AutocompletePrediction. Instances are Parcelable, and copy gives a detached duplicate. Neither
 * path carries the id field. Equality and hashing depend only on placeId and favoriteIndex.
 */
package com.belvara.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.location.places.AutocompletePrediction;

/**
 * 实现google的AutocompletePrediction类似的功能
 */
public class PlacePrediction implements Parcelable {

    /**
     * Boxed so that null can mean no id; it is set only by the full constructor or setId.
     */
    private Long id;//主键


    private String fullText;//完整文本
    private String primaryText;//主要文本
    private String secondaryText;//次要文本

    private String placeId;//该地点的唯一标识符
    private long timestamp;

    private boolean isFavorite;// 是否为常用地点
    /**
     * The -1 starting value holds only for the no-arg constructor; the other constructors
     * overwrite it.
     */
    private int favoriteIndex= -1;// 常用地点序列

    private long memberId;

    public PlacePrediction() {
    }



    /**
     * Only this constructor and setId assign id.
     */
    public PlacePrediction(Long id, long memberId, String fullText, String primaryText, String secondaryText, String placeId,
                           long timestamp, boolean isFavorite, int favoriteIndex) {
        this.id = id;
        this.memberId = memberId;
        this.fullText = fullText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.placeId = placeId;
        this.timestamp = timestamp;
        this.isFavorite = isFavorite;
        this.favoriteIndex = favoriteIndex;
    }

    /**
     * Reads in the order writeToParcel writes. id is not in the parcel, so the rebuilt object has
     * a null id.
     */
    protected PlacePrediction(Parcel in) {
        memberId = in.readLong();
        fullText = in.readString();
        primaryText = in.readString();
        secondaryText = in.readString();
        placeId = in.readString();
        timestamp = in.readLong();
        isFavorite = in.readByte() != 0;
        favoriteIndex = in.readInt();
    }

    /**
     * 创建一个新的PlacePrediction，只是值一样
     */
    public PlacePrediction copy() {
        // Every field except id is copied through the setters, so the copy has a null id and
        // shares no object with this one.
        PlacePrediction copy = new PlacePrediction();
        copy.setMemberId(getMemberId());
        copy.setTimestamp(timestamp);
        copy.setFavorite(isFavorite);
        copy.setFavoriteIndex(favoriteIndex);
        copy.setFullText(fullText);
        copy.setPrimaryText(primaryText);
        copy.setSecondaryText(secondaryText);
        copy.setPlaceId(placeId);
        return copy;
    }

    /**
     * 从 AutocompletePrediction 中拷贝属性
     */
    public void fromAutocompletePrediction(AutocompletePrediction autocompletePrediction) {
        // Passing null as the style gives plain text with no spans. A null result becomes an empty
        // string, so these three fields are never null after this call. placeId is taken as
        // returned, with no null check.
        this.fullText = autocompletePrediction.getFullText(null) == null
                ? "" : autocompletePrediction.getFullText(null).toString();
        this.primaryText = autocompletePrediction.getPrimaryText(null) == null
                ? "" : autocompletePrediction.getPrimaryText(null).toString();
        this.secondaryText = autocompletePrediction.getSecondaryText(null) == null
                ? "" : autocompletePrediction.getSecondaryText(null).toString();
        this.placeId = autocompletePrediction.getPlaceId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFullText() {
        return fullText;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public int getFavoriteIndex() {
        return favoriteIndex;
    }

    public void setFavoriteIndex(int favoriteIndex) {
        this.favoriteIndex = favoriteIndex;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; id is left out on both sides.
        dest.writeLong(memberId);
        dest.writeString(fullText);
        dest.writeString(primaryText);
        dest.writeString(secondaryText);
        dest.writeString(placeId);
        dest.writeLong(timestamp);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeInt(favoriteIndex);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // memberId, timestamp and the favourite fields are not shown here.
        return "PlacePrediction{" +
                "id=" + id +
                ", fullText='" + fullText + '\'' +
                ", primaryText='" + primaryText + '\'' +
                ", secondaryText='" + secondaryText + '\'' +
                ", placeId='" + placeId + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two nulls as equal. Two objects with the same placeId but
        // favoriteIndex -1 and 0 are therefore unequal, and all other fields are ignored.
        if (obj instanceof PlacePrediction) {
            PlacePrediction other = (PlacePrediction) obj;
            return TextUtils.equals(other.getPlaceId(), getPlaceId()) && other.favoriteIndex == favoriteIndex;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal objects hash alike; with a null
        // placeId and index -1 the result is -1.
        return 31 * (placeId == null ? 0 : placeId.hashCode()) + favoriteIndex;
    }

    public static final Creator<PlacePrediction> CREATOR = new Creator<PlacePrediction>() {
        @Override
        public PlacePrediction createFromParcel(Parcel in) {
            return new PlacePrediction(in);
        }

        @Override
        public PlacePrediction[] newArray(int size) {
            return new PlacePrediction[size];
        }
    };

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    /**
     * Alias of isFavorite; both read the same field.
     */
    public boolean getIsFavorite() {
        return isFavorite;
    }

    /**
     * Alias of setFavorite; both write the same field.
     */
    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

}
