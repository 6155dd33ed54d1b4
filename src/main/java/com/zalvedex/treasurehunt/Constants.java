/*
 * Shared keys for the treasure hunt actions: Struts forward names such as failure, foundTreasure
 * and unfoundTreasure, names of request and session attributes, a cookie name, and one integer
 * address type.
 */
package com.zalvedex.treasurehunt;

public class Constants {
	public static final String SUCCESS_KEY = "success";
	public static final String FAILURE_KEY = "failure";
	public static final String UNFOUND_TREASURE = "unfoundTreasure";
	public static final String FOUND_TREASURE = "foundTreasure";
	public static final String DISPLAY_SWEEPS_ENTRY = "displaySweepsEntry";
	public static final String LOAD_SWEEPS_ENTRY = "loadSweepsEntry";
	public static final String TREASUREHUNT_COOKIE_NAME = "thtreasure";
	public static final String TREASURE_NUMBER = "treasureNumber";
	public static final String TOTAL_TREASURE_NUMBER = "totalTreasureNumber";
	/**
	 * Session attribute that LoadTreasureAction sets to the found count, stored as a String.
	 */
	public static final String TOTAL_TREASURE_NUMBER_FOUND = "totalTreasureNumberFound";
	public static final int PROFILE_ADDRESS_TYPE = 1;
}
