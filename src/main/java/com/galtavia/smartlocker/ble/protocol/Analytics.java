/*
 * Holds two public mutable static fields shared process-wide: a message string and an enabled
 * flag.
 */
package com.galtavia.smartlocker.ble.protocol;

public class Analytics {
    public static String message = "";

    public static boolean enabled = false;
}
