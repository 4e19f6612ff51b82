// Stand-in for the Facebook SDK's AccessToken: nobody signs in here, so there is no current token unless a test sets one.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;

public final class AccessToken {
    private static AccessToken current;
    private String token;
    private Date expires;

    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    // Refreshing asks Facebook's servers, which are not reached from here: it always fails.
    public static void refreshCurrentAccessTokenAsync(final AccessTokenRefreshCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.OnTokenRefreshFailed(new FacebookException("Facebook token refresh is not available here"));
            }
        });
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return expires == null || new Date().after(expires);
    }
}
