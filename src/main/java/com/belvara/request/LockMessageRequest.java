/*
 * Posts a lock record to "v2/bike/lockMessage" through RetryRequest and reads the reply as
 * CommitRecordResult. The JSON body has the same fields as the history request: the record's
 * values, the app's current coordinates, the call time and a device identifier.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.callback.RetryRequest;
import com.belvara.model.bean.CommitRecordResult;
import com.belvara.model.bean.LockRecord;
import com.belvara.utils.AppConfig;
import com.belvara.utils.AppUtils;
import com.belvara.utils.StringFormatUtils;
import com.galtavia.smartlocker.ble.protocol.ByteUtils;

import java.util.HashMap;
import java.util.Map;

public class LockMessageRequest extends RetryRequest<CommitRecordResult> {

    private LockRecord lockRecord;
    private String params;

    public LockMessageRequest(LockRecord lockRecord) {
        this.lockRecord = lockRecord;
    }

    @Override
    public int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        // Each call rebuilds the body and stores it in params, so calling again sends a newer
        // dateTime and the coordinates current at that moment.
        Map<String, Object> params = new HashMap<>();
        params.put("memberId", StringFormatUtils.parseLongSafe(lockRecord.getPhone()));
        // "000" is appended as text, so a timestamp of 42 becomes the string "42000".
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
        return "v2/bike/lockMessage";
    }

    @Override
    public String getCacheKey() {
        // Every instance returns this same fixed string, so all lock-message requests give
        // RetryRequest one shared cache key.
        return "retry_success_commit_record";
    }

    @Override
    protected boolean isRepeat() {
        return true;
    }
}
