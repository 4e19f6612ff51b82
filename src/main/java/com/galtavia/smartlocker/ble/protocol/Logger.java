/*
 * Offers error and debug logging calls whose bodies are empty, so both discard their arguments.
 */
package com.galtavia.smartlocker.ble.protocol;

public class Logger {

    public static void logError(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }
}
