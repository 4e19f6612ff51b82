/*
 * Uploads one file as a multipart request to upload/file.
 */
package com.belvara.request;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.UpLoadImageBean;

public class UploadImageRequest extends BaseRequest<UpLoadImageBean> {

    private String body = "";

    public UploadImageRequest(String file) {
        // For path /tmp/a.png the params become file,file.png,/tmp/a.png. The file.png part is the
        // same whatever path is given.
        body = "file,file.png," + file;
    }

    @Override
    public int getRequestType() {
        return MULTIPART;
    }

    @Override
    public String getParams() {
        return body;
    }

    @Override
    public String getUrlName() {
        return "upload/file";
    }
}
