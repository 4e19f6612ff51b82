// Stand-in for the Facebook SDK's LoginResult: the stand-in login never yields one.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private AccessToken accessToken;

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
