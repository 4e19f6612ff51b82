/*
 * Carries an amount string, a backMoney string and a selection flag, each read and set through
 * plain accessors with no checks.
 */
package com.belvara.model.bean;

public class AmountBean {
  String amount;

  /**
   * False until setSelected is called.
   */
  boolean isSelected;

  public String getAmount() {
    return amount;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  private String backMoney;

  public String getBackMoney() {
    return backMoney;
  }

  public void setBackMoney(String backMoney) {
    this.backMoney = backMoney;
  }
}
