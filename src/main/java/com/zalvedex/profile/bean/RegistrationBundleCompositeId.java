/*
 * Composite key of a registration type id and a bundle. Equality and hashing compare the type id
 * and the bundle's id rather than the Bundle objects, and they need the bundle set on both keys.
 */
package com.zalvedex.profile.bean;

/**
 * The key of a registration bundle: the registration type and the bundle.
 */
public class RegistrationBundleCompositeId implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int registrationTypeId;
	private Bundle bundle;

	public boolean equals(Object o) {
		if (!(o instanceof RegistrationBundleCompositeId)) {
			return false;
		}
		RegistrationBundleCompositeId other = (RegistrationBundleCompositeId) o;
		return registrationTypeId == other.registrationTypeId && bundle.getBundleId() == other.bundle.getBundleId();
	}

	public int hashCode() {
		// For example, registration type 2 with bundle 10 hashes to 2 * 31 + 10 = 72.
		return registrationTypeId * 31 + bundle.getBundleId();
	}

	public int getRegistrationTypeId() {
		return registrationTypeId;
	}

	public void setRegistrationTypeId(int registrationTypeId) {
		this.registrationTypeId = registrationTypeId;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
}
