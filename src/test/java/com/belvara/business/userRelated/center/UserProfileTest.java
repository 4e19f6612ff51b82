/*
 * Robolectric tests that drive the signed-in rider's profile screen: avatar upload from the
 * gallery, the permission request behind the avatar tap, nickname and email dialogs, and the
 * phone-number change flow. Before each test, setUp clears the session, logs in the test user and
 * opens the profile from the home menu, so every test starts with a fresh `profile` instance.
 * Tests act on the screen by clicking rows, filling the latest dialog or handing back activity
 * results by hand. They then wait through the shared `UserScreens` helpers for a toast, a
 * preference or a view to change, and `TestRider.settle` runs after each test.
 */
package com.belvara.business.userRelated.center;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvara.AppLauncher;
import com.belvara.R;
import com.belvara.TestRider;
import com.belvara.business.userRelated.center.changePhone.PhoneNumberActivity;
import com.belvara.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static com.belvara.business.userRelated.UserScreens.PASSWORD;
import static com.belvara.business.userRelated.UserScreens.SMS_CODE;
import static com.belvara.business.userRelated.UserScreens.await;
import static com.belvara.business.userRelated.UserScreens.awaitToast;
import static com.belvara.business.userRelated.UserScreens.click;
import static com.belvara.business.userRelated.UserScreens.freshSession;
import static com.belvara.business.userRelated.UserScreens.logInAsTestUser;
import static com.belvara.business.userRelated.UserScreens.type;
import static com.belvara.business.userRelated.UserScreens.typePhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserProfileTest {

    /**
     * Replaced before every test by setUp; the preference helper and all view lookups go through
     * it.
     */
    private UserProfileActivity profile;

    @Before
    public void setUp() throws Exception {
        // The session is cleared before the login, and the login happens before the screen opens,
        // so the profile is built with the test user already signed in.
        freshSession();
        logInAsTestUser();
        profile = AppLauncher.openFromHomeMenu(R.id.menu_home_profile, UserProfileActivity.class);
    }

    /**
     * Reads stored user fields through the profile as context, so it is only usable once setUp has
     * opened the screen.
     */
    private AppPreferences preferences() {
        return AppPreferences.getInstance(profile);
    }

    @After
    public void settle() {
        TestRider.settle();
    }

    @Test
    public void avatarFromTheGalleryIsUploaded() {
        // With all three permissions already granted, the avatar tap goes straight to the photo
        // popup instead of asking for permissions, as the next test shows it otherwise does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        uploadAvatar(Color.RED);
        assertTrue(preferences().getHead().contains("/files/upload-"));

        // the second picture is cached under the same file name, and still shows
        uploadAvatar(Color.BLUE);
        // A pure blue picture has a blue channel of 255 and the earlier red one has 0, so a
        // reading above 200 at pixel (2, 2) proves the view now shows the second upload.
        ImageView avatar = (ImageView) profile.findViewById(R.id.user_head_image);
        await(() -> avatar.getDrawable() instanceof BitmapDrawable
                && Color.blue(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(2, 2)) > 200);
    }

    /**
     * Opens the avatar popup, picks the gallery entry, checks that it launched a content picker,
     * and then answers it with a 40 by 30 PNG filled with `color`.
     */
    private void uploadAvatar(int color) {
        Application app = RuntimeEnvironment.getApplication();
        click(profile, R.id.user_head_rl);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.imgFolder)
                .performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // The colour's int goes into the URI, so each colour gets its own content address:
        // `Color.RED` gives ".../images/-65536".
        Uri photo = Uri.parse("content://media/external/images/" + color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The shadow content resolver serves these PNG bytes when the screen opens the picked URI.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Clearing earlier toasts keeps a success toast from a previous upload from satisfying the
        // wait below.
        ShadowToast.reset();
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // This upload counts as done only once the success toast appears, so callers can check
        // state right after this returns.
        awaitToast(profile.getString(R.string.modify_success));
    }

    // One tap asks for the camera and storage in one request; the grant shows the popup
    @Test
    public void oneTapAndAGrantShowThePhotoPopup() {
        // No permissions are granted in this test, so the tap leads to a permission request rather
        // than the popup.
        click(profile, R.id.user_head_rl);
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted in the shadow application as well as reported to the
        // callback, so any later permission check also passes.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A fresh int array is all zeros, which is `PERMISSION_GRANTED`, so every requested
        // permission is reported as granted.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertNotNull(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.imgFolder));
    }

    @Test
    public void nicknameAndEmailAreSaved() {
        click(profile, R.id.user_name_rl);
        // Nickname and email both use a dialog whose text field has the `input_phone_edit` id, so
        // one helper serves both.
        submitDialog("Night Rider");
        awaitToast(profile.getString(R.string.modify_success));
        assertEquals("Night Rider", preferences().getNickname());

        click(profile, R.id.layout_email);
        submitDialog("night@example.com");
        // The email check waits on the stored preference rather than a toast, and only then
        // compares the text shown on screen.
        await(() -> "night@example.com".equals(preferences().getEmail()));
        assertEquals("night@example.com", ((TextView) profile.findViewById(R.id.tv_email)).getText().toString());
    }

    private static void submitDialog(String text) {
        // Acts on whichever dialog opened last, so callers must click the row that opens it
        // immediately before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_phone_edit)).setText(text);
        dialog.findViewById(R.id.confirm_tv).performClick();
    }

    @Test
    public void phoneNumberIsChanged() {
        click(profile, R.id.user_phone_num_rl);
        ShadowActivity.IntentForResult start = shadowOf(profile).getNextStartedActivityForResult();
        // The profile starts the change screen for a result with request code 111; that same
        // intent is handed back later.
        assertEquals(111, start.requestCode);
        // Robolectric does not launch the started activity, so the change screen is built from the
        // recorded intent.
        PhoneNumberActivity change = Robolectric.buildActivity(PhoneNumberActivity.class, start.intent).setup().get();
        type(change, R.id.et_phone_password, PASSWORD);
        typePhone(change, "87654321");
        click(change, R.id.tv_send_code);
        awaitToast(change.getString(R.string.sign_up_code_sent));
        type(change, R.id.et_phone_code, SMS_CODE);
        click(change, R.id.tv_phone_submit);
        // The change screen closes itself after the backend accepts the code, and its result must
        // be OK.
        await(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // The result is delivered to the profile by hand with no data, so the profile has to
        // refresh the number on its own.
        shadowOf(profile).receiveResult(start.intent, Activity.RESULT_OK, null);
        TextView phone = (TextView) profile.findViewById(R.id.user_phone_num_tv);
        // Only the ending is compared, so any prefix shown before the number still passes.
        await(() -> phone.getText().toString().endsWith("87654321"));
    }
}
