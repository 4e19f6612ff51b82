/*
 * Describes the iDEAL payment method, type 13, and lets the user choose an issuer bank. getOptions
 * turns the issuers stored under type 13 into IdealIssuerOption entries. selectOption records a
 * chosen issuer id in the inherited selectedOption field, which getSelectedOption then returns.
 */
package com.belvara.business.pay.method;

import android.text.TextUtils;

import com.belvara.R;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.Issuer;
import com.belvara.utils.SpanTextUtils;

import java.util.ArrayList;
import java.util.List;

public class IdealPayMethod extends BasePayMethod {
    private static IdealPayMethod instance;

    public static IdealPayMethod getInstance() {
        if (instance == null) {
            instance = new IdealPayMethod();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 13;
    }

    @Override
    public String getKey() {
        return "ideal";
    }

    @Override
    public String getTitle() {
        return SpanTextUtils.getString(R.string.payMethod_ideal);
    }

    @Override
    public int getSmallIconRes() {
        return R.mipmap.ic_pay_idel_small;
    }

    @Override
    public int getBackgroundRes() {
        return R.mipmap.idel_bg;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.ic_pay_idel;
    }

    @Override
    public ArrayList<PayMethodOption> getOptions() {
        ArrayList<PayMethodOption> options = new ArrayList<>();
        // The 13 matches getType, so the lookup returns this method's issuers. Each issuer becomes
        // one option, with its id as the value and its name for display, in list order.
        List<Issuer> issuerList = ActivityMessageDao.getIssuers(13);
        for (Issuer issuer : issuerList) {
            options.add(new IdealIssuerOption(issuer.getIssuerId(), issuer.getName()));
        }
        return options;
    }

    @Override
    public void selectOption(String value) {

        // Only the id is known here, so the name is empty and the option's display name falls back
        // to the iDEAL title.
        selectedOption = new IdealIssuerOption(value, "");
    }

    /**
     * Extends IdealPayMethod, so an option also answers every PayMethod call with iDEAL's type,
     * key, title and images.
     */
    public static class IdealIssuerOption extends IdealPayMethod implements PayMethodOption {
        String issuerId;
        String issuerName;

        public IdealIssuerOption(String value, String name) {
            this.issuerId = value;
            this.issuerName = name;
        }

        @Override
        public String getValue() {
            return issuerId;
        }

        @Override
        public String getDisplayName() {
            // An issuer loaded with a name shows that name. An option built by selectOption, or
            // one with a null name, shows getTitle instead.
            return TextUtils.isEmpty(issuerName) ? getTitle() : issuerName;
        }
    }
}
