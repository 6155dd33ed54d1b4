package com.zalvedex.rdi.submission.bean;

import java.io.Serializable;

/**
 * A country of the submission forms, keyed by its country id.
 */
public class CountryProfile implements Serializable {
	/**
	 * countryID identifies the profile, but this class has no equals or hashCode, so instances
	 * compare by reference.
	 */
	private int countryID;
	private String name;

	public int getCountryID() {
		return countryID;
	}
	public void setCountryID(int countryID) {
		this.countryID = countryID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
