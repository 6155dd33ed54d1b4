package com.zalvedex.profile;

/**
 * Gives the profile validator the struts validators use.
 */
public class ProfileValidatorFactory {
	private static final ProfileValidatorFactory INSTANCE = new ProfileValidatorFactory();

	public static ProfileValidatorFactory getInstance() {
		return INSTANCE;
	}

	public ProfileValidator getProfileValidator() {
		// Returns a new validator on each call; ProfileValidator keeps no fields.
		return new ProfileValidator();
	}
}
