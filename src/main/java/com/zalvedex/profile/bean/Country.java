package com.zalvedex.profile.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A country (country), with its subdivisions.
 */
public class Country implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String countryCode;
	private String name;
	private List subdivisions;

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

	public List getSubdivisions() {
		return subdivisions;
	}

	public void setSubdivisions(List subdivisions) {
		this.subdivisions = subdivisions;
	}
}
