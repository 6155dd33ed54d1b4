/*
 * The composite key is this bean's only state. RegistrationBundle does not override equals, so
 * comparisons by value go through the key.
 */
package com.zalvedex.profile.bean;

/**
 * A bundle that a registration type gives a new member (registration_bundle).
 */
public class RegistrationBundle implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private RegistrationBundleCompositeId registrationBundleCompositeId;

	public RegistrationBundleCompositeId getRegistrationBundleCompositeId() {
		return registrationBundleCompositeId;
	}

	public void setRegistrationBundleCompositeId(RegistrationBundleCompositeId registrationBundleCompositeId) {
		this.registrationBundleCompositeId = registrationBundleCompositeId;
	}
}
