/*
 * Pairs a sale code type id with its name. SaleCode.getRebateInPercentage accepts only ids 1 and 2
 * and throws for any other id.
 */
package com.zalvedex.store.bean;

public class SaleCodeType extends BaseBean{
	private int saleCodeTypeId;
	private String saleCodeTypeName;
	
	public int getSaleCodeTypeId() {
		return saleCodeTypeId;
	}
	public void setSaleCodeTypeId(int saleCodeTypeId) {
		this.saleCodeTypeId = saleCodeTypeId;
	}
	public String getSaleCodeTypeName() {
		return saleCodeTypeName;
	}
	public void setSaleCodeTypeName(String saleCodeTypeName) {
		this.saleCodeTypeName = saleCodeTypeName;
	}
	
}
