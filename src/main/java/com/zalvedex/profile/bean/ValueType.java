/*
 * Bean pairing a value type id with a Java class name stored as text. Nothing here loads or checks
 * that class, so a misspelt name goes unnoticed by this bean.
 */
package com.zalvedex.profile.bean;

/**
 * The Java type of a marketing attribute value (value_type).
 */
public class ValueType implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int valueTypeId;
	private String javaClassName;

	public int getValueTypeId() {
		return valueTypeId;
	}

	public void setValueTypeId(int valueTypeId) {
		this.valueTypeId = valueTypeId;
	}

	public String getJavaClassName() {
		return javaClassName;
	}

	public void setJavaClassName(String javaClassName) {
		this.javaClassName = javaClassName;
	}
}
