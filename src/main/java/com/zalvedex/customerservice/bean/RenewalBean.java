/*
 * Holds one renewal offer: its type, term, value, promotion key, term cover price and discount. It
 * uses the store BaseBean, and the constructor sets nothing, so numbers start at 0 and the key at
 * null.
 */
package com.zalvedex.customerservice.bean;

import com.zalvedex.store.bean.BaseBean;

public class RenewalBean extends BaseBean {

  private int renewalType;
  private int term;
  private double value;
  private String promokey;
  private double termCoverPrice;
  /**
   * An int, unlike value and termCoverPrice, which are doubles.
   */
  private int discount;

  public RenewalBean() {

  }

  public int getTerm() {
    return term;
  }

  public void setTerm(int inTerm) {
    term = inTerm;
  }

  public double getValue() {
    return value;
  }

  public void setValue(double inValue) {
    value = inValue;
  }

  public String getPromokey() {
    return promokey;
  }

  public void setPromokey(String inPromokey) {
    promokey = inPromokey;
  }

  public int getDiscount() {
    return discount;
  }

  public void setDiscount(int inDiscount) {
    discount = inDiscount;
  }

  public int getRenewalType() {
    return renewalType;
  }

  public void setRenewalType(int inRenewalType) {
    renewalType = inRenewalType;
  }  

  public double getTermCoverPrice() {
    return termCoverPrice;
  }
  
  public void setTermCoverPrice(double inTermCoverPrice) {
    termCoverPrice = inTermCoverPrice;
  }  
}
