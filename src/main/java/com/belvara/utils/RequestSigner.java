/*
 * Signs and encrypts request payloads: signAsync runs SignTask, which hashes the payload joined
 * with a version-derived prefix, appends that hex hash to the payload, encrypts the result with a
 * symmetric cipher and wraps the hex ciphertext in JSON under the key value. Algorithm names,
 * charset and base strings come from CipherHelper. The singleton holds one key, Cipher and
 * MessageDigest that every call reuses, and the key and IV prefixes are computed once and cached.
 */
package com.belvara.utils;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// 对请求数据进行签名和加密
public class RequestSigner {
    private static final RequestSigner instance = new RequestSigner();
    private SecretKeySpec secretKey;
    private Cipher cipher;
    private Gson gson;

    private String keyPrefix;
    private String ivPrefix;
    private MessageDigest digest;

    public static RequestSigner getInstance() {
        return instance;
    }

    public interface SignCallback {
        /**
         * @param ds signed data
         */
        void onResult(String ds);
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    private RequestSigner() {
        // The key is fixed at construction; if Cipher.getInstance throws, cipher stays null, every
        // later encryptBytes call lands in its catch, and encrypt returns its input unchanged.
        secretKey = new SecretKeySpec(getKeyBytes(), CipherHelper.getInstance().getVar52());
        try {
            cipher = Cipher.getInstance(getCipherAlgorithm());
        } catch (Exception e) {
            // nothing to do
        }
        gson = new Gson();
    }

    private String getCipherAlgorithm() {
        return CipherHelper.getInstance().getVar12();
    }

    private String getVersionName() {
        return "3.0.0";
    }

    // 拼接版本号去掉点后的最后三位
    private String buildKeyPrefix() {
        // Worked through: 3.0.0 becomes 300 and all three digits are appended; 3.10.2 would become
        // 3102 and append 102. A version with fewer than three digits after removing dots appends
        // nothing. Once non-empty, the prefix is cached and reused.
        if (TextUtils.isEmpty(keyPrefix)) {
            keyPrefix = CipherHelper.getInstance().getVar22();
            String versionName = getVersionName();
            if (!TextUtils.isEmpty(versionName)) {
                versionName = versionName.replace(".", "");
            }
            if (versionName.length() >= 3) {
                keyPrefix = keyPrefix + versionName.substring(versionName.length() - 3, versionName.length());
            }
        }
        return keyPrefix;
    }

    // 拼接版本号去掉点后的最后三位
    private String buildIvPrefix() {
        // Same derivation over a different base; this prefix only enters the hashed string in
        // sign, while the cipher's IV comes from getIvBase.
        if (TextUtils.isEmpty(ivPrefix)) {
            ivPrefix = CipherHelper.getInstance().getVar42();
            String versionName = getVersionName();
            if (!TextUtils.isEmpty(versionName)) {
                versionName = versionName.replace(".", "");
            }
            if (versionName.length() >= 3) {
                ivPrefix = ivPrefix + versionName.substring(versionName.length() - 3, versionName.length());
            }
        }
        return ivPrefix;
    }

    private String getIvBase() {
        return CipherHelper.getInstance().getVar32();
    }

    // 返回加密使用的key
    private byte[] getKeyBytes() {
        String keyString = buildKeyPrefix();
        return !TextUtils.isEmpty(keyString) ? keyString.getBytes() : new byte[24];
    }

    // 计算摘要并转换成hex字符串
    public String hashHex(String original) {
        if (!TextUtils.isEmpty(original)) {
            try {
                // The digest is created on first use and kept; digest() resets it after each hash,
                // so the next update starts clean.
                if (digest == null) {
                    digest = MessageDigest.getInstance(CipherHelper.getInstance().getVar62());
                }
                digest.update(original.getBytes(CipherHelper.getInstance().getVar72()));
                byte[] bytes = digest.digest();
                int length = bytes.length;
                char[] result = new char[length * 2];
                int i = 0;
                for (byte b : bytes) {
                    // The 0x0F mask is needed because b is sign-extended to int; for byte 0xFF the
                    // shift yields 0x0FFFFFFF, masked to 15, giving ff. The output has two
                    // characters per digest byte.
                    result[i++] = HEX_DIGITS[(b >>> 4) & 0x0F];
                    result[i++] = HEX_DIGITS[b & 0x0F];
                }
                return new String(result);
            } catch (Exception e) {
                // Any failure, like empty or null input below, returns the input unhashed.
                return original;
            }
        }
        return original;
    }

    // 对数据进行加密
    @Nullable
    private byte[] encryptBytes(String toEncrypt) {
        if (!TextUtils.isEmpty(toEncrypt)) {
            try {
                byte[] bytes = toEncrypt.getBytes(CipherHelper.getInstance().getVar72());
                // The IV is rebuilt from the getIvBase bytes and the cipher re-initialised on
                // every call, so each encryption starts from the same key and IV.
                IvParameterSpec ivParameterSpec = new IvParameterSpec(getIvBase().getBytes());
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
                return cipher.doFinal(bytes);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    // 将传递的字节转换成hex字符串
    @Nullable
    private String toHex(byte[] buf) {
        if (buf != null) {
            StringBuilder sb = new StringBuilder("");
            for (byte cursor : buf) {
                // Masking with 255 keeps negative bytes to two hex digits (otherwise -1 would
                // print as ffffffff), and single digits are zero-padded, so 0x05 becomes 05.
                String item = Integer.toHexString(cursor & 255);
                if (item.length() == 1) {
                    item = "0" + item;
                }
                sb.append(item.toLowerCase());
            }
            return sb.toString();
        }
        return null;
    }

    // 对请求的数据进行加密，失败时返回原数据
    public String encrypt(final String resource) {
        byte[] encryptByte = encryptBytes(resource);
        String encrypted = toHex(encryptByte);
        return !TextUtils.isEmpty(encrypted) ? encrypted : resource;
    }

    // 异步对输入数据进行签名并加密
    public void signAsync(final String resource, SignCallback callback) {
        SignTask task = new SignTask(callback);
        // execute runs sign on a background thread and hands its JSON to the callback on the main
        // thread through onPostExecute; a null callback drops the result.
        task.execute(resource);
    }

    private class SignTask extends AsyncTask<String, Object, String> {
        private SignCallback callback;

        private SignTask(SignCallback callback) {
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... resources) {
            return sign(resources);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        protected String sign(String... resource2s) {
            String resource = resource2s[0];
            // Only the first vararg is used. The hash covers the resource plus the IV prefix, but
            // it is appended to the bare resource, so the prefix itself is never sent; if
            // encryption fails, the plaintext resource&hash goes into value instead.
            String preparing = resource + "&" + buildIvPrefix();
            String hash = hashHex(preparing);
            preparing = resource + "&" + hash;
            String strEncrypted = encrypt(preparing);
            Map<String, String> map = new ArrayMap<>();
            map.put("value", strEncrypted);
            return gson.toJson(map);
        }

        protected void deliverResult(String s) {
            if (callback != null) {
                callback.onResult(s);
            }
        }
    }
}
