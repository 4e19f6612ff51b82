/*
 * Persists the user's profile, tokens, deposit and balance figures, invite terms, hint flags and
 * cached server objects in two SharedPreferences files, behind a lazily created process-wide
 * instance. In the main file, keys are the class prefix plus a dotted name, except the location
 * cache. Because of this, edit() and the putPrefixed helpers can write entries that these getters
 * read. Objects such as VIP info, notification, pay-method and delivery settings are stored as
 * Gson JSON strings and rebuilt on read. clearAll wipes only the main file; the second file keeps
 * per-member entries keyed by member id.
 */
package com.belvara.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvara.BelvaRaApp;
import com.belvara.business.message.PushTopicManager;
import com.belvara.model.bean.NotificationConfig;
import com.belvara.model.bean.SupportPayMethodBean;
import com.belvara.model.bean.UserBasicInfo;
import com.belvara.model.bean.UserVipInfo;
import com.garvelor.bean.DeliveryConfig;

import java.util.Date;

public class AppPreferences
{

	/**
	 * Main store; everything in it, including location cache entries, is erased by clearAll.
	 */
	private final SharedPreferences prefs;
	/**
	 * Second store that clearAll leaves untouched; each of its keys starts with needNotClearPrefix
	 * and ends in a member id.
	 */
	private final SharedPreferences noClearPrefs;
	private static AppPreferences instance;
	/**
	 * Both the file name of prefs and the start of its keys, so changing it leaves every stored
	 * value unreachable.
	 */
	private static final String PREFIX = "com.xiaomingbicycle.bicycleapp";
	private static final String needNotClearPrefix = "com.belvara.need_not_clear";

	private AppPreferences(Context context)
	{
		prefs = context.getSharedPreferences(PREFIX, Context.MODE_PRIVATE);
		noClearPrefs = context.getSharedPreferences(needNotClearPrefix, Context.MODE_PRIVATE);
	}

	/**
	 * Creates the single instance on the first call from whichever context is passed; later calls
	 * ignore their argument. Synchronized so two threads cannot both construct one.
	 */
	public static synchronized AppPreferences getInstance(final Context context)
	{
		if (instance == null)
		{
			instance = new AppPreferences(context);
		}
		return instance;
	}

	/**
	 * Same lazy singleton as getInstance, but seeded from the application object, so the caller
	 * needs no context.
	 */
	public static synchronized AppPreferences getInstanceFromApp()
	{
		if (instance == null)
		{
			instance = new AppPreferences(BelvaRaApp.getInstance());
		}
		return instance;
	}

	/**
	 * commit writes synchronously and returns whether the write succeeded, unlike the apply used
	 * by the setters. Only prefs is cleared; noClearPrefs entries survive.
	 */
	public boolean clearAll()
	{
		SharedPreferences.Editor editor = prefs.edit();
		return editor.clear().commit();
	}

	/**
	 * Prepends PREFIX to key, so passing ".currency" writes the same entry getCurrency reads;
	 * nothing is saved until the caller commits or applies the editor.
	 */
	public void putPrefixedString(SharedPreferences.Editor editor, String key, String value)
	{
		editor.putString(PREFIX + key, value);
	}

	public void putPrefixedInt(SharedPreferences.Editor editor, String key, int value)
	{
		editor.putInt(PREFIX + key, value);
	}

	public void putPrefixedBoolean(SharedPreferences.Editor editor, String key, boolean value)
	{
		editor.putBoolean(PREFIX + key, value);
	}

	/**
	 * Returns a fresh editor on the main file for batch writes with the putPrefixed helpers.
	 */
	public SharedPreferences.Editor edit()
	{
		return prefs.edit();
	}

	// 用户昵称
	public String getNickname()
	{
		return prefs.getString(PREFIX + ".nickname", "");
	}

	public void setNickname(String nickname)
	{
		// Setters use apply, which updates the in-memory map at once and writes to disk in the
		// background, so a read right after sees the new value.
		prefs.edit().putString(PREFIX + ".nickname", nickname).apply();
	}

