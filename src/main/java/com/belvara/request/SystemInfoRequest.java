/*
 * Sends a POST to member/system reporting the language tag, device model, device id, OS release
 * and app version name, plus the stored firebase token. The clearToken flag is false by default.
 * When it is set, a single space is sent in place of the token.
 */
package com.belvara.request;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class SystemInfoRequest extends BaseRequest<OnlyMessageBean> {
    private boolean clearToken;

    public SystemInfoRequest() {
        this.clearToken = false;
    }

    public SystemInfoRequest(boolean clearToken) {
        this.clearToken = clearToken;
    }
    @Override
    protected int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        Map<String, String> params = new HashMap<>();
        // The token is read from preferences on every getParams call, so a token saved after
        // construction is still picked up.
        String firebaseToken = AppPreferences.getInstanceFromApp().getFirebaseToken();
        // A single space is sent rather than an empty string. When clearToken is false and no
        // token is stored, the key is left out entirely.
        if (clearToken) {
            params.put("firebaseToken", " ");
        } else if (!TextUtils.isEmpty(firebaseToken)) {
            params.put("firebaseToken", firebaseToken);
        }
        params.put("language", AppUtils.getLocaleTag());
        params.put("deviceName", Build.MODEL);
        params.put("deviceId", AppUtils.getAppsFlyerId(BelvaRaApp.getInstance()));
        params.put("version", Build.VERSION.RELEASE);
        params.put("appVersion", AppUtils.getVersionName(BelvaRaApp.getInstance()));
        return new Gson().toJson(params);
    }

    @Override
    public String getUrlName() {
        return "member/system";
    }
}
