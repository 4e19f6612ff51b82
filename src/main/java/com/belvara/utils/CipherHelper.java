/*
 * Lazily decrypts seven hex strings supplied by CBridge and caches the results. The single
 * instance is built on first use of the class, reading the key text and algorithm names from
 * string resources through BelvaRaApp, so the application must exist by then. Each getVarN getter
 * fetches its hex, turns it into bytes, decrypts with the shared Cipher and keeps the result; when
 * decryption fails the hex itself is returned and cached.
 */
package com.belvara.utils;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.belvara.BelvaRaApp;
import com.belvara.R;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper
{
    private SecretKeySpec secretKey;
    private Cipher cipher;
    private String keyString;
    private static final CipherHelper INSTANCE = new CipherHelper();
    private String cachedVar1, cachedVar2, cachedVar3, cachedVar4, cachedVar5,
            cachedVar6, cachedVar7;

    public static CipherHelper getInstance()
    {
        return INSTANCE;
    }

    private CipherHelper()
    {
        // demon_hunter names the key algorithm; the key bytes are the dried_mango text in the
        // platform default charset.
        secretKey = new SecretKeySpec(getKeyBytes(), getString4(R.string.demon_hunter));

        try
        {
            // blade_master is the transformation; if getInstance throws, cipher stays null and
            // each decrypt returns null.
            cipher = Cipher.getInstance(getString4(R.string.blade_master));
        }
        catch (Exception e)
        {

        }
    }

    private String getKeyString()
    {
        if (TextUtils.isEmpty(keyString))
        {
            keyString = getString4(R.string.dried_mango);
        }
        return keyString;
    }


    private byte[] getKeyBytes()
    {
        String key = getKeyString();
        return !TextUtils.isEmpty(key) ? key.getBytes() : new byte[24];
    }

    @Nullable
    private byte[] decrypt(byte[] srcBytes)
    {
        byte[] destBytes = null;

        try
        {
            // The one Cipher is re-initialised for decryption on every call; any exception gives
            // null.
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            destBytes = cipher.doFinal(srcBytes);
        }
        catch (Exception e)
        {

        }
        return destBytes;
    }

    @Nullable
    private byte[] hexToBytes(String hexStr)
    {
        if (TextUtils.isEmpty(hexStr))
        {
            return null;
        }
        byte[] bytes = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++)
        {
            // Each pair of hex digits becomes a byte, high digit times 16 plus low: "1f" gives
            // 1*16+15 = 31; an odd trailing digit is dropped, and a non-hex digit throws
            // NumberFormatException.
            bytes[i] = (byte) (Integer.parseInt(hexStr.substring(2 * i, 2 * i + 1), 16) * 16 + Integer.parseInt(hexStr.substring(2 * i + 1, 2 * i + 2), 16));
        }
        return bytes;
    }

    private String decryptHex(String srcHex)
    {
        byte[] decryptHex = decrypt(hexToBytes(srcHex));
        // Falls back to the input when decryption gives null.
        return decryptHex != null ? new String(decryptHex) : srcHex;
    }

    private String getString4(@StringRes int strResId)
    {
        return BelvaRaApp.getInstance().getString(strResId);
    }

    public String getVar12()
    {
        // An empty cache, including an empty decryption result, is fetched and decrypted again on
        // the next call.
        if (TextUtils.isEmpty(cachedVar1))
        {
            String var = CBridge.getInstance().getVar1();
            cachedVar1 = decryptHex(var);
        }
        return cachedVar1;
    }

    public String getVar22()
    {
        if (TextUtils.isEmpty(cachedVar2))
        {
            String var = CBridge.getInstance().getVar2();
            cachedVar2 = decryptHex(var);
        }
        return cachedVar2;
    }


    public String getVar32()
    {
        if (TextUtils.isEmpty(cachedVar3))
        {
            String var = CBridge.getInstance().getVar3();
            cachedVar3 = decryptHex(var);
        }
        return cachedVar3;
    }

    public String getVar42()
    {
        if (TextUtils.isEmpty(cachedVar4))
        {
            String var = CBridge.getInstance().getVar4();
            cachedVar4 = decryptHex(var);
        }
        return cachedVar4;
    }

    public String getVar52()
    {
        if (TextUtils.isEmpty(cachedVar5))
        {
            String var = CBridge.getInstance().getVar5();
            cachedVar5 = decryptHex(var);
        }
        return cachedVar5;
    }

    public String getVar62()
    {
        if (TextUtils.isEmpty(cachedVar6))
        {
            String var = CBridge.getInstance().getVar6();
            cachedVar6 = decryptHex(var);
        }
        return cachedVar6;
    }

    public String getVar72()
    {
        if (TextUtils.isEmpty(cachedVar7))
        {
            String var = CBridge.getInstance().getVar7();
            cachedVar7 = decryptHex(var);
        }
        return cachedVar7;
    }
}
