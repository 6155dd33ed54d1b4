/*
 * Hibernate-mapped bean for a web application, with its id, its name and the set of payment
 * methods it accepts.
 */
package com.zalvedex.profile.bean;

import java.util.HashSet;
import java.util.Set;

/**
 * A web application (application) and the payment methods it takes.
 */
public class Application implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int applicationId;
	private String name;
	/**
	 * Starts as an empty set, so it is not null unless a caller passes null to the setter.
	 */
	private Set paymentMethods = new HashSet();

	public int getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(int applicationId) {
		this.applicationId = applicationId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set getPaymentMethods() {
		return paymentMethods;
	}

	public void setPaymentMethods(Set paymentMethods) {
		this.paymentMethods = paymentMethods;
	}
}
