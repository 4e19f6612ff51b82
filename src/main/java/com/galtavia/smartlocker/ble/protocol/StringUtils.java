/*
 * Treats a string as blank only when it is null or empty. Whitespace-only strings are not blank.
 */
package com.galtavia.smartlocker.ble.protocol;

public class StringUtils {

	public static boolean isBlank(String str) {
		if (str == null || str.equalsIgnoreCase("")) {
			return true;
		}

		return false;
	}
}
