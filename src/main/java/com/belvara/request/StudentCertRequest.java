/*
 * Posts a student verification made of name, school, student number and an image reference. The
 * fields are serialized to JSON once in the constructor.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 学生认证
 * name 姓名
 * school 学校
 * studentNumber 学号
 * img 学生证照片
 */

public class StudentCertRequest extends BaseRequest<OnlyMessageBean>{

    private String body;

    public StudentCertRequest(String name, String school, String studentNumber, String img) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("school", school);
        map.put("studentNumber", studentNumber);
        // img is sent as a plain string value in the JSON. No file data is attached, unlike the
        // multipart upload requests.
        map.put("img", img);
        body = new Gson().toJson(map);
    }

    @Override
    protected int getRequestType() {
        return POST;
    }

    @Override
    public String getParams() {
        return body;
    }

    @Override
    public String getUrlName() {
        return "member/student";
    }
}
