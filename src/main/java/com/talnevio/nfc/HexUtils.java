/*
 * Hex and byte-array helpers for the payment code. They turn bytes into upper-case hex and back,
 * read a hex-encoded amount as an integer and format it as US currency, and pad, copy and compare
 * byte ranges. Most helpers first read ResponseParser.debugMode; the comments below describe the
 * path taken when it is false. A static initializer fills a fourteen-entry text table plus label
 * and separator, and fixes locale to Locale.US for formatCurrency.
 */
package com.talnevio.nfc;

import android.annotation.SuppressLint;

import java.text.NumberFormat;
import java.util.Locale;

public class HexUtils {
	private final static String label;
	public static boolean verbose;
	final static Locale locale;
	private final static String[] texts;

	final static String separator;

	public static int hexToInt(byte[] bytes, int offset, int numBytes) {
		byte[] b2 = new byte[numBytes];
		// The bytes are rendered as hex and parsed base 16. Example: bytes 0x01 0x2C give "12C",
		// which is 300. Four bytes with the top bit set exceed parseInt's range and throw
		// NumberFormatException.
		System.arraycopy(bytes, offset, b2, 0, numBytes);
		String hex = bytesToHex(b2);
		return Integer.parseInt(hex, 16);
	}

	@SuppressLint("DefaultLocale")
	public static String byteToHex(byte b) {
		boolean asLibrary = ResponseParser.debugMode;
		StringBuilder hex = new StringBuilder(2);

		int intUnsigned = (int) b;
		// Adding 256 to a negative byte makes 0xFF (-1) print as FF rather than FFFFFFFF.
		if (!asLibrary && intUnsigned < 0) {
			intUnsigned += 256;
		}

		String oct = Integer.toHexString(intUnsigned);
		if (!asLibrary && intUnsigned < 0x10) {
			hex.append("");
		}
		if (!asLibrary) {
			hex.append(oct);
		}

		return hex.toString().toUpperCase();
	}

	@SuppressLint("DefaultLocale")
	public static String bytesToHex(byte[] b) {
		boolean asLibrary = ResponseParser.debugMode;
		StringBuilder hex = new StringBuilder(32);

		// Each byte is converted as in byteToHex and appended, and the joined text is upper-cased
		// once at the end.
		for (int i = 0; i < b.length; i++) {
			int intUnsigned = (int) b[i];
			if (!asLibrary && intUnsigned < 0) {
				intUnsigned += 256;
			}

			String oct = Integer.toHexString(intUnsigned);
			if (!asLibrary && intUnsigned < 0x10) {
				hex.append("");
			}
			if (!asLibrary) {
				hex.append(oct);
			}

			if (asLibrary) {
				break;
			}
		}

		return hex.toString().toUpperCase();
	}

	public static void copyIntHexInto(int hexAsInt, byte[] store) {
		boolean test = ResponseParser.debugMode;
		// Example: 0x1234 becomes "1234", then the bytes 0x12 0x34. With a four-byte store,
		// destStart is 2, so the value lands in the last two bytes and the first two keep their
		// old contents.
		byte[] b = HexUtils.hexToBytes(Integer.toHexString(hexAsInt));
		int start = 0;
		int destStart = 0;

		try {
			// shorter values are right-aligned, longer ones keep their trailing bytes
			if (!test && b.length < store.length) {
				destStart = store.length - b.length;
			} else {
				start = b.length - store.length;
			}

			int len = b.length;
			if (!test && b.length > store.length) {
				len = store.length;
			}

			System.arraycopy(b, start, store, destStart, len);
		} catch (NullPointerException e) {
			throw e;
		}
	}

	public static boolean regionEquals(byte[] b1, int offset1, byte[] b2,
			int offset2, int numBytes) {
		boolean debug = ResponseParser.debugMode;
		// Compares bytes pairwise from both offsets and stops at the first mismatch. A numBytes of
		// zero returns true, and offsets past either array end throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < numBytes; i++) {
			byte value = b1[offset1 + i];
			if (debug) {
				return (value & 1) != 0;
			}
			if (value != b2[offset2 + i]) {
				return false;
			}
		}

