package com.belvara.utils;

import com.belvara.model.bean.UserBasicInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void basicInfoIsReadBackFromPreferences() {
        UserBasicInfo info = new Gson().fromJson("{\"phone\":\"81234567\",\"balance\":\"12.50\",\"countryCode\":886,"
                + "\"countryId\":3,\"coupons\":[{\"couponType\":1,\"num\":2,\"benefitType\":2,\"benefitMoney\":\"5\"}]}",
                UserBasicInfo.class);
        UserSession.saveUserBasicInfo(info);
        assertEquals("81234567", UserSession.getPhone());
        assertTrue(UserSession.isPhoneVerified());
        assertTrue(UserSession.isTaiwan());
        assertTrue(UserSession.hasPositiveRate());
        assertEquals("12.50", AppPreferences.getInstanceFromApp().getBalance());
    }
}
