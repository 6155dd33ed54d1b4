/*
 * Shared constants for the order code: the defaults used when a form leaves country or division
 * empty, the keys under which lookup lists are stored, order types, payment type codes and the
 * matching payment and order status codes.
 */
package com.zalvedex.backoffice.customercare.business.lang;

/**
 * Class defines resource tokens
 */

public class Tokens {
	
	public final static Integer DEFAULT_DIVISION	= new Integer(193326);
	public final static String DEFAULT_COUNTRY	= "US";

	public final static String PIPELINE_LOOKUP 		= "PIPELINE.LOOKUP";
	public final static String DIVISION_LOOKUP 		= "DIVISION.LOOKUP";
	public final static String SUBDIVISION_LOOKUP 	= "SUBDIVISION.LOOKUP";
	
	public final static String CREDITCARDTYPES_RESOURCE	= "resources.CreditCardTypes";
	public final static String CREDITCARDTYPES_LOOKUP 	= "CREDITCARDTYPES.LOOKUP";
	
	public final static int ORDER_TYPE_OWN		= 1;
	public final static int ORDER_TYPE_GIFT	= 2;

	// Payment types for use with paymentInfo.paymentTypeId
	public final static int SALE				= 2;
	/**
	 * OrderSubmit compares the transaction type with CREDIT to choose its refund path, where the
	 * stored payment amount is made negative.
	 */
	public final static int CREDIT				= 5;
	public final static int AUTH    			= 9;
	
	// Payment status types 
	public static int SALE_STATUS_ID = 1;
    public static int AUTH_STATUS_ID = 1;
    public static int CREDIT_STATUS_ID = 11;

	// Order status types
	public static int ORDER_PAYMENT_AWAITING = 10022;
	/**
	 * OrderSubmit sets AWAITING on the new order, PROCESSING right after the insert and COMPLETE
	 * after a successful charge.
	 */
	public static int ORDER_PAYMENT_PROCESSING = 10023;
	public static int ORDER_PAYMENT_COMPLETE = 10024;


}
