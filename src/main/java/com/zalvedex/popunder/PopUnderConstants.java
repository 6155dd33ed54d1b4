/*
 * Shared names for pop-under session and page attributes, plus two fixed settings.
 */
package com.zalvedex.popunder;

public class PopUnderConstants {
	
	public static final String SESSION_POPUNDER = "sessionPopUnder";
	
	public static final boolean POPUNDER_ONCE_PERSESSION = true;
	public static final int POPUNDER_TARGTERID = 1;
	
	// Page ID session variable is a String.
	public static String POPUNDER_PAGEID = "popunderPageId";
	
	/**
	 * These names are static but not final, so any code can reassign them, and the change affects
	 * every user.
	 */
	public static String POP_OFFER = "popOffer";
	public static String POP_NUMBER = "popNumber";
	public static String POP_UNDER_FLAG = "popUnderFlag";
	public static String POP_UNDER_CENTER_SCREEN = "centerScreenFlag";
	public static String POP_UNDER_WIDTH = "width";
	public static String POP_UNDER_HEIGHT = "height";
	
	public static String SLOT_ID = "slotId";
	/**
	 * This is the same attribute name that DisplayOfferTag uses for the offer link.
	 */
	public static String OFFER_TARGET_URL = "offerTargetURL";
	
}
