package com.belvara.model.bean;

import android.content.Context;
import android.support.annotation.ArrayRes;

import java.util.ArrayList;
import java.util.List;

/**
 * A report choice: the text shown and the id sent to the server.
 */
public class ReportBean {

    private String id;
    private String description;

    /**
     * Reads a string array whose entries have the form "label*code": the label becomes the
     * description and the code the id. An entry without '*' keeps its whole text and an empty id.
     */
    public static List<ReportBean> parseFromArray(Context context, @ArrayRes int arrayId) {
        List<ReportBean> beans = new ArrayList<>();
        for (String entry : context.getResources().getStringArray(arrayId)) {
            String[] parts = entry.split("\\*", 2);
            ReportBean bean = new ReportBean();
            bean.setDescription(parts[0].trim());
            bean.setId(parts.length > 1 ? parts[1].trim() : "");
            beans.add(bean);
        }
        return beans;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
