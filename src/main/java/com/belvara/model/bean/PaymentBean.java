/*
 * Holds one payment's data as a mutable bean: amounts, currency and status values, plus separate
 * groups of gateway request fields, all reached through getters and setters. It implements
 * Parcelable so an instance can be passed between Android components. The Parcel constructor reads
 * values back in exactly the order and type that writeToParcel writes them. Two nested Parcelable
 * classes, AccountLogSpgateway and IpayPostBodyBean, travel inside the parent's parcel through
 * writeParcelable. SpgatewayCreditParamBean is not Parcelable and lives only in memory. getAmount
 * passes the stored string through PriceUtils.formatAmount; every other accessor returns or
 * assigns its field directly.
 */
package com.belvara.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvara.utils.PriceUtils;

/**
 * Nothing is validated on set. After the no-arg constructor every reference field is null, every
 * number 0 and every boolean false, so any getter may return those defaults.
 */
public class PaymentBean implements Parcelable {


    /**
     * Stored exactly as given. Formatting happens only in getAmount, and writeToParcel writes this
     * raw value, so a parcel round trip keeps the unformatted string.
     */
    private String amount;
    private String statementNo;
    private String subject;
    private String payMethod;
    private String currency;
    /**
     * Typed Object and never written to the parcel, so an instance rebuilt through CREATOR always
     * has it null.
     */
    private Object createdAt;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false. On reading, any nonzero byte becomes
     * true.
     */
    private boolean paid;
    private String transactionID;
    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    /**
     * Plain int with no named values in this class; it stays 0 unless set. In the parcel it is
     * written right after payStatus.
     */
    private int payType;
    /**
     * Nested Parcelable written with writeParcelable. A null value is written as a marker and read
     * back as null, so this field may stay unset.
     */
    private IpayPostBodyBean ipayPostBody;
    private String merchantName;
    private String actualAmount;
    private String merchantId;
    private String payFee;
    private String deliveryOrderNo;
    /**
     * Kept as a double and parcelled with writeDouble, while amount, actualAmount, payFee and
     * paymentAmount are strings. Mixing these two representations needs an explicit parse or
     * format by the caller.
     */
    private double payAmount;
    /**
     * Parcelled as a double immediately after payAmount. The constructor must read the two doubles
     * in that same order or the values swap.
     */
    private double sparePayAmount;
    private String backMoney;
    private String sparePayMethod;
    private String tradeNo;
    private String bluePayTradeNo;
    /**
     * Kept apart from currencySymbol. Both are parcelled as the last two strings,
     * payCurrencySymbol first.
     */
    private String payCurrencySymbol;
    public String getPayCurrencySymbol() {
        return payCurrencySymbol;
    }
    public void setPayCurrencySymbol(String payCurrencySymbol) {
        this.payCurrencySymbol = payCurrencySymbol;
    }
    private String currencySymbol;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getSpgatewayCreditURL() {
        return spgatewayCreditURL;
    }

    public void setSpgatewayCreditURL(String spgatewayCreditURL) {
        this.spgatewayCreditURL = spgatewayCreditURL;
    }

    public SpgatewayCreditParamBean getSpgatewayCreditParam() {
        return spgatewayCreditParam;
    }

