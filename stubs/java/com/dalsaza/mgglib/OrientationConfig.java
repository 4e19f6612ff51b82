// Stand-in for the MGG library's orientation setting: nothing in the app sets one, so the payment screen stays portrait.
package com.dalsaza.mgglib;

public class OrientationConfig {

    // null or "PORT" means portrait
    public static String getOrientation() {
        return null;
    }
}
