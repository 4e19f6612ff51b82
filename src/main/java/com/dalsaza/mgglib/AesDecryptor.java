/*
 * Decrypts Base64 text with AES using a key derived from a passphrase. decrypt decodes the input,
 * gets a freshly initialised cipher from createCipher and returns the plaintext as a String.
 * createCipher takes its key text from deriveKey, which hashes the passphrase with MD5, keeps the
 * first seven hex digits and puts keyPrefix in front. The key bytes are that text in UTF-8, so the
 * prefix length decides the AES key size.
 */
package com.dalsaza.mgglib;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class AesDecryptor {

    private byte[] header = new byte[] { (byte) 0x90, 0x32, 0x03, 0, 0x01, 0, 0x10 };

    private String keyPrefix = "";
    private String passphrase = null;
    private String algorithm = "AES";

    /**
     *
     * @param passphrase passphrase
     * @param keyPrefix key prefix
     */
    public AesDecryptor(final String passphrase, final String keyPrefix) {

        if (passphrase != null && passphrase != "") {
            this.passphrase = passphrase;
        } else {
            // A null passphrase is replaced by a fixed built-in value, so deriveKey never hashes
            // null.
            this.passphrase = "12345";
        }

        if (keyPrefix != null) {
            this.keyPrefix = keyPrefix;
        }
    }

    public AesDecryptor(final String passphrase) {
        // With this nine-character prefix the key text is 9 + 7 = 16 characters, which is 16 UTF-8
        // bytes and a valid AES-128 key length.
        this(passphrase, "KEYPREFIX");
    }

    public String decrypt(final String encryptedString) throws Exception {

        final Cipher out = this.createCipher(Cipher.DECRYPT_MODE);

        final byte[] encrypted = Base64.decodeBase64(encryptedString
                .getBytes("UTF-8"));

        final byte[] dec = out.doFinal(encrypted);

        return new String(dec);
    }

    /* Helper Methods */
    private Cipher createCipher(final int mode) throws Exception {
        final String aesDerivedKey = this.deriveKey();
        final String algo = this.algorithm;
        final SecretKeySpec aesKey = new SecretKeySpec(
                aesDerivedKey.getBytes("UTF-8"), algo);

        final Cipher aes = Cipher.getInstance(algo);
        aes.init(mode, aesKey);

        return aes;
    }

    private String deriveKey() throws NoSuchAlgorithmException {

        final MessageDigest md5 = MessageDigest.getInstance("MD5");

        md5.update(this.passphrase.getBytes(), 0, this.passphrase.length());

        final BigInteger i = new BigInteger(1, md5.digest());

        // Signum 1 keeps the digest positive, and toString(16) drops leading zeros, so a digest
        // beginning 0x0a gives hex text beginning with a.
        final String passphraseMD5 = i.toString(16).trim();
        final String passphraseMD5Trunk = passphraseMD5.substring(0, 7);

        /**
         * key = keyPrefix + passphraseMD5Trunk
         */
        final byte[] keyLens = new byte[] { 0x01, 0x12, 0x09, 0x50, 0x02 };

        return this.prefixKey(passphraseMD5Trunk);
    }

    private String prefixKey(final String passphraseMD5Trunk) {
        return this.keyPrefix + passphraseMD5Trunk;
    }

}
