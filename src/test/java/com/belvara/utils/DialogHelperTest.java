/*
 * Shows DialogHelper's notice, guide and version-update dialogs on a bare BaseActiviy and inspects
 * them through Robolectric. texts idles the main looper, then walks the dialog's view tree and
 * collects the text of every visible TextView in tree order, so assertions compare what a user
 * would read. The listeners the tests pass in record clicks in the clicks list.
 */
package com.belvara.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseActiviy;
import com.belvara.model.bean.CheckVersionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    private final BaseActiviy activity = Robolectric.buildActivity(BaseActiviy.class).setup().get();
    private final List<String> clicks = new ArrayList<>();

    /**
     * Walks the tree depth first. A visible TextView is taken and not descended into, and a hidden
     * TextView is skipped. Children of hidden groups are still visited, since only TextViews are
     * checked for visibility. Buttons are TextViews, so their labels are included.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private List<String> texts(Dialog dialog) {
        // Idling first lets pending layout and posted work finish, so the texts are settled.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    @Test
    public void noticeDialogShowsItsTextsAndClosesOnItsButton() {
        // With an empty fourth text only three texts show, so the second button is hidden. The
        // left button, tv_left, carries "OK" and the click listener.
        DialogHelper.showNoticeDialog(activity, "Trip ended", "Thanks for riding", "OK", "", R.mipmap.ic_success_big,
                v -> clicks.add("ok"), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("[Trip ended, Thanks for riding, OK]", texts(dialog).toString());
        dialog.findViewById(R.id.tv_left).performClick();
        assertEquals("[ok]", clicks.toString());
        // The button both runs the listener and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void guideDialogPagesThroughTheGuide() {
        DialogHelper.showGuideDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = texts(dialog);
        // Both the first page's title and the second page's content are in the tree, so more than
        // one page is laid out at once.
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.guide1_title)));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.guide2_content)));
        // on a 720 px screen the pages keep the dialog's 300dp less its 16dp padding
        assertEquals(536, dialog.findViewById(R.id.viewPager).getWidth());
    }

    @Test
    public void forcedVersionUpdateOnlyLeadsToTheStore() {
        CheckVersionBean version = new CheckVersionBean();
        version.setTitle("Version 9.0");
        version.setDescribe("Please update");
        version.setForce(true);
        AlertDialog dialog = (AlertDialog) DialogHelper.showVersionUpdateDialog(activity, version);
        List<String> texts = texts(dialog);
        assertTrue(texts.toString(), texts.contains("Version 9.0") && texts.contains("Please update"));
        // A forced update hides the negative button, leaving no button that dismisses the dialog.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The positive button opens the store listing for com.belvara without closing the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.belvara", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
        // The back key still closes a forced-update dialog.
        dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }
}
