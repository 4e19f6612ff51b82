package com.belvara.model.bean;

/**
 * The countries that get voice captchas; each element has its calling code.
 */
public class SupportVoiceCaptchaCountry {

    private String code;
    private SupportVoiceCaptchaCountry[] countries;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SupportVoiceCaptchaCountry[] getCountries() {
        return countries;
    }

    public void setCountries(SupportVoiceCaptchaCountry[] countries) {
        this.countries = countries;
    }
}
