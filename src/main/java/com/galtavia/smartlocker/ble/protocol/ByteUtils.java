/*
 * Converts between bytes, hex strings and padded text fields, and joins, slices and checksums byte
 * arrays for the packet code. PacketBuilder uses intToByte, padHexToBytes, intToBytes,
 * doubleToBytes, concat, prependByte, appendByte and xorChecksum to lay out frames. PacketParser
 * uses copyRange, toUnsigned and xorChecksum to check them. Several array helpers catch exceptions
 * and return null, so callers must null-check. The hex parsers instead return a small zeroed array
 * on failure. All members are static and hold no state.
 */
package com.galtavia.smartlocker.ble.protocol;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class ByteUtils {

	private static final String tag = ByteUtils.class.getSimpleName();

	public static String toHex(byte b) {
		// Masks to 0..255 first so negative bytes don't sign-extend: (byte)0xF5 gives "f5", and
		// 0x05 gives "5", which the next lines pad to "05".
		String r = Integer.toHexString(b & 0xff);
		if (r.length() == 1) {
			r = "0" + r;
		}
		return r;
	}

	public static String bytesToHex(byte[] bs) {
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < bs.length; i++) {
			sb.append(toHex(bs[i]));
		}
		// Uppercases the lowercase digits toHex emits, so {0x0A, 0xFF} gives "0AFF".
		return sb.toString().toUpperCase().trim();
	}

	public static int digitValue(byte c) {
		// Gives the offset from '0', meaningful only for the ASCII digits '0' to '9'.
		return c - '0';
	}

	public static byte[] hexToBytes(String s) {
		byte[] b = null;
		try {
			// Strips every "0x" and space first, so "0x0A 0xFF" parses as "0AFF". An odd trailing
			// character is dropped by the length / 2 sizing.
			s = s.replaceAll("0x", "");
			s = s.replaceAll(" ", "");
			b = new byte[s.length() / 2];
			for (int i = 0; i < b.length; i++) {
				b[i] = (byte) Integer.parseInt(
						s.substring(i * 2, i * 2 + 1)
								+ s.substring(i * 2 + 1, i * 2 + 2), 16);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError("sean", "^^^^^:" + e.toString());
			// Any failure, such as a non-hex character or null input, yields a one-byte zero array
			// rather than null.
			b = new byte[1];
		}
		return b;
	}

	/**
	 * Left-pads with '0' or keeps the first len characters, then parses as hex: with len 12,
	 * "1234" becomes "000000001234" and then 6 bytes.
	 */
	public static byte[] padHexToBytes(String b, int len) {
		if (b.length() < len) {
			int less = len - b.length();
			for (int i = 0; i < less; i++) {
				b = "0" + b;
			}
		} else if (b.length() > len) {
			b = b.substring(0, len);
		}
		return hexStringToBytes(b);
	}

	/**
	 * pad to multiple blocks
	 */
	public static byte[] padToBlock(byte[] src) {

		int FIXED_BLOCK_SIZE = 16;
		int indexBlock = src.length / FIXED_BLOCK_SIZE;

		byte[] buff;

		// An exact nonzero multiple of 16 keeps its size, and anything else rounds up, so an empty
		// input still gets one 16-byte block. For 20 bytes, indexBlock is 1, so the buffer is 32
		// bytes.
		if (src.length % FIXED_BLOCK_SIZE == 0 && indexBlock != 0) {
			buff = new byte[FIXED_BLOCK_SIZE * indexBlock];
		} else {
			buff = new byte[FIXED_BLOCK_SIZE * (indexBlock + 1)];
		}

		try {
			// copy
			System.arraycopy(src, 0, buff, 0, src.length);

			// padding
			for (int i = src.length; i < buff.length; i++) {
				buff[i] = 0x00;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return buff;
	}

	public static byte[] concat(byte[] a, byte[] b) {
		byte[] r = new byte[a.length + b.length];
		try {
			System.arraycopy(a, 0, r, 0, a.length);
			System.arraycopy(b, 0, r, a.length, b.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return r;
	}

	public static byte[] appendByte(byte[] b1, byte b2) {
		byte[] src = new byte[b1.length + 1];
		try {
			System.arraycopy(b1, 0, src, 0, b1.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		src[b1.length] = b2;

		return src;
	}

	public static byte[] prependByte(byte b1, byte[] b2) {
		byte[] src = new byte[b2.length + 1];
		try {
			src[0] = b1;
			System.arraycopy(b2, 0, src, 1, b2.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return src;
	}

	public static byte[] toBytePair(byte b1, byte b2) {
		byte[] src = new byte[2];
		src[0] = b1;
		src[1] = b2;

		return src;
	}

	/**
	 * Returns null when start or len fall outside b1, because arraycopy throws. isValidPacket
	 * relies on this to reject length bytes that run past the packet. Each call also writes an
	 * Android info log.
	 */
	public static byte[] copyRange(byte[] b1, int start, int len) {
		byte[] buff;
		try {
			Log.i("byte cut: ", "b1： " + b1.length + " start: " + "" + start
					+ " len: " + "" + len);
			buff = new byte[len];
			System.arraycopy(b1, start, buff, 0, len);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return buff;
	}

	public static int toUnsigned(byte signed) {

		// Turns a signed byte into 0..255: (byte)0xC8 gives 200.
		return signed & 0xFF;
	}

	/**
	 * double => 十进制字符串的字节, 左侧补 '0' 或截断到 outputLen
	 */
	public static byte[] doubleToBytes(double d, int outputLen) {

		// String.valueOf gives forms such as "1.5", or scientific notation like "1.0E-5" for small
		// values, and both are padded or cut as plain text.
		String b = String.valueOf(d);

		if (b.length() < outputLen) {
			int less = outputLen - b.length();
			for (int i = 0; i < less; i++) {
				b = "0" + b;
			}
		} else if (b.length() > outputLen) {
			b = b.substring(0, outputLen);
		}

		// getBytes uses the default charset, but every character here is ASCII, so each maps to
		// one byte.
		return b.getBytes();
	}

	/**
	 * int => byte[], big-endian, keeps the lowest outputLen bytes
	 */
	public static byte[] intToBytes(int number, int outputLen) {

		int sizeLimit = 4;

		byte[] buff = new byte[outputLen];
		byte[] fourByte = new byte[sizeLimit];

		for (int i = 0; i < sizeLimit; i++) {
			// The subtraction binds before the shift, so this is number >> (24 - i*8) and fourByte
			// is big-endian: 0x01020304 gives 01 02 03 04.
			fourByte[i] = (byte) (number >> 24 - i * 8);
		}

		for (int j = 0; j < outputLen; j++) {
			// Copies the last outputLen bytes. outputLen must lie in 0..4, or the index leaves the
			// array.
			buff[j] = fourByte[sizeLimit - outputLen + j];
		}

		return buff;
	}

	/**
	 * int => byte, padded with zero as String
	 */
	public static byte intToByte(int number) {

		// Only the low byte counts: the value is masked to 0xFF and padded to 2 hex characters.
		// Values above 0xFF keep their low byte: 0x123 gives 0x23.
		byte[] r = hexToBytes(padString(Integer.toHexString(number & 0xFF), 2));
		return r[0];
	}

	public static String padString(String b, int len) {
		if (b.length() < len) {
			int less = len - b.length();
			for (int i = 0; i < less; i++) {
				b = "0" + b;
			}
		} else if (b.length() > len) {
			b = b.substring(0, len);
		}
		return b;
	}

	public static byte[] hexStringToBytes(String hexString) {
		byte[] bt = null;
		try {
			int size = hexString.length();
			// An odd-length string gets a leading '0', so "abc" is read as "0abc" and gives 0x0A,
			// 0xBC.
			if (size % 2 != 0) {
				hexString = '0' + hexString;
				size = hexString.length();
			}

			if (size >= 2) {
				bt = new byte[size / 2];
			} else {
				bt = new byte[size];
			}

			byte[] temp = hexString.getBytes();
			for (int i = 0; i < hexString.length() / 2; i++) {
				int high, low;
				// Digits subtract '0', lowercase letters subtract 'a' and add 10, and any other
				// character is treated as uppercase, so "A" and "a" both give 10.
				if (temp[i * 2] >= 0x30 && temp[i * 2] <= 0x39) {
					high = temp[i * 2] - 0x30;
				} else if (temp[i * 2] >= 0x61 && temp[i * 2] <= 0x7a) {
					high = temp[i * 2] - 0x61 + 10;
				} else {
					high = temp[i * 2] - 0x41 + 10;
				}

				if (temp[i * 2 + 1] >= 0x30 && temp[i * 2 + 1] <= 0x39) {
					low = temp[i * 2 + 1] - 0x30;
				} else if (temp[i * 2 + 1] >= 0x61 && temp[i * 2 + 1] <= 0x7a) {
					low = temp[i * 2 + 1] - 0x61 + 10;
				} else {
					low = temp[i * 2 + 1] - 0x41 + 10;
				}

				// The high nibble is shifted left 4 and the low one added: "3F" gives 3*16+15 =
				// 63.
				int value = (high << 4) + low;
				bt[i] = (byte) value;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError("sean", "^^^^^:" + e.toString());
			// Failure, including null input, returns six zero bytes.
			bt = new byte[6];
		}

		return bt;
	}

	public static String bytesToUtf8(byte[] bytes) {
		String str = "";
		try {
			str = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 对输入的byte[]逐字节异或得到校验码
	 */
	public static byte xorChecksum(byte[] data) {
		// Starts at 0 and XORs in each byte: {0x81, 0x01} gives 0x80. A null array is caught and
		// also yields 0.
		byte b = 0;
		try {

			for (byte d : data) {
				b ^= d;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("sean", "^^^^^:" + e.toString());
		}
		return b;
	}

	
	public static String decodeBody(String body){
		// Keeps the first 8 characters as text and decodes the rest from hex with the default
		// charset: "ABCDEFGH4142" gives "ABCDEFGHAB". Bodies shorter than 8 characters throw.
		String prefix = body.substring(0, 8);
        String result = new String(ByteUtils.hexToBytes(body.substring(8, body.length())));
        return prefix + result;
	}

	public static boolean isAllZeros(String str) {
		boolean b = false;
		int count = 0;
		// Null or empty input returns false. Otherwise it returns true only when every character
		// is '0': "000" is true, "010" is false.
		if (!StringUtils.isBlank(str)) {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) != '0') {
					break;
				}
				count++;
			}
			if (count == str.length()) {
				b = true;
			}
		}
		return b;
	}

}
