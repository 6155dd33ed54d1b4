package com.zalvedex.customerservice.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class for functions having to do with preferneces.
 * 
 * 
 */
public class PreferenceUtil {

	/**
	 * This method will check if the set of prefs passed in contains the preference ID "20".
	 * If it does, "2" will be added to the set and returned. 
	 * 
	 * @param preferences
	 * @return Integer[] - An array of preference IDs
	 */
	public static Integer[] updatePrefsForChangeOne(Integer[] preferences) {
		
		// Order is kept and 2 goes last, so {5, 20} becomes {5, 20, 2}. An empty array returns
		// empty. A null array throws NullPointerException.
		int i = 0;
		List preferenceList = new ArrayList();
		for (i=0;i<preferences.length;i++) {
			preferenceList.add(preferences[i]);
		}
              
        // If the preferences contains an entry for preference ID 20, add preference ID "2".
		if (preferenceList.contains(20)) {
			// 2 is appended even when it is already present.
			preferenceList.add(2);	
		}
		
		// Set the prefs back into the Integer array.
		Integer[] updPrefs = new Integer[preferenceList.size()];
		int j = 0;
		Iterator prefIter = preferenceList.iterator();
		while (prefIter.hasNext()){
			updPrefs[j] = (Integer)prefIter.next();
			j++;
		} 
		
		return updPrefs;
	}
}
