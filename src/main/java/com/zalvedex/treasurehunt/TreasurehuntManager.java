package com.zalvedex.treasurehunt;

import javax.servlet.http.HttpServletRequest;

public class TreasurehuntManager {
	
	/**
	 * Any non-null cookie value counts as found, whatever the value is.
	 */
	public boolean verifyIfTreasureIsFound(int treasureNumber, HttpServletRequest request){
		boolean result = false;
		String cookieValue = THCookieBaker.retrieveTreasurehuntCookie(treasureNumber,request);
		if (cookieValue != null) {
			result = true;
		}
		return result;
	}
	
	public int countFoundTreasures(int totalTreasureNumber, HttpServletRequest request){
		int result = 0;
		// Treasures are numbered from 1, so a total of 3 checks 1, 2 and 3. A zero or negative
		// total gives 0.
		for (int i=0; i<totalTreasureNumber; i++) {
			if (verifyIfTreasureIsFound(i+1, request)) {
				result++;
			}
		}
		return result;
	}
	
	public int getTotalTreasureNumber(HttpServletRequest request){
		int totalTreasureNumber = 0;
		String strTotalTreasureNumber = request.getParameter(Constants.TOTAL_TREASURE_NUMBER);
		// A missing parameter yields 0, and a non-numeric one throws NumberFormatException.
		if (strTotalTreasureNumber != null) {
			totalTreasureNumber = new Integer(strTotalTreasureNumber).intValue();
		}
		return totalTreasureNumber;
	}
	
	public int getTreasureNumber(HttpServletRequest request){
		int treasureNumber = 0;
		String strTreasureNumber = request.getParameter(Constants.TREASURE_NUMBER);
		if (strTreasureNumber != null) {
			treasureNumber = new Integer(strTreasureNumber).intValue();
		}
		return treasureNumber;
	}

}
