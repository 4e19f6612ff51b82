package com.belvara.business.advertisement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.belvara.R;
import com.belvara.TestBackend;
import com.belvara.business.WebViewActivity;
import com.belvara.business.home.HomeActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.AdConfigList;
import com.belvara.request.AdvertisementRequest;
import com.belvara.widgets.PageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void serverPopupAdsShowPageAndOpenTheirTargets() throws Exception {
        String base = "http://127.0.0.1:" + TestBackend.start().getPort() + "/";
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        final AdConfigList[] reply = new AdConfigList[1];
        new AdvertisementRequest().excute(new ResponseCallback<AdConfigList>() {
            @Override
            public void onSuccess(AdConfigList list) {
                reply[0] = list;
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        }, AdConfigList.class);
        waitFor(() -> reply[0] != null);

        AdHelper.AdGroups groups = AdHelper.groupByType(reply[0].getAdvertisements());
        assertEquals(2, groups.getType2Ads().size());
        new AdDialogController(home).loadAndShow(groups.getType2Ads());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(1, ((PageIndicator) dialog.findViewById(R.id.pageIndicator)).getCurrentPage());

        pager.getChildAt(0).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(base + "promo/spring", web.getStringExtra("url"));
        pager.getChildAt(1).performClick();
        assertEquals("market://details?id=com.belvara", shadowOf(home).getNextStartedActivity().getDataString());
        controller.pause().stop().destroy();
    }
}
