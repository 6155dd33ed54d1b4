/*
 * Describes one country of a lookup list by a string id, a display name and an abbreviation, all
 * stored as given.
 */
package com.zalvedex.bean;

/**
 * A country of a lookup list.
 */
public class CountryBean extends BaseBean {

	/**
	 * Kept as a string, apart from the int id inherited from BaseBean.
	 */
	private String countryId;
	private String countryName;
	private String countryAbbreviation;

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryAbbreviation() {
		return countryAbbreviation;
	}

	public void setCountryAbbreviation(String countryAbbreviation) {
		this.countryAbbreviation = countryAbbreviation;
	}

}