	// 用户手机号
	public String getPhone()
	{
		return prefs.getString(PREFIX + ".phone", "");
	}

	// sign-in is by phone, so a stored phone is a verified one
	public boolean isPhoneVerified()
	{
		// An unset phone reads as the empty default, so this is false until a non-empty phone is
		// stored.
		return !TextUtils.isEmpty(getPhone());
	}

	public void setPhone(final String phone)
	{
		prefs.edit().putString(PREFIX + ".phone", phone).apply();
	}

	// 用户memberId
	public long getMemberId()
	{
		// 0 means no member id is stored; it then also becomes the suffix of member-keyed entries
		// built from getMemberId.
		return prefs.getLong(PREFIX + ".memberId", 0);

	}

	public void setMemberId(long memberId)
	{
		prefs.edit().putLong(PREFIX + ".memberId", memberId).apply();
	}

	// 用户head
	public String getHead()
	{
		return prefs.getString(PREFIX + ".head", "");
	}

	public void setHead(String head)
	{
		prefs.edit().putString(PREFIX + ".head", head).apply();
	}

	// 用户accesstoken
	public String getAccessToken()
	{
		return prefs.getString(PREFIX + ".accesstoken", "");
	}

	public void setAccessToken(String accesstoken)
	{
		prefs.edit().putString(PREFIX + ".accesstoken", accesstoken).apply();
	}

	// 用户RefreshToken
	public String getRefreshToken()
	{
		return prefs.getString(PREFIX + ".refreshtoken", "");
	}

	public void setRefreshToken(String refreshToken)
	{
		prefs.edit().putString(PREFIX + ".refreshtoken", refreshToken).apply();
	}

	// NoDeposit计数
	public int getWithOutDepositNum(long memberId)
	{
		// Keyed per member by appending the id; for example, id 42 gives needNotClearPrefix +
		// ".withOutDepositNum42". Returns 0 when never set, and survives clearAll.
		return noClearPrefs.getInt(needNotClearPrefix + ".withOutDepositNum"+memberId, 0);
	}

	public void setWithOutDepositNum(int withOutDepositNum, long memberId)
	{
		noClearPrefs.edit().putInt(needNotClearPrefix + ".withOutDepositNum" + memberId, withOutDepositNum).apply();
	}
	
	// 用户path
	public String getPath()
	{
		return prefs.getString(PREFIX + ".path", "");
	}

	public void setPath(String path)
	{
		prefs.edit().putString(PREFIX + ".path", path).apply();
	}

	// 是否有押金
	public boolean hasDeposit()
	{
		return prefs.getBoolean(PREFIX + ".deposit", false);
	}

	public void setDeposit(boolean deposit)
	{
		prefs.edit().putBoolean(PREFIX + ".deposit", deposit).apply();
	}

	// 是否需要缴纳押金
	public boolean isNeedDeposit()
	{
		return prefs.getBoolean(PREFIX + ".needdeposit", false);
	}
	
	// 是否需要学生认证
	public boolean isNeedStudentCertification()
	{
		return prefs.getBoolean(PREFIX + ".need_student_certifition", false);
	}

	public String getCurrencySymbol()
	{
		return prefs.getString(PREFIX + ".currencySymbol", "");
	}

	public String getCurrency()
	{
		// Falls back to "USD" when no currency has been stored.
		return prefs.getString(PREFIX + ".currency", "USD");
	}

	public String getDepositStandard()
	{
		// Amounts in this class are stored as strings and default to "0" when absent.
		return prefs.getString(PREFIX + ".depositStandard", "0");
	}

	public String getPayedDeposit()
	{
		return prefs.getString(PREFIX + ".payedDeposit", "0");
	}


	public boolean isDiscount()
	{
		return prefs.getBoolean(PREFIX + ".discount", false);
	}

	public String getStudentDepositDiscount()
	{
		return prefs.getString(PREFIX + ".studentdepositDiscount", "0");
	}

	public String getDepositDiscount()
	{
		return prefs.getString(PREFIX + ".depositDiscount", "0");
	}

