/*
 * Sends a parameterless GET to member/student with an empty body, with StudentCertificationBean as
 * the result type.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.StudentCertificationBean;

public class StudentCertificationRequest extends BaseRequest<StudentCertificationBean> {
    @Override
    protected int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrlName() {
        return "member/student";
    }
}
