package com.zalvedex.profile.business;

import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.profile.dao.BundleManager;
import com.zalvedex.profile.dao.ProfileManagerException;

import java.util.List;

/**
 * Business access to the bundles.
 */
public class BundleHandler {
	/**
	 * This is a stateless singleton. Every call delegates to a new BundleManager.
	 */
	private static final BundleHandler INSTANCE = new BundleHandler();

	public static BundleHandler getInstance() {
		return INSTANCE;
	}

	public Bundle getBundle(int bundleId) throws ProfileManagerException {
		return new BundleManager().getBundle(bundleId);
	}

	/**
	 * @return the bundles of gated content that members may buy
	 */
	public List getGatedBundles() throws ProfileManagerException {
		return new BundleManager().getGatedBundles();
	}
}
