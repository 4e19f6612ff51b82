/*
 * Keeps the signed-in user's state behind static methods over AppPreferences. The two tokens are
 * cached in static fields and reloaded from preferences while the cached copy is empty; most other
 * values are read from preferences on every call. Server data comes in through saveUserBasicInfo
 * and saveUserAccountInfo, which choose push topics and write many preference keys. onLoginSuccess
 * stores tokens and the member id, while clearUserData wipes preferences but keeps a few
 * device-level values. The amount helpers read stored strings, treating an empty one as "0", and
 * compare them as BigDecimals. Pay methods and fees come from a SupportPayMethodBean that is
 * cached in a static field once loaded.
 */
package com.belvara.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.business.auth.AuthActivity;
import com.belvara.business.home.HomeActivity;
import com.belvara.business.message.PushTopicManager;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.LoginBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.PushMsgBean;
import com.belvara.model.bean.SupportPayMethodBean;
import com.belvara.model.bean.UserAccountInfoBean;
import com.belvara.model.bean.UserBasicInfo;
import com.belvara.model.bean.UserVipInfo;
import com.belvara.callback.ResponseCallback;
import com.belvara.request.SystemInfoRequest;
import com.garvelor.bean.DeliveryConfig;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 统一管理用户信息
 */
public class UserSession {

    /**
     * getPayMethods and getPayFee load this from preferences only while it is null. Once it is
     * set, it is not reread from preferences in this class.
     */
    public static SupportPayMethodBean payMethodBean;
    /**
     * An empty string means "not loaded yet", so the getters go back to preferences on each call
     * for as long as it stays empty.
     */
    private static String accessToken = "";
    private static String refreshToken = "";

    public static String getRefreshToken() {
        // The stored value is read only when the cache is empty. After a non-empty value is
        // loaded, later changes to preferences made outside setRefreshToken are not seen.
        if (refreshToken.isEmpty()) {
            refreshToken = AppPreferences.getInstance(BelvaRaApp.getInstance()).getRefreshToken();
        }
        return refreshToken;
    }

    public static void setRefreshToken(String refresh) {
        refreshToken = refresh;
        // The setter writes both the static copy and preferences, so the two stay in step.
        // clearUserData relies on this to blank both copies.
        AppPreferences.getInstance(BelvaRaApp.getInstance()).setRefreshToken(refreshToken);
    }

    public static boolean hasAccessToken() {
        if (accessToken.isEmpty()) {
            accessToken = AppPreferences.getInstance(BelvaRaApp.getInstance()).getAccessToken();
        }
        // This reports true once either the cache or preferences holds a non-empty token. After
        // clearUserData both are empty, so it returns false.
        return !accessToken.isEmpty();
    }

    public static String getAccessToken() {
        if (accessToken.isEmpty()) {
            accessToken = AppPreferences.getInstance(BelvaRaApp.getInstance()).getAccessToken();
        }
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
        AppPreferences.getInstance(BelvaRaApp.getInstance()).setAccessToken(accessToken);
    }

    public static long getMemberId() {
        return AppPreferences.getInstance(BelvaRaApp.getInstance()).getMemberId();
    }

    public static boolean isNeedStudentCertification() {
        return AppPreferences.getInstance(BelvaRaApp.getInstance()).isNeedStudentCertification();
    }

    public static boolean hasPositiveRate() {
        AppPreferences appPreferences = AppPreferences.getInstanceFromApp();
        // The invitee count is turned into a String and parsed back, so it always parses. Only the
        // benefit string below can fail and become 0.
        String count = String.valueOf(appPreferences.getInvitee());
        String benefitMoney;
        // Type 2 reads the fixed money benefit, and every other type reads the percent benefit.
        if (appPreferences.getInviteeType() == 2) {
            // 返点金额
            benefitMoney = appPreferences.getInviteeBenefitMoney();
        } else { // 默认是百分比
            benefitMoney = appPreferences.getInviteeBenefitPercent();
        }
        boolean countPositive = StringFormatUtils.parseIntSafe(count) > 0;
        // The check is true only for a positive benefit. For example "" or "abc" parse to 0 and
        // make the method return false.
        boolean moneyPositive = !(StringFormatUtils.parseDoubleSafe(benefitMoney) <= 0);
        return countPositive && moneyPositive;
    }

    public static String getAvailableBalance() {
        return getMinAvailableAmount();
    }

