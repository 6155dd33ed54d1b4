/*
 * Hibernate-mapped bean for a country, keyed by a string country code, with a name and its set of
 * subdivisions.
 */
package com.zalvedex.profile.bean;

import java.util.HashSet;
import java.util.Set;

/**
 * A country (country), with its subdivisions.
 */
public class Country implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String countryCode;
	private String name;
	/**
	 * Starts as an empty set rather than null.
	 */
	private Set subdivisions = new HashSet();

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set getSubdivisions() {
		return subdivisions;
	}

	public void setSubdivisions(Set subdivisions) {
		this.subdivisions = subdivisions;
	}
}
