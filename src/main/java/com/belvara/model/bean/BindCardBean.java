/*
 * Carries five string fields and a nested CardInfoBean, and can be written to and rebuilt from an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the six values in the same
 * order and with the same types.
 */
package com.belvara.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BindCardBean implements Parcelable {
  private String paRequest;
  private String issuerUrl;
  private String MD;
  private String TermUrl;
  private String status;
  private CardInfoBean memberCard;

  /**
   * Restores fields in the order writeToParcel wrote them; memberCard is read with CardInfoBean's
   * class loader so that the nested Parcelable class can be found, and it comes back null if null
   * was written.
   */
  protected BindCardBean(Parcel in) {
    paRequest = in.readString();
    issuerUrl = in.readString();
    MD = in.readString();
    TermUrl = in.readString();
    status = in.readString();
    memberCard = in.readParcelable(CardInfoBean.class.getClassLoader());
  }

  /**
   * Static CREATOR field that Android uses to rebuild single instances and arrays of this class.
   */
  public static final Creator<BindCardBean> CREATOR = new Creator<BindCardBean>() {
    @Override
    public BindCardBean createFromParcel(Parcel in) {
      return new BindCardBean(in);
    }

    @Override
    public BindCardBean[] newArray(int size) {
      return new BindCardBean[size];
    }
  };

  public CardInfoBean getMemberCard() {
    return memberCard;
  }

  public void setMemberCard(CardInfoBean memberCard) {
    this.memberCard = memberCard;
  }

  public String getPaRequest() {
    return paRequest;
  }

  public void setPaRequest(String paRequest) {
    this.paRequest = paRequest;
  }

  public String getIssuerUrl() {
    return issuerUrl;
  }

  public void setIssuerUrl(String issuerUrl) {
    this.issuerUrl = issuerUrl;
  }

  public String getMD() {
    return MD;
  }

  public void setMD(String MD) {
    this.MD = MD;
  }

  public String getTermUrl() {
    return TermUrl;
  }

  public void setTermUrl(String termUrl) {
    TermUrl = termUrl;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(paRequest);
    parcel.writeString(issuerUrl);
    parcel.writeString(MD);
    parcel.writeString(TermUrl);
    parcel.writeString(status);
    // Passes the caller's flags on to the nested card.
    parcel.writeParcelable(memberCard, i);

  }
}
