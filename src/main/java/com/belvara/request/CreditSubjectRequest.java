package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.utils.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Updates the member's credit subject with a PUT to "member/credit", and sends the subject and the
 * current member id as JSON.
 */
public class CreditSubjectRequest extends BaseRequest<OnlyMessageBean> {


    private int subject;

    public CreditSubjectRequest(int subject) {
        this.subject = subject;
    }

    @Override
    protected int getRequestType() {
        return PUT;
    }

    /**
     * This base-class hook is overridden with false, a setting that only LogUploadRequest shares
     * among these requests.
     */
    @Override
    protected boolean needToastNetWorkException() {
        return false;
    }

    @Override
    public String getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("subject", subject);
        // The member id is read from UserSession each time getParams runs, not at construction.
        params.put("memberId", UserSession.getMemberId());
        return new Gson().toJson(params);
    }

    @Override
    public String getUrlName() {
        return "member/credit";
    }
}