	public String getDepositRebate()
	{
		// The key is spelled ".depostiRebate" in both getter and setter; a rename must change
		// both, or the stored rebate is no longer found.
		return prefs.getString(PREFIX + ".depostiRebate", "0");
	}

	public void setDepositRebate(String depositRebate)
	{
		prefs.edit().putString(PREFIX + ".depostiRebate", depositRebate).apply();
	}

	public String getBalance()
	{
		return prefs.getString(PREFIX + ".balance", "0");
	}
	
	// 用户可提现金额
	public String getBalanceCash()
	{
		return prefs.getString(PREFIX + ".balance_cash", "0");
	}
	// 用户不可提现金额
	public String getBalanceGift()
	{
		return prefs.getString(PREFIX + ".balance_gift", "0");
	}
	
	// falls back to the sim card country id, then the stored country id
	public String getResolvedCountryId(){
		// AppUtils is asked first. The stored SIM value, then the stored country id, are used only
		// when the previous source yields null or empty, so the result can still be empty.
		String countryCode = AppUtils.getCountryCode(BelvaRaApp.getInstance());
		if (TextUtils.isEmpty(countryCode))
		{
			countryCode = getSimCardCountryId();
			if (TextUtils.isEmpty(countryCode)){
				countryCode = getCountryId();
			}
		}

		return countryCode;
	}
	
	// 用户国家码
	public String getCountryId()
	{
		return prefs.getString(PREFIX + ".countryId", "");
	}

	public void setCountryId(String countryId)
	{
		prefs.edit().putString(PREFIX + ".countryId", countryId).apply();
	}
	
	// store country id from sim card
	public String getSimCardCountryId()
	{
		return prefs.getString(PREFIX + ".simCardcountryId", "");
	}

	public void setSimCardCountryId(String simCardcountryId)
	{
		prefs.edit().putString(PREFIX + ".simCardcountryId", simCardcountryId).apply();
	}
	
	// 用户国家码ID
	public int getUserCountryId()
	{
		return prefs.getInt(PREFIX + ".user_countryId", 0);
	}

	// 用户国家码
	public int getUserCountryCode()
	{
		return prefs.getInt(PREFIX + ".user_countryCode", 0);
	}

	public String getInviteCode()
	{
		return prefs.getString(PREFIX + ".inviteCode", "");
	}

	public String getCreditNum()
	{
		return prefs.getString(PREFIX + ".creditNum", "0");
	}

	public void setCardNumber(String card_number)
	{
		prefs.edit().putString(PREFIX + ".card_number", card_number).apply();
	}

	public void setLastPayType(long paytype)
	{
		prefs.edit().putLong(PREFIX + ".last_pay_type", paytype).apply();
	}

	public long getLastPayType()
	{
		// -1 is returned when no pay type has been saved.
		return prefs.getLong(PREFIX + ".last_pay_type", -1);

	}

	public void setCardId(String card_id)
	{
		prefs.edit().putString(PREFIX + ".card_id", card_id).apply();
	}

	public void setCardType(String card_type)
	{
		// A null card type is stored as the literal "default" rather than removing the entry.
		if (card_type == null)
		{
			prefs.edit().putString(PREFIX + ".card_type", "default").apply();
		} else
		{
			prefs.edit().putString(PREFIX + ".card_type", card_type).apply();
		}
	}

	public String getEmail()
	{
		return prefs.getString(PREFIX + ".email", "");
	}

	public void setEmail(String email)
	{
		prefs.edit().putString(PREFIX + ".email", email).apply();
	}

	public void setLocking(boolean locking)
	{
		prefs.edit().putBoolean(PREFIX + ".locking", locking).apply();

	}

	public String getTopupAmount()
    {
        return prefs.getString(PREFIX + ".topup_amount", "");
    }

    public String getBackMoney()
    {
        return prefs.getString(PREFIX + ".backMoney", "");
    }

    public void markGuideShown()
    {
        // Stores false under ".guide", so the flag is absent until this is called and false
        // afterwards.
        prefs.edit().putBoolean(PREFIX + ".guide", false).apply();
    }

