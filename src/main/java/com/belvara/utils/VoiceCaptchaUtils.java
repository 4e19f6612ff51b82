/*
 * Downloads the country codes that support voice captcha and stores them in preferences as one
 * string of "code:+<code>," entries. An empty list is stored as the "noVoiceCaptcha" marker
 * instead. isVoiceCaptchaSupported then checks a country code against that string by substring
 * search. It returns false until a fetch has stored something.
 */
package com.belvara.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belvara.model.bean.SupportVoiceCaptchaCountry;
import com.belvara.callback.ResponseCallback;
import com.belvara.request.VoiceCaptchaCountryRequest;

public class VoiceCaptchaUtils {

    public static void fetchVoiceCaptchaCountries() {

        new VoiceCaptchaCountryRequest().excute(new ResponseCallback<SupportVoiceCaptchaCountry>() {
            @Override
            public void onSuccess(SupportVoiceCaptchaCountry supportVoiceCaptchaCountry) {
                SupportVoiceCaptchaCountry[] supportCountries =
                        supportVoiceCaptchaCountry.getCountries();
                // A null country array leaves the stored string as it was. An empty array is saved
                // as the marker rather than as an empty string.
                if (supportCountries != null) {
                    StringBuilder mAreaCodes = new StringBuilder();
                    if (supportCountries.length == 0) {
                        mAreaCodes.append("noVoiceCaptcha");
                    } else {
                        for (SupportVoiceCaptchaCountry code :
                                supportCountries) {
                            // For example codes 65 and 44 are stored as "code:+65,code:+44,".
                            mAreaCodes.append("code:+")
                                    .append(code.getCode())
                                    .append(",");
                        }
                    }
                    AppPreferences.getInstanceFromApp().setAreaCode(mAreaCodes.toString());
                }
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int code, String msg) {
                Logger.logError("code:" + code + " msg:" + msg);
            }
        }, SupportVoiceCaptchaCountry.class);
    }

    public static boolean isVoiceCaptchaSupported(Context context, String countryCode) {
        boolean isSupported = false;
        if (!TextUtils.isEmpty(countryCode)) {
            String ownCountryCode;
            // Codes with or without a leading "+" end up in the same "code:+<code>" form, so "65"
            // and "+65" both become "code:+65".
            if (!countryCode.startsWith("+")) {
                ownCountryCode = "code:" + "+" + countryCode;
            } else {
                ownCountryCode = "code:" + countryCode;
            }

            String areaCode = AppPreferences.getInstanceFromApp().getAreaCode();
            if (!TextUtils.isEmpty(areaCode)) {
                if ("noVoiceCaptcha".equals(areaCode)) {
                    isSupported = false;
                } else {
                    // The "code:" prefix and the trailing comma limit the match to a whole entry.
                    // With "code:+65," stored, "65" matches, while "6" and "5" do not.
                    isSupported = areaCode.contains(ownCountryCode + ",");
                }
            }
        }
        return isSupported;
    }
}
