/*
 * Serializable bean for a subdivision: its code, the code of its country and a name. It does no
 * parsing or case conversion of the codes it holds.
 */
package com.zalvedex.profile.bean;

/**
 * A state or province of a country (subdivision); its code is "<country>-<code>".
 */
public class Subdivision implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String subdivisionCode;
	/**
	 * Held apart from subdivisionCode, so a lookup by country needs no splitting of the combined
	 * code.
	 */
	private String countryCode;
	private String name1;

	public String getSubdivisionCode() {
		return subdivisionCode;
	}

	public void setSubdivisionCode(String subdivisionCode) {
		this.subdivisionCode = subdivisionCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}
}
