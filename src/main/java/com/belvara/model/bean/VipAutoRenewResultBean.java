/*
 * Holds one auto-renew result record as plain mutable fields with matching getters and setters;
 * nothing is validated or derived except the renew price, which passes through PriceUtils each
 * time it is read.
 */
package com.belvara.model.bean;

import com.belvara.utils.PriceUtils;

import java.math.BigDecimal;

public class VipAutoRenewResultBean {

	private int days;
	private BigDecimal price;
	private int id;
	private int memberId;
	private int activityClubcardId;
	private long renewTime;
	/**
	 * Primitive fields default to 0 or false until a setter runs, so an unset record reads as not
	 * useable, with zero ids and zero days.
	 */
	private boolean useable;
	private String statementNo;
	private int memberClubcardId;
	private String cardNum;
	private BigDecimal renewPrice;
	private int renewPayMethod;

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public int getActivityClubcardId() {
		return activityClubcardId;
	}

	public void setActivityClubcardId(int activityClubcardId) {
		this.activityClubcardId = activityClubcardId;
	}

	public long getRenewTime() {
		return renewTime;
	}

	public void setRenewTime(long renewTime) {
		this.renewTime = renewTime;
	}

	public boolean isUseable() {
		return useable;
	}

	public void setUseable(boolean useable) {
		this.useable = useable;
	}

	public String getStatementNo() {
		return statementNo;
	}

	public void setStatementNo(String statementNo) {
		this.statementNo = statementNo;
	}

	public int getMemberClubcardId() {
		return memberClubcardId;
	}

	public void setMemberClubcardId(int memberClubcardId) {
		this.memberClubcardId = memberClubcardId;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	/**
	 * Passes the stored renewPrice through PriceUtils.roundAmount on every call, so the field
	 * keeps whatever setRenewPrice stored and each read repeats the rounding; getPrice, by
	 * contrast, returns price as stored.
	 */
	public BigDecimal getRenewPrice() {
		return PriceUtils.roundAmount(renewPrice);
	}

	/**
	 * Stores the value as given; rounding happens only on the read side, in getRenewPrice.
	 */
	public void setRenewPrice(BigDecimal renewPrice) {
		this.renewPrice = renewPrice;
	}

	public int getRenewPayMethod() {
		return renewPayMethod;
	}

	public void setRenewPayMethod(int renewPayMethod) {
		this.renewPayMethod = renewPayMethod;
	}
}
