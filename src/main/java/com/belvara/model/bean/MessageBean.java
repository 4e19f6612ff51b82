package com.belvara.model.bean;

/**
 * A guide or notice page: title, content and a local image or a remote image URL.
 */
public class MessageBean {

    private String title;
    private String content;
    private int localImgId;
    private String img;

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

    public int getLocalImgId() {
        return localImgId;
    }

    public void setLocalImgId(int localImgId) {
        this.localImgId = localImgId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
