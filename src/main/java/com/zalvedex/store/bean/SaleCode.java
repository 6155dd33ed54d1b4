/*
 * Represents a sale code for one store, with an integer value, a SaleCodeType and start and expiry
 * dates. It can convert its value into a fraction of a unit price. The dates are only stored;
 * nothing here compares them to the current time.
 */
package com.zalvedex.store.bean;

import java.util.Date;

public class SaleCode extends BaseBean{ 

	private String saleCode;
	private int storeId;
	private int saleCodeValue;
	private SaleCodeType saleCodeType;
	private Date effectiveStartDate;
	private Date expireDate;
	
	public String getSaleCode() {
		return saleCode;
	}
	public void setSaleCode(String saleCode) {
		this.saleCode = saleCode;
	}
	public int getStoreId() {
		return storeId;
	}
	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}
	public int getSaleCodeValue() {
		return saleCodeValue;
	}
	public void setSaleCodeValue(int saleCodeValue) {
		this.saleCodeValue = saleCodeValue;
	}
	public SaleCodeType getSaleCodeType() {
		return saleCodeType;
	}
	public void setSaleCodeType(SaleCodeType saleCodeType) {
		this.saleCodeType = saleCodeType;
	}
	public Date getEffectiveStartDate() {
		return effectiveStartDate;
	}
	public void setEffectiveStartDate(Date effectiveStartDate) {
		this.effectiveStartDate = effectiveStartDate;
	}
	public Date getExpireDate() {
		return expireDate;
	}
	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}
	/**
	 * Returns the discount as a fraction of the unit price. Type 1 divides the value by the unit
	 * price, so 5 on a price of 20.0 gives 0.25. Type 2 treats the value as a percentage, so 15
	 * gives 0.15. itemQuantity does not enter the result.
	 */
	public double getRebateInPercentage(int itemQuantity, double itemPriceUnit) throws Exception{
		double rebatePercentage = 0;
		// saleCodeType must be set, otherwise this throws NullPointerException. For type 1, a unit
		// price of 0.0 yields Infinity, or NaN when the value is 0, rather than an exception.
		if (this.saleCodeType.getSaleCodeTypeId()==1) {
			// if $
			rebatePercentage = this.saleCodeValue / itemPriceUnit;
		} else if (this.saleCodeType.getSaleCodeTypeId()==2) {
			// if %
			rebatePercentage = this.saleCodeValue / 100.00;
		} else {
			// Any type id other than 1 or 2 is rejected with a checked Exception.
			throw new Exception("SaleCodeTypeId does not exist");
		}
		return rebatePercentage;
	}
	
	
	
	
}
