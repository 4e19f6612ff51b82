/*
 * Formats money and payment display: styles a payment card view by brand, packs payment fields
 * into a Card, prices a ride from its tariff, rounds or truncates amounts to two decimals, reads
 * the bundled JSON config and splits stored top-up amount lists. All methods are static and keep
 * no state, so call order does not matter. defaultIfEmpty feeds applyCardBrandStyle by turning a
 * missing brand into "default", and formatAmount is also used by the red-packet dialog.
 */
package com.belvara.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import adyen.com.adyencse.pojo.Card;
import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.model.bean.BikeInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceUtils {
    /**
     * 设置按卡品牌写的样式
     *
     * @param cardBrand
     * @param payIcon
     * @param llContent
     */
    public static void applyCardBrandStyle(String cardBrand, ImageView payIcon, RelativeLayout llContent) {

        // Matching is a case-sensitive substring test in this order, so the first hit wins: a
        // brand containing both "visa" and "mc" gets the Visa style. Only visa, amex, mc and jcb
        // set an icon image, and those branches leave the icon's visibility as it was; every other
        // outcome, including a null or empty brand, hides the icon and uses the default
        // background.
        if (!TextUtils.isEmpty(cardBrand)) {
            if (cardBrand.contains("visa")) {
                payIcon.setImageResource(R.mipmap.visa_icon_2);
                llContent.setBackgroundResource(R.mipmap.payment_method_visa_bg);
            } else if (cardBrand.contains("amex")) {
                payIcon.setImageResource(R.mipmap.pay_method_ames_icon_2);

                llContent.setBackgroundResource(R.mipmap.payment_method_ames_bg);
            } else if (cardBrand.contains("mc")) {
                payIcon.setImageResource(R.mipmap.payment_method_mc_bg_2);

                llContent.setBackgroundResource(R.mipmap.payment_method_mc_bg);
            } else if (cardBrand.contains("jcb")) {
                payIcon.setImageResource(R.mipmap.payment_method_jcb_bg_2);
                llContent.setBackgroundResource(R.mipmap.payment_method_jcb_bg);
            } else if (cardBrand.contains("diners")) {
                payIcon.setVisibility(View.INVISIBLE);
                llContent.setBackgroundResource(R.mipmap.payment_method_defult_bg);
            } else if (cardBrand.contains("discover")) {
                payIcon.setVisibility(View.INVISIBLE);
                llContent.setBackgroundResource(R.mipmap.payment_method_defult_bg);
            } else if (cardBrand.contains("default")) {
                payIcon.setVisibility(View.INVISIBLE);
                llContent.setBackgroundResource(R.mipmap.payment_method_defult_bg);
            } else {
                payIcon.setVisibility(View.INVISIBLE);
                llContent.setBackgroundResource(R.mipmap.payment_method_defult_bg);
            }
        } else {
            payIcon.setVisibility(View.INVISIBLE);
            llContent.setBackgroundResource(R.mipmap.payment_method_defult_bg);
        }
    }

    /**
     * Maps the fields onto Card setters: currency to holder name, paytype to CVC, charge to expiry
     * month, status to number, and time to expiry year with "20" in front, so "25" is stored as
     * "2025". The generation time is the moment of the call.
     */
    public static Card buildPaymentRecord(String paytype, String charge, String time, String status, String currency) {
        Card payment = new Card();

        payment.setCardHolderName(currency);
        payment.setCvc(paytype);
        payment.setExpiryMonth(charge);

        payment.setExpiryYear("20"+time);
        payment.setGenerationTime(new Date());
        payment.setNumber(status);

        return payment;
    }

    /**
     * 在前面加一个空格
     *
     * @param currency
     * @return
     */
    public static String withLeadingSpace(String currency) {
        return " " + currency;
    }

    /**
     * 获取卡品牌，为空时返回 "default"
     *
     * @param cardType
     * @return
     */
    public static String defaultIfEmpty(String cardType) {
        // Both null and "" become "default", which applyCardBrandStyle renders with a hidden icon
        // and the default background.
        return TextUtils.isEmpty(cardType) ? "default" : cardType;

    }

    /**
     * 计算骑行费用
     *
     * @param bikeDetail
     * @param rideMinutes
     * @return
     */
    public static String calculateRideCost(BikeInfo.BikeDetail bikeDetail, long rideMinutes) {
        String money;
        // With no tariff, the cost shows as "--" and an error is logged instead of throwing.
        if (bikeDetail == null) {
            money = "--";
            Logger.logError("unit Price is null" + "\n ------ \n ------");
        } else {
            if (bikeDetail.getActivityType() == 1) {
                money = "0.00";
            } else {
                int freeTime = bikeDetail.getFreeMinutes();
                // Free minutes are deducted first; if they cover the whole ride, "0.00" is
                // returned here. For example, 10 free minutes against a 10-minute ride leaves 0.
                if (freeTime > 0) {
                    rideMinutes = rideMinutes - freeTime;
                    if (rideMinutes <= 0) {
                        return "0.00";
                    }
                }

                String priceText = bikeDetail.getPrice();
                int unitMinutes = bikeDetail.getUnitMinutes();

                // Units round up, so a partial unit counts as a whole one. For example, 25 minutes
                // with 5 free leaves 20; with 15-minute units that is 1 unit plus a 5-minute
                // remainder, so 2 units; at price "1.5" this gives "3.00". unitMinutes must be
                // nonzero, or the division throws ArithmeticException.
                int units = (int) (rideMinutes / unitMinutes);
                long second = rideMinutes % unitMinutes;
                if (second > 0) {
                    units++;
                }

                // A zero or negative minute count still bills one unit, so a priced ride never
                // costs less than one unit price.
                if (units <= 0) {
                    units = 1;
                }
                BigDecimal price = new BigDecimal(priceText);
                BigDecimal total = price.multiply(new BigDecimal(units));
                money = total.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            }
        }
        return money;
    }

    /**
     * 设置金额的精度
     *
     * @param money
     * @return
     */
    public static BigDecimal roundAmount(BigDecimal money) {
        // Null counts as zero and gives 0.00; otherwise rounding is half-up, so 2.345 becomes 2.35
        // and 2.344 becomes 2.34.
        if (money == null) {
            money = new BigDecimal(0);
        }
        return money.setScale(2, BigDecimal.ROUND_HALF_UP);
    }


    /**
     * 加载配置
     *
     * @return
     */
    public static JSONObject loadConfig() {
        Context context = BelvaRaApp.getInstance();
        Resources resource = context.getResources();
        InputStream is = resource.openRawResource(R.raw.config);
        try {
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(
                    is, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line = null;
            // Lines are joined with no separator before parsing.
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            return new JSONObject(builder.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取充值的金额 （|分隔）
     *
     * @param appPrefer
     * @return
     */
    public static List<String> getRechargeAmounts(AppPreferences appPrefer) {
        List<String> price = new ArrayList<>();
        String prices = appPrefer.getBackMoney();
        if (!TextUtils.isEmpty(prices)) {
            // The pipe is escaped because split takes a regex: "5|10|20" gives three entries. Null
            // or empty gives an empty list, and split drops trailing empty parts, so "5|10|" gives
            // two.
            price.addAll(Arrays.asList(prices.split("\\|")));
        }

        return price;
    }

    /**
     * 获取充值的金额 （|分隔）
     *
     * @param appPrefer
     * @return
     */
    public static List<String> getRechargeAmountsOrDefaults(AppPreferences appPrefer) {
        List<String> price = new ArrayList<>();
        String prices = appPrefer.getTopupAmount();
        if (!TextUtils.isEmpty(prices)) {
            price.addAll(Arrays.asList(prices.split("\\|")));
        } else {
            price.add("5.00");
            price.add("10.00");
            price.add("20.00");
            price.add("50.00");
        }
        return price;
    }

    /**
     * 格式化价格，保留两位小数，多余位数直接舍去。
     *
     * @param price
     * @return
     */
    public static String formatAmount(String price) {
        String str = "0.00";

        if (TextUtils.isEmpty(price)) {
            return str;
        }

        // ROUND_DOWN truncates toward zero: "3.789" becomes "3.78" and "-3.789" becomes "-3.78".
        // Non-numeric text throws NumberFormatException.
        BigDecimal amount = new BigDecimal(price).setScale(2, BigDecimal.ROUND_DOWN);

        if (price.isEmpty()) {
            amount = new BigDecimal("0.00");
        }

        return amount.toString();
    }

    /**
     * 格式化绝对值金额，保留两位小数，多余位数直接舍去。
     *
     * @param price
     * @return
     */
    public static String formatAbsAmount(String price) {
        String str = "0.00";

        if (TextUtils.isEmpty(price)) {
            return str;
        }

        // The sign is dropped before truncating, so "-3.789" becomes "3.78".
        BigDecimal amount = new BigDecimal(price).abs().setScale(2, BigDecimal.ROUND_DOWN);

        if (price.isEmpty()) {
            amount = new BigDecimal("0.00");
        }

        return amount.toString();
    }

    /**
     * 格式化带有符号的价格，保留两位小数，多余位数直接舍去。
     * 负数金额显示为 "- -"。
     *
     * @param price
     * @return
     */
    public static String formatSignedAmount(String price) {
        String str = "0.00";

        if (TextUtils.isEmpty(price) || price.equals("null")) {
            return str;
        }

        BigDecimal amount = new BigDecimal(price).setScale(2, BigDecimal.ROUND_DOWN);
        // The test runs after truncation, so "-0.004" truncates to 0.00 and returns "0.00", while
        // "-1.5" returns "- -".
        if (amount.doubleValue() < 0) {
            return "- -";
        }

        if (price.isEmpty()) {
            amount = new BigDecimal("0.00");
        }

        return amount.toString();
    }
}