    // 在学生认证金额、余额优惠和押金优惠之间取最小的可用金额
    public static String getMinAvailableAmount() {

        // A certified student's cap is the student deposit standard from getBalanceValue.
        // Otherwise Integer.MAX_VALUE stands for "no student cap", so it loses every comparison
        // against a set limit below.
        BigDecimal studentStandard;
        if (isStudentCertified()) {
            studentStandard = new BigDecimal(getBalanceValue());
        } else {
            studentStandard = new BigDecimal(Integer.MAX_VALUE);
        }

        // getBalanceLimit reads the deposit discount and getDepositLimit reads the student deposit
        // discount. Both give "0" when empty, and a non-numeric stored string makes new BigDecimal
        // throw.
        BigDecimal balanceLimit = new BigDecimal(UserSession.getBalanceLimit());
        BigDecimal depositLimit = new BigDecimal(UserSession.getDepositLimit());

        // With both limits unset, the result is the student value only for a certified user while
        // student certification is needed. Otherwise it is the deposit standard.
        if (balanceLimit.doubleValue() == 0 && depositLimit.doubleValue() == 0) {
            if (isStudentCertified() && isNeedStudentCertification()) {
                return studentStandard.toString();
            } else {
                return getDepositValue();
            }
        } else if (balanceLimit.doubleValue() == 0 && depositLimit.doubleValue() != 0) {
            // With only the student discount set, the result is the smaller of it and the student
            // cap, and a tie returns the limit. For example, an uncertified user with limit 4 gets
            // "4" because MAX_VALUE is larger.
            if (studentStandard.compareTo(depositLimit) == -1) {
                return studentStandard.toString();
            } else {
                return depositLimit.toString();
            }
        } else if (balanceLimit.doubleValue() != 0 && depositLimit.doubleValue() == 0) {
            // With only the deposit discount set, the same choice is made against it. For example
            // a certified student cap of 3 and a limit of 5 gives "3".
            if (studentStandard.compareTo(balanceLimit) == -1) {
                return studentStandard.toString();
            } else {
                return balanceLimit.toString();
            }
        } else {
            // The student cap is below the balance limit, so the result is the cap or the deposit
            // limit, whichever is smaller, with the limit on a tie. For example cap 3, balance 5
            // and deposit 4 give "3", while cap 4 and deposit 4 give "4".
            if (studentStandard.compareTo(balanceLimit) < 0) {
                if (studentStandard.compareTo(depositLimit) < 0) {
                    return studentStandard.toString();
                } else if (studentStandard.compareTo(depositLimit) == 0) {
                    return depositLimit.toString();
                } else {
                    return depositLimit.toString();
                }
            } else {
                // The cap is at or above the balance limit. A certified student gets the smaller
                // of the two limits, with balanceLimit on a tie; anyone else gets balanceLimit.
                // For example cap 6, balance 5 and deposit 3 give "3".
                if (isStudentCertified()) {
                    if (balanceLimit.compareTo(depositLimit) <= 0) {
                        return balanceLimit.toString();
                    } else if (balanceLimit.compareTo(depositLimit) == 0) {
                        return getDepositValue();
                    } else {
                        return depositLimit.toString();
                    }
                } else {
                    return balanceLimit.toString();
                }
            }
        }
    }

    /**
     * This compares the student deposit standard with the deposit discount and returns -1, 0 or 1
     * from BigDecimal.compareTo, which ignores scale, so "5" and "5.00" give 0.
     */
    public static int compareBalanceToLimit() {
        String balance = UserSession.getBalanceValue();
        String balanceLimit = UserSession.getBalanceLimit();
        BigDecimal balanceDecimal = new BigDecimal(balance);
        BigDecimal balanceLimitDecimal = new BigDecimal(balanceLimit);
        return balanceDecimal.compareTo(balanceLimitDecimal);
    }

    /**
     * Despite the local names, this compares the student deposit discount with the deposit
     * discount.
     */
    public static int compareDepositToLimit() {
        String value1 = UserSession.getDepositLimit();
        String value2= UserSession.getBalanceLimit();
        BigDecimal balanceDecimal = new BigDecimal(value1);
        BigDecimal balanceLimitDecimal = new BigDecimal(value2);
        return balanceDecimal.compareTo(balanceLimitDecimal);
    }

