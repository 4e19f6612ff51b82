/*
 * Wraps the WeChat SDK for payment and sharing through static methods. getApi builds and registers
 * an IWXAPI for the app id in resources on each call. When payWithWeChat's PayReq is accepted, the
 * caller's callback is kept in the single static slot payCallback. handleResponse later takes that
 * slot once and reports success or failure. Sharing builds a WXMediaMessage for an image or a
 * webpage and sends it to a chat or to Moments through send.
 */
package com.belvara.business.pay.newpayment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvara.R;
import com.belvara.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat through its SDK: paying a prepaid order in the WeChat app (its answer comes back through
 * WXPayEntryActivity) and sharing to a chat or to Moments.
 */
public class WeChatPay {

    public interface WeChatCallback {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * Holds one pending payment at a time: a newly accepted payment replaces any earlier callback,
     * and handleResponse clears the slot so each answer is reported once.
     */
    private static WeChatCallback payCallback;

    public static IWXAPI getApi(Context context) {
        String appId = context.getString(R.string.wechat_app_id);
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        return api;
    }

    /** Refused, and the user told, when the WeChat app is not there to take the order. */
    public static void payWithWeChat(Context context, String appId, String partnerId, String prepayId, String nonceStr,
            String timeStamp, String sign, WeChatCallback callback) {
        IWXAPI api = getApi(context);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        // A missing app and a refused request both fail at once with the we_chat_remind text
        // naming WeChat, and the slot is cleared so a stale answer reaches no one.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            payCallback = null;
            callback.onFailure(context.getString(R.string.we_chat_remind, context.getString(R.string.payType_weixin)));
            return;
        }
        payCallback = callback;
    }

    /** The WeChat app's answer to a payment: 0 paid, -2 cancelled, otherwise failed. */
    public static void handleResponse(BaseResp resp) {
        WeChatCallback callback = payCallback;
        // Answers of other types, such as share results, and answers that arrive with no pending
        // payment are ignored and leave the slot alone.
        if (callback == null || resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        payCallback = null;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callback.onSuccess();
        } else {
            // A cancel reports an empty message; other errors report errStr, which String.valueOf
            // turns into the text null when it is absent.
            callback.onFailure(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "" : String.valueOf(resp.errStr));
        }
    }

    /** Refused, and the user told, when the WeChat app is not there to take the share. */
    private static void send(Context context, WXMediaMessage message, String type, boolean timeline) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix joined to the current time in milliseconds gives each request a distinct
        // tag.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = getApi(context);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showCenterToast(context, context.getString(R.string.we_chat_remind, context.getString(R.string.screeshot_share_app3)));
            return;
        }
        api.sendReq(req);
    }

    public static void shareImage(Context context, String imagePath, boolean timeline) {
        WXImageObject image = new WXImageObject();
        image.imagePath = imagePath;
        WXMediaMessage message = new WXMediaMessage(image);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            // The thumbnail is 120 pixels wide, with the height scaled to keep the ratio: a 1080
            // by 1920 image gives 120 by 213, and Math.max guards against a zero width.
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120 * bitmap.getHeight() / Math.max(1, bitmap.getWidth()), true));
        }
        send(context, message, "img", timeline);
    }

    public static void shareWebpage(Context context, String url, String title, String description, boolean timeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        send(context, message, "webpage", timeline);
    }
}
