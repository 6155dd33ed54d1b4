/*
 * Holds one gift code record: the gift code, its access code, a numeric denomination and an expiry
 * date, each set and read through plain accessors with no validation.
 */
package com.zalvedex.offer.bean;

import com.zalvedex.bean.BaseBean;

import java.util.Date;

/**
 * This class contains the properties for an Amazon code
 * 
 */
public class AmazonCodeBean extends BaseBean {

    private String giftCode = null;

    private String accessCode = null;

    private double denomination = 0;

    private Date expireDate = null;

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public double getDenomination() {
        return denomination;
    }

    public void setDenomination(double denomination) {
        this.denomination = denomination;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    /**
     * Keeps the caller's Date object itself, so changing that Date later also changes the stored
     * expiry.
     */
    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

}
