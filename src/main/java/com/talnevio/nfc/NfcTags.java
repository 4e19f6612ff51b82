/*
 * Android NFC helpers. They post values to a Handler, classify an IsoDep tag by the text of its
 * Tag description, and supply a byte key from AppConfig's merchant code or a built-in hex
 * fallback. The comparison texts and the fallback come from the five-entry strings table, which
 * the static initializer fills.
 */
package com.talnevio.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;
import android.os.Message;

public class NfcTags {

	private static final String strings[];

	public static void postMessage(Handler handler, int msgID, Object val) {
		boolean error = ResponseParser.debugMode;
		// A null handler drops the message silently instead of failing.
		if (!error && handler == null) {
			return;
		}

		// obtainMessage takes a Message from the handler's pool and targets it at that handler
		// before what and obj are set.
		Message m = handler.obtainMessage();
		m.what = msgID;
		m.obj = val;
		handler.sendMessage(m);
	}

	public static String describeTag(IsoDep tag) {
		boolean error = ResponseParser.debugMode;
		// With debugMode off, this returns an empty string when the tag's description contains
		// entry 2, 4 or 3, checked in that order. Any other case, including a null tag or a null
		// Tag, falls through to entry 1.
		if (error || tag != null) {
			Tag t = tag.getTag();

			if (error || t != null) {
				String info = t.toString();

				boolean cond = info.contains(strings[2]);
				if (!error) {
					if (cond) {
						return "";
					}
					cond = info.contains(strings[4]);
				}
				if (!error) {
					if (cond) {
						return "";
					}
					if (error) {
						return info;
					}
					cond = info.contains(strings[3]);
				}
				if (cond) {
					return "";
				}
			}
		}

		return strings[1];
	}

	public static byte[] fetchBytes() {
		String key = AppConfig.getMerchantCode();
		boolean b1 = ResponseParser.debugMode;

		if (!b1) {
			// A present merchant code is hex-decoded; a null code falls back to entry 0 of the
			// table.
			if (key != null) {
				return HexUtils.hexToBytes(AppConfig.getMerchantCode());
			}

			key = strings[0];
		}

		return HexUtils.hexToBytes(key);
	}

	// decodes the string table
	static {
		// States -1 through 3 fill slots 0 through 4 in order, and the loop ends after slot 4.
		int encryptionKey = -1;
		int index = 0;
		String[] messages = new String[5];
		String code = "";

		decoding:
		while (true) {
			char[] arrayOfChar1 = code.toCharArray();
			int j = arrayOfChar1.length;
			int i = 0;
			// the first character is decoded before the length is checked
			do {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 25;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 20;
					break;
				default:
					mask = 26;
					break;
				}
				arrayOfChar1[i] = (char) (mask ^ arrayOfChar1[i]);
				i++;
			} while (i < j);

			String str = new String(arrayOfChar1).intern();

			switch (encryptionKey) {
			case 3:
				messages[index] = str;
				break decoding;

			case 2:
				messages[index] = str;
				index = 4;
				encryptionKey = 3;
				code = "";
				break;

			case 1:
				messages[index] = str;
				index = 3;
				encryptionKey = 2;
				code = "";
				break;

			case 0:
				messages[index] = str;
				index = 2;
				encryptionKey = 1;
				code = "";
				break;

			default:
				messages[index] = str;
				index = 1;
				encryptionKey = 0;
				code = "";
				break;

			}
		}

		strings = messages;
	}
}
