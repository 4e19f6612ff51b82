/*
 * Android activity that receives the intent WeChat sends back and passes it to the shared API
 * object from WeChatPay.getApi. The open SDK then calls back into this class: requests are only
 * logged, while a response goes to WeChatPay.handleResponse before the activity closes itself.
 */
package com.belvara.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.belvara.business.pay.newpayment.WeChatPay;
import com.belvara.utils.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // handleIntent reads the SDK extras from the launching intent and calls onReq or
            // onResp on this activity.
            WeChatPay.getApi(this).handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.logError(req.getType() + "---" + req.transaction);
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatPay.handleResponse(resp);
        // The activity sets no layout, so it finishes right after the response is handled.
        finish();
    }

}
