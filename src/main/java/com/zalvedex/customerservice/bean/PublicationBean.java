/*
 * Carries one publication's id, title, term and three prices. Every property is a plain stored
 * value with no parsing or checking.
 */
package com.zalvedex.customerservice.bean;

import com.zalvedex.store.bean.BaseBean;

/**
 * Unlike most beans here, this extends the store BaseBean, not com.zalvedex.bean.BaseBean.
 */
public class PublicationBean extends BaseBean {

  private int publicationId;
  private String title;
  private int term;
  /**
   * All three prices are doubles, and nothing here ties them to each other or to the term.
   */
  private double coverPrice;
  private double annualPrice;
  private double renewalPrice;

	/**
	 * No field is assigned, so the numbers read 0 and the title null until they are set.
	 */
	public PublicationBean() {
		super();
	}

  public int getPublicationId() {
    return publicationId;
  }

  public void setPublicationId(int inPublicationId) {
    publicationId = inPublicationId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String inTitle) {
    title = inTitle;
  }

  public int getTerm() {
    return term;
  }

  public void setTerm(int inTerm) {
    term = inTerm;
  }

  public double getCoverPrice() {
    return coverPrice;
  }

  public void setCoverPrice(double inCoverPrice) {
    coverPrice = inCoverPrice;
  }

  public double getAnnualPrice() {
    return annualPrice;
  }

  public void setAnnualPrice(double inAnnualPrice) {
    annualPrice = inAnnualPrice;
  }

  public double getRenewalPrice() {
    return renewalPrice;
  }

  public void setRenewalPrice(double inRenewalPrice) {
    renewalPrice = inRenewalPrice;
  }
}
