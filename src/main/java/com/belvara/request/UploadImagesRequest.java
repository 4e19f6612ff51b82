/*
 * Uploads several images in one multipart request, joining one colon-terminated entry per image
 * into a single string.
 */
package com.belvara.request;

import android.text.TextUtils;

import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.UpLoadImageBean;
import com.selectphoto.models.Image;

import java.util.List;

public class UploadImagesRequest extends BaseRequest<UpLoadImageBean> {

  private String body;

  public UploadImagesRequest(final List<Image> list) {
    // 每个文件拼成 "file,file.png,<路径>:"，依次连接
    for (int i = 0; i < list.size(); i++) {
      String filePaht;
      // primaryPath is preferred. fallbackPath is used only when primaryPath is null or empty.
      if (!TextUtils.isEmpty(list.get(i).primaryPath)) {
        filePaht = list.get(i).primaryPath;
      } else {
        filePaht = list.get(i).fallbackPath;
      }
      // Two images at /a and /b give file,file.png,/a:file,file.png,/b: with a trailing colon. An
      // empty list skips the loop and leaves body null.
      if (!TextUtils.isEmpty(body)) {
        body = body + "file,file.png," + filePaht + ":";
      } else {
        body = "file,file.png," + filePaht + ":";
      }
    }
  }

  @Override
  protected int getRequestType() {
    return MULTIPART;
  }

  @Override
  public String getParams() {
    return body;
  }

  @Override public String getUrlName() {
    return "upload/files";
  }
}