    /**
     * Returns the paid deposit stored by saveUserAccountInfo, or "0" when it is empty.
     */
    public static String getPrimaryLimit() {
        return TextUtils.isEmpty(AppPreferences.getInstance(BelvaRaApp.getInstance()).getPayedDeposit()) ? "0" : AppPreferences.getInstance(BelvaRaApp.getInstance()).getPayedDeposit();
    }

    /**
     * Returns the student deposit standard, not the account balance, with "0" when empty.
     */
    public static String getBalanceValue() {
        return TextUtils.isEmpty(AppPreferences.getInstance(BelvaRaApp.getInstance()).getStudentDepositStandard()) ? "0" : AppPreferences.getInstance(BelvaRaApp.getInstance()).getStudentDepositStandard();
    }

    public static boolean isVerified() {
        return AppPreferences.getInstance(BelvaRaApp.getInstance()).hasDeposit();
    }

    /**
     * 返回 Deposit standard.
     */
    public static String getDepositValue() {
        return TextUtils.isEmpty(AppPreferences.getInstance(BelvaRaApp.getInstance()).getDepositStandard()) ?  "0" : AppPreferences.getInstance(BelvaRaApp.getInstance()).getDepositStandard();
    }

    public static boolean isNewUser() {
        return AppPreferences.getInstance(BelvaRaApp.getInstance()).isDiscount();
    }

    public static String getDepositLimit() {
        return TextUtils.isEmpty(AppPreferences.getInstance(BelvaRaApp.getInstance()).getStudentDepositDiscount()) ? "0" : AppPreferences.getInstance(BelvaRaApp.getInstance()).getStudentDepositDiscount();
    }

    public static String getBalanceLimit() {
        return TextUtils.isEmpty(AppPreferences.getInstance(BelvaRaApp.getInstance()).getDepositDiscount()) ? "0" : AppPreferences.getInstance(BelvaRaApp.getInstance()).getDepositDiscount();
    }

    /**
     * The raw value is stored as given. getStudentStatus still reads it back as 0 while
     * certification is not needed.
     */
    public static void setStudentStatus(int status) {
        AppPreferences.getInstance(BelvaRaApp.getInstance()).setCertification(status);
    }

    /**
     * Reports 0 whenever isNeedStudentCertification is false, so isStudentCertified is then always false.
     */
    public static int getStudentStatus() {
        return isNeedStudentCertification() ? AppPreferences.getInstance(BelvaRaApp.getInstance()).getCertification() : 0;
    }

    public static boolean isStudentCertified() {
        return UserSession.getStudentStatus() == 2;
    }

    /**
     * Reads the raw certification value without the isNeedStudentCertification gate. Values outside 0–3 give an
     * empty string.
     */
    public static String getStudentCertificationText() {
        String text = "";
        switch (AppPreferences.getInstance(BelvaRaApp.getInstance()).getCertification()) {
            case 0:
                text = SpanTextUtils.getString(com.belvara.R.string.student_certification_not);
                break;
            case 1:
                text = SpanTextUtils.getString(com.belvara.R.string.student_certification_wait);
                break;
            case 2:
                text = SpanTextUtils.getString(com.belvara.R.string.student_certification_success);
                break;
            case 3:
                text = SpanTextUtils.getString(com.belvara.R.string.student_certification_fail);
                break;
        }
        return text;
    }

    public static boolean isVip(Context context) {
        UserVipInfo vipInfo = AppPreferences.getInstance(context).getVipInfo();
        // A missing VIP record counts as not VIP.
        return vipInfo != null && vipInfo.isVip();
    }

    public static List<PushMsgBean> getPushMessages() {
        return ActivityMessageDao.queryPushMessages();
    }

    public static boolean isUnlockAllowed(Context context) {
        // Unlocking is allowed when any one of three holds: a deposit is paid, no deposit is
        // needed, or the user is a VIP without a deposit.
        return AppPreferences.getInstance(context).hasDeposit()
                || !AppPreferences.getInstance(context).isNeedDeposit()
                || AppPreferences.getInstanceFromApp().isVipWithNoDeposit();
    }