	public boolean shouldShowLockHelp()
	{
		// Hint flags default to true, so each hint reads as due until its dismiss method stores
		// false.
		return prefs.getBoolean(PREFIX + ".lock_help", true);
	}

	public void dismissLockHelp()
	{
		prefs.edit().putBoolean(PREFIX + ".lock_help", false).apply();
	}

	public boolean shouldShowLockHelpAu()
	{
		return prefs.getBoolean(PREFIX + ".lock_help_au", true);
	}

	public void dismissLockHelpAu()
	{
		prefs.edit().putBoolean(PREFIX + ".lock_help_au", false).apply();
	}

	public boolean shouldShowReturnBikeHelp()
	{
		return prefs.getBoolean(PREFIX + ".return_bike_help", true);
	}

	public void dismissReturnBikeHelp()
	{
		prefs.edit().putBoolean(PREFIX + ".return_bike_help", false).apply();
	}

	// pay method 10's tip on the pay-method list; nothing in the app dismisses it yet
	public boolean isPaymentTipDismissed()
	{
		return prefs.getBoolean(PREFIX + ".payment_tip_dismissed", false);
	}

	public UserVipInfo getVipInfo()
	{
		// Starting from a default object means callers get a usable object when nothing is stored;
		// a parse failure is swallowed and also leaves the default.
		UserVipInfo vipInfo = new UserVipInfo();
		String infoString = prefs.getString(PREFIX + ".VipInfo", "");
		if (!TextUtils.isEmpty(infoString))
		{
			try
			{
				Gson gson = new Gson();
				vipInfo = gson.fromJson(infoString, UserVipInfo.class);
			}
			catch (Exception e)
			{
				// 避免crash
			}
		}
		return vipInfo;
	}

	public void setVipInfo(UserVipInfo vipInfo)
	{
		if (vipInfo != null)
		{
			// The push topic is chosen from the VIP state before the JSON is stored; a null
			// argument neither subscribes nor stores anything.
			if (vipInfo.isVip())
			{
				PushTopicManager.subscribeTopic("member_user");
			}
			else
			{
				PushTopicManager.subscribeTopic("no_member_user");
			}

			Gson gson = new Gson();
			String jsonString = gson.toJson(vipInfo);
			prefs.edit().putString(PREFIX + ".VipInfo", jsonString).apply();
		}
	}

	public void setNotificationConfig(NotificationConfig config)
	{
		if (config != null)
		{
			// A null config is ignored, leaving any previously stored JSON in place.
			Gson gson = new Gson();
			String jsonString = gson.toJson(config);
			prefs.edit().putString(PREFIX + ".NotificationConfig", jsonString).apply();
		}
	}

	public NotificationConfig getNotificationConfig()
	{
		// Same default-on-missing-or-bad-JSON pattern as getVipInfo.
		NotificationConfig notificationConfig = new NotificationConfig();
		String infoString = prefs.getString(PREFIX + ".NotificationConfig", "");
		if (!TextUtils.isEmpty(infoString))
		{
			try
			{
				Gson gson = new Gson();
				notificationConfig = gson.fromJson(infoString, NotificationConfig.class);
			}
			catch (Exception e)
			{
				// 避免crash
			}
		}
		return notificationConfig;
	}

	public void setRefundCount(int refundCount)
	{
		prefs.edit().putInt(PREFIX + ".refundCount", refundCount).apply();
	}

	public int getRefundCount()
	{
		// -1 marks a count that was never stored, distinct from a stored 0.
		return prefs.getInt(PREFIX + ".refundCount", -1);
	}

	public void setLoginType(int type)
	{
		prefs.edit().putInt(PREFIX + ".loginType", type).apply();
	}

	public int getLoginType()
	{
		return prefs.getInt(PREFIX + ".loginType", -1);
	}
	
	public int getCertification()
	{
		return prefs.getInt(PREFIX + ".Certification", -1);
	}
	
	public void setCertification(int certification)
	{
		prefs.edit().putInt(PREFIX + ".Certification", certification).apply();
	}

