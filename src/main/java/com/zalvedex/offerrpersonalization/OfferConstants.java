package com.zalvedex.offerrpersonalization;

/**
 * This class provides the constants needed by the offer framework.
 *  
 */
public class OfferConstants {
	
	/**
	 * Session attribute name for the displayed offers.
	 *  
	 */
	public static final String SESSION_DISPLAYEDOFFERS = "displayedOffers";

	/**
	 * Request attribute name for the displayed ads.
	 */
	public static final String REQUEST_DISPLAYEDADS = "displayedAds";
	
	/**
	 * Request attribute name for the set of ad ids.
	 */
	public static final String REQUEST_AD_ID_SET = "adIdSet";
	
	/**
	 * Holds the targeter id based on the slot id number passed into the ad call.
	 * The indices of this array determine what slotId passed into
	 * an ad call will map to what targeter id number.
	 * 
	 * The value type for slot 1 is 3, type 1 to type 3.
	 * The value type for slot 2 is 4, type 2 to type 4.
	 * Etc...
	 */
	public static final int[] SLOT_TO_TARGETER_MAP = { 3, 4, 5, 6 };
}
