package com.belvara.model.bean;

/**
 * Reply of the captcha check: flag is true when it passed; otherwise a new image and token.
 */
public class CheckVerifyCodeResult {

    private boolean flag;
    private String token;
    private String image;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
