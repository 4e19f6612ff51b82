// Stand-in for the device-id SDK's text helper.
package com.velraria.id.common.util;

public class TextChecks {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
