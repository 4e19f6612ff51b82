/*
 * Routes push messages. dispatch picks an in-app broadcast channel for a message received in the
 * foreground, and handleClick turns a tapped message into a screen launch. Type "1" opens a web
 * address, type "2" opens a named app screen, and type "3" prefers the web address and falls back
 * to the screen. openViewController sends users without an access token to the login guide before
 * looking at the screen name, and tags every launch intent with a "from" extra.
 */
package com.belvara.business.message;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.belvara.BelvaRaApp;
import com.belvara.business.WebViewActivity;
import com.belvara.business.pay.RechargeVIPActivity;
import com.belvara.business.trip.MyTripsActivity;
import com.belvara.business.userActivity.VIPInfoActivity;
import com.belvara.business.userActivity.VipActivityHelper;
import com.belvara.business.userRelated.center.UserCenterFreeActivity;
import com.belvara.business.userRelated.center.UserCenterPromotionsActivity;
import com.belvara.business.userRelated.center.UserCreditActivity;
import com.belvara.business.userRelated.center.UserCreditHistoryActivity;
import com.belvara.business.userRelated.center.UserMessagesActivity;
import com.belvara.business.userRelated.center.UserPenaltiesCreditActivity;
import com.belvara.business.userRelated.center.UserWalletActivity;
import com.belvara.business.userRelated.center.UserWalletDetailsActivity;
import com.belvara.business.userRelated.certification.StudentCertificationActivity;
import com.belvara.business.userRelated.login.LoginGuideActivity;
import com.belvara.model.bean.PushMsgBean;
import com.belvara.utils.AppBroadcastHelper;
import com.belvara.utils.Logger;
import com.belvara.utils.UserSession;

public class PushMsgHandler {

    public static void dispatch(PushMsgBean bean) {
        // Type "3" messages go to the home broadcast helper; every other type, including null,
        // goes through PushMsgBroadcaster.
        if (bean.getType() != null && bean.getType().equals("3")) {
        		AppBroadcastHelper.sendHomeMessageBroadcast(BelvaRaApp.getInstance(), bean);
        } else {
        		PushMsgBroadcaster.sendPushMsg(BelvaRaApp.getInstance(), bean);
        }
    }

    public static void handleClick(Activity activity, PushMsgBean bean) {
        Logger.logError("push msg handleClick " + bean);

        // Messages without a type are ignored, as are types other than "1", "2" and "3".
        if (bean == null || bean.getType() == null) {
            return;
        }

        switch (bean.getType()) {
            case "1":
                // A type "1" message with no address does nothing.
                if (!TextUtils.isEmpty(bean.getWebUrl())) {
                    openWebUrl(activity, bean.getWebUrl());
                }
                break;
            case "2":
                openViewController(activity, bean.getViewControllerType());
                break;
            case "3":
                // For example, a type "3" message with an empty address and screen name "myWallet"
                // opens the wallet screen.
                if (!TextUtils.isEmpty(bean.getWebUrl())) {
                    openWebUrl(activity, bean.getWebUrl());
                } else {
                    openViewController(activity, bean.getViewControllerType());
                }
                break;
        }
    }

    private static void openWebUrl(Activity activity, String webUrl) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", webUrl);
        activity.startActivity(intent);
    }

    public static void openViewController(Activity activity, String viewControllerType) {
    		// Login comes first, so a signed-out user reaches the login guide even when the screen
    		// name is empty or unknown.
    		if (!UserSession.hasAccessToken()) {
    			activity.startActivity(new Intent(activity, LoginGuideActivity.class));
    			return;
    		}
        if (TextUtils.isEmpty(viewControllerType)) {
            return;
        }

        // One intent is reused and each case only sets the target class. Unknown names match no
        // case and start nothing.
        Intent intent = new Intent();
        intent.putExtra("from", "from_push_msg");
        switch (viewControllerType) {
            case "myInfo":
                intent.setClass(activity, UserMessagesActivity.class);
                activity.startActivity(intent);
                break;
            case "editStudentCertification":
                // The three certification names all open the same screen, and only while the
                // session still needs student certification.
                if (UserSession.isNeedStudentCertification()) {
                    intent.setClass(activity, StudentCertificationActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case "successfulCertification":
                if (UserSession.isNeedStudentCertification()) {
                    intent.setClass(activity, StudentCertificationActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case "failedCertification":
                if (UserSession.isNeedStudentCertification()) {
                    intent.setClass(activity, StudentCertificationActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case "rechargeMember":
                intent.setClass(activity, RechargeVIPActivity.class);
                activity.startActivity(intent);
                break;
            case "memberInfo":
                // Without cached VIP data nothing opens. With it, VIP members see their VIP info
                // and others see the recharge screen.
                if (VipActivityHelper.hasCachedVip(activity)) {
                    if (UserSession.isVip(activity)) {
                        intent.setClass(activity, VIPInfoActivity.class);
                    } else {
                        intent.setClass(activity, RechargeVIPActivity.class);
                    }
                    activity.startActivity(intent);
                }
                break;
            case "myWallet":
                intent.setClass(activity, UserWalletActivity.class);
                activity.startActivity(intent);
                break;
            case "couponList":
                intent.setClass(activity, UserCenterPromotionsActivity.class);
                activity.startActivity(intent);
                break;
            case "creditPoints":
                intent.setClass(activity, UserCreditActivity.class);
                activity.startActivity(intent);
                break;
            case "invitationReward":
                // The reward screen opens only when the session reports a positive rate.
                if (UserSession.hasPositiveRate()) {
                    intent.setClass(activity, UserCenterFreeActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case "negativeRecord":
                intent.setClass(activity, UserPenaltiesCreditActivity.class);
                activity.startActivity(intent);
                break;
            case "gainCredibility":
                intent.setClass(activity, UserCreditHistoryActivity.class);
                activity.startActivity(intent);
                break;
            case "transactionDetails":
                intent.setClass(activity, UserWalletDetailsActivity.class);
                activity.startActivity(intent);
                break;
            case "myTrip":
                intent.setClass(activity, MyTripsActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

}
