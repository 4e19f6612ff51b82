/*
 * Checks how PhoneCountryUtils normalises dialling codes and derives the country and language from
 * the default Locale and the signed-in user's stored country code. Each test changes the JVM-wide
 * default Locale. The locale captured at construction is put back after every test, so later tests
 * don't depend on run order.
 */
package com.belvara.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.belvara.BelvaRaApp;
import com.belvara.utils.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PhoneCountryUtilsTest {

    /**
     * Captured when JUnit builds the instance for a test, before any test body calls
     * Locale.setDefault.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void codesAreNormalised() {
        assertEquals("65", PhoneCountryUtils.stripPlusSign("+65"));
        // A null code yields the empty string rather than throwing.
        assertEquals("", PhoneCountryUtils.stripPlusSign(null));
        // A leading "00" becomes "+", and a code that already has a plus sign is left as it is.
        assertEquals("+65", PhoneCountryUtils.stripRoamingPrefix("0065"));
        assertEquals("+65", PhoneCountryUtils.stripRoamingPrefix("+65"));
    }

    @Test
    public void currentCountryComesFromTheLocaleWithoutANetwork() {
        Locale.setDefault(new Locale("en", "SG"));
        assertEquals("+65", PhoneCountryUtils.getCurrentCountryCode());
        Locale.setDefault(new Locale("en"));
        // A locale with no region gives "+0" rather than failing.
        assertEquals("+0", PhoneCountryUtils.getCurrentCountryCode());
    }

    @Test
    public void localCountryIsTheSignedInUsersCountry() {
        Locale.setDefault(new Locale("en", "SG"));
        assertTrue(PhoneCountryUtils.isLocalCountry("65"));
        AppPreferences prefs = AppPreferences.getInstance(BelvaRaApp.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        // Once the stored user country code is 66, it wins over the locale's 65. "+66" then counts
        // as local and "65" no longer does, and the code matches with or without a plus sign.
        prefs.putPrefixedInt(editor, ".user_countryCode", 66);
        // commit writes synchronously, so the next lookup already sees the stored value.
        editor.commit();
        assertTrue(PhoneCountryUtils.isLocalCountry("+66"));
        assertFalse(PhoneCountryUtils.isLocalCountry("65"));
    }

    @Test
    public void traditionalChineseHasItsOwnLanguageKey() {
        Locale.setDefault(Locale.TAIWAN);
        // zh-TW maps to the separate key "hant", while zh-CN keeps plain "zh".
        assertEquals("hant", PhoneCountryUtils.getLocaleLanguage());
        Locale.setDefault(Locale.CHINA);
        assertEquals("zh", PhoneCountryUtils.getLocaleLanguage());
    }
}
