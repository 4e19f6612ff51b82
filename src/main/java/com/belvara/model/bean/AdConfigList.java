/*
 * Holds a list of AdConfig entries, the response type that MemberRepository.getAdConfig requests.
 */
package com.belvara.model.bean;

import java.util.ArrayList;

public class AdConfigList {

  private ArrayList<AdConfig> advertisements;

  public ArrayList<AdConfig> getAdvertisements() {
    return advertisements;
  }

  public void setAdvertisements(ArrayList<AdConfig> list) {
    this.advertisements = list;
  }
}
