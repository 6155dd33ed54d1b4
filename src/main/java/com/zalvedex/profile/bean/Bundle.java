package com.zalvedex.profile.bean;

/**
 * A bundle of content or services a member subscribes to (bundle).
 */
public class Bundle implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Combined with the member id in MemberBundleCompositeId's equals and hashCode.
	 */
	private int bundleId;
	private String name;
	private boolean gated;

	public int getBundleId() {
		return bundleId;
	}

	public void setBundleId(int bundleId) {
		this.bundleId = bundleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return true if the bundle is gated content that members buy
	 */
	public boolean isGated() {
		return gated;
	}

	public void setGated(boolean gated) {
		this.gated = gated;
	}
}