	public String getStudentDepositStandard()
	{
		return prefs.getString(PREFIX + ".studentDepositStandard", "0");
	}

	public String getFirebaseToken()
	{
		return prefs.getString(PREFIX + ".firebase_token", "");
	}

	public void setFirebaseToken(String token)
	{
		prefs.edit().putString(PREFIX + ".firebase_token", token).apply();
	}

	/**
	 * 当天停车点提示状态
	 * <p>
	 * 0：未知 1：是 -1：否
	 *
	 * @return
	 */
	public int getParkingShowStatus()
	{
		// The stored value is a formatted date, optionally suffixed with "-1". Today's date gives
		// 1, today's date plus "-1" gives -1, and an empty value or any other day gives 0, so the
		// state resets daily. Example: if today formats as D, a stored "D-1" returns -1, while
		// yesterday's value returns 0.
		String baseTime = prefs.getString(PREFIX + ".is_parking_show_today", "");
		String currentTime = DateFormatUtil.formatDate(new Date());
		if (currentTime.equals(baseTime))
		{
			return 1;
		}
		else
		{
			if (baseTime.equals(currentTime + "-1"))
			{
				return -1;
			}
			else
			{
				return 0;
			}
		}
	}

	/**
	 * 设置当天停车点提示状态
	 *
	 * @param isShowParking
	 */
	public void setParkingShowToday(boolean isShowParking)
	{
		// Both branches stamp today's date, so the status stops reading 0 until the day changes.
		String currentTime = DateFormatUtil.formatDate(new Date());
		if (isShowParking)
		{
			prefs.edit().putString(PREFIX + ".is_parking_show_today", currentTime).apply();
		}
		else
		{
			prefs.edit().putString(PREFIX + ".is_parking_show_today", currentTime + "-1").apply();
		}
	}

	/**
	 * 当天禁停区提示状态
	 * <p>
	 * 0：未知 1：是 -1：否
	 *
	 * @return
	 */
	public int getNoParkingShowStatus()
	{
		String baseTime = prefs
			.getString(PREFIX + ".is_no_parking_show_today", "");
		// Uses the same date encoding as getParkingShowStatus, under its own key.
		String currentTime = DateFormatUtil.formatDate(new Date());
		if (currentTime.equals(baseTime))
		{
			return 1;
		}
		else
		{
			if (baseTime.equals(currentTime + "-1"))
			{
				return -1;
			}
			else
			{
				return 0;
			}
		}
	}

	/**
	 * 设置当天禁停区提示状态
	 *
	 * @param isShow
	 */
	public void setNoParkingShowToday(boolean isShow)
	{
		String currentTime = DateFormatUtil.formatDate(new Date());
		if (isShow)
		{
			prefs.edit().putString(PREFIX + ".is_no_parking_show_today", currentTime).apply();
		}
		else
		{
			prefs.edit().putString(PREFIX + ".is_no_parking_show_today", currentTime + "-1").apply();
		}
	}

	/**
	 * 缓存每个app最近一次的逆地址编码
	 * 
	 * @param lat
	 * @param lng
	 */
	public void setLocationCache(double lat, double lng, String address)
	{
		// The key has no PREFIX and is built from raw double text plus the locale tag; for
		// example, 1.5 and 2.25 give "1.5_2.25_" followed by the tag. Only an exact coordinate and
		// locale match hits, and each new point adds another entry.
		String key = lat + "_" + lng + "_" + AppUtils.getLocaleTag();
		prefs.edit().putString(key, address).apply();
	}

	/**
	 * 获取每个app最近一次的逆地址编码
	 * @param lat
	 * @param lng
	 * @return
	 */
	public String getLocationCache(double lat, double lng)
	{
		String key = lat + "_" + lng + "_" + AppUtils.getLocaleTag();
		// Returns empty when that exact coordinate and locale pair was never cached.
		return prefs.getString(key, "");
	}

	public void setEnv(String env)
	{
		prefs.edit().putString(PREFIX + ".env", env).apply();
	}

	public String getEnv()
	{
		return prefs.getString(PREFIX + ".env", "");
	}

