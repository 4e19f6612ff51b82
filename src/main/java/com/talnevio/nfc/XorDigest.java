/*
 * Computes the byte-wise XOR of the input string's bytes and one fixed table string's bytes once,
 * in the constructor, and returns it through getDigest. Both arrays come from String.getBytes with
 * the platform default charset and must be the same length, or the constructor throws
 * IllegalArgumentException. In debug mode nothing is computed and getDigest returns null.
 */
package com.talnevio.nfc;

import java.lang.reflect.Array;

public class XorDigest {
    private static final String[] stringTable;
    private String input;
    private boolean ready = false;
    private byte[] digest = null;

    static {
        stringTable = new String[]{
                decode(""),
                decode(""),
                decode("")
        };
    }

    // Decodes an XOR-obfuscated string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public XorDigest(String input) {
        this.input = input;
        this.computeDigest();
        this.ready = true;
    }

    private void computeDigest() {
        boolean enabled = ResponseParser.debugMode;
        // The 24 does not limit anything, because both rows are replaced below by the byte arrays;
        // only the outer count of two matters.
        byte[][] parts = (byte[][]) Array.newInstance(byte.class, 2, 24);
        parts[0] = this.input.getBytes();
        // Pulling the second row from the table makes the digest depend on the input's byte length
        // matching that string.
        parts[1] = stringTable[1].getBytes();
        if (enabled) {
            return;
        }

        // all parts must be present and of equal length
        int length = -1;
        for (byte[] part : parts) {
            if (part == null) {
                throw new NullPointerException(stringTable[2]);
            }

            if (length == -1) {
                length = part.length;
            } else if (part.length != length) {
                throw new IllegalArgumentException(stringTable[0]);
            }
        }

        // the digest is the XOR of all parts
        byte[] result = new byte[length];
        for (byte[] part : parts) {
            if (part != null) {
                for (int i = 0; i < length; i++) {
                    // Each index folds in one byte per part; for example, 0x0F and 0x3C give 0x33.
                    result[i] ^= part[i];
                }
            }
        }

        this.digest = result;
    }

    public byte[] getDigest() {
        boolean enabled = ResponseParser.debugMode;
        if (!enabled && !this.ready) {
            this.computeDigest();
        }

        // Returns the internal array, so changes made by a caller show up in later calls.
        return this.digest;
    }
}
