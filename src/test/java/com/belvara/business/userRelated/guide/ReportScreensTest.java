package com.belvara.business.userRelated.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belvara.AppLauncher;
import com.belvara.R;
import com.belvara.TestBackend;
import com.belvara.TestRider;
import com.belvara.business.home.HomeMapFragment;
import com.belvara.business.unlock.activity.CaptureActivity;
import com.belvara.model.bean.BikeInfo;
import com.belvara.model.bean.LockCmdResult;
import com.belvara.request.UnlockPassRequest;
import com.belvara.utils.AppConfig;
import com.google.gson.JsonObject;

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

/** The five report screens against the backend stand-in: what each sends, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportScreensTest {

    /**
     * Passed as the `bikeId` extra by `open` and returned as the scanner's result by `scanBike`,
     * so every report is expected to carry this id.
     */
    private static final String BIKE = "100001";
    private static final String EMAIL = "rider@example.com";

    @Before
    public void setUp() {
        // Each test starts from the state `TestRider.ready` sets up with no argument.
        TestRider.ready(null);
    }

    @After
    public void tearDown() {
        TestRider.settle();
        // The current bike and app state are static or stored values that survive between tests,
        // and only the end-trip test sets them, so both go back to defaults here.
        HomeMapFragment.currentBike = null;
        AppConfig.saveState(0);
    }

    @Test
    public void cantUnlockSendsBikeTextAndEmail() {
        Activity screen = open(CantUnLockActivity.class, BIKE);
        type(screen, R.id.not_unlock, "The lock stays shut");
        type(screen, R.id.et_email, EMAIL);
        screen.findViewById(R.id.cant_unlock_submit).performClick();
        JsonObject report = sent(screen);
        // The report type for this screen is 1, followed by the bike, the typed text and the email
        // in key order.
        assertEquals("1 " + BIKE + " The lock stays shut " + EMAIL, fields(report, "type", "bikeId", "remark", "email"));
    }

    @Test
    public void reportDefectSendsBikeChoicePhotoAndEmail() {
        Activity screen = open(ReportDefectActivity.class, BIKE);
        // This screen has a choice grid, so `fill` also ticks its first option.
        fill(screen, R.id.report_defect_edit, true);
        screen.findViewById(R.id.report_defect_submit).performClick();
        JsonObject report = sent(screen);
        // The ticked first choice appears as the `subType` value, between the bike id and the
        // remark.
        assertEquals("2 " + BIKE + " 1、 Broken " + EMAIL, fields(report, "type", "bikeId", "subType", "remark", "email"));
        assertTrue(report.get("img").getAsString().contains("/files/upload-"));
    }

    @Test
    public void reportViolationSendsBikeTextPhotoAndEmail() throws Exception {
        // Screens opened from the home menu get no bike extra, so the bike number has to come from
        // the scan step.
        Activity screen = AppLauncher.openFromHomeMenu(R.id.menu_home_report_violation, ReportViolationActivity.class);
        scanBike(screen);
        fill(screen, R.id.report_violation_edit, false);
        screen.findViewById(R.id.report_violation_submit).performClick();
        JsonObject report = sent(screen);
        assertEquals("3 " + BIKE + " Broken " + EMAIL, fields(report, "type", "bikeId", "remark", "email"));
        assertTrue(report.get("img").getAsString().contains("/files/upload-"));
    }

    @Test
    public void otherQuestionSendsBikeTextPhotoAndEmail() throws Exception {
        Activity screen = AppLauncher.openFromHomeMenu(R.id.menu_home_other_question, OtherQuestionActivity.class);
        scanBike(screen);
        // This screen uses the same text field id as the violation screen, but a different submit
        // view.
        fill(screen, R.id.report_violation_edit, false);
        screen.findViewById(R.id.other_question_tv).performClick();
        JsonObject report = sent(screen);
        // Type 13 marks an "other question" report.
        assertEquals("13 " + BIKE + " Broken " + EMAIL, fields(report, "type", "bikeId", "remark", "email"));
        assertTrue(report.get("img").getAsString().contains("/files/upload-"));
    }

    @Test
    public void cantLockSendsBikeChoicePhotoAndEmail() {
        Activity screen = open(CantLockActivity.class, BIKE);
        fill(screen, R.id.not_unlock, true);
        screen.findViewById(R.id.cant_unlock_submit).performClick();
        JsonObject report = sent(screen);
        assertEquals("5 " + BIKE + " 1、 Broken " + EMAIL, fields(report, "type", "bikeId", "subType", "remark", "email"));
        assertTrue(report.get("img").getAsString().contains("/files/upload-"));
    }

    @Test
    public void cantLockEndsTheTrip() {
        TestRider.call(new UnlockPassRequest("1", BIKE), LockCmdResult.class);
        assertEquals(3, TestRider.orderStatus());
        // State 1 and a current bike with a currency make the screen treat the rider as being on a
        // trip, which is when it offers to end it.
        AppConfig.saveState(1);
        HomeMapFragment.currentBike = new BikeInfo.BikeDetail();
        HomeMapFragment.currentBike.setId(BIKE);
        HomeMapFragment.currentBike.setCurrency("S$");
        Activity screen = open(CantLockActivity.class, BIKE);
        // The end-trip control is located by its visible text rather than an id.
        findText(screen.getWindow().getDecorView(), screen.getString(R.string.riding_end_trip)).performClick();
        // Confirming the dialog's right-hand button sends the end-trip request, and the screen
        // then closes with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        TestRider.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(4, TestRider.orderStatus());
    }

    @Test
    public void emptyBikeNumberAndWrongEmailAreRefused() {
        // Without a bike id the screen refuses to submit and shows its toast right away, with no
        // wait.
        Activity noBike = open(ReportDefectActivity.class, null);
        noBike.findViewById(R.id.report_defect_submit).performClick();
        assertEquals(noBike.getString(R.string.error_bike_number_empty), ShadowToast.getTextOfLatestToast());
        Activity badEmail = open(ReportDefectActivity.class, BIKE);
        fill(badEmail, R.id.report_defect_edit, true);
        // "rider@" has no domain, so the email check rejects it before anything is sent.
        type(badEmail, R.id.et_email, "rider@");
        badEmail.findViewById(R.id.report_defect_submit).performClick();
        assertEquals(badEmail.getString(R.string.email_format_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestBackend.start().reports().size());
    }

    private static Activity open(Class<? extends Activity> type, String bikeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // A null id leaves the extra out entirely, which is how the empty-bike case is produced.
        if (bikeId != null) {
            intent.putExtra("bikeId", bikeId);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // Home's menu passes no bike: the number comes from the scanner
    private static void scanBike(Activity screen) {
        // The scan button must start `CaptureActivity` for a result, and the answer carries the
        // number under the `bikeNumber` extra.
        screen.findViewById(R.id.scan_qr_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("bikeNumber", BIKE));
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    // The first choice when the screen has them, a text, one photo from the gallery and the email
    private static void fill(Activity screen, int textId, boolean choice) {
        // The adapter is asked for position 0's view and its checkbox frame is clicked, which
        // ticks the first choice.
        if (choice) {
            GridView grid = screen.findViewById(R.id.check_defect);
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.check_checkbox_fl).performClick();
        }
        type(screen, textId, "Broken");
        screen.findViewById(R.id.select_photo_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Application app = RuntimeEnvironment.getApplication();
        Uri photo = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40 by 30 bitmap is enough, because the test only checks that an uploaded path
        // comes back.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // Draining the main looper lets the screen finish handling the picked photo before the
        // email is typed and the caller submits.
        shadowOf(Looper.getMainLooper()).idle();
        type(screen, R.id.et_email, EMAIL);
    }

    /** The one report the stand-in got, once the screen has its reply and closes. */
    private static JsonObject sent(Activity screen) {
        // A screen closes only after the backend replies, so exactly one report must be stored by
        // then; a duplicate or missing send fails here.
        TestRider.waitFor(screen::isFinishing);
        assertEquals(1, TestBackend.start().reports().size());
        return TestBackend.start().reports().get(0);
    }

    /**
     * Joins each key's value with single spaces, in argument order; for example type 1 and bike
     * 100001 give "1 100001". A key missing from the report throws instead of producing a
     * mismatch.
     */
    private static String fields(JsonObject report, String... keys) {
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(text.length() > 0 ? " " : "").append(report.get(key).getAsString());
        }
        return text.toString();
    }

    private static View findText(View view, String text) {
        // Depth-first search that returns the first view, in child order, whose text matches
        // exactly, or null when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
