/*
 * Holds a Facebook user profile as flat fields plus a two-level picture, read as
 * getPicture().getData().getUrl(). The field names follow the Graph keys in snake_case, which is
 * why getters such as getFirst_name carry underscores; renaming a field would break that match.
 * Each getter returns its field untouched, and no member parses cover_json or age_range_json.
 * Picture and Data can each be null, so a caller must check both levels before asking for the URL.
 */
package com.belvara.model.bean;

/**
 * The Facebook Graph "me" object. cover and age_range are objects in that JSON, so they are kept
 * as text in cover_json and age_range_json.
 */
public class FaceBookUserInfoBean {

    private String id;
    private String name;
    private String email;
    private String first_name;
    private String last_name;
    private String link;
    private String gender;
    private String locale;
    /**
     * Kept as the Graph text; it is not turned into a date here.
     */
    private String updated_time;
    /**
     * False on a new instance until set.
     */
    private boolean verified;
    /**
     * Null until set, so getPicture() can return null.
     */
    private Picture picture;
    private String cover_json;
    private String age_range_json;
    /**
     * Held as a single String; no member splits or counts it.
     */
    private String friend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public String getCover_json() {
        return cover_json;
    }

    public void setCover_json(String cover_json) {
        this.cover_json = cover_json;
    }

    public String getAge_range_json() {
        return age_range_json;
    }

    public void setAge_range_json(String age_range_json) {
        this.age_range_json = age_range_json;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    /**
     * The "picture" object.
     */
    public static class Picture {

        /**
         * Null until set, so getData() can return null even when a Picture exists.
         */
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

    /**
     * The picture's "data" object.
     */
    public static class Data {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
