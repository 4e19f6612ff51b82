package com.belvara.business.userRelated.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belvara.AppLauncher;
import com.belvara.R;
import com.belvara.TestRider;
import com.belvara.business.auth.AuthActivity;
import com.belvara.business.home.HomeActivity;
import com.belvara.business.pay.newpayment.RechargeDepositActivity;
import com.belvara.database.ActivityMessageDao;
import com.belvara.business.userRelated.login.resetPassword.ForgotPasswordActivity;
import com.belvara.model.bean.RedPacketListBean;
import com.belvara.request.RedPacketListRequest;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.UserSession;
import com.belvara.widgets.SeparateEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belvara.business.userRelated.UserScreens.PASSWORD;
import static com.belvara.business.userRelated.UserScreens.PHONE;
import static com.belvara.business.userRelated.UserScreens.SMS_CODE;
import static com.belvara.business.userRelated.UserScreens.await;
import static com.belvara.business.userRelated.UserScreens.awaitStarted;
import static com.belvara.business.userRelated.UserScreens.awaitToast;
import static com.belvara.business.userRelated.UserScreens.click;
import static com.belvara.business.userRelated.UserScreens.freshSession;
import static com.belvara.business.userRelated.UserScreens.type;
import static com.belvara.business.userRelated.UserScreens.typePhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // A fresh session means no token and no stored user at the start of each test.
        freshSession();
    }

    /**
     * Goes through the guide screen as a rider would: the login screen is built from the intent
     * the guide started when its login button was tapped.
     */
    private static UserLoginActivity openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginGuideActivity.class);
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class, intent).setup().get();
        click(guide, R.id.tv_login);
        return Robolectric.buildActivity(UserLoginActivity.class, shadowOf(guide).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Fills in the test phone and the given password and taps login; callers wait for the outcome
     * themselves.
     */
    private static void logIn(UserLoginActivity login, String password) {
        typePhone(login, PHONE);
        type(login, R.id.login_input_password_code, password);
        click(login, R.id.login_btn);
    }

    @After
    public void settle() {
        TestRider.settle();
    }

    @Test
    public void phoneAndPasswordLogInGoesHome() {
        UserLoginActivity login = openLogin();
        logIn(login, PASSWORD);
        // A successful login must start the home screen and close the login screen.
        assertEquals(HomeActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The stored token carries the "Bearer " prefix.
        assertTrue(UserSession.getAccessToken().startsWith("Bearer "));
    }

    @Test
    public void emptyPhoneAndWrongPasswordAreRefused() {
        UserLoginActivity login = openLogin();
        // An empty phone is rejected on the device, so the toast is already there without waiting.
        type(login, R.id.login_input_phone_number, "");
        type(login, R.id.login_input_password_code, PASSWORD);
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.error_empty_phone_number), ShadowToast.getTextOfLatestToast());

        logIn(login, "wrong-password");
        View tips = login.findViewById(R.id.password_error_tips);
        await(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("Wrong phone number or password", ((android.widget.TextView) tips).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserSession.hasAccessToken());
    }

    @Test
    public void pictureCaptchaIsShownAndChecked() {
        UserLoginActivity login = openLogin();
        logIn(login, "wrong-password");
        // The first refusal must show before the second attempt, because the picture code is only
        // asked for after it.
        await(() -> login.findViewById(R.id.password_error_tips).getVisibility() == View.VISIBLE);
        // After a refusal the stand-in asks this phone for the picture code.
        type(login, R.id.login_input_password_code, PASSWORD);
        click(login, R.id.login_btn);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog captcha = ShadowDialog.getLatestDialog();
        SeparateEditText code = (SeparateEditText) captcha.findViewById(R.id.input_code_edit);
        // Only the even-index children of the code view are filled, with digits 1 to 4, which
        // enters "1234".
        for (int i = 0; i < 4; i++) {
            ((EditText) code.getChildAt(i * 2)).setText(String.valueOf(i + 1));
        }
        // Entering the last digit is enough to trigger the check, and no confirm tap is needed.
        awaitToast(login.getString(R.string.verify_success));
        // After verification the same login button is tapped again, and this time it leads home.
        click(login, R.id.login_btn);
        assertEquals(HomeActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    @Test
    public void signUpLogsInAsTheNewMemberWithoutADeposit() {
        SignUpStep1Activity signUp = Robolectric.buildActivity(SignUpStep1Activity.class).setup().get();
        // The new rider uses a number other than the test user's phone.
        typePhone(signUp, "81234567");
        click(signUp, R.id.tv_send_code);
        awaitToast(signUp.getString(R.string.sign_up_code_sent));
        type(signUp, R.id.et_sign_up_code, SMS_CODE);
        type(signUp, R.id.et_sign_up_password, "secret1");
        click(signUp, R.id.tv_sign_up);
        Intent next = awaitStarted(signUp);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserSession.hasAccessToken());

        // The home screen is built directly below, so the BLE service is bound first, as the app
        // launcher does.
        AppLauncher.bindBleService(RuntimeEnvironment.getApplication());
        // a fresh process has no activity list yet (Robolectric keeps static fields between tests)
        ActivityMessageDao.saveActivities(RuntimeEnvironment.getApplication(), null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        await(() -> "81234567".equals(UserSession.getPhone()));
        // The signed-in member id must differ from 10001, which proves the session belongs to the
        // new member.
        assertNotEquals(10001, AppPreferences.getInstanceFromApp().getMemberId());
        // the rider lets home load (member, offers) before tapping
        TestRider.settle();
        // Without a deposit, tapping unlock must lead to the deposit screen.
        click(home, R.id.unlock_layout);
        assertEquals(RechargeDepositActivity.class.getName(), awaitStarted(home).getComponent().getClassName());
        // none of the test user's red packets
        assertTrue(TestRider.call(new RedPacketListRequest(1), RedPacketListBean.class).getList().isEmpty());
    }

    @Test
    public void resetPasswordThenLogInWithIt() {
        UserLoginActivity login = openLogin();
        click(login, R.id.fogot_password);
        // The reset screen is built from the intent the forgot-password link started.
        ForgotPasswordActivity reset = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        typePhone(reset, PHONE);
        click(reset, R.id.tv_send_code);
        awaitToast(reset.getString(R.string.sign_up_code_sent));
        type(reset, R.id.et_reset_code, SMS_CODE);
        type(reset, R.id.et_reset_password, "newpass1");
        click(reset, R.id.tv_reset);
        // The reset screen closes after the backend accepts the code and then shows the success
        // toast.
        await(reset::isFinishing);
        assertEquals(reset.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast());

        // The same login screen is reused, so the new password is checked on a screen that was
        // opened before the reset.
        logIn(login, "newpass1");
        assertEquals(HomeActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    @Test
    public void merchantAuthorizationWaitsForTheLogin() {
        Intent request = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)
                .putExtra("merchantAppId", "shop").putExtra("appId", "shop-app").putExtra("sign", "signed");
        // The controller is kept so the login's reply can later be delivered to this same
        // instance.
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class, request).setup();
        AuthActivity auth = controller.get();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(auth).getNextStartedActivity()).setup().get();
        logIn(login, PASSWORD);
        // After login the app starts `AuthActivity` again instead of the home screen, carrying the
        // rider back to the waiting request.
        Intent back = awaitStarted(login);
        assertEquals(AuthActivity.class.getName(), back.getComponent().getClassName());
        // The intent is delivered as a new intent to the existing authorization screen, which
        // keeps the merchant extras it was created with.
        controller.newIntent(back);
        // The authorize button becomes enabled only after the screen has processed the login.
        await(() -> auth.findViewById(R.id.tv_auth_authorize).isEnabled());
        click(auth, R.id.tv_auth_authorize);
        await(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // A granted authorization returns RESULT_OK with the result extra.
        assertTrue(shadowOf(auth).getResultIntent().hasExtra(AuthActivity.EXTRA_RESULT));
    }

    @Test
    public void facebookLoginEndsInTheStandInsRefusal() {
        UserLoginActivity login = openLogin();
        click(login, R.id.facebook_login_ll);
        // The Facebook flow ends in the failure toast, with no next screen, the login screen still
        // open and no token stored.
        awaitToast(login.getString(R.string.error_login_fail));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(UserSession.hasAccessToken());
    }
}
