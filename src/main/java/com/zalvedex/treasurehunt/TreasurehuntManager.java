/*
 * Reads treasure-hunt progress from an HTTP request: request parameters give the current and total
 * treasure numbers, and a cookie per treasure marks that treasure as found. Single lookups go
 * through THCookieBaker, while counting scans the request's cookies directly.
 */
package com.zalvedex.treasurehunt;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class TreasurehuntManager {
	
	public boolean verifyIfTreasureIsFound(int treasureNumber, HttpServletRequest request){
		boolean result = false;
		// Any non-null value counts as found, whatever its content.
		String cookieValue = THCookieBaker.retrieveTreasurehuntCookie(treasureNumber,request);
		if (cookieValue != null) {
			result = true;
		}
		return result;
	}
	
	public int countFoundTreasures(int totalTreasureNumber, HttpServletRequest request){
		// each found treasure has its own cookie, so the cookies are read once, not once per treasure
		Set<String> found = new HashSet<String>();
		Cookie[] cookies = request.getCookies();
		for (int i=0; cookies != null && i<cookies.length; i++) {
			String name = cookies[i].getName();
			// Counts only names made of the prefix plus a number without leading zeros, up to ten
			// digits, that is at most the total; parsing as long keeps ten-digit numbers above the
			// int range from overflowing.
			if (name.matches(Constants.TREASUREHUNT_COOKIE_NAME + "[1-9][0-9]{0,9}")
					&& Long.parseLong(name.substring(Constants.TREASUREHUNT_COOKIE_NAME.length())) <= totalTreasureNumber) {
				// The set makes repeated cookies with the same name count once.
				found.add(name);
			}
		}
		return found.size();
	}
	
	public int getTotalTreasureNumber(HttpServletRequest request){
		int totalTreasureNumber = 0;
		String strTotalTreasureNumber = request.getParameter(Constants.TOTAL_TREASURE_NUMBER);
		if (strTotalTreasureNumber != null) {
			// A missing parameter gives 0; a non-numeric one throws NumberFormatException.
			totalTreasureNumber = new Integer(strTotalTreasureNumber).intValue();
		}
		return totalTreasureNumber;
	}
	
	public int getTreasureNumber(HttpServletRequest request){
		int treasureNumber = 0;
		String strTreasureNumber = request.getParameter(Constants.TREASURE_NUMBER);
		if (strTreasureNumber != null) {
			// Same parsing as the total: absent means 0.
			treasureNumber = new Integer(strTreasureNumber).intValue();
		}
		return treasureNumber;
	}

}
