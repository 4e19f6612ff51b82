/*
 * Holds one advertisement's settings and its per-member display count as a mutable bean with no
 * logic beyond getters and setters. Every numeric and boolean field is a primitive, so an unset
 * number reads as 0 and an unset flag as false, never null. Only the text fields can be null. The
 * all-arguments constructor takes values in field declaration order.
 */
package com.belvara.model.bean;

/**
 * An advertisement (banner, pop-up or map icon); also a row of AD_CONFIG (AdConfigDao), which keeps
 * how often each ad was shown (showTimes) per member.
 */
public class AdConfig {

    /**
     * A primitive long, so an object built with the no-arg constructor has id 0 rather than null.
     */
    private long id;
    /**
     * Nothing in this class increments or limits this count or compares it with repeatTimes.
     * Callers read it, change it and set it back.
     */
    private int showTimes;
    private long memberId;
    private int type;
    /**
     * An int, not text, unlike title and content.
     */
    private int name;
    private long startTime;
    private long endTime;
    private int countryId;
    private int repeatTimes;
    private int subType;
    private int status;
    private String picture;
    private int jumpType;
    private String jumpTo;
    private String appStoreAndroid;
    private String appStoreIos;
    private String icon;
    /**
     * Both coordinates default to 0.0 when unset, which cannot be told apart from a stored point
     * at 0,0.
     */
    private double iconLongitude;
    private double iconLatitude;
    private boolean iconPop;
    private String language;
    private String title;
    private String content;
    private long updatedAt;

    public AdConfig() {
    }

    /**
     * Arguments are taken by position in declaration order. Many neighbours share a type (int type
     * and int name, long startTime and long endTime, the two doubles), so a swapped pair still
     * compiles but stores the wrong values.
     */
    public AdConfig(long id, int showTimes, long memberId, int type, int name, long startTime,
            long endTime, int countryId, int repeatTimes, int subType, int status, String picture,
            int jumpType, String jumpTo, String appStoreAndroid, String appStoreIos, String icon,
            double iconLongitude, double iconLatitude, boolean iconPop, String language,
            String title, String content, long updatedAt) {
        this.id = id;
        this.showTimes = showTimes;
        this.memberId = memberId;
        this.type = type;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.countryId = countryId;
        this.repeatTimes = repeatTimes;
        this.subType = subType;
        this.status = status;
        this.picture = picture;
        this.jumpType = jumpType;
        this.jumpTo = jumpTo;
        this.appStoreAndroid = appStoreAndroid;
        this.appStoreIos = appStoreIos;
        this.icon = icon;
        this.iconLongitude = iconLongitude;
        this.iconLatitude = iconLatitude;
        this.iconPop = iconPop;
        this.language = language;
        this.title = title;
        this.content = content;
        this.updatedAt = updatedAt;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getShowTimes() {
        return showTimes;
    }

    /**
     * Only stores the value, so raising the count is up to the caller. For example, it reads 2 and
     * then sets 3 after one more showing.
     */
    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Nothing here checks that endTime is after startTime, and both are kept exactly as set.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public void setRepeatTimes(int repeatTimes) {
        this.repeatTimes = repeatTimes;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpTo() {
        return jumpTo;
    }

    public void setJumpTo(String jumpTo) {
        this.jumpTo = jumpTo;
    }

    public String getAppStoreAndroid() {
        return appStoreAndroid;
    }

    public void setAppStoreAndroid(String appStoreAndroid) {
        this.appStoreAndroid = appStoreAndroid;
    }

    public String getAppStoreIos() {
        return appStoreIos;
    }

    public void setAppStoreIos(String appStoreIos) {
        this.appStoreIos = appStoreIos;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getIconLongitude() {
        return iconLongitude;
    }

    public void setIconLongitude(double iconLongitude) {
        this.iconLongitude = iconLongitude;
    }

    public double getIconLatitude() {
        return iconLatitude;
    }

    public void setIconLatitude(double iconLatitude) {
        this.iconLatitude = iconLatitude;
    }

    /**
     * getIconPop and isIconPop both return the same iconPop field, so setIconPop changes what both
     * return.
     */
    public boolean getIconPop() {
        return iconPop;
    }

    public void setIconPop(boolean iconPop) {
        this.iconPop = iconPop;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Kept exactly as set, and nothing in this class updates it when another field changes.
     */
    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isIconPop() {
        return iconPop;
    }
}
