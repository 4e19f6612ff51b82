package com.galtavia.smartlocker.ble.protocol;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 over 16-byte blocks zero-padded by ByteUtils.padToBlock. The lock's own key is not in the
 * source, so the key is all zeros until one is provisioned.
 */
public class Encryptor {

    static byte[] key = new byte[16];

    public static byte[] encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(ByteUtils.padToBlock(data));
    }
}
