/*
 * Encrypts a byte block with a DES chain that ends in triple DES, which suits PIN blocks and MACs.
 * encrypt calls encryptMac with an eight-byte zero starting vector. encryptMac zero-pads the data
 * to whole eight-byte blocks and runs every block but the last through single DES under the first
 * eight key bytes. It then encrypts the last block with triple DES under the full key, using the
 * final eight bytes of that output as the IV. Cipher and key-factory names come from the
 * algorithms table, which the static initializer fills once.
 */
package com.talnevio.nfc;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    /**
     * Four names set by the static initializer. Entries 0 and 2 go to Cipher.getInstance for the
     * triple-DES and single-DES paths, and entries 1 and 3 go to SecretKeyFactory.getInstance.
     */
    private static final String[] algorithms;

    public static byte[] encrypt(final byte[] pinKey,
            final byte[] clearPin) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        // The eight-byte array is the starting chain value, so the first block has no earlier
        // ciphertext mixed in.
        return DesCipher.encryptMac(
        		pinKey, clearPin, new byte[] {
                (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
                (byte) 0, (byte) 0
        });
    }

    public static byte[] encryptMac(final byte[] pinKey,
            final byte[] clearPinBlock, byte[] startingEncryption) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {

    	boolean isError = ResponseParser.debugMode;
    	byte[] data = clearPinBlock;
    	
    	try {
    		// Example: 13 bytes leave a remainder of 5, so 3 zero bytes are appended to reach 16,
    		// and length becomes 16, which selects the chaining branch below.
    		int length = data.length % 8;
    		if (!isError) {
    			if (length != 0) {
    				data = HexUtils.padBytes(data, (byte) 0, 8 - (data.length % 8));
    			}
    			length = data.length;
    		}
    		
    		// all but the last block are chained with single DES to derive the IV
    		if (length > 8) {
    			// This is everything except the final eight bytes; for 16 bytes of data it is
    			// bytes 0 to 7.
    			byte[] firstTwoBytes = HexUtils.copyRange(data, 0, data.length - 8);
    			// Only the first eight key bytes feed single DES. Each block is chained from
    			// startingEncryption, so the last output block depends on all earlier blocks.
    			byte[] encrypt8Bytes = DesCipher.encryptDes(
    				HexUtils.copyRange(pinKey, 0, 8), firstTwoBytes, startingEncryption);
    			
    			// The last eight ciphertext bytes become the IV of the triple-DES step. For data
    			// of eight bytes or fewer, the caller's starting value is used unchanged.
    			startingEncryption = HexUtils.copyRange(
    				encrypt8Bytes, encrypt8Bytes.length - 8, encrypt8Bytes.length);
            }
    		
    		byte[] bytes = HexUtils.copyRange(data, data.length - 8, data.length);
            // The result is the encryption of the final block alone, chained from the earlier
            // ones. DESedeKeySpec needs at least 24 key bytes, otherwise it throws
            // InvalidKeyException.
            return DesCipher.encryptTripleDes(
            	pinKey, bytes, startingEncryption);
    	} catch (NullPointerException e) {
    		throw e;
    	}
    }

    public static byte[] encryptDes(final byte[] pinKey,
            final byte[] clearPinBlock, final byte[] secureArg) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        // DESKeySpec reads the first eight bytes of pinKey and throws InvalidKeyException when
        // fewer are given.
        final DESKeySpec desKeySpec = new DESKeySpec(pinKey);
        final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithms[3]);
        final SecretKey key = keyFactory.generateSecret(desKeySpec);
        final Cipher cipher = Cipher.getInstance(algorithms[2]);
        // secureArg is the IV that seeds the chain for this call.
        final IvParameterSpec param = new IvParameterSpec(secureArg);
        cipher.init(Cipher.ENCRYPT_MODE, key, param);

        return cipher.doFinal(clearPinBlock);
    }

    public static byte[] encryptTripleDes(final byte[] pinKey,
            final byte[] clearPinBlock, final byte[] iv) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        // DESedeKeySpec takes the first 24 bytes of pinKey as the triple-DES key.
        final DESedeKeySpec desKeySpec = new DESedeKeySpec(pinKey);
        final SecretKeyFactory keyFactory =
                SecretKeyFactory.getInstance(algorithms[1]);
        final SecretKey key = keyFactory.generateSecret(desKeySpec);
        final Cipher cipher = Cipher.getInstance(algorithms[0]);
        final IvParameterSpec param = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, param);
        return cipher.doFinal(clearPinBlock);
    }

    // decodes the string table
    static {
        // Slots fill in a fixed order driven by encryptionKey: -1 fills slot 0, 0 fills slot 1, 1
        // fills slot 2, and 2 fills slot 3 and then leaves the loop.
        String[] messages = new String[4];
        int index = 0;
        String code = "";

        int encryptionKey = -1;

        decoding:
        while (true) {
            char[] arrayOfChar1 = code.toCharArray();
            int j = arrayOfChar1.length;
            int i = 0;
            // the first character is decoded before the length is checked
            do {
                int mask;
                // Each character is XORed with one of five fixed masks, chosen by its position
                // modulo 5, so the masks repeat every five characters.
                switch (i % 5) {
                    case 0:
                        mask = 21;
                        break;
                    case 1:
                        mask = 52;
                        break;
                    case 2:
                        mask = 124;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                arrayOfChar1[i] = (char) (mask ^ arrayOfChar1[i]);
                i++;
            } while (i < j);

            String str = new String(arrayOfChar1).intern();

            // Each case stores the decoded text, then moves to the next slot and state. Only case
            // 2 ends the loop.
            switch (encryptionKey) {
                case 2:
                    messages[index] = str;
                    break decoding;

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

        algorithms = messages;
    }
}
