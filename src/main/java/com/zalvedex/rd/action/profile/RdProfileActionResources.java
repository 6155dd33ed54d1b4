package com.zalvedex.rd.action.profile;

import java.util.ResourceBundle;

//========================================================================
/**
 * Holds the property bundle and its keys for the rd profile actions.
 * 
 *
 */
public class RdProfileActionResources {

    // Reference to the profile properties file and the provides the data values that may differ
    // from property to property.
    public static final ResourceBundle RD_PROFILE_PROPERTIES = ResourceBundle.getBundle("com.zalvedex.rd.action.profile.RdProfileActionResources");

    // This is the language ID in the System of Languages that this website uses.
    public static final String PROPERTY_LANGUAGE_ID = "registration.language.id";
    
    // The name of the confirmation email template to use.
    public static final String PROPERTY_CONFIRMATION_EMAIL_TEMPLATE = "email.template.full.registration";
    /**
     * Key of the profile update email template name in RD_PROFILE_PROPERTIES.
     */
    public static final String PROPERTY_UPDATE_PROFILE_EMAIL_TEMPLATE = "email.template.profile.update";
    /**
     * Key of the upsell targeter ID in the same bundle; ResourceBundle.getString throws
     * MissingResourceException when a key is absent.
     */
    public static final String PROPERTY_UPSELL_TARGETER_ID = "upsell.targeter.id";
    
}
