/*
 * One reply type serves several sign-in outcomes: a success fills accessToken, refreshToken and
 * resourceOwnerId, while a captcha reply fills image and token. Nothing here says which case
 * arrived, so a caller must test which fields are set; unset strings are null and resourceOwnerId
 * is 0.
 */
package com.belvara.model.bean;

/**
 * Reply of login, captcha and third-party sign-in: the tokens, or a captcha image (base64) with its token.
 */
public class LoginBean {

    private String accessToken;
    private String refreshToken;
    private long resourceOwnerId;
    /**
     * Reuses UserBasicInfo.Coupons, so the register coupon has the same couponType, benefitType
     * and amount fields; null when unset.
     */
    private UserBasicInfo.Coupons registerCoupon;
    private String image;
    private String token;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getResourceOwnerId() {
        return resourceOwnerId;
    }

    public void setResourceOwnerId(long resourceOwnerId) {
        this.resourceOwnerId = resourceOwnerId;
    }

    public UserBasicInfo.Coupons getRegisterCoupon() {
        return registerCoupon;
    }

    public void setRegisterCoupon(UserBasicInfo.Coupons registerCoupon) {
        this.registerCoupon = registerCoupon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
