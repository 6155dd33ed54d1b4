/*
 * Builds and caches lists of label/value pairs and looks entries up in them. Each list is loaded
 * once per cache key, from a US-locale resource bundle through lookup or from the division and
 * subdivision data-access calls. The list is then kept in one synchronized map that belongs to the
 * single instance from getInstance, so later calls return that same list object. The two find
 * methods search any such list without regard to case.
 */
package com.zalvedex.backoffice.customercare.business.referencedata;

import com.zalvedex.commerce.bean.DivisionBean;
import com.zalvedex.commerce.dao.DivisionManager;
import com.zalvedex.commerce.dao.DivisionManagerException;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

public class LookupDataManager {

	/**
	 * Shared by all callers; it records load failures from the division and subdivision
	 * data-access calls.
	 */
	private static final Log log = LogFactory.getLog(LookupDataManager.class);
	
	/**
	 * Set on the first getInstance call and never replaced afterward.
	 */
	private static LookupDataManager instance = null;

	/**
	 * Keys are business codes such as "DIVISION.LOOKUP"; an entry is never removed or refreshed
	 * once stored, and the HashMap is wrapped so each access is synchronized.
	 */
	private Map lookupDataCache = null;

	private LookupDataManager() {
		// The wrapper makes each single get or put lock the map; the lists stored in it are plain
		// ArrayLists.
		lookupDataCache = Collections.synchronizedMap(new HashMap());
	}

	/**
	 * Creates the instance lazily on the first call; each later call returns that same object and
	 * its cache.
	 */
	public static LookupDataManager getInstance() {

		if (instance == null) {
			instance = new LookupDataManager();
		}

		return instance;
	}
	
	/**
	 * Returns the label of the first bean whose value equals the argument ignoring case, e.g. "us"
	 * matches a bean valued "US". Returns null if either argument is null or nothing matches.
	 * Every element must be a LabelValueBean or the cast throws.
	 */
	public String findLabelByValue(List list, String value) {
		
		if (value == null || list == null) {
			return null;
		}
		
		Iterator it = list.iterator();
		while (it.hasNext()) {
			
			LabelValueBean bean = (LabelValueBean) it.next();
			if (value.equalsIgnoreCase(bean.getValue())) {
				
				return bean.getLabel();
			}
		}
		
		return null;
	}

	/**
	 * Mirror of findLabelByValue: it matches on the label ignoring case and returns that bean's
	 * value.
	 */
	public String findValueByLabel(List list, String label) {
		
		if (label == null || list == null) {
			return null;
		}
		
		Iterator it = list.iterator();
		while (it.hasNext()) {
			
			LabelValueBean bean = (LabelValueBean) it.next();
			if (label.equalsIgnoreCase(bean.getLabel())) {
				
				return bean.getValue();
			}
		}
		
		return null;
	}

	/**
	 * Orders beans by label. The same reference, including two nulls, compares equal. A null label
	 * is not Comparable, so it sorts before any string, e.g. (null, "Ohio") gives -1. Otherwise
	 * the case-sensitive String order applies.
	 */
	private class LabelComparator implements Comparator, Serializable {
        public int compare(Object o1, Object o2) {

        	Object objValue1 = ((LabelValueBean) o1).getLabel();
        	Object objValue2 = ((LabelValueBean) o2).getLabel();
  
            if (objValue1 == objValue2)
                return 0;

            boolean bComparable1 = objValue1 instanceof Comparable;
            boolean bComparable2 = objValue2 instanceof Comparable;

            if(bComparable1 == false && bComparable2 == false)
                return 0;

            if(bComparable1 == false)
                return -1;

            if(bComparable2 == false)
                return 1;

            return ((Comparable) objValue1).compareTo( objValue2 );
        }
    }

	/**
	 * Applies the same rules as LabelComparator, but to each bean's value instead of its label.
	 */
	private class ValueComparator implements Comparator, Serializable {
        public int compare(Object o1, Object o2) {

        	Object objValue1 = ((LabelValueBean) o1).getValue();
        	Object objValue2 = ((LabelValueBean) o2).getValue();
  
            if (objValue1 == objValue2)
                return 0;

            boolean bComparable1 = objValue1 instanceof Comparable;
            boolean bComparable2 = objValue2 instanceof Comparable;

            if(bComparable1 == false && bComparable2 == false)
                return 0;

            if(bComparable1 == false)
                return -1;

            if(bComparable2 == false)
                return 1;

            return ((Comparable) objValue1).compareTo( objValue2 );
        }
    }