	public int getInviter(){
		return prefs.getInt(PREFIX+".inviter",0);
	}

	public int getInviterType(){
		return prefs.getInt(PREFIX+".inviterType",0);
	}

	public String getInviterBenefitPercent(){
		String str = "";
		try{
			// If the key holds an int, getString throws ClassCastException; the int is then read
			// and returned as decimal text, so 5 becomes "5".
			str = prefs.getString(PREFIX+".inviterBenefit_percent","0");
		}catch(ClassCastException e){
			int old = prefs.getInt(PREFIX+".inviterBenefit_percent",0);
			str = old + "";
		}
		return str;
	}

	public String getInviterBenefitMoney(){
		String str = "";
		try{
			// Same int-to-text fallback as getInviterBenefitPercent.
			str = prefs.getString(PREFIX+".inviterBenefit_money","0");
		}catch(ClassCastException e){
			int old = prefs.getInt(PREFIX+".inviterBenefit_money",0);
			str = old + "";
		}
		return str;
	}

	public int getInvitee(){
		return prefs.getInt(PREFIX+".invitee",0);
	}

	public int getInviteeType(){
		return prefs.getInt(PREFIX+".inviteeType",0);
	}

	public String getInviteeBenefitPercent(){
		String str = "";
		try{
			// Same int-to-text fallback as getInviterBenefitPercent.
			str = prefs.getString(PREFIX+".inviteeBenefit_percent","0");
		}catch(ClassCastException e){
			int old = prefs.getInt(PREFIX+".inviteeBenefit_percent",0);
			str = old + "";
		}
		return str;
	}

	public String getInviteeBenefitMoney(){
		String str = "";
		try{
			str = prefs.getString(PREFIX+".inviteeBenefit_money","0");
		}catch(ClassCastException e){
			int old = prefs.getInt(PREFIX+".inviteeBenefit_money",0);
			str = old + "";
		}
		return str;
	}
	
	public boolean isNotificationEnabled(){
		// Reads as enabled unless false has been stored.
		return prefs.getBoolean(PREFIX + ".enable_notification", true);
	}
	
	public void disableNotification(){
		prefs.edit().putBoolean(PREFIX + ".enable_notification", false).apply();
	}
	/**
	 * 缓存支付方式列表
	 */
	public void setSupportPayMethod(SupportPayMethodBean resultBean)
	{
		if(resultBean == null)
			return;
		// Updates the in-memory copy on UserSession before persisting the JSON; a null bean
		// changes neither.
		UserSession.payMethodBean = resultBean;
		Gson gson = new Gson();
		String json = gson.toJson(resultBean);
		prefs.edit().putString(PREFIX + ".SupportPayMethod", json).apply();
	}

