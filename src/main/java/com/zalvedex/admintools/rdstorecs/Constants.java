/*
 * Attribute and criteria key names shared by the actions and the form. USER_VIEW_KEY names the
 * session attribute holding the UserView, and RESULT_VIEW_KEY names the request attribute for the
 * ResultView.
 */
package com.zalvedex.admintools.rdstorecs;

/**
 * Constants service
 */
public abstract class Constants {
    /**
     * "Success" constants
     */
    public static final String SUCCESS_KEY = "Success";

    public static final String USER_VIEW_KEY = "userView";
    public static final String LIST_KEY = "list";
    public static final String FIRST_NAME_KEY = "firstName";    
    public static final String LAST_NAME_KEY = "lastName";
    public static final String EMAIL_ADDRESS_KEY= "emailAddress";
    /**
     * In SearchAction's criteria this key maps to an Integer, while the name and email keys map to
     * trimmed Strings.
     */
    public static final String ORDER_ID_KEY = "orderId";
    public static final String PIPELINE_ID_KEY = "pipelineId";
    public static final String RESULT_VIEW_KEY = "resultView";
    public static final String FULFILLMENT_PIPELINE_ID = "fulfillmentPipelineId";    
    
}
