/*
 * Returns the part of a raw result string that follows its first "m=" marker, and offers a method
 * that returns its input unchanged.
 */
package com.belvara.utils;

public class ResultParser {

    public static String parseResult(String rawResult, boolean localize) {
        Logger.logError("start parse result :"+rawResult);
        // Only the first "m=" counts. For example "a=1&m=ok&m=x" gives "ok&m=x", and input without
        // the marker comes back as it was.
        if (rawResult.contains("m=")) {
            int index = rawResult.indexOf("m=");
            return rawResult.substring(index + 2);
        }
        return rawResult;
    }

    public static String passThrough(String rawResult) {
        return rawResult;
    }
}