	/**
	 * 获取已缓存的支付方式列表
	 * @return
	 */
	public SupportPayMethodBean getSupportPayMethod()
	{
		// Unlike the other JSON getters, this returns null rather than a default object when
		// nothing is stored or parsing fails.
		String json = prefs.getString(PREFIX + ".SupportPayMethod", "");
		if(!TextUtils.isEmpty(json))
		{
			try
			{
				Gson gson = new Gson();
				return gson.fromJson(json, SupportPayMethodBean.class);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void markFirstShareTripDone()
	{
		// The key uses the member id read at call time, so the flag is per member and survives
		// clearAll; it reads true until marked.
		noClearPrefs.edit().putBoolean(needNotClearPrefix + ".first_share_trip" + getMemberId(), false).apply();
	}
	
	public boolean isFirstShareTrip()
	{
		return noClearPrefs.getBoolean(needNotClearPrefix + ".first_share_trip" + getMemberId(), true);
	}

	/**
	 * 是否启用发票功能
	 * @return
	 */
	public boolean isInvoiceEnabled()
	{

		return prefs.getBoolean(PREFIX + ".invoice_enable", false);
	}

	/**
	 * 缓存未读消息条数
	 * @param count
	 */
	public void setUnreadMsgCount(int count)
	{
		prefs.edit().putInt(PREFIX + ".unread_msg_count", count).apply();
	}


	/**
	 * 获取未读消息条数
	 * @return
	 */
	public int getUnreadMsgCount()
	{
		return prefs.getInt(PREFIX + ".unread_msg_count", 0);
	}


	public void markHasUserComment()
	{
		prefs.edit().putBoolean(PREFIX + ".has_user_comment", true).apply();
	}
	
	public boolean hasUserComment()
	{
		return prefs.getBoolean(PREFIX + ".has_user_comment", false);
	}

	/**
	 * 缓存新人注册优惠券
	 *
	 * @param coupon
	 */
	public void setRegisterCoupon(UserBasicInfo.Coupons coupon)
	{
		// A null coupon is ignored; only the JSON form of a non-null coupon is saved.
		if (coupon != null)
		{
			Gson gson = new Gson();
			String json = gson.toJson(coupon);
			prefs.edit().putString(PREFIX + ".RegisterCoupon", json).apply();
		}

	}
	/**
	 * 支付通道
	 */
	public void setPaymentChannel(int paymentChannel)
	{
		prefs.edit().putInt(PREFIX + ".zhifutong", paymentChannel).apply();
	}

	public int getPaymentChannel()
	{
		// 0 when no channel has been stored.
		return prefs.getInt(PREFIX + ".zhifutong", 0);
	}

	public void setIDeal(String payType)
	{
		prefs.edit().putString(PREFIX + ".iDeal", payType).apply();
	}

	public String getIDeal()
	{
		return prefs.getString(PREFIX + ".iDeal", "");
	}

	public boolean isDepositToBalance()
	{
		return prefs.getBoolean(PREFIX + ".userDepositToBalance", false);
	}

	public void setDepositToBalance(boolean depositToBalance)
	{
		prefs.edit().putBoolean(PREFIX + ".userDepositToBalance", depositToBalance).apply();
	}

	public boolean isRideWithoutDepositOpen(long memberId)
	{
		// Per-member flag suffixed with the given id; false until set.
		return noClearPrefs.getBoolean(needNotClearPrefix + ".rideWithoutDepositOpen" + memberId, false);
	}

	public void setRideWithoutDepositOpen(boolean open, long memberId)
	{
		noClearPrefs.edit().putBoolean(needNotClearPrefix + ".rideWithoutDepositOpen" + memberId, open).apply();
	}

	public boolean isRefundDepositNoLimit()
	{
		return prefs.getBoolean(PREFIX + ".isRefundDepositNoLimit", false);
	}

	/**是否为免押金会员*/
	public boolean isVipWithNoDeposit()
	{
		return prefs.getBoolean(PREFIX + ".vip_with_no_deposit", false);
	}

	/**
	 * 区号
	 */

	public void setAreaCode(String areaCode)
	{
		prefs.edit().putString(PREFIX + ".areaCode", areaCode).apply();
	}

	public String getAreaCode(){
		return prefs.getString(PREFIX + ".areaCode", "");
	}

	/**
	 * 获取配送相关信息
	 * @return
	 */
	public DeliveryConfig getDeliveryConfig()
	{
		// Same fallback as getVipInfo: a fresh DeliveryConfig when the JSON is missing or
		// unparseable.
		DeliveryConfig config = new DeliveryConfig();
		String infoString = prefs.getString(PREFIX + ".DeliveryConfig", "");
		if (!TextUtils.isEmpty(infoString))
		{
			try
			{
				Gson gson = new Gson();
				config = gson.fromJson(infoString, DeliveryConfig.class);
			}
			catch (Exception e)
			{
				// 避免crash
			}
		}
		return config;
	}

	/**
	 * 设置配送相关信息
	 * @param config 配送信息对象
	 */
	public void setDeliveryConfig(DeliveryConfig config)
	{
		// A null config leaves any previously stored config unchanged.
		if (config != null)
		{
			Gson gson = new Gson();
			String jsonString = gson.toJson(config);
			prefs.edit().putString(PREFIX + ".DeliveryConfig", jsonString).apply();
		}
	}
}
