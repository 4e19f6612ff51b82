/*
 * Uploads one event log with a POST to "log/logandroid".
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.EventInfo;
import com.belvara.model.bean.OnlyMessageBean;

import java.util.ArrayList;

public class LogUploadRequest extends BaseRequest<OnlyMessageBean> {

    private EventInfo mEventInfo;


    public LogUploadRequest(EventInfo eventInfo) {
        mEventInfo = eventInfo;
    }

    @Override
    protected int getRequestType() {
        return POST;
    }

    @Override
    protected boolean needToastNetWorkException() {
        return false;
    }

    /**
     * Among these requests, only this one overrides containsApiVersion, and it sets it to false.
     */
    @Override
    protected boolean containsApiVersion() {
        return false;
    }

    @Override
    public String getParams() {
        // The body is a JSON array holding the single result of mEventInfo.handleParams(), so the
        // server receives a list of one event.
        ArrayList<Object> params = new ArrayList<>();
        params.add(mEventInfo.handleParams());
        return new Gson().toJson(params);
    }

    @Override
    public String getUrlName() {
        return "log/logandroid";
    }

    @Override
    protected boolean isRepeat() {
        return true;
    }
}
