/*
 * Fetches one bike's details with a GET to "bike/{bikeId}", and refuses to send when the id is
 * empty.
 */
package com.belvara.request;

import android.text.TextUtils;

import com.belvara.callback.BaseRequest;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.BikeInfo;

public class BikeDetailRequest extends BaseRequest<BikeInfo.BikeDetail> {
    String bikeId;

    public BikeDetailRequest(String bikeId) {
        this.bikeId = bikeId;
    }


    @Override
    public void excute(ResponseCallback<BikeInfo.BikeDetail> callback, Class<BikeInfo.BikeDetail> cls) {
        // A null or empty id goes to callback.onError(-1, "") and super.excute is skipped, so
        // nothing is sent; with no callback the call does nothing.
        if (TextUtils.isEmpty(bikeId)) {
            if (callback != null) callback.onError(-1, "");
        } else {
            super.excute(callback, cls);
        }
    }

    @Override
    public int getRequestType() {
        return GET;
    }

    @Override
    public String getParams() {
        return "";
    }

    @Override
    public String getUrlName() {
        // The id travels only in the path, which is why getParams returns an empty string.
        return "bike/" + bikeId;
    }


}
