/*
 * Hibernate-mapped bean for a marketing attribute that can be recorded for members, with its id,
 * name and value type.
 */
package com.zalvedex.profile.bean;

/**
 * A marketing attribute kept for members (marketing_attribute).
 */
public class MarketingAttribute implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int marketingAttributeId;
	private String name;
	/**
	 * Tells the type of the string values stored in MemberMarketingAttribute for this attribute.
	 */
	private ValueType valueType;

	public int getMarketingAttributeId() {
		return marketingAttributeId;
	}

	public void setMarketingAttributeId(int marketingAttributeId) {
		this.marketingAttributeId = marketingAttributeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ValueType getValueType() {
		return valueType;
	}

	public void setValueType(ValueType valueType) {
		this.valueType = valueType;
	}
}
