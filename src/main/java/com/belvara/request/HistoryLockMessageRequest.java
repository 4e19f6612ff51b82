/*
 * Sends one lock record to the server as a POST to "v2/bike/hisLockMessage" and reads the reply as
 * OnlyMessageBean. The JSON body holds the record's fields plus the app's current longitude and
 * latitude, the time of the call and a device identifier.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.LockRecord;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.utils.AppConfig;
import com.belvara.utils.AppUtils;
import com.belvara.utils.StringFormatUtils;
import com.galtavia.smartlocker.ble.protocol.ByteUtils;

import java.util.HashMap;
import java.util.Map;

public class HistoryLockMessageRequest extends BaseRequest<OnlyMessageBean> {

    private LockRecord lockRecord;
    private String params;

    public HistoryLockMessageRequest(LockRecord lockRecord) {
        this.lockRecord = lockRecord;
    }

    @Override
    public int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        // The body is rebuilt on every call and also kept in the params field, so dateTime and the
        // coordinates reflect when getParams runs, not when the record was made.
        Map<String, Object> params = new HashMap<>();
        params.put("memberId", StringFormatUtils.parseLongSafe(lockRecord.getPhone()));
        // This appends "000" as text, so a timestamp of 1234 is sent as the string "1234000", the
        // same value multiplied by 1000.
        params.put("timestamp", lockRecord.getTimestamp() + "000");
        params.put("bikeTradeNo", ByteUtils.decodeBody(lockRecord.getBikeTradeNo()));
        params.put("transtype", Integer.valueOf(lockRecord.getTransType()));
        params.put("longi", AppConfig.getLongitude());
        params.put("lati", AppConfig.getLatitude());
        params.put("mackey", lockRecord.getMacKey());
        params.put("index", lockRecord.getIndex());
        params.put("vol", lockRecord.getVol());
        params.put("dateTime", System.currentTimeMillis() + "");
        params.put("deviceId", AppUtils.getAppsFlyerId(BelvaRaApp.getInstance()));
        this.params = new Gson().toJson(params);
        return this.params;
    }

    @Override
    public String getUrlName() {
        return "v2/bike/hisLockMessage";
    }

    @Override
    protected boolean isRepeat() {
        return true;
    }
}
