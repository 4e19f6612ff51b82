/*
 * Collects the signed-in member's profile, deposit and top-up settings, money figures and coupon
 * offers in one flat object with getters and setters. No method derives, checks or links values:
 * the deposit-related flags and the several deposit standards are independent fields, and choosing
 * among them is left to callers. A new instance holds 0, false or null in every field until its
 * setters run. coupons uses the nested Coupons type, which LoginBean also uses for its register
 * coupon, so changing Coupons affects both replies.
 */
package com.belvara.model.bean;

import java.util.List;

/**
 * The signed-in member (CurrentMemberRequest).
 */
public class UserBasicInfo {

    /**
     * A count kept as an int with no bounds check.
     */
    private int cyclingCount;
    /**
     * countryId and countryCode are separate ints; nothing here keeps them consistent.
     */
    private int countryId;
    /**
     * An int count stored beside the withOutDepositOpen flag; the two are set independently and
     * nothing relates them.
     */
    private int withOutDepositNum;
    /**
     * An int code, not a boolean like openStudent; this class does not define its values.
     */
    private int student;
    /**
     * An int code whose values this class does not define.
     */
    private int phoneType;
    /**
     * deposit and needDeposit are separate flags; any combination of the two can be stored, since
     * nothing ties them.
     */
    private boolean deposit;
    private boolean needDeposit;
    /**
     * depositToBalance through freeDepositClubcard are independent switches, each false on a new
     * instance.
     */
    private boolean depositToBalance;
    private boolean withOutDepositOpen;
    private boolean openStudent;
    private boolean invoiceOpen;
    private boolean negativeBalanceRefund;
    private boolean freeDepositClubcard;
    /**
     * Money values from balance on are text, so a caller parses them before any arithmetic. The
     * same names appear in UserAccountInfoBean, but nothing links the two objects.
     */
    private String balance;
    private String nickName;
    private String phone;
    /**
     * currency and currencySymbol are kept apart; neither is derived from the other.
     */
    private String currency;
    private String currencySymbol;
    /**
     * One of four deposit standards, with studentDepositStandard, activityStudentDepositStandard
     * and activityDepositStandard; this class does not choose among them.
     */
    private String depositStandard;
    private String cash;
    private String giftAmount;
    private String email;
    /**
     * Text like the other amounts; no minimum or format is enforced here.
     */
    private String topUpStandard;
    private String backMoney;
    private String bonus;
    private String inviteCode;
    /**
     * A URL string stored as given; nothing fetches or checks it.
     */
    private String gravatarUrl;
    private String studentDepositStandard;
    private String activityStudentDepositStandard;
    private String activityDepositStandard;
    /**
     * Held as an int, unlike phone, which is text; it is a separate field from countryId.
     */
    private int countryCode;
    /**
     * Null until set; the getter returns this same list object, so a caller changing it changes
     * the member's data.
     */
    private List<Coupons> coupons;

    public int getCyclingCount() {
        return cyclingCount;
    }

    public void setCyclingCount(int cyclingCount) {
        this.cyclingCount = cyclingCount;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getWithOutDepositNum() {
        return withOutDepositNum;
    }

    public void setWithOutDepositNum(int withOutDepositNum) {
        this.withOutDepositNum = withOutDepositNum;
    }

    public int getStudent() {
        return student;
    }

    public void setStudent(int student) {
        this.student = student;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public boolean isDeposit() {
        return deposit;
    }

    public void setDeposit(boolean deposit) {
        this.deposit = deposit;
    }

    public boolean isNeedDeposit() {
        return needDeposit;
    }

    public void setNeedDeposit(boolean needDeposit) {
        this.needDeposit = needDeposit;
    }

    public boolean isDepositToBalance() {
        return depositToBalance;
    }

    public void setDepositToBalance(boolean depositToBalance) {
        this.depositToBalance = depositToBalance;
    }

    public boolean isWithOutDepositOpen() {
        return withOutDepositOpen;
    }

    public void setWithOutDepositOpen(boolean withOutDepositOpen) {
        this.withOutDepositOpen = withOutDepositOpen;
    }

    public boolean isOpenStudent() {
        return openStudent;
    }

    public void setOpenStudent(boolean openStudent) {
        this.openStudent = openStudent;
    }

    public boolean isInvoiceOpen() {
        return invoiceOpen;
    }

    public void setInvoiceOpen(boolean invoiceOpen) {
        this.invoiceOpen = invoiceOpen;
    }

    public boolean isNegativeBalanceRefund() {
        return negativeBalanceRefund;
    }

    public void setNegativeBalanceRefund(boolean negativeBalanceRefund) {
        this.negativeBalanceRefund = negativeBalanceRefund;
    }

    public boolean isFreeDepositClubcard() {
        return freeDepositClubcard;
    }

    public void setFreeDepositClubcard(boolean freeDepositClubcard) {
        this.freeDepositClubcard = freeDepositClubcard;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getDepositStandard() {
        return depositStandard;
    }

    public void setDepositStandard(String depositStandard) {
        this.depositStandard = depositStandard;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(String giftAmount) {
        this.giftAmount = giftAmount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTopUpStandard() {
        return topUpStandard;
    }

    public void setTopUpStandard(String topUpStandard) {
        this.topUpStandard = topUpStandard;
    }

    public String getBackMoney() {
        return backMoney;
    }

    public void setBackMoney(String backMoney) {
        this.backMoney = backMoney;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getGravatarUrl() {
        return gravatarUrl;
    }

    public void setGravatarUrl(String gravatarUrl) {
        this.gravatarUrl = gravatarUrl;
    }

    public String getStudentDepositStandard() {
        return studentDepositStandard;
    }

    public void setStudentDepositStandard(String studentDepositStandard) {
        this.studentDepositStandard = studentDepositStandard;
    }

    public String getActivityStudentDepositStandard() {
        return activityStudentDepositStandard;
    }

    public void setActivityStudentDepositStandard(String activityStudentDepositStandard) {
        this.activityStudentDepositStandard = activityStudentDepositStandard;
    }

    public String getActivityDepositStandard() {
        return activityDepositStandard;
    }

    public void setActivityDepositStandard(String activityDepositStandard) {
        this.activityDepositStandard = activityDepositStandard;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public List<Coupons> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupons> coupons) {
        this.coupons = coupons;
    }

    /**
     * A coupon offer: couponType 1 is the invitee's coupon, 3 the inviter's reward; benefitType 1 is a percentage.
     */
    public static class Coupons {

        /**
         * couponType and benefitType are int codes; only the values named above are explained, and
         * others are stored unchecked.
         */
        private int couponType;
        /**
         * A count held as an int with no lower bound.
         */
        private int num;
        private int benefitType;
        /**
         * Both amounts are text and both are kept. With benefitType 1 the percentage applies, so a
         * caller would read benefitPercent, say "20", and ignore benefitMoney; nothing here
         * enforces that choice.
         */
        private String benefitMoney;
        private String benefitPercent;

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getBenefitType() {
            return benefitType;
        }

        public void setBenefitType(int benefitType) {
            this.benefitType = benefitType;
        }

        public String getBenefitMoney() {
            return benefitMoney;
        }

        public void setBenefitMoney(String benefitMoney) {
            this.benefitMoney = benefitMoney;
        }

        public String getBenefitPercent() {
            return benefitPercent;
        }

        public void setBenefitPercent(String benefitPercent) {
            this.benefitPercent = benefitPercent;
        }
    }
}
