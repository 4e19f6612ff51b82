// Stand-in for the Sphere SDK's string helper.
package com.google.gms.sphere.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