    public void setSpgatewayCreditParam(SpgatewayCreditParamBean spgatewayCreditParam) {
        this.spgatewayCreditParam = spgatewayCreditParam;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public IpayPostBodyBean getIpayPostBody() {
        return ipayPostBody;
    }

    public void setIpayPostBody(IpayPostBodyBean ipayPostBody) {
        this.ipayPostBody = ipayPostBody;
    }

    /**
     * Written to the parcel, unlike the companion spgatewayCreditParam object below.
     */
    private String spgatewayCreditURL;
    /**
     * SpgatewayCreditParamBean is not Parcelable, so this reference is not written. It is null in
     * any copy built from a Parcel.
     */
    private SpgatewayCreditParamBean spgatewayCreditParam;
    /**
     * partnerid through timestamp are parcelled as six consecutive strings right after
     * sparePayMethod, in declaration order.
     */
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String appid;
    private String sign;
    private String timestamp;

    private String bluePayUrl;


    /**
     * Parcelled as a byte the same way as paid, just before paypalClientToken.
     */
    private boolean paypalNoPasswordStatus;
    private String paypalClientToken;
    private String issuerId;

    /**
     * currencyCode through allowedMethods are parcelled as one consecutive run of strings.
     * adyenHppPostUrl is not part of that run; it is written later, after brandCode.
     */
    private String currencyCode;
    private String merchantAccount;
    private String merchantReference;
    private String merchantSig;
    private String paymentAmount;
    private String sessionValidity;
    private String shipBeforeDate;
    private String shopperLocale;
    private String skinCode;
    private String adyenHppHtml;
    private String countryCode;
    private String allowedMethods;
    private String adyenHppPostUrl;

    private String brandCode;

    /**
     * Parcelled between bluePayTradeNo and issuerId through writeParcelable, so it may be null.
     */
    private AccountLogSpgateway accountLogSpgateway;

    /**
     * Plain int, 0 until set. Parcelled just before payType.
     */
    private int payStatus;


    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * Leaves every field at its Java default, for callers or libraries that build the bean through
     * setters.
     */
    public PaymentBean() {
    }


    /**
     * Rebuilds an instance for CREATOR. Parcel stores no field names, so each read must match the
     * write at the same position in both type and order. If one read were skipped or reordered,
     * every later field would receive a neighbour's value. For example, a string written after
     * amount but not read here would land in statementNo.
     */
    protected PaymentBean(Parcel in) {
        amount = in.readString();
        statementNo = in.readString();
        subject = in.readString();
        payMethod = in.readString();
        currency = in.readString();
        // Turns the byte written for paid back into a boolean; 0 gives false and anything else
        // true.
        paid = in.readByte() != 0;
        backMoney = in.readString();
        payAmount = in.readDouble();
        sparePayAmount = in.readDouble();
        sparePayMethod = in.readString();
        partnerid = in.readString();
        prepayid = in.readString();
        noncestr = in.readString();
        appid = in.readString();
        sign = in.readString();
        timestamp = in.readString();
        bluePayUrl = in.readString();
        // Same byte-to-boolean decoding as paid, at the position where writeToParcel writes
        // paypalNoPasswordStatus.
        paypalNoPasswordStatus = in.readByte() != 0;
        paypalClientToken = in.readString();
        currencyCode = in.readString();
        merchantAccount = in.readString();
        merchantReference = in.readString();
        merchantSig = in.readString();
        paymentAmount = in.readString();
        sessionValidity = in.readString();
        shipBeforeDate = in.readString();
        shopperLocale = in.readString();
        skinCode = in.readString();
        adyenHppHtml = in.readString();
        countryCode = in.readString();
        allowedMethods = in.readString();
        payStatus = in.readInt();
        payType = in.readInt();
        tradeNo = in.readString();
        bluePayTradeNo = in.readString();
        // The nested class's loader lets readParcelable locate AccountLogSpgateway.CREATOR. It
        // returns null when a null was written.
        accountLogSpgateway = in.readParcelable(AccountLogSpgateway.class.getClassLoader());
        issuerId = in.readString();
        brandCode = in.readString();
        adyenHppPostUrl = in.readString();
        transactionID = in.readString();

        // merchantId through currencySymbol follow transactionID in both this constructor and
        // writeToParcel, and must keep the same relative order in both.
        merchantId = in.readString();
        merchantName = in.readString();
        actualAmount = in.readString();
        spgatewayCreditURL = in.readString();
        // Reads the nested IpayPostBodyBean with its own class loader, in the slot between
        // spgatewayCreditURL and payFee.
        ipayPostBody = in.readParcelable(IpayPostBodyBean.class.getClassLoader());
        payFee = in.readString();
        deliveryOrderNo = in.readString();
        payCurrencySymbol = in.readString();
        currencySymbol = in.readString();
    }


    /**
     * Defines the wire layout that the Parcel constructor mirrors. Any field added here needs a
     * matching read at the same position there. createdAt and spgatewayCreditParam are not
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(statementNo);
        dest.writeString(subject);
        dest.writeString(payMethod);
        dest.writeString(currency);
        // Booleans have no direct Parcel write here, so each is encoded as byte 1 or 0.
        dest.writeByte((byte) (paid ? 1 : 0));
        dest.writeString(backMoney);
        dest.writeDouble(payAmount);
        dest.writeDouble(sparePayAmount);
        dest.writeString(sparePayMethod);
        dest.writeString(partnerid);
        dest.writeString(prepayid);
        dest.writeString(noncestr);
        dest.writeString(appid);
        dest.writeString(sign);
        dest.writeString(timestamp);
        dest.writeString(bluePayUrl);
        dest.writeByte((byte) (paypalNoPasswordStatus ? 1 : 0));
        dest.writeString(paypalClientToken);
        dest.writeString(currencyCode);
        dest.writeString(merchantAccount);
        dest.writeString(merchantReference);
        dest.writeString(merchantSig);
        dest.writeString(paymentAmount);
        dest.writeString(sessionValidity);
        dest.writeString(shipBeforeDate);
        dest.writeString(shopperLocale);
        dest.writeString(skinCode);
        dest.writeString(adyenHppHtml);
        dest.writeString(countryCode);
        dest.writeString(allowedMethods);
        dest.writeInt(payStatus);
        dest.writeInt(payType);
        dest.writeString(tradeNo);
        dest.writeString(bluePayTradeNo);
        // Passes the caller's flags through to the nested object. A null accountLogSpgateway is
        // written as a null marker rather than failing.
        dest.writeParcelable(accountLogSpgateway, flags);
        dest.writeString(issuerId);
        dest.writeString(brandCode);
        dest.writeString(adyenHppPostUrl);
        dest.writeString(transactionID);

        dest.writeString(merchantId);
        dest.writeString(merchantName);
        dest.writeString(actualAmount);
        dest.writeString(spgatewayCreditURL);
        dest.writeParcelable(ipayPostBody, flags);
        dest.writeString(payFee);
        dest.writeString(deliveryOrderNo);
        dest.writeString(payCurrencySymbol);
        dest.writeString(currencySymbol);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static final field by the name CREATOR when unparcelling
     * PaymentBean. Renaming it or making it non-static breaks reading.
     */
    public static final Creator<PaymentBean> CREATOR = new Creator<PaymentBean>() {
        @Override
        public PaymentBean createFromParcel(Parcel in) {
            return new PaymentBean(in);
        }

        @Override
        public PaymentBean[] newArray(int size) {
            return new PaymentBean[size];
        }
    };

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getBluePayTradeNo() {
        return bluePayTradeNo;
    }

    public void setBluePayTradeNo(String bluePayTradeNo) {
        this.bluePayTradeNo = bluePayTradeNo;
    }

    public AccountLogSpgateway getAccountLogSpgateway() {
        return accountLogSpgateway;
    }

    public void setAccountLogSpgateway(AccountLogSpgateway accountLogSpgateway) {
        this.accountLogSpgateway = accountLogSpgateway;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getSparePayAmount() {
        return sparePayAmount;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSparePayAmount(double sparePayAmount) {
        this.sparePayAmount = sparePayAmount;
    }

    public String getBackMoney() {
        return backMoney;
    }

    public void setBackMoney(String backMoney) {
        this.backMoney = backMoney;
    }

    /**
     * The only getter that does not return its field directly. The stored string goes through
     * PriceUtils.formatAmount on every call, so the result can differ from what was given to
     * setAmount. No accessor here exposes the raw value.
     */
    public String getAmount() {
        return PriceUtils.formatAmount(amount);
    }

    /**
     * Stores the value unformatted; formatting is deferred to each getAmount call.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatementNo() {
        return statementNo;
    }

    public void setStatementNo(String statementNo) {
        this.statementNo = statementNo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Returned as Object, so callers must know and cast the actual type that was stored.
     */
    public Object getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isPaid() {
        return paid;
    }

    public String getDeliveryOrderNo() {
        return deliveryOrderNo;
    }

    public void setDeliveryOrderNo(String deliveryOrderNo) {
        this.deliveryOrderNo = deliveryOrderNo;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getSparePayMethod() {
        return sparePayMethod;
    }

    public void setSparePayMethod(String sparePayMethod) {
        this.sparePayMethod = sparePayMethod;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


    public String getBluePayUrl() {
        return bluePayUrl;
    }

    public void setBluePayUrl(String bluePayUrl) {
        this.bluePayUrl = bluePayUrl;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getMerchantAccount() {
        return merchantAccount;
    }

    public void setMerchantAccount(String merchantAccount) {
        this.merchantAccount = merchantAccount;
    }

    public String getMerchantReference() {
        return merchantReference;
    }

    public void setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
    }

    public String getMerchantSig() {
        return merchantSig;
    }

    public void setMerchantSig(String merchantSig) {
        this.merchantSig = merchantSig;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getSessionValidity() {
        return sessionValidity;
    }

    public void setSessionValidity(String sessionValidity) {
        this.sessionValidity = sessionValidity;
    }

    public String getShipBeforeDate() {
        return shipBeforeDate;
    }

    public void setShipBeforeDate(String shipBeforeDate) {
        this.shipBeforeDate = shipBeforeDate;
    }

    public String getShopperLocale() {
        return shopperLocale;
    }

    public void setShopperLocale(String shopperLocale) {
        this.shopperLocale = shopperLocale;
    }

    public String getSkinCode() {
        return skinCode;
    }

    public void setSkinCode(String skinCode) {
        this.skinCode = skinCode;
    }

    public String getAdyenHppHtml() {
        return adyenHppHtml;
    }

    public void setAdyenHppHtml(String adyenHppHtml) {
        this.adyenHppHtml = adyenHppHtml;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAllowedMethods() {
        return allowedMethods;
    }

    public void setAllowedMethods(String allowedMethods) {
        this.allowedMethods = allowedMethods;
    }

    public String getAdyenHppPostUrl() {
        return adyenHppPostUrl;
    }

    public void setAdyenHppPostUrl(String adyenHppPostUrl) {
        this.adyenHppPostUrl = adyenHppPostUrl;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getPaypalClientToken() {
        return paypalClientToken;
    }

    public void setPaypalClientToken(String paypalClientToken) {
        this.paypalClientToken = paypalClientToken;
    }


    public boolean isPaypalNoPasswordStatus() {
        return paypalNoPasswordStatus;
    }

    public void setPaypalNoPasswordStatus(boolean paypalNoPasswordStatus) {
        this.paypalNoPasswordStatus = paypalNoPasswordStatus;
    }

    /**
     * Record carried inside PaymentBean's parcel. Its only constructor takes a Parcel. Its fields
     * are package-private, so code in this package may set them directly as well as through the
     * setters.
     */
    public static class AccountLogSpgateway implements Parcelable {

        String expireDate;
        String cvsCode;
        String bankCode;
        String vaccNo;
        String bankType;
        String statementNo;
        String amount;
        /**
         * The only int among the eight parcelled values, read and written last.
         */
        int spgatewayPayType;

        public String getBankType() {
            return bankType;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBankType(String bankType) {
            this.bankType = bankType;
        }

        /**
         * Reads the seven strings and then the int in the same order writeToParcel writes them.
         * Reordering either side shifts the values between fields.
         */
        protected AccountLogSpgateway(Parcel in) {
            expireDate = in.readString();
            cvsCode = in.readString();
            bankCode = in.readString();
            vaccNo = in.readString();
            bankType = in.readString();
            statementNo = in.readString();
            amount = in.readString();
            spgatewayPayType = in.readInt();
        }


        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public String getCvsCode() {
            return cvsCode;
        }

        public void setCvsCode(String cvsCode) {
            this.cvsCode = cvsCode;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getVaccNo() {
            return vaccNo;
        }

        public void setVaccNo(String vaccNo) {
            this.vaccNo = vaccNo;
        }

        public String getStatementNo() {
            return statementNo;
        }

        public void setStatementNo(String statementNo) {
            this.statementNo = statementNo;
        }

        public int getSpgatewayPayType() {
            return spgatewayPayType;
        }

        public void setSpgatewayPayType(int spgatewayPayType) {
            this.spgatewayPayType = spgatewayPayType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags are not needed because every value here is a string or an int.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(expireDate);
            dest.writeString(cvsCode);
            dest.writeString(bankCode);
            dest.writeString(vaccNo);
            dest.writeString(bankType);
            dest.writeString(statementNo);
            dest.writeString(amount);
            dest.writeInt(spgatewayPayType);
        }

        /**
         * Used by readParcelable in PaymentBean's Parcel constructor. The field must keep the name
         * CREATOR to be found.
         */
        public static final Creator<AccountLogSpgateway> CREATOR = new Creator<AccountLogSpgateway>() {
            @Override
            public AccountLogSpgateway createFromParcel(Parcel in) {
                return new AccountLogSpgateway(in);
            }

            @Override
            public AccountLogSpgateway[] newArray(int size) {
                return new AccountLogSpgateway[size];
            }
        };
    }

    /**
     * Plain holder that does not implement Parcelable, so PaymentBean leaves it out of its parcel.
     * Field names start with capitals, and the setters assign them without this because each
     * parameter name starts lower-case and so does not shadow the field.
     */
    public static class SpgatewayCreditParamBean {

        private String MerchantID;
        private String RespondType;
        private String Version;
        private String NotifyURL;
        /**
         * A long here, while PaymentBean's own timestamp field is a String.
         */
        private long TimeStamp;
        private String MerchantOrderNo;
        private int LoginType;
        private String TokenTerm;
        private int CREDITAGREEMENT;
        private String OrderComment;
        /**
         * An int, so it can hold whole numbers only and cannot carry a fractional amount.
         */
        private int Amt;
        private String ItemDesc;
        private String Email;
        private String CheckValue;

        public String getMerchantOrderNo() {
            return MerchantOrderNo;
        }

        public void setMerchantOrderNo(String merchantOrderNo) {
            MerchantOrderNo = merchantOrderNo;
        }

        public int getLoginType() {
            return LoginType;
        }

        public void setLoginType(int loginType) {
            LoginType = loginType;
        }

        public String getTokenTerm() {
            return TokenTerm;
        }

        public void setTokenTerm(String tokenTerm) {
            TokenTerm = tokenTerm;
        }

        public String getOrderComment() {
            return OrderComment;
        }

        public void setOrderComment(String orderComment) {
            OrderComment = orderComment;
        }

        public String getCheckValue() {
            return CheckValue;
        }

        public void setCheckValue(String checkValue) {
            CheckValue = checkValue;
        }

        public String getMerchantID() {
            return MerchantID;
        }

        public void setMerchantID(String merchantID) {
            MerchantID = merchantID;
        }

        public String getRespondType() {
            return RespondType;
        }

        public void setRespondType(String respondType) {
            RespondType = respondType;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public int getAmt() {
            return Amt;
        }

        public void setAmt(int amt) {
            Amt = amt;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String version) {
            Version = version;
        }

        public String getNotifyURL() {
            return NotifyURL;
        }

        public void setNotifyURL(String notifyURL) {
            NotifyURL = notifyURL;
        }

        public long getTimeStamp() {
            return TimeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            TimeStamp = timeStamp;
        }

        public int getCREDITAGREEMENT() {
            return CREDITAGREEMENT;
        }

        /**
         * The parameter has the same name as the field, so this is required. Without it the
         * assignment would set the parameter to itself and leave the field at 0.
         */
        public void setCREDITAGREEMENT(int CREDITAGREEMENT) {
            this.CREDITAGREEMENT = CREDITAGREEMENT;
        }

        public String getItemDesc() {
            return ItemDesc;
        }

        public void setItemDesc(String itemDesc) {
            ItemDesc = itemDesc;
        }
    }

    /**
     * Record carried inside PaymentBean's parcel. All fifteen fields are strings, and the only
     * constructor takes a Parcel.
     */
    public static class IpayPostBodyBean implements Parcelable {

        private String UserName;
        private String RefNo;
        private String ResponseURL;
        /**
         * Returned as stored by getAmount, with no formatting, unlike PaymentBean.getAmount.
         */
        private String Amount;
        private String ProdDesc;
        private String Lang;
        private String UserEmail;
        private String Remark;
        private String MerchantCode;
        private String PaymentId;
        private String Currency;
        private String UserContact;
        private String Signature;
        private String BackendURL;
        private String SignatureType;

        /**
         * Reads the fifteen strings in exactly the order writeToParcel writes them, from UserName
         * to SignatureType. Any field added must be placed at the same position on both sides.
         */
        protected IpayPostBodyBean(Parcel in) {
            UserName = in.readString();
            RefNo = in.readString();
            ResponseURL = in.readString();
            Amount = in.readString();
            ProdDesc = in.readString();
            Lang = in.readString();
            UserEmail = in.readString();
            Remark = in.readString();
            MerchantCode = in.readString();
            PaymentId = in.readString();
            Currency = in.readString();
            UserContact = in.readString();
            Signature = in.readString();
            BackendURL = in.readString();
            SignatureType = in.readString();
        }

        /**
         * Writes the fields in the fixed order that the Parcel constructor expects. A null string
         * is written as a null marker and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(UserName);
            dest.writeString(RefNo);
            dest.writeString(ResponseURL);
            dest.writeString(Amount);
            dest.writeString(ProdDesc);
            dest.writeString(Lang);
            dest.writeString(UserEmail);
            dest.writeString(Remark);
            dest.writeString(MerchantCode);
            dest.writeString(PaymentId);
            dest.writeString(Currency);
            dest.writeString(UserContact);
            dest.writeString(Signature);
            dest.writeString(BackendURL);
            dest.writeString(SignatureType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * PaymentBean's Parcel constructor uses this through readParcelable with this class's
         * loader. It must stay public, static and named CREATOR.
         */
        public static final Creator<IpayPostBodyBean> CREATOR = new Creator<IpayPostBodyBean>() {
            @Override
            public IpayPostBodyBean createFromParcel(Parcel in) {
                return new IpayPostBodyBean(in);
            }

            @Override
            public IpayPostBodyBean[] newArray(int size) {
                return new IpayPostBodyBean[size];
            }
        };

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getRefNo() {
            return RefNo;
        }

        public void setRefNo(String refNo) {
            RefNo = refNo;
        }

        public String getResponseURL() {
            return ResponseURL;
        }

        public void setResponseURL(String responseURL) {
            ResponseURL = responseURL;
        }

        /**
         * Returns the raw string without calling PriceUtils, so formatting stays the caller's job.
         */
        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public String getProdDesc() {
            return ProdDesc;
        }

        public void setProdDesc(String prodDesc) {
            ProdDesc = prodDesc;
        }

        public String getLang() {
            return Lang;
        }

        public void setLang(String lang) {
            Lang = lang;
        }

        public String getUserEmail() {
            return UserEmail;
        }

        public void setUserEmail(String userEmail) {
            UserEmail = userEmail;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getMerchantCode() {
            return MerchantCode;
        }

        public void setMerchantCode(String merchantCode) {
            MerchantCode = merchantCode;
        }

        public String getPaymentId() {
            return PaymentId;
        }

        public void setPaymentId(String paymentId) {
            PaymentId = paymentId;
        }

        public String getCurrency() {
            return Currency;
        }

        public void setCurrency(String currency) {
            Currency = currency;
        }

        public String getUserContact() {
            return UserContact;
        }

        public void setUserContact(String userContact) {
            UserContact = userContact;
        }

        public String getSignature() {
            return Signature;
        }

        public void setSignature(String signature) {
            Signature = signature;
        }

        public String getBackendURL() {
            return BackendURL;
        }

        public void setBackendURL(String backendURL) {
            BackendURL = backendURL;
        }

        public String getSignatureType() {
            return SignatureType;
        }

        public void setSignatureType(String signatureType) {
            SignatureType = signatureType;
        }
    }


}
