/*
 * Starts the app as the launcher does and checks that the manifest's launch intent resolves to
 * HomeActivity. The resulting activity must run under BelvaRaApp, be its registered instance and
 * be marked as in the foreground. A second test, logged out, taps the profile menu item and
 * expects the login guide. After each test, TestRider.settle waits for the app's open requests, so
 * late replies do not run in the next test.
 */
package com.belvara;

import android.app.Activity;
import android.content.Intent;

import com.belvara.business.home.HomeActivity;
import com.belvara.business.userRelated.login.LoginGuideActivity;
import com.belvara.utils.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void settle() {
        TestRider.settle();
    }

    @Test
    public void launchIntentStartsHomeUnderTheAppsApplication() throws Exception {
        TestBackend.start();
        // Robolectric binds no service by itself, and home binds the BLE service while it starts.
        AppLauncher.bindBleService(RuntimeEnvironment.getApplication());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belvara");
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the class the intent names, so a manifest change shows up here rather than in a
        // fixed class.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        assertTrue(activity instanceof HomeActivity);
        assertTrue(activity.getApplication() instanceof BelvaRaApp);
        assertSame(activity.getApplication(), BelvaRaApp.getInstance());
        assertTrue(ActivityLifecycleTracker.isForeground);
    }

    @Test
    public void memberMenuItemOpensTheLoginGuideWhenLoggedOut() throws Exception {
        TestBackend.reset();
        // The empty token puts the app in the logged-out state this test needs.
        UserSession.setAccessToken("");
        AppLauncher.openFromHomeMenu(R.id.menu_home_profile, LoginGuideActivity.class);
    }
}
