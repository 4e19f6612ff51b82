package com.belvara.model.bean;

/**
 * Reply of the change-phone requests: the validate reply carries changePhoneValidateToken, the
 * change reply changePhonePwdToken.
 */
public class ChangePhoneBean {
    private String changePhoneValidateToken;
    private String changePhonePwdToken;

    public String getChangePhoneValidateToken() {
        return changePhoneValidateToken;
    }

    public void setChangePhoneValidateToken(String changePhoneValidateToken) {
        this.changePhoneValidateToken = changePhoneValidateToken;
    }

    public String getChangePhonePwdToken() {
        return changePhonePwdToken;
    }

    public void setChangePhonePwdToken(String changePhonePwdToken) {
        this.changePhonePwdToken = changePhonePwdToken;
    }
}
