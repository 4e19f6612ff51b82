package com.belvara.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppConfigTest {

    @Test
    public void countryIdIsTheRideBikeAndMobileLoginTheRidingState() {
        AppConfig.saveBikeId("B1024");
        AppConfig.saveState(1);
        assertEquals("B1024", AppConfig.getCountryId());
        assertTrue(AppConfig.isMobileLogin());
        AppConfig.saveState(0);
        assertFalse(AppConfig.isMobileLogin());
    }
}
