package com.zalvedex.profile.action;

import java.util.ResourceBundle;

/**
 * This class houses the resource property files and property keys used by the
 * actions in this profile module.
 * 
 */
public class ProfileActionResources {
	/** Resource bundle with the default purchase properties */
	public static final ResourceBundle DEFAULT_PURCHASE_PROPERTIES = ResourceBundle
		.getBundle("com.zalvedex.profile.action.DefaultPurchaseResources");

	/** Property key */
	public static final String PROPERTY_ACTIVE = ".active";

	/** Property key */
	public static final String PROPERTY_PREFERENCE_SOURCE = ".source";

	/** Property key */
	public static final String PROPERTY_OVERLOAD_CATEGORY = ".overload.category";

	/** Resource bundle */
	public static final ResourceBundle PROFILE_PROPERTIES = ResourceBundle
		.getBundle("com.zalvedex.profile.action.ProfileResources");

	/** Property key */
	public static final String PROPERTY_ADDRESS_TYPE = "application.default.address.type";

	/** Property key */
	public static final String PROPERTY_APPLICATION_ID = "application.id";

	/** Property key */
	public static final String DEFAULT_REGISTRATION_PACKAGE = "default.registration.package";
}
