/*
 * Links Facebook sign-in to the app's own backend login through one lazily created shared
 * instance. login either reuses the current access token, refreshing it first when expired, or
 * registers a callback and opens the Facebook login screen with the default read permissions.
 * Every successful path goes through fetchUserInfo, which requests the profile fields, then the
 * friends list, then sends the collected bean to the backend one-click login and reports to the
 * LoginCallback. The host activity has to pass its results to onActivityResult, because the
 * CallbackManager made in login gets the login screen's result only that way. The other public
 * methods wrap backend phone-binding requests.
 */
package com.belvara.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.base.LoginCallback;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.FaceBookUserInfoBean;
import com.belvara.model.bean.LoginBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.ThirdPartyLoginSmsBean;
import com.belvara.request.FacebookOneClickRequest;
import com.belvara.request.ThirdPartyBindingWithPhoneRequest;
import com.belvara.request.ThirdPartyPhoneBindedRequest;
import com.belvara.request.ThirdPartyValidateSmsRequest;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FacebookLoginManager {
    /**
     * Created on the first getInstance call and then kept, so the fields below are shared by every
     * caller.
     */
    private static FacebookLoginManager instance;
    private List<String> permissions;
    private CallbackManager callbackManager;
    /**
     * Cached by getProfile and cleared by logout.
     */
    private Profile profile;

    public interface FacebookUserInfoCallback {

        void onSuccess(FaceBookUserInfoBean facebookUserInfoBean);

        void onFailure(String message);
    }

    public static FacebookLoginManager getInstance() {
        if (instance == null) {
            instance = new FacebookLoginManager();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Set to false on cancel and after a profile is read, and to true on a login error and on
     * logout. Nothing in this class reads it.
     */
    private boolean loginFailed = false;

    public void setLoginFailed(boolean loginFailed) {
        this.loginFailed = loginFailed;
    }

    /**
     * A null argument selects the three default read permissions. Any other value becomes a
     * one-element list, so only a single permission can be requested this way.
     */
    public void setPermissions(String permission) {
        if (permission == null) {
            // 默认申请的读取权限
            permissions = Arrays.asList("public_profile", "user_friends", "email");
        } else {
            permissions = Arrays.asList(permission);
        }
    }

    public Profile getProfile() {
        // Only a non-null profile is cached; while the SDK has none, each call asks again.
        if (profile == null) {
            profile = Profile.getCurrentProfile();
        }

        return profile;
    }

    public void login(final Activity activity, final LoginCallback callback) {
        // AccessToken and LoginManager rely on an initialised SDK, so it is set up here with the
        // application context when needed.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(BelvaRaApp.getInstance());
        }

        if (AccessToken.getCurrentAccessToken() != null) {
            loginWithToken(activity, AccessToken.getCurrentAccessToken(), callback);
        } else {
            // Each login attempt creates a new CallbackManager that replaces the earlier one;
            // onActivityResult forwards to whichever is current.
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    fetchUserInfo(activity, loginResult.getAccessToken(), callback);
                }

                @Override
                public void onCancel() {
                    // Cancelling ends the flow through onFinish rather than onFailed and shows no
                    // toast.
                    callback.onFinish();
                    EventTracker.logEventAndReport("FB_cancel_fail");
                    FacebookLoginManager.getInstance().setLoginFailed(false);
                }

                @Override
                public void onError(FacebookException error) {
                    callback.onFailed(1, -1, error.toString());
                    EventTracker.logEvent(activity, "FB_other_fail");
                    FacebookLoginManager.getInstance().setLoginFailed(true);
                    ToastUtils.showCenterToast(activity, activity.getString(R.string.error_login_fail));
                }
            });
            if (activity != null && !activity.isFinishing()) {
                setPermissions(null);
                // The login screen starts only for an activity that is not finishing; its result
                // comes back through onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
            }
        }
    }

    private void loginWithToken(final Activity activity, final AccessToken token, final LoginCallback callback) {
        // This reads the current token rather than the argument; at the only call site they are
        // the same object.
        if (AccessToken.getCurrentAccessToken().isExpired()) {
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshed(AccessToken currentAccessToken) {
                    // The refreshed token is made current before fetching, because fetchFriends
                    // later reads the current token instead of the one passed along.
                    AccessToken.setCurrentAccessToken(currentAccessToken);
                    fetchUserInfo(activity, currentAccessToken, callback);
                }

                @Override
                public void OnTokenRefreshFailed(FacebookException error) {
                    EventTracker.logEvent(activity, "FB_other_fail");
                    callback.onFailed(1, -1, error.toString());
                    ToastUtils.showCenterToast(activity, activity.getString(R.string.error_login_fail));
                }
            });
        } else {
            fetchUserInfo(activity, token, callback);
        }
    }

    private void fetchUserInfo(final Activity activity, final AccessToken token, final LoginCallback callback) {
        // Three asynchronous steps run in a chain: profile fields, then friends, then the backend
        // login. The LoginCallback hears from the backend step or from a Graph failure.
        FacebookLoginManager.getInstance().fetchGraphUser(token, new FacebookUserInfoCallback() {
            @Override
            public void onSuccess(FaceBookUserInfoBean facebookUserInfoBean) {
                FacebookLoginManager.this.oneClickLogin(facebookUserInfoBean, token, new ResponseCallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean response) {
                        // callback may be null here. In that case the backend result is dropped
                        // and the success event is not logged.
                        if (callback != null) {
                            callback.onSuccess(1, response);
                            EventTracker.logEventAndReport("FB_Authorization_success");
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // The server's message is shown with the application context rather than
                        // the activity.
                        ToastUtils.showCenterToast(BelvaRaApp.getInstance(), errorMsg);
                        if (callback != null) {
                            callback.onFailed(1, errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                Logger.logError(message);
                ToastUtils.showCenterToast(activity, activity.getString(R.string.error_login_fail));
                if (callback != null) {
                    callback.onFailed(1, -1, message);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void logout() {
        LoginManager.getInstance().logOut();
        profile = null;
        loginFailed = true;
    }

    /**
     * The Graph request runs asynchronously, so the callback fires later. A Graph error and any
     * exception while parsing both end in onFailure with a message.
     */
    public void fetchGraphUser(AccessToken accessToken, final FacebookUserInfoCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            if (response.getError() != null) {
                                callback.onFailure(response.getError().getErrorMessage());
                            } else {
                                //noinspection ConstantConditions
                                if (response.getConnection().getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    Logger.logError("facebook_login", object.toString());
                                    FaceBookUserInfoBean userInfoBean = new Gson().fromJson(object.toString(), FaceBookUserInfoBean.class);
                                    loginFailed = false;
                                    // optString returns an empty string when a key is missing, so
                                    // a profile without cover or age range still yields a bean.
                                    userInfoBean.setCover_json(object.optString("cover"));
                                    userInfoBean.setAge_range_json(object.optString("age_range"));
                                    // The friends request runs asynchronously; onSuccess hands the
                                    // bean on once it has completed.
                                    fetchFriends(userInfoBean, callback);
                                }
                            }
                        } catch (Exception exception) {
                            callback.onFailure(exception.getMessage());
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Graph returns only the fields listed here, and Gson fills the bean from that set.
        parameters.putString("fields", "email,cover,id,name,age_range,first_name,last_name,link,"
                + "gender,locale,picture,timezone,updated_time,verified");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void fetchFriends(final FaceBookUserInfoBean userInfoBean) {
        // With no callback, the friends JSON is only stored on the bean and nobody is notified
        // when it arrives.
        fetchFriends(userInfoBean, null);
    }

    private void fetchFriends(final FaceBookUserInfoBean userInfoBean, final FacebookUserInfoCallback callback) {
        // Uses the current token, not the one given to fetchGraphUser, so that token must have
        // been made current first.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", null, HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        JSONObject jsonObject = response.getJSONObject();
                        // A failed friends request yields no JSON. The bean is then passed on
                        // without friend data, so the login still continues.
                        if (jsonObject != null) {
                            try {
                                userInfoBean.setFriend(jsonObject.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(userInfoBean);
                        }
                    }
                }
        ).executeAsync();
    }

    public void oneClickLogin(FaceBookUserInfoBean userInfoBean, AccessToken accessToken, ResponseCallback<LoginBean> callback) {
        // The bean's id is sent with the token and the whole bean, and the response is parsed as
        // LoginBean.
        new FacebookOneClickRequest(userInfoBean.getId(), "1", accessToken, userInfoBean).excute(callback, LoginBean.class);
    }

    public void checkThirdPartyPhoneBinded(String countryCode, String phone, String email, String authCode, final String openId, ResponseCallback<OnlyMessageBean> callback) {
        // Thin wrappers: each builds one backend request from its arguments and executes it with
        // the response class its callback expects.
        new ThirdPartyPhoneBindedRequest(countryCode, phone, email, authCode, openId).excute(callback, OnlyMessageBean.class);
    }

    public void validateThirdPartySms(String countryCode, String phone, String sms, String csrfToken, String openId, ResponseCallback<ThirdPartyLoginSmsBean> responseCallback) {
        new ThirdPartyValidateSmsRequest(countryCode, phone, sms, csrfToken, openId).excute(responseCallback, ThirdPartyLoginSmsBean.class);
    }

    public void bindThirdPartyWithPhone(String countryCode, String phone, String cancelBind, String email, String authCode, FaceBookUserInfoBean userInfoBean, ResponseCallback<LoginBean> callback) {
        // The Facebook id comes from userInfoBean; the bean itself is not sent.
        new ThirdPartyBindingWithPhoneRequest(countryCode, phone, email, authCode, userInfoBean.getId(), cancelBind).excute(callback, LoginBean.class);
    }
}
