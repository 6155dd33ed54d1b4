/*
 * Holds one card type a store accepts as an id, a name and a description, with plain getters and
 * setters and no checks.
 */
package com.zalvedex.store.bean;

/**
 * A credit card type a store takes.
 */
public class CreditCardType extends BaseBean {
	/**
	 * An Integer rather than an int, so the id reads null until it is set, not 0.
	 */
	private Integer creditCarTypeId;
	private String name;
	private String description;

	public Integer getCreditCarTypeId() {
		return creditCarTypeId;
	}

	public void setCreditCarTypeId(Integer creditCarTypeId) {
		this.creditCarTypeId = creditCarTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
