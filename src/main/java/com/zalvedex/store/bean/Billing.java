/*
 * Pairs a credit card type id with its description.
 */
package com.zalvedex.store.bean;

public class Billing extends BaseBean{
	
	/**
	 * Both fields have package access, so other classes in this package can bypass the accessors.
	 */
	int creditCardTypeId;
	String creditCardTypeDesc;
	
	public int getCreditCardTypeId(){
		return creditCardTypeId;
	}
	public void setCreditCardTypeId(int creditCardTypeId){
		this.creditCardTypeId=creditCardTypeId;
	}
	
	public String getCreditCardTypeDesc(){
		return creditCardTypeDesc;
	}
	public void setCreditCardTypeDesc(String creditCardTypeDesc){
		this.creditCardTypeDesc=creditCardTypeDesc;
	}
}
