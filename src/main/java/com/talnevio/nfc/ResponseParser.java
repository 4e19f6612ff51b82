/*
 * Turns a server reply into fields when constructed. The reply is Base64-decoded, converted to a
 * string with a table charset, URL-decoded and split, and the first six pieces are stored as
 * version, access token, session id, merchant id, error code and message. Callers read only the
 * getters afterwards. Outside debug mode, success is true only when merchant id, session id,
 * version and error code are all non-null. The public debugMode flag is also read by the other
 * classes here to change their behaviour.
 */
package com.talnevio.nfc;

import android.util.Base64;
import android.util.Log;

import java.net.URLDecoder;

public class ResponseParser {
    public static boolean debugMode;
    private static final String UNUSED_STRING;
    private static final String[] stringTable;
    private String rawResponse;
    private String version;
    private String accessToken;
    private String sessionId;
    private String merchantId;
    private String errorCode;
    private String message;
    /**
     * Starts false, so any early return leaves the parse marked as failed.
     */
    private Boolean success = false;

    static {
        UNUSED_STRING = decode("");
        stringTable = new String[]{
                decode(""),
                decode(""),
                decode(""),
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
                    key = 7;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public ResponseParser(String rawResponse) {
        this.rawResponse = rawResponse;
        this.parseResponse(this.rawResponse);
    }

    private void parseResponse(String input) {
        boolean enabled = debugMode;

        if (!enabled && input == null) {
            this.success = false;
            return;
        }

        try {
            // Flag 0 is Base64.DEFAULT; malformed Base64 or an unknown charset throws into the
            // catch below.
            String decoded = new String(Base64.decode(input, 0), stringTable[3]);
            String clean = URLDecoder.decode(decoded, stringTable[2]);
            String[] parts = clean.split("");
            if (!enabled) {
                // With fewer than six pieces the method returns with every field null and success
                // still false.
                if (parts.length < 6) {
                    return;
                }

                this.version = parts[0];
                this.accessToken = parts[1];
                this.sessionId = parts[2];
                this.merchantId = parts[3];
                this.errorCode = parts[4];
                this.message = parts[5];
            }

            // in debug mode the merchant id field serves as the log tag
            String tag = this.merchantId;
            if (!enabled) {
                // The access token and the message are not part of this check.
                if (this.merchantId != null && this.sessionId != null && this.version != null && this.errorCode != null) {
                    this.success = true;
                    return;
                }

                // When the check fails, the log uses a fixed tag instead of the merchant id.
                tag = stringTable[1];
            }

            Log.e(tag, stringTable[0]);
            this.success = false;
            if (!enabled) {
                return;
            }

            this.success = true;
        } catch (Exception e) {
            // Failures are logged and reported through success, never thrown to the constructor's
            // caller.
            Log.e(stringTable[4], stringTable[5], e);
            this.success = false;
        }

    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public Boolean getSuccess() {
        return this.success;
    }

    public String getMessage() {
        return this.message;
    }

    public String getErrorCode() {
        return this.errorCode;
    }
}
