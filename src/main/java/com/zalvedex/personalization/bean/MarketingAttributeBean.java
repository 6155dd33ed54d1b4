/*
 * Holds one marketing attribute as MarketingAttributeManager reads it: its id, its name, and a
 * ValueType carrying only the type id and Java class name joined from value_type.
 */
package com.zalvedex.personalization.bean;

import com.zalvedex.profile.bean.ValueType;

/**
 * A marketing attribute that targeters match on (marketing_attribute).
 */
public class MarketingAttributeBean {
	private int marketingAttributeId;
	private String name;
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
