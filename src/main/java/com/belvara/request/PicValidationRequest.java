/*
 * Sends a POST to member/pic/validation carrying a picture code and its token with the phone,
 * country code and operation type. The five strings are kept as fields and serialized on each
 * getParams call.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.model.bean.CheckVerifyCodeResult;

import java.util.HashMap;
import java.util.Map;

public class PicValidationRequest extends BaseRequest<CheckVerifyCodeResult> {
    private String phone;
    private String picToken;
    private String countryCode;
    private String operaType;
    private String picCode;

    /**
     * The constructor order (operaType, picCode, picToken, phone, countryCode) differs from the
     * field and key order, so positional arguments must follow this signature.
     */
    public PicValidationRequest(String operaType, String picCode, String picToken, String phone, String countryCode) {
        this.picCode = picCode;
        this.phone = phone;
        this.picToken = picToken;
        this.countryCode = countryCode;
        this.operaType = operaType;
    }

    @Override
    protected int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        param.put("picToken", picToken);
        // stripPlusSign runs when the body is serialized, not at construction, and it runs with no
        // emptiness check.
        param.put("countryCode", PhoneCountryUtils.stripPlusSign(countryCode));
        param.put("operaType", operaType);
        param.put("picCode", picCode);
        return new Gson().toJson(param);
    }

    @Override
    public String getUrlName() {
        return "member/pic/validation";
    }
}
