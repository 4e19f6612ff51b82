/*
 * Requests a paper invoice with a PUT to "invoice/createPaper", and sends the buyer's contact
 * person, phone and address with the invoice id as JSON.
 */
package com.belvara.request;

import com.google.gson.Gson;
import com.belvara.callback.BaseRequest;
import com.belvara.model.bean.OnlyMessageBean;

import java.util.HashMap;
import java.util.Map;

public class InvoiceCreatePaperRequest extends BaseRequest<OnlyMessageBean> {
    private String buyerPersonInCharge;
    private String buyerTel;
    private String buyerAddress;
    private String id;
    /**
     * All four values are fixed at construction; getParams only copies them into a new map on each
     * call.
     */
    public InvoiceCreatePaperRequest(String buyerPersonInCharge, String buyerTel, String buyerAddress, String id) {
        this.buyerPersonInCharge = buyerPersonInCharge;
        this.buyerTel = buyerTel;
        this.buyerAddress = buyerAddress;
        this.id = id;
    }
    @Override
    protected int getRequestType() {
        return PUT;
    }

    @Override
    public String getParams() {
        // A HashMap is used, so the JSON key order follows HashMap iteration rather than the put
        // order; every value goes out as a string.
        Map<String, Object> params = new HashMap<>();
        params.put("buyerPersonInCharge", buyerPersonInCharge);
        params.put("buyerTel", buyerTel);
        params.put("buyerAddress", buyerAddress);
        params.put("id", id);
        return new Gson().toJson(params);
    }

    @Override
    public String getUrlName() {
        return "invoice/createPaper";
    }
}