    public static void requestOnlyMessage() {
        // All three callbacks ignore the result. clearUserData runs as soon as excute returns and
        // does not wait for any callback.
        new SystemInfoRequest(true).excute(new ResponseCallback<OnlyMessageBean>() {
            @Override
            public void onSuccess(OnlyMessageBean onlyMessageBean) {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError(int code, String msg) {

            }
        }, OnlyMessageBean.class);

        clearUserData();
    }

    public static void clearUserData() {

        // The cached file is deleted only when a path is stored and both storage permissions are
        // granted. A failure there is printed and does not stop the clearing below.
        String path = AppPreferences.getInstanceFromApp().getPath();

        if (!TextUtils.isEmpty(path)
                && PermissionUtils.hasPermission(BelvaRaApp.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionUtils.hasPermission(BelvaRaApp.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE)) {

            try {
                File file = new File(path);
                if (file.exists()) {
                    Logger.logError("delete user cache = " + file.delete());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //token
        UserSession.setAccessToken("");
        // The tokens are blanked through the setters, before clearAll, so that the static caches
        // are emptied too. clearAll alone would leave the old tokens cached in memory and still
        // returned by the getters.
        UserSession.setRefreshToken("");
        // The country id, the Firebase token and the delivery config are read before clearAll and
        // written back after it, so they survive logout. The guide is also marked as shown again.
        String countryId = AppPreferences.getInstance(BelvaRaApp.getInstance()).getResolvedCountryId();
        String token = AppPreferences.getInstanceFromApp().getFirebaseToken();
        DeliveryConfig config = AppPreferences.getInstanceFromApp().getDeliveryConfig();
        AppPreferences.getInstance(BelvaRaApp.getInstance()).clearAll();
        AppPreferences.getInstance(BelvaRaApp.getInstance()).setCountryId(countryId);
        AppPreferences.getInstance(BelvaRaApp.getInstance()).markGuideShown();
        AppPreferences.getInstance(BelvaRaApp.getInstance()).setFirebaseToken(token);
        AppPreferences.getInstance(BelvaRaApp.getInstance()).setDeliveryConfig(config);
        // Once preferences are reset, the logout broadcast is sent, all stored activity messages
        // are deleted and the default push topics are unsubscribed.
        AppBroadcastHelper.sendLogoutBroadcast(BelvaRaApp.getInstance());
        ActivityMessageDao.deleteAll(BelvaRaApp.getInstance());
        PushTopicManager.unsubscribeDefaults();
    }

    public static boolean isStudentVerifiedAlt() {
        int type = AppPreferences.getInstance(BelvaRaApp.getInstance()).getLoginType();
        // The expression reduces to type == 2, so 1 gives false, 2 gives true and 3 gives false.
        // The value is the login type that saveUserBasicInfo stores from getPhoneType.
        return !(type == 1 || type != 2);
    }

    public static void saveUserBasicInfo(UserBasicInfo response) {
        if (response != null) {
            // Exactly one cohort topic is chosen. Any ride picks "ride_user". Failing that, a user
            // with or needing a deposit picks "recharge_user" for a positive balance and
            // "deposit_user" otherwise, and anyone else picks "new_user".
            if (response.getCyclingCount() > 0) {
                PushTopicManager.resubscribe("ride_user",
                        "new_user", "recharge_user", "deposit_user");
            } else {
                if (response.isDeposit() || response.isNeedDeposit()) {
                    String balance = response.getBalance();
                    // An unparseable or null balance is caught, so no cohort topic is changed, but
                    // saving the rest of the profile continues.
                    try {
                        BigDecimal balanceBigDecimal = new BigDecimal(balance);
                        double newBalanceValue = balanceBigDecimal.doubleValue();
                        if (newBalanceValue > 0) {
                            PushTopicManager.resubscribe("recharge_user",
                                    "new_user", "ride_user", "deposit_user");
                        } else {
                            PushTopicManager.resubscribe("deposit_user",
                                    "new_user", "recharge_user", "ride_user");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    PushTopicManager.resubscribe("new_user",
                            "ride_user", "recharge_user", "deposit_user");
                }
            }
            // The country id becomes the topic value, so id 7 is passed as "7".
            PushTopicManager.subscribeWithValue("registered_country_", response.getCountryId() + "");
            // These two calls write at once, outside the editor below. saveWithOutDeposit keys its
            // values by the member id already stored, so that id must be saved first.
            UserSession.setDepositToBalance(response.isDepositToBalance());
            UserSession.saveWithOutDeposit(response.getWithOutDepositNum(), response.isWithOutDepositOpen());
            AppPreferences talentCircles = AppPreferences.getInstance(BelvaRaApp.getInstance());
            // Every put below goes into this one editor and becomes visible only at apply.
            SharedPreferences.Editor editor = talentCircles.edit();
            String nickname = response.getNickName();
            // The nickname and phone are overwritten only when non-empty. The other strings are
            // written as received, even when they are empty.
            if (!TextUtils.isEmpty(nickname)) {
                talentCircles.putPrefixedString(editor, ".nickname", nickname);
            }
            String phone = response.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                talentCircles.putPrefixedString(editor, ".phone", phone);
            }
            talentCircles.putPrefixedString(editor, ".currency", response.getCurrency());
            talentCircles.putPrefixedString(editor, ".currencySymbol", response.getCurrencySymbol());
            talentCircles.putPrefixedString(editor, ".depositStandard", response.getDepositStandard());
            talentCircles.putPrefixedBoolean(editor, ".deposit", response.isDeposit());
            talentCircles.putPrefixedString(editor, ".balance", response.getBalance());
            talentCircles.putPrefixedString(editor, ".balance_cash", response.getCash());
            talentCircles.putPrefixedString(editor, ".balance_gift", response.getGiftAmount());
            talentCircles.putPrefixedString(editor, ".email", response.getEmail());
            talentCircles.putPrefixedString(editor, ".topup_amount", response.getTopUpStandard());
            talentCircles.putPrefixedString(editor, ".backMoney", response.getBackMoney());
            talentCircles.putPrefixedString(editor, ".depostiRebate", response.getBonus());
            talentCircles.putPrefixedString(editor, ".inviteCode", response.getInviteCode());
            talentCircles.putPrefixedString(editor, ".head", response.getGravatarUrl());
            talentCircles.putPrefixedInt(editor, ".user_countryCode", response.getCountryCode());
            talentCircles.putPrefixedInt(editor, ".user_countryId", response.getCountryId());
            talentCircles.putPrefixedInt(editor, ".Certification", response.getStudent());
            talentCircles.putPrefixedString(editor, ".studentDepositStandard", response.getStudentDepositStandard());
            talentCircles.putPrefixedString(editor, ".studentdepositDiscount", response.getActivityStudentDepositStandard());
            talentCircles.putPrefixedString(editor, ".depositDiscount", response.getActivityDepositStandard());
            talentCircles.putPrefixedBoolean(editor, ".needdeposit", response.isNeedDeposit());
            talentCircles.putPrefixedBoolean(editor, ".need_student_certifition", response.isOpenStudent());
            talentCircles.putPrefixedBoolean(editor, ".invoice_enable", response.isInvoiceOpen());
            talentCircles.putPrefixedInt(editor, ".loginType", response.getPhoneType());
            talentCircles.putPrefixedInt(editor, ".UserRidingTimes", response.getCyclingCount());
            talentCircles.putPrefixedBoolean(editor, ".isRefundDepositNoLimit", response.isNegativeBalanceRefund());
            talentCircles.putPrefixedBoolean(editor, ".vip_with_no_deposit", response.isFreeDepositClubcard());
            boolean isDiscount = false;
            // These limits are taken from this response, so the discount flag reflects the limits
            // saved here. Empty values count as "0".
            String depositLimit = TextUtils.isEmpty(response.getActivityStudentDepositStandard()) ? "0" : response.getActivityStudentDepositStandard();
            String balanceLimit = TextUtils.isEmpty(response.getActivityDepositStandard()) ? "0" : response.getActivityDepositStandard();
            // The check compares strings, not numbers. Only the exact text "0" or an empty value
            // counts as unset, so "0.00" still marks a discount.
            if (!depositLimit.equals("0") || !balanceLimit.equals("0")) {
                isDiscount = true;
            }
            talentCircles.putPrefixedBoolean(editor, ".discount", isDiscount);
            List<UserBasicInfo.Coupons> coupons = response.getCoupons();
            // A coupon of type 1 fills the invitee keys and one of type 3 fills the inviter keys;
            // any other type is ignored. If two coupons share a type, the later one's values are
            // the ones written.
            if (coupons != null){
                for (UserBasicInfo.Coupons coupons1 : coupons){
                    if (coupons1.getCouponType() == 1){ //优惠券
                        talentCircles.putPrefixedInt(editor, ".invitee", coupons1.getNum());
                        talentCircles.putPrefixedInt(editor, ".inviteeType", coupons1.getBenefitType());
                        talentCircles.putPrefixedString(editor, ".inviteeBenefit_money" , coupons1.getBenefitMoney());
                        talentCircles.putPrefixedString(editor, ".inviteeBenefit_percent" , coupons1.getBenefitPercent());
                    }else if (coupons1.getCouponType() == 3){//邀请有奖
                        talentCircles.putPrefixedInt(editor, ".inviter", coupons1.getNum());
                        talentCircles.putPrefixedInt(editor, ".inviterType", coupons1.getBenefitType());
                        talentCircles.putPrefixedString(editor, ".inviterBenefit_money" , coupons1.getBenefitMoney());
                        talentCircles.putPrefixedString(editor, ".inviterBenefit_percent", coupons1.getBenefitPercent());
                    }
                }
            }
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();
        }
    }

    public static void saveUserAccountInfo(UserAccountInfoBean response) {
        if (response != null) {
            // Refund topics change only when a refund exists. A deposit of 0 or less picks
            // "return_deposit_user", a positive one picks "return_deposit_user_deposit", and an
            // unparseable deposit skips the change.
            if (response.getRefundCount() > 0) {
                try {
                    BigDecimal balanceBigDecimal = new BigDecimal(response.getDeposit());
                    double newBalanceValue = balanceBigDecimal.doubleValue();
                    if (newBalanceValue <= 0) {
                        PushTopicManager.resubscribe("return_deposit_user",
                                new String[]{"return_deposit_user_deposit"});
                    } else {
                        PushTopicManager.resubscribe("return_deposit_user_deposit",
                                new String[]{"return_deposit_user"});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppPreferences talentCircles = AppPreferences.getInstanceFromApp();
            SharedPreferences.Editor editor = talentCircles.edit();
            talentCircles.putPrefixedString(editor, ".creditNum", String.valueOf(response.getCredit()));
            // saveUserBasicInfo writes these balance keys too, so whichever of the two methods
            // runs last decides their values.
            talentCircles.putPrefixedString(editor, ".balance", response.getBalance());
            talentCircles.putPrefixedString(editor, ".balance_cash", response.getCash());
            talentCircles.putPrefixedString(editor, ".balance_gift", response.getGiftAmount());
            talentCircles.putPrefixedString(editor, ".payedDeposit", response.getDeposit());
            talentCircles.putPrefixedInt(editor, ".refundCount", response.getRefundCount());
            editor.apply();
        }
    }

    public static boolean hasPositiveBalance() {
        boolean hasPlus = false;

        String depositDiscount = AppPreferences.getInstanceFromApp().getDepositDiscount();
        String studentDepositDiscount = AppPreferences.getInstanceFromApp().getStudentDepositDiscount();
        // One try block covers both values. A malformed deposit discount therefore jumps past the
        // student check and returns false, while a malformed student value after a positive
        // deposit discount still returns true.
        try {
            if (!TextUtils.isEmpty(depositDiscount)) {
                BigDecimal depositBigDecimal = new BigDecimal(depositDiscount);
                if (depositBigDecimal.doubleValue() > 0) {
                    hasPlus = true;
                }
            }
            if (!TextUtils.isEmpty(studentDepositDiscount)) {
                BigDecimal studentDepositBigDecimal = new BigDecimal(studentDepositDiscount);
                if (studentDepositBigDecimal.doubleValue() > 0) {
                    hasPlus = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasPlus;
    }

    public static boolean isTaiwan() {
        // Compares the stored country calling code with 886.
        return AppPreferences.getInstanceFromApp().getUserCountryCode() == 886;
    }

    /**
     * 是否是中国大陆
     */
    public static boolean isMainlandChina() {
        return AppPreferences.getInstanceFromApp().getUserCountryCode() == 86;
    }

    public static boolean isTaiwanWithFlag() {
        // Also requires the invoice flag, which saveUserBasicInfo stores from isInvoiceOpen.
        return isTaiwan() && AppPreferences.getInstanceFromApp().isInvoiceEnabled();
    }

    public static String getServiceEmail() {
        return isTaiwan() ? "service.tw@support.example" : "service@support.example";
    }

    public static String getFacebookUrl() {
        String url = "https://m.facebook.com/ExampleRidesSG";

        // The page address is chosen by the stored country calling code. A code with no case keeps
        // the starting value, which is the same as the one for 65.
        switch (AppPreferences.getInstanceFromApp().getUserCountryCode()) {
            case 44:
                url = "https://www.facebook.com/ExampleRidesUK";
                break;
            case 886:
                url = "https://www.facebook.com/ExampleRidesTW/";
                break;
            case 65:
                url = "https://m.facebook.com/ExampleRidesSG";
                break;
            case 46:
                url = "https://www.facebook.com/ExampleRidesSE/";
                break;
            case 39:
                url = "www.facebook.com/ExampleRidesItalia/";
                break;
            case 41:
                url = "https://www.facebook.com/ExampleRidesCH";
                break;
            case 31:
                url = "https://m.facebook.com/ExampleRidesNL";
                break;
            case 43:
                url = "https://www.facebook.com/exampleridesaustria";
                break;
            case 61:
                url = "https://www.facebook.com/ExampleRidesau/";
                break;
            case 62:
                url = "https://www.facebook.com/ExampleRidesIndonesia/";
                break;
            case 852:
                url = "https://www.facebook.com/ExampleRidesHK/";
                break;
            case 49:
                url = "https://www.facebook.com/ExampleRidesDE/";
                break;
            case 60:
                url = "https://www.facebook.com/ExampleRidesMY/";
                break;
            case 82:
                url = "https://www.facebook.com/ExampleRidesKR/";
                break;
            case 32:
                url = "https://www.facebook.com/ExampleRidesBE/";
                break;
            case 34:
                url = "https://www.facebook.com/ExampleRidesES/";
                break;
            case 66:
                url = "https://www.facebook.com/ExampleRidesThailand/";
                break;
        }
        return url;
    }

    public static String getFacebookAppId() {
        String appId = "YOUR_FACEBOOK_ID_SG";

        // The ids use the same country codes and the same default as getFacebookUrl.
        switch (AppPreferences.getInstanceFromApp().getUserCountryCode()) {
            case 44:
                appId = "YOUR_FACEBOOK_ID_UK";
                break;
            case 886:
                appId = "YOUR_FACEBOOK_ID_TW";
                break;
            case 65:
                appId = "YOUR_FACEBOOK_ID_SG";
                break;
            case 46:
                appId = "YOUR_FACEBOOK_ID_SE";
                break;
            case 39:
                appId = "YOUR_FACEBOOK_ID_IT";
                break;
            case 41:
                appId = "YOUR_FACEBOOK_ID_CH";
                break;
            case 31:
                appId = "YOUR_FACEBOOK_ID_NL";
                break;
            case 43:
                appId = "YOUR_FACEBOOK_ID_AT";
                break;
            case 61:
                appId = "YOUR_FACEBOOK_ID_AU";
                break;
            case 62:
                appId = "YOUR_FACEBOOK_ID_ID";
                break;
            case 852:
                appId = "YOUR_FACEBOOK_ID_HK";
                break;
            case 49:
                appId = "YOUR_FACEBOOK_ID_DE";
                break;
            case 60:
                appId = "YOUR_FACEBOOK_ID_MY";
                break;
            case 82:
                appId = "YOUR_FACEBOOK_ID_KR";
                break;
            case 32:
                appId = "YOUR_FACEBOOK_ID_BE";
                break;
            case 34:
                appId = "YOUR_FACEBOOK_ID_ES";
                break;
            case 66:
                appId = "YOUR_FACEBOOK_ID_TH";
                break;
        }
        return appId;
    }

    public static ArrayList<String> getPayMethods(int orderType) {
        if (payMethodBean == null) {
            payMethodBean = AppPreferences.getInstanceFromApp().getSupportPayMethod();
        }
        ArrayList<String> payMethods = null;
        // A list is picked only when the general pay-method list is present, even for order types
        // that use another list. Type 2 gives the deposit list, 4 the delivery list, 1 and 3 the
        // recharge list, and any other type the general list.
        if (payMethodBean != null && payMethodBean.getPaymethod() != null) {
            switch (orderType) {
                case 2: {
                    payMethods = payMethodBean.getDeposit();
                    break;
                }
                case 4: {
                    payMethods = payMethodBean.getDelivery();
                    break;
                }
                case 1:
                case 3: {
                    payMethods = payMethodBean.getRecharge();
                    break;
                }
                default: {
                    payMethods = payMethodBean.getPaymethod();
                    break;
                }
            }
        }
        // An empty list stands in for null, so callers never see null.
        return payMethods == null ? new ArrayList<>() : payMethods;
    }

    public static String getPayFee(String payMethod, String amount) {
        if (payMethodBean == null) {
            payMethodBean = AppPreferences.getInstanceFromApp().getSupportPayMethod();
        }
        // The fee is "0" when no bean can be loaded, when there is no fee map, or when the map has
        // no entry for this method.
        if (payMethodBean == null) {
            return "0";
        }
        Map<String, ArrayList<SupportPayMethodBean.PayFee>> payFeeMap = payMethodBean.getPayFee();
        if (payFeeMap == null || !payFeeMap.containsKey(payMethod)) {
            return "0";
        }
        List<SupportPayMethodBean.PayFee> payFees = payFeeMap.get(payMethod);
        return findPayFee(payFees, amount);
    }

    /**
     * The first range whose bounds include the amount, with both ends inclusive, gives the fee,
     * and "0" is returned when none matches. For example amount "10" with ranges [0,10] at fee "1"
     * and [10,50] at fee "2" gives "1".
     */
    private static String findPayFee(List<SupportPayMethodBean.PayFee> payFees, String amount) {
        String fee = "0";
        if (payFees != null && payFees.size() > 0) {
            // The amount and every bound must be numeric, or new BigDecimal throws. The values are
            // then compared as doubles.
            BigDecimal amountBigDecimal = new BigDecimal(amount);
            for (SupportPayMethodBean.PayFee payFee : payFees) {
                BigDecimal minAmountBigDecimal = new BigDecimal(payFee.getMinAmount());
                BigDecimal maxAmountBigDecimal = new BigDecimal(payFee.getMaxAmount());
                if (amountBigDecimal.doubleValue() >= minAmountBigDecimal.doubleValue() && amountBigDecimal.doubleValue() <= maxAmountBigDecimal.doubleValue()) {
                    fee = payFee.getFee();
                    break;
                }
            }
        }
        return fee;
    }

    public static String getPhoneCountryCode() {
        // For example the calling code 65 gives "+65".
        return "+" + AppPreferences.getInstanceFromApp().getUserCountryCode();
    }

    public static String getFormattedPhone() {
        // The "+code" string is passed through stripRoamingPrefix, then a space and the stored
        // phone are appended.
        return PhoneCountryUtils.stripRoamingPrefix(
                UserSession.getPhoneCountryCode()) + " " + AppPreferences.getInstanceFromApp().getPhone();
    }

    public static String getPhone() {
        return AppPreferences.getInstanceFromApp().getPhone();
    }

    public static boolean isPhoneVerified() {
        return AppPreferences.getInstanceFromApp().isPhoneVerified();
    }

    private static void setDepositToBalance(boolean depositToBalance) {
        AppPreferences.getInstanceFromApp().setDepositToBalance(depositToBalance);
    }

    public static int getCycleLevel(long rideId) {
        // Reads the without-deposit count stored for the given id. saveWithOutDeposit writes that
        // count under the current member id.
        return AppPreferences.getInstanceFromApp().getWithOutDepositNum(rideId);
    }

    private static void saveWithOutDeposit(int withOutDepositNum, boolean rideWithoutDepositOpen) {
        AppPreferences.getInstanceFromApp().setWithOutDepositNum(withOutDepositNum, UserSession.getMemberId());
        AppPreferences.getInstanceFromApp().setRideWithoutDepositOpen(rideWithoutDepositOpen, UserSession.getMemberId());
    }

    /**
     * The tokens and member id are stored before the register broadcast and navigation, so the
     * next screen can read them. The login activity is then finished in both branches.
     */
    public static void onLoginSuccess(Activity context, LoginBean data, String authorization) {
        AppPreferences preferences = AppPreferences.getInstance(BelvaRaApp.getInstance());
        // The "Bearer " prefix is stored with the token, so getAccessToken returns the full
        // authorization value.
        UserSession.setAccessToken("Bearer " + data.getAccessToken());
        UserSession.setRefreshToken(data.getRefreshToken());
        preferences.setRegisterCoupon(data.getRegisterCoupon());
        preferences.setMemberId(data.getResourceOwnerId());
        AppBroadcastHelper.sendRegisterBroadcast(context);
        if (!TextUtils.isEmpty(authorization)) {
            AuthActivity.start(context);
        } else {
            context.startActivity(new Intent(context, HomeActivity.class));
        }
        context.finish();
    }

    public static boolean isDepositToBalanceFlag() {
        return AppPreferences.getInstanceFromApp().isDepositToBalance();
    }
}
