package com.zalvedex.personalization;

/**
 * A marketing attribute of a visitor, as a targeter matches it: id, Java type and value.
 */
public class AttributeBean {
	/**
	 * Compared with the marketing_attribute_id of targeter rules.
	 */
	private int attributeId;
	/**
	 * Only names a type. Targeter still compares attributeValue as text, ignoring case.
	 */
	private String attributeType;
	private String attributeValue;

	public int getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(int attributeId) {
		this.attributeId = attributeId;
	}

	public String getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}
}
