/*
 * Describes the Zhifutong payment method, type 15 with an empty key, and its two sub-choices,
 * Shangchao and ATM. selectOption parses a value to an int, createOption maps that int to a new
 * sub-choice object, and the result is stored in the inherited selectedOption. Each sub-choice
 * subclasses ZhifutongPayMethod, so it keeps type 15 but replaces the title, key, images, value
 * and display name.
 */
package com.belvara.business.pay.method;

import com.belvara.R;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.StringFormatUtils;

public class ZhifutongPayMethod extends BasePayMethod {
    private static ZhifutongPayMethod instance;

    public static ZhifutongPayMethod getInstance() {
        if (instance == null) {
            instance = new ZhifutongPayMethod();
        }
        return instance;
    }

    /**
     * Public, so the nested sub-choice classes and createOption can build new instances apart from
     * the shared one.
     */
    public ZhifutongPayMethod() {
    }

    @Override
    public int getType() {
        return 15;
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public String getTitle() {
        return SpanTextUtils.getString(R.string.pay_name_zhifutong);
    }

    @Override
    public int getSmallIconRes() {
        return R.mipmap.zhifutong_ic;
    }

    @Override
    public int getBackgroundRes() {
        return R.mipmap.zhifutong_bg;
    }

    @Override
    public int getLogoRes() {
        // 没有
        return 0;
    }

    @Override
    public void selectOption(String value) {
        // For example, "2" parses to 2 and stores a new AtmPayMethod whose key is "ATM_spgateway".
        // A value that parses to any number other than 1 or 2 stores null, replacing any earlier
        // choice.
        selectedOption = createOption(StringFormatUtils.parseIntSafe(value));
    }

    /**
     * Returns a new object on every call, never the shared instance. 1 gives ShangchaoPayMethod, 2
     * gives AtmPayMethod, and any other number leaves the option null.
     */
    public PayMethodOption createOption(int target) {
        PayMethodOption option = null;
        switch (target) {
            case 1:
                option = new ShangchaoPayMethod();
                break;
            case 2:
                option = new AtmPayMethod();
                break;
        }
        return option;
    }

    /**
     * Sub-choice with value "1", the number createOption maps to it. Its key "SMT_spgateway"
     * replaces the parent's empty key, while getType still returns 15.
     */
    public static class ShangchaoPayMethod extends ZhifutongPayMethod implements PayMethodOption {

        @Override
        public String getTitle() {
            return SpanTextUtils.getString(R.string.zhifutong_shangchao);
        }

        @Override
        public int getBackgroundRes() {
            return R.mipmap.zhifutong_chaoshang_bg;
        }

        @Override
        public int getLogoRes() {
            return R.mipmap.zhifutong_chaoshang_ic;
        }

        @Override
        public int getSmallIconRes() {
            return R.mipmap.zhifutong_chaoshang_small_ic;
        }

        @Override
        public String getValue() {
            return "1";
        }

        @Override
        public String getDisplayName() {
            return SpanTextUtils.getString(R.string.zhifutong_shangchao);
        }

        @Override
        public String getKey() {
            return "SMT_spgateway";
        }
    }

    /**
     * Sub-choice with value "2", matching createOption's second case. Its key is "ATM_spgateway"
     * and its type is still 15.
     */
    public static class AtmPayMethod extends ZhifutongPayMethod implements PayMethodOption {

        @Override
        public String getTitle() {
            return SpanTextUtils.getString(R.string.zhifutong_atm);
        }

        @Override
        public int getBackgroundRes() {
            return R.mipmap.zhifutong_atm_bg;
        }

        @Override
        public int getLogoRes() {
            return R.mipmap.pay_atm_ic;
        }

        @Override
        public int getSmallIconRes() {
            return R.mipmap.zhifutong_atm_small_ic;
        }

        @Override
        public String getKey() {
            return "ATM_spgateway";
        }

        @Override
        public String getValue() {
            return "2";
        }

        @Override
        public String getDisplayName() {
            return SpanTextUtils.getString(R.string.zhifutong_atm);
        }
    }
}