	/**
	 * Each bundle key becomes a bean's value and the key's text becomes its label, e.g. key "A"
	 * mapped to "Alpha" gives label "Alpha", value "A". Keys from parent bundles are included, and
	 * the result is sorted by value, that is by key.
	 */
	private List buildLookupDataFromResources(String resourceName) {

		List results = new ArrayList();

		// Populate the options
		ResourceBundle bundle = ResourceBundle.getBundle(resourceName, Locale.US);
		// ResourceBundle.getBundle has already thrown MissingResourceException by this point if no
		// bundle matches the name, so nothing gets cached in that case.
		for (Enumeration e = bundle.getKeys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			String value = bundle.getString(key);
			results.add(new LabelValueBean(value, key));
		}
		
		Collections.sort(results, new ValueComparator());

		return results;
	}

	/**
	 * Returns the list cached under bizCode and builds it from resourceName only when that key is
	 * absent. Once the list is cached, a different resourceName given under the same bizCode is
	 * ignored.
	 */
	public Object lookup(String bizCode, String resourceName) {

		Object obj = lookupDataCache.get(bizCode);
		if (obj == null) {
			// Load from resources
			obj = buildLookupDataFromResources(resourceName);
			
			lookupDataCache.put(bizCode, obj);
		}

		return obj;
	}

	public List getCreditCardTypes() {

		return (List) lookup("CREDITCARDTYPES.LOOKUP", "resources.CreditCardTypes");
	}
	
	/**
	 * On first use, builds a list that starts with a "- -" entry whose value is empty, followed by
	 * one bean per division with its numeric id as text. On a DivisionManagerException it logs and
	 * returns an empty list without caching it, so the next call queries again.
	 */
	public List getAllDivisions() {
		
		Object obj = lookupDataCache.get("DIVISION.LOOKUP");
		if (obj == null) {
			
			// Load data from DB
			try {

				List data = DivisionManager.getAllDivisions();
				List results = new ArrayList();
				results.add(new LabelValueBean("- -", ""));
				Iterator it = data.iterator();
				while (it.hasNext()) {
					
					DivisionBean division = (DivisionBean) it.next();
					results.add(new LabelValueBean(division.getName(), String.valueOf(division.getDivisionId())));
				}
				
				// The cached object is the same list that is sorted next, so the cached entry ends
				// up sorted too. Callers receive this shared instance, and any change they make is
				// seen by every later caller.
				lookupDataCache.put("DIVISION.LOOKUP", results);
				
				// The "- -" entry is sorted along with the names; '-' comes before letters and
				// digits in String order, so it stays ahead of names starting with those.
				Collections.sort(results, new LabelComparator());
				
				return results;

			} catch (DivisionManagerException e) {
				
				log.error("Failed to get all division", e);
				
				return new ArrayList();
			}			
		}
		else {
			
			return (List) obj;
		}
	}

	/**
	 * Works like getAllDivisions, but caches one list per country under "SUBDIVISION.LOOKUP." plus
	 * the code, so a null code is cached under "SUBDIVISION.LOOKUP.null". Labels come from
	 * getName1 and values from the subdivision code.
	 */
	public List getAllSubdivisionsByCountry(String countryCode) {
		
		Object obj = lookupDataCache.get("SUBDIVISION.LOOKUP." + countryCode);
		if (obj == null) {
			
			// Load data from DB
			try {

				List data = AddressManager.getAllSubdivisionsByCountry(countryCode);
				List results = new ArrayList();
				results.add(new LabelValueBean("- -", ""));
				Iterator it = data.iterator();
				while (it.hasNext()) {
					
					Subdivision sub = (Subdivision) it.next();
					results.add(new LabelValueBean(sub.getName1(), sub.getSubdivisionCode()));
				}
				
				lookupDataCache.put("SUBDIVISION.LOOKUP." + countryCode, results);
				
				Collections.sort(results, new LabelComparator());
				
				return results;

			} catch (ProfileManagerException e) {
				
				log.error("Failed to get subdivisions by country", e);
				
				// Nothing is cached on failure, so a later call for this country tries again.
				return new ArrayList();
			}			
		}
		else {
			
			return (List) obj;
		}
	}
	
}
