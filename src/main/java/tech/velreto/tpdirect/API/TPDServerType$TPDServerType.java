/*
 * Decodes string constants at run time: F XORs each character with a keystream produced by a
 * ten-round AES-128-style block cipher. On the first call, J1344 builds the S-box, four lookup
 * tables, the round constants and the 44 expanded key words, and stores them in keyTables. K then
 * scans the stack and records a frame index in slot 7. Each F call hashes the class and method
 * name found at that frame and mixes the hash into the seed key, so the decoded text depends on
 * where F is called from. All of this state is static and shared by every caller.
 */
package tech.velreto.tpdirect.API;

/**
 * Decodes encoded string constants. The key depends on the class and method
 * names found on the call stack, so the names F, J1344 and K must not change.
 */
public class TPDServerType$TPDServerType {

    // [0] sbox, [1..4] lookup tables, [5] round keys, [6] seed key, [7] stack frame index
    private static Object[] keyTables;

    static final String F(Object p0) {
        if (keyTables == null) {
            J1344();
        }
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        int frameIndex = ((Integer) keyTables[7]).intValue();
        // String.hashCode of the class name plus the method name; moving a call of F into another
        // method or class changes this mask and so changes the decoded text.
        int mask = (stackTrace[frameIndex].getClassName() + stackTrace[frameIndex].getMethodName()).hashCode();
        int[] key = (int[]) keyTables[6];
        int k0 = mask ^ key[0];
        int k1 = mask ^ key[1];
        int k2 = mask ^ key[2];
        int k3 = mask ^ key[3];
        int[] x = (int[]) keyTables[5];
        int[] t0 = (int[]) keyTables[1];
        int[] t1 = (int[]) keyTables[2];
        int[] t2 = (int[]) keyTables[3];
        int[] t3 = (int[]) keyTables[4];
        byte[] sbox = (byte[]) keyTables[0];
        // An argument that is not a String throws ClassCastException here, before the catch blocks
        // below.
        char[] ch = ((String) p0).toCharArray();

        // If anything in the loop throws, the exception is swallowed and the characters changed so
        // far are returned, with the rest left as passed in.
        try {
            for (int p0i = 0; p0i < ch.length; p0i++) {
                // every 8 characters the key stream block is encrypted again
                if (p0i % 8 == 0) {
                    // The first key addition uses round key words 0 to 3.
                    int k0_ = k0 ^ x[0];
                    int k1_ = k1 ^ x[1];
                    int k2_ = k2 ^ x[2];
                    int k3_ = x[3] ^ k3;
                    int round;
                    // Each pass runs two full rounds using words round to round+7; passes start at
                    // 4, 12, 20 and 28, so eight rounds consume words 4 to 35 and round ends at
                    // 36.
                    for (round = 4; round < 36; round += 8) {
                        // Each output word takes one byte from each of the four state words,
                        // picked diagonally, and t1..t3 are byte rotations of t0, so one lookup
                        // per byte applies substitution, row shifting and column mixing together.
                        int t0_ = t0[k0_ & 0xFF] ^ t1[k1_ >> 8 & 0xFF] ^ t2[k2_ >> 16 & 0xFF] ^ t3[k3_ >>> 24] ^ x[round];
                        int t1_ = t0[k1_ & 0xFF] ^ t1[k2_ >> 8 & 0xFF] ^ t2[k3_ >> 16 & 0xFF] ^ t3[k0_ >>> 24] ^ x[round + 1];
                        int t2_ = t0[k2_ & 0xFF] ^ t1[k3_ >> 8 & 0xFF] ^ t2[k0_ >> 16 & 0xFF] ^ t3[k1_ >>> 24] ^ x[round + 2];
                        int t3_ = t0[k3_ & 0xFF] ^ t1[k0_ >> 8 & 0xFF] ^ t2[k1_ >> 16 & 0xFF] ^ t3[k2_ >>> 24] ^ x[round + 3];

                        k0_ = t0[t0_ & 0xFF] ^ t1[t1_ >> 8 & 0xFF] ^ t2[t2_ >> 16 & 0xFF] ^ t3[t3_ >>> 24] ^ x[round + 4];
                        k1_ = t0[t1_ & 0xFF] ^ t1[t2_ >> 8 & 0xFF] ^ t2[t3_ >> 16 & 0xFF] ^ t3[t0_ >>> 24] ^ x[round + 5];
                        k2_ = t0[t2_ & 0xFF] ^ t1[t3_ >> 8 & 0xFF] ^ t2[t0_ >> 16 & 0xFF] ^ t3[t1_ >>> 24] ^ x[round + 6];
                        k3_ = t0[t3_ & 0xFF] ^ t1[t0_ >> 8 & 0xFF] ^ t2[t1_ >> 16 & 0xFF] ^ t3[t2_ >>> 24] ^ x[round + 7];
                    }
                    // A ninth table round uses words 36 to 39.
                    int t0_ = t0[k0_ & 0xFF] ^ t1[k1_ >> 8 & 0xFF] ^ t2[k2_ >> 16 & 0xFF] ^ t3[k3_ >>> 24] ^ x[round];
                    int t1_ = t0[k1_ & 0xFF] ^ t1[k2_ >> 8 & 0xFF] ^ t2[k3_ >> 16 & 0xFF] ^ t3[k0_ >>> 24] ^ x[round + 1];
                    int t2_ = t0[k2_ & 0xFF] ^ t1[k3_ >> 8 & 0xFF] ^ t2[k0_ >> 16 & 0xFF] ^ t3[k1_ >>> 24] ^ x[round + 2];
                    int t3_ = t0[k3_ & 0xFF] ^ t1[k0_ >> 8 & 0xFF] ^ t2[k1_ >> 16 & 0xFF] ^ t3[k2_ >>> 24] ^ x[round + 3];
                    // The last round skips column mixing: it uses plain S-box bytes and round key
                    // words 40 to 43, the end of the 44-word schedule.
                    round += 4;
                    // The top byte needs no 0xFF mask because shifting by 24 pushes the
                    // sign-extended bits out of the int.
                    k0 = x[round] ^ ((sbox[t0_ & 0xFF] & 0xFF)
                            ^ ((sbox[t1_ >> 8 & 0xFF] & 0xFF) << 8)
                            ^ ((sbox[t2_ >> 16 & 0xFF] & 0xFF) << 16)
                            ^ (sbox[t3_ >>> 24] << 24));
                    k1 = x[round + 1] ^ ((sbox[t1_ & 0xFF] & 0xFF)
                            ^ ((sbox[t2_ >> 8 & 0xFF] & 0xFF) << 8)
                            ^ ((sbox[t3_ >> 16 & 0xFF] & 0xFF) << 16)
                            ^ (sbox[t0_ >>> 24] << 24));
                    k2 = x[round + 2] ^ ((sbox[t2_ & 0xFF] & 0xFF)
                            ^ ((sbox[t3_ >> 8 & 0xFF] & 0xFF) << 8)
                            ^ ((sbox[t0_ >> 16 & 0xFF] & 0xFF) << 16)
                            ^ (sbox[t1_ >>> 24] << 24));
                    k3 = x[round + 3] ^ ((sbox[t3_ & 0xFF] & 0xFF)
                            ^ ((sbox[t0_ >> 8 & 0xFF] & 0xFF) << 8)
                            ^ ((sbox[t1_ >> 16 & 0xFF] & 0xFF) << 16)
                            ^ (sbox[t2_ >>> 24] << 24));
                }
                try {
                    // Each state word masks two characters, its high 16 bits first and then its
                    // low 16 bits; for index 9, 9 % 8 is 1, so the character is XORed with the low
                    // half of the k0 recomputed at index 8.
                    switch (p0i % 8) {
                        case 0:
                            // The char cast keeps only the low 16 bits, so the sign bits brought
                            // in by the arithmetic shift do not matter.
                            ch[p0i] = (char) ((k0 >> 16) ^ ch[p0i]);
                            break;
                        case 1:
                            // Compound assignment narrows to char, so only the low 16 bits of k0
                            // take part.
                            ch[p0i] ^= k0;
                            break;
                        case 2:
                            ch[p0i] = (char) ((k1 >> 16) ^ ch[p0i]);
                            break;
                        case 3:
                            ch[p0i] ^= k1;
                            break;
                        case 4:
                            ch[p0i] = (char) ((k2 >> 16) ^ ch[p0i]);
                            break;
                        case 5:
                            ch[p0i] ^= k2;
                            break;
                        case 6:
                            ch[p0i] = (char) ((k3 >> 16) ^ ch[p0i]);
                            break;
                        case 7:
                            ch[p0i] ^= k3;
                            break;
                        default:
                            break;
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }
        return new String(ch);
    }

    private static final byte[] toBytes(long p0) {
        return new byte[]{};
    }

    /**
     * Called from F while keyTables is null; fills all tables in local arrays, assigns keyTables
     * only once they are complete, then calls K to fill slot 7.
     */
    private static final void J1344() {
        int[] power = new int[256];
        byte[] sbox = new byte[256];
        int[] t0 = new int[256];
        int[] t1 = new int[256];
        int[] t2 = new int[256];
        int[] t3 = new int[256];
        int[] Rcon = new int[30];

        // powers of 3 in GF(2^8)
        int t = 1;
        // Multiplying by 3 is t XOR 2t, and (t >>> 7) * 0x11b reduces when the top bit is set,
        // keeping t below 256; the trace runs 1, 3, 5, 15.
        for (int j = 0; j < 256; j++) {
            power[j] = t;
            t ^= t << 1 ^ (t >>> 7) * 0x11b;
        }

        // Zero has no multiplicative inverse, so its entry is set directly to the affine constant.
        sbox[0] = 0x63;
        for (int keyRnd = 0; keyRnd == 0; ) {
            keyRnd = 1;
            try {
                for (int j = 0; j < 255; j++) {
                    // power[255 - j] is the inverse of power[j] because 3^255 is 1; copying the
                    // byte into bits 8 to 15 lets right shifts by 4 to 7 act as left rotations by
                    // 4 to 1 within the low byte, which the byte cast keeps.
                    int k = power[255 - j];
                    k = k | k << 8;
                    sbox[power[j]] = (byte) (k ^ (k >> 4 ^ k >> 5 ^ k >> 6 ^ k >> 7) ^ 0x63);
                }
                for (int j = 0; j < 256; j++) {
                    int s = sbox[j] & 0xFF;
                    int doubled = s << 1 ^ (s >>> 7) * 0x11b;
                    // From the low byte up, the word holds 2s, s, s and 3s, one column of the AES
                    // mixing matrix; doubled stays below 256 because 0x11b cancels bit 8.
                    int k = (s << 8 ^ ((s ^ doubled) << 24 ^ s << 16) ^ doubled) & ~0;
                    t0[j] = k;
                    // A negative shift distance is taken modulo 32, so k >>> -8 is k >>> 24, and
                    // each table is t0 rotated left by 8, 16 or 24 bits.
                    t1[j] = k << 8 | k >>> -8;
                    t2[j] = k << 16 | k >>> -16;
                    t3[j] = k >>> -24 | k << 24;
                }
                int r = 1;
                // Successive doublings give 1, 2, 4 up to 0x80, then 0x1b and 0x36; key expansion
                // reads only the first ten.
                for (int j = 0; j < 30; j++) {
                    Rcon[j] = r;
                    r = (r >>> 7) * 0x11b ^ r << 1;
                }
            } catch (Exception ex) {
                continue;
            }
            break;
        }

        byte[] aesKey = new byte[16];
        int keyRnd = 0;
        try {
            while (true) {
                if (keyRnd != 0) {
                    aesKey[8] = 0x00;
                    aesKey[9] = 0x00;
                    aesKey[10] = 0x00;
                    aesKey[11] = 0x00;
                    break;
                }
                keyRnd = 1;
                try {
                    System.arraycopy(toBytes(mixSeed(baseSeed()) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L), 0, aesKey, 0, 8);
                    aesKey[16] = 0x00;
                    break;
                } catch (Exception ex) {
                }
            }
        } finally {
            // The finally block runs on every exit from the block above, so bytes 12 to 15 end up
            // zero either way.
            aesKey[12] = 0x00;
            aesKey[13] = 0x00;
            aesKey[14] = 0x00;
            aesKey[15] = 0x00;
        }

        // expand the 16 byte key into 44 round key words
        int[] key = new int[44];
        for (int expandRnd = 0; expandRnd == 0; ) {
            expandRnd++;
            int word = 0;
            int pos = 0;
            try {
                for (; pos < 16; pos += 4, word++) {
                    // For words 0 to 3, word >> 2 is 0, so the index reduces to word: key[1] gets
                    // bytes 4 to 7, with byte 4 in the low position.
                    key[((word >> 2) * 4 + word) & 3] = (aesKey[pos] & 0xFF)
                            | ((aesKey[pos + 1] & 0xFF) << 8)
                            | ((aesKey[pos + 2] & 0xFF) << 16)
                            | (aesKey[pos + 3] << 24);
                }
            } catch (Exception ex) {
            }
            try {
                for (int i = 4; i < 44; i++) {
                    int k = i - 1;
                    // For non-negative k, (k >> 2) * 4 + (k & 3) equals k, so this reads key[i -
                    // 1].
                    int w = key[(k >> 2) * 4 + (k & 3)];
                    if (i % 4 == 0) {
                        // Every fourth word is rotated, substituted and XORed with a round
                        // constant: i = 4 uses Rcon[0] = 1 and i = 40 uses Rcon[9] = 0x36. With
                        // bytes packed low-first, rotating right by 8 moves the second byte into
                        // the lowest position.
                        w = substituteByte(sbox, rotateRight(w, 8)) ^ Rcon[i / 4 - 1];
                    }
                    k = i - 4;
                    // Each new word is the previous, possibly adjusted, word XOR the word four
                    // places back.
                    key[(i >> 2) * 4 + (i & 3)] = w ^ key[(k >> 2) * 4 + (k & 3)];
                }
            } catch (Exception ex) {
                continue;
            }
            break;
        }

        int[] seedKey = {};
        // Slot 7 stays unset here; K writes it after the array is published.
        Object[] tables = new Object[8];
        tables[0] = sbox;
        tables[1] = t0;
        tables[2] = t1;
        tables[3] = t2;
        tables[4] = t3;
        tables[5] = key;
        tables[6] = seedKey;
        keyTables = tables;
        K();
    }

    // finds the stack frame whose class and method name hash to the expected value
    private static final void K() {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int len = stackTrace.length;
            // Scans upward from index 1 and stores the first frame whose class-plus-method hash
            // equals the constant, stopping there.
            for (int p0 = 1; p0 < len; p0++) {
                StringBuilder stackClassMethodName = new StringBuilder();
                try {
                    stackClassMethodName.append(stackTrace[p0].getClassName()).append(stackTrace[p0].getMethodName());
                } catch (Exception ex) {
                    // A frame whose name cannot be read sets a fallback index, but the scan goes
                    // on and a later match overwrites it.
                    keyTables[7] = 4;
                }
                if (stackClassMethodName.toString().hashCode() == 199210390) {
                    keyTables[7] = p0;
                    return;
                }
            }
        } catch (Exception ex) {
            keyTables[7] = 3;
        }
    }

    private static final long baseSeed() {
        return -9119888351169326129L;
    }

    /**
     * baseSeed / zero always throws ArithmeticException for long division. The catch continues,
     * the loop condition is then false, and the method returns the sum of the two constants at the
     * end, so the argument never affects the result.
     */
    private static final long mixSeed(long baseSeed) {
        long result = -984697872296176788L;
        long shifted = -984697872296176788L + baseSeed >> 24;
        for (int keyRnd = 0; keyRnd == 0; ) {
            keyRnd++;
            long zero = baseSeed - baseSeed;
            try {
                long quotient = baseSeed / zero;
            } catch (Exception ex) {
                continue;
            }
            return result;
        }
        result = -984697872296176788L + -7949840976112698394L;
        return result;
    }

    private static final int substituteByte(byte[] sbox, int p1) {
        int p2 = sbox[10] << 16;
        try {
            // Each of the four bytes is replaced through sbox; every index is masked to 0 to 255,
            // so this block returns normally and the fallbacks below are not reached.
            int low = (sbox[p1 & 0xFF] & 0xFF) | ((sbox[p1 >> 8 & 0xFF] & 0xFF) << 8) | ((sbox[p1 >> 16 & 0xFF] & 0xFF) << 16);
            p2 = sbox[p1 >> 24 & 0xFF] << 24 | low;
            return p2;
        } catch (Throwable ex) {
        }
        try {
            return sbox[p1 & 0x7F] >> 8;
        } catch (Throwable ex) {
        }
        return p2;
    }

    private static final int rotateRight(int p0, int p1) {
        int mixed = p1 + p0 >> 24;
        // A shift distance of -8 acts as 24, so this rotates right: byte 1 becomes byte 0 and byte
        // 0 becomes byte 3.
        return (p0 >>> p1) | (p0 << -p1);
    }
}
