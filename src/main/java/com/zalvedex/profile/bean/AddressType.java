/*
 * Hibernate-mapped bean for a kind of postal address, with its id and name; AddressManager looks
 * addresses up by this id.
 */
package com.zalvedex.profile.bean;

/**
 * The kind of a postal address (address_type).
 */
public class AddressType implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int addressTypeId;
	private String name;

	public int getAddressTypeId() {
		return addressTypeId;
	}

	public void setAddressTypeId(int addressTypeId) {
		this.addressTypeId = addressTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
