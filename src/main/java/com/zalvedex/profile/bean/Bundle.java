package com.zalvedex.profile.bean;

/**
 * A bundle of content or services a member subscribes to (bundle).
 */
public class Bundle implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private int bundleId;
	private String name;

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
}