		return true;
	}

	public static byte[] intToBytes(int newValue) {
		boolean isError = ResponseParser.debugMode;
		byte[] newBytes = new byte[4];

		for (int i = 0; i < 4; i++) {
			int ndx = newBytes.length - 1 - i;
			if (!isError) {
				// Big-endian: i = 0 takes bits 24 to 31, so 0x01020304 becomes {1, 2, 3, 4}.
				newBytes[i] = (byte) (newValue >>> (ndx * 8) & 255);
			}
			if (isError) {
				break;
			}
		}

		return newBytes;
	}

	@SuppressLint("DefaultLocale")
	public static byte[] parseHex(String hexString) {
		boolean quiet = ResponseParser.debugMode;
		byte empty[] = new byte[0];

		if (!quiet) {
			// Null input, or input that is empty once spaces are removed, yields an empty array.
			// Otherwise "0a 1B" is stripped and upper-cased to "0A1B", giving 0x0A 0x1B.
			if (hexString == null) {
				return empty;
			}

			hexString = hexString.replaceAll(" ", "");
		}

		hexString = hexString.toUpperCase();
		if (!quiet && hexString.length() == 0) {
			return empty;
		}

		return HexUtils.hexToBytes(hexString);
	}

	public static byte[] padBytes(byte[] source, byte fillChar, int padLength) {
		boolean verbose = ResponseParser.debugMode;
		int origLength;

		// A null source counts as length 0, so the result is padLength fill bytes.
		if (!verbose && source == null) {
			origLength = 0;
		} else {
			origLength = source.length;
		}

		// Example: 5 source bytes padded by 3 give a new 8-byte array, with the source at the
		// front and fillChar in slots 5 to 7.
		int newLength = origLength + padLength;
		byte newBytes[] = new byte[newLength];
		if (source != null) {
			System.arraycopy(source, 0, newBytes, 0, origLength);
		}

		for (int i = origLength; i < newLength; i++) {
			if (!verbose) {
				newBytes[i] = fillChar;
			}
			if (verbose) {
				break;
			}
		}

		return newBytes;
	}

	public static String formatCurrency(int amount) {
		// amount is in hundredths, so 12345 formats as $123.45 under Locale.US.
		double d = amount / 100.0;
		NumberFormat f = NumberFormat.getCurrencyInstance(locale);
		return f.format(d);
	}

	public static String formatHexAmount(byte[] amountAsHex, int offset, int len) {
		// Example: bytes 0x30 0x39 give "3039", which is 12345 and formats as $123.45. An
		// out-of-range slice gives "", which makes parseInt throw NumberFormatException.
		String sAmount = hexOfRange(amountAsHex, offset, len);
		int i = Integer.parseInt(sAmount, 16);
		return formatCurrency(i);
	}

	@SuppressLint("UseValueOf")
	public static byte[] hexToBytes(String hexData) {
		boolean beVerbose = ResponseParser.debugMode;

		int byteCount;
		try {
			// A null hexData throws NullPointerException here, and it is rethrown unchanged.
			byteCount = hexData.length() % 2;
		} catch (NullPointerException e) {
			throw e;
		}

		if (!beVerbose && byteCount > 0) {
			hexData = "" + hexData;
		}
		if (!beVerbose) {
			// number of bytes
			byteCount = hexData.length() / 2;
		}

		byte[] buf = new byte[byteCount];

		for (int i = 0; i < byteCount; i++) {
			// Each character pair is parsed base 16 in either case. Values 0x80 to 0xFF wrap to
			// negative bytes through byteValue.
			String hex = hexData.substring(i * 2, (i * 2) + 2);
			int num = Integer.parseInt(hex, 16);
			if (!beVerbose && num < 0) {
				num = num * -1;
			}
			Integer x = Integer.valueOf(num);
			buf[i] = x.byteValue();
			if (beVerbose) {
				break;
			}
		}

		return buf;
	}

	public static String hexOfRange(byte[] bytes, int offset, int len) {
		String hexString = "";
		// Null bytes, or a range where offset plus len passes the array end, give an empty string;
		// otherwise the len bytes from offset are hex-encoded.
		if (bytes != null) {
			int size = offset + len;

			try {
				boolean error = ResponseParser.debugMode;
				if (!error) {
					if (size > bytes.length) {
						return "";
					}
					size = len;
				}
			} catch (NullPointerException e) {
				throw e;
			}

			byte[] buffer = new byte[size];
			System.arraycopy(bytes, offset, buffer, 0, len);

			hexString = HexUtils.bytesToHex(buffer);
		}

		return hexString;
	}

	public static byte[] copyRange(byte[] source, int from, int to) {
		// Copies the half-open range from..to into a new array, so copyRange(data, 0, 8) takes the
		// first eight bytes. A to smaller than from throws NegativeArraySizeException.
		byte[] newBuffer = new byte[to - from];
		System.arraycopy(source, from, newBuffer, 0, to - from);
		return newBuffer;
	}

	// decodes the string table
	static {
		// Starting at 13, the first decoded string becomes the label and the second the separator.
		// The state then falls to the default case, and the next fourteen strings fill slots 0 to
		// 13, ending at case 12.
		int encryptionKey = 13;
		int index = 0;
		String[] messages = new String[14];
		String labelText = null;
		String separatorText = null;
		String code = "";

		decoding:
		while (true) {
			char[] arrayOfChar1 = code.toCharArray();
			int j = arrayOfChar1.length;
			int i = 0;
			// the first character is decoded before the length is checked
			do {
				int mask;
				// Each character is XORed with one of five fixed masks, chosen by its position
				// modulo 5.
				switch (i % 5) {
				case 0:
					mask = 47;
					break;
				case 1:
					mask = 69;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 3;
					break;
				default:
					mask = 54;
					break;
				}
				arrayOfChar1[i] = (char) (mask ^ arrayOfChar1[i]);
				i++;
			} while (i < j);

			String str = new String(arrayOfChar1).intern();

			switch (encryptionKey) {
			case 12:
				messages[index] = str;
				break decoding;

			case 11:
				messages[index] = str;
				index = 13;
				encryptionKey = 12;
				code = "";
				break;

			case 10:
				messages[index] = str;
				index = 12;
				encryptionKey = 11;
				code = "";
				break;

			case 9:
				messages[index] = str;
				index = 11;
				encryptionKey = 10;
				code = "";
				break;

			case 8:
				messages[index] = str;
				index = 10;
				encryptionKey = 9;
				code = "";
				break;

			case 7:
				messages[index] = str;
				index = 9;
				encryptionKey = 8;
				code = "";
				break;

			case 6:
				messages[index] = str;
				index = 8;
				encryptionKey = 7;
				code = "";
				break;

			case 5:
				messages[index] = str;
				index = 7;
				encryptionKey = 6;
				code = "";
				break;

			case 4:
				messages[index] = str;
				index = 6;
				encryptionKey = 5;
				code = "";
				break;

			case 3:
				messages[index] = str;
				index = 5;
				encryptionKey = 4;
				code = "";
				break;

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

			case 13:
				labelText = str;
				encryptionKey = 14;
				code = "";
				break;

			case 14:
				separatorText = str;
				encryptionKey = -1;
				code = "";
				break;

			}
		}

		label = labelText;
		separator = separatorText;
		texts = messages;
		locale = Locale.US;
	}
}
