/*
 * Assembles a one-click third-party binding POST from a Facebook AccessToken and an optional
 * profile bean, building the JSON body once in the constructor. Profile fields and a country code
 * are added only when userInfoBean is non-null, but the access token is always added. It shares
 * member/thirdPartyBinding/oneclick with ThirdPartyOneClickRequest and sends a richer body.
 */
package com.belvara.request;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.FaceBookUserInfoBean;
import com.belvara.model.bean.LoginBean;
import com.belvara.utils.AppConfig;
import com.belvara.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class FacebookOneClickRequest extends BaseRequest<LoginBean> {
    private String paramsJson;

    public FacebookOneClickRequest(String merchantAppId, String appId, AccessToken currentAccessToken,
                                   FaceBookUserInfoBean userInfoBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("thirdPartyId", merchantAppId);
        params.put("thirdPartyNo", appId);
        // With a null bean the body holds only thirdPartyId, thirdPartyNo and accessToken.
        if (userInfoBean != null) {
            params.put("name", userInfoBean.getName());
            params.put("email", userInfoBean.getEmail());
            // Picture, its data and the URL are dereferenced in one chain, so a non-null bean must
            // carry a picture with data or a NullPointerException is thrown.
            params.put("picture", userInfoBean.getPicture().getData().getUrl());
            params.put("cover", userInfoBean.getCover_json());
            params.put("firstName", userInfoBean.getFirst_name());
            params.put("lastName", userInfoBean.getLast_name());
            params.put("link", userInfoBean.getLink());
            params.put("gender", userInfoBean.getGender());
            params.put("locale", userInfoBean.getLocale());
            params.put("ageRange", userInfoBean.getAge_range_json());
            params.put("userFriends", userInfoBean.getFriend());
            params.put("verified", userInfoBean.isVerified());
            params.put("updatedTime", userInfoBean.getUpdated_time());
            // AppConfig looks up the country code from the resolved country id stored in
            // preferences, which is first converted to a String.
            params.put("countryCode", AppConfig.getCountryCodeById(BelvaRaApp.getInstance(),
                    String.valueOf(AppPreferences.getInstance(BelvaRaApp.getInstance()).getResolvedCountryId())));
        }
        // currentAccessToken is dereferenced unconditionally, so it must be non-null.
        params.put("accessToken", currentAccessToken.getToken());
        paramsJson = new Gson().toJson(params);
    }

    @Override
    protected int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        return paramsJson;
    }

    @Override
    public String getUrlName() {
        return "member/thirdPartyBinding/oneclick";
    }
}
