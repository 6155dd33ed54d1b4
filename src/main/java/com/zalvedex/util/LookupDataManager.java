package com.zalvedex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.struts.util.LabelValueBean;

/**
 * LookupDataManager is a singleton class that manages lookup data such as 
 * what displays in a drop down on a page
 */
public class LookupDataManager {

	// general names of the lookup data
	public static final String DROPDOWN_YEARS = "dropdownYears";
	public static final String DROPDOWN_FUTURE_YEARS = "dropdownFutureYears";
	public static final String DROPDOWN_MONTHS = "dropdownMonths";	
	public static final String DROPDOWN_DAYS = "dropdownDays";	   
	public static final String DROPDOWN_HINT_QUESTIONS = "dropdownHintQuestions";	
	public static final String DROPDOWN_ANNUAL_INCOMES = "dropdownAnnualIncomes";	
	public static final String DROPDOWN_OCCUPATIONS = "dropdownOccupations";
	public static final String DROPDOWN_GENDERS = "dropdownGenders";
	
	// names of the individual lookup data
	private static final String FUTURE_YEAR_LOOKUP = "futureYearLookup";
	private static final String YEAR_LOOKUP = "yearLookup";
	private static final String DAY_LOOKUP = "dayLookup";		
	private static final String HINT_QUESTION_LOOKUP = "hintQuestionLookup";
	private static final String HINT_QUESTION_FILE_NAME = "HintQuestions";
	private static final String OCCUPATION_LOOKUP = "occupationLookup";
	private static final String OCCUPATION_FILE_NAME = "Occupations";
	private static final String ANNUAL_INCOME_LOOKUP = "annualIncomeLookup";
	private static final String ANNUAL_INCOME_FILE_NAME = "AnnualIncomes";
	private static final String MONTH_LOOKUP = "monthLookup";
	private static final String MONTH_FILE_NAME = "Months";
	private static final String GENDER_LOOKUP = "genderLookup";
	private static final String GENDER_FILE_NAME = "Genders";

	private static LookupDataManager instance = null;	
	private Map lookupDataCache = null;
	
	/** 
	 * Constructs the data manager 
	 */
	private LookupDataManager(){
		lookupDataCache = new HashMap();		
	}

	/**
	 * Returns the singleton instance of the manager
	 */
	public static LookupDataManager getInstance(){
		// The instance is created lazily on the first call and shared by every later caller.
		if(instance == null){
			instance = new LookupDataManager();
		}
		return instance;
	}

	/**
	 * Returns the lookup list or builds the list from file
	 * 
	 * @param key			key for cache lookup
	 * @param fileName		name of file to build list from
	 */
	private Object getLookupList(String key, String fileName) throws IOException {
		List list = null;		
		// Each list is built from its file once and cached under its lookup name; later calls
		// return that same list object to every caller.
		Object object = lookupDataCache.get(key);
		if(object == null){
			list = buildLookupDataFromResources(fileName);
			lookupDataCache.put(key, list);
		}
		else{
			list = (List) object;
		}
		return list;
	}
	
	/**
	 * Builds lookup (drop down) data from the name of a resources file
	 * Format of each row:  <value>=<key>
	 * 
	 * File is assumed to be name.properties.  Name is passed into method
	 * Returns list of beans containing value and key
	 * 
	 * @param resourceName		name of the resources file
	 */
	private List buildLookupDataFromResources(String resourceName) throws IOException {
		ArrayList lookupValues = new ArrayList();	
		StringTokenizer fileTokens = null;
		String nextLine = null, value = null, key = null;				

		// Resources are looked up beside this class under com/zalvedex/util, so a name such
		// as "Months" reads Months.properties.
		InputStream propInputStream = 
			getClass().getClassLoader().getResourceAsStream("com/zalvedex/util/" + resourceName + ".properties");
		BufferedReader fileReader = new BufferedReader(new InputStreamReader(propInputStream));

		while((nextLine = fileReader.readLine()) != null){
			// Only lines with an '=' after the first character and not starting with '#' are read,
			// so comments, blank lines and lines beginning with '=' are skipped.
			if(nextLine.indexOf('=') > 0 && nextLine.indexOf('#') != 0){
				// The text before the first '=' becomes the value and the next token the label;
				// anything after a second '=' is dropped.
				fileTokens = new StringTokenizer(nextLine, "=");
				value = fileTokens.nextToken();
				key = fileTokens.nextToken();
				lookupValues.add(new LabelValueBean(key, value));
			}
		}
		return lookupValues;     	
	}
	
	/**
	 * Builds the range list based on the supplied start and end values
	 * List items are displayed in ascending order
	 * Ex. start = 1 and end = 3 means the list will contain 1, 2 and 3
	 * 
	 * @param key					key for cache lookup
	 * @param start					start index
	 * @param end					end index
	 */
	private List buildRangedList(String key, int start, int end){
		// The cache is checked before start and end are used, so once a key is cached later calls
		// get the first-built range whatever bounds they pass.
		Object object = lookupDataCache.get(key);
		if(object == null){			
			ArrayList results = new ArrayList();
			// Both bounds are inclusive; a start greater than end gives an empty list.
			for(int i=start; i<=end; i++){
				results.add(new LabelValueBean(String.valueOf(i), String.valueOf(i)));
			}
			lookupDataCache.put(key, results);
			object = results;
		}
		return (List) object;
	}	

	/**
	 * Lookup the label key for the corresponding lookup value in the List
	 * returned by the specified getter method
	 *
	 * @param lookupListMethod	method of the lookup list
	 * @param lookupValue		lookup value
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public String findLabelKeyForValue(String lookupListMethod, String lookupValue) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Method method = null;
		String labelKey = null;
		List labelList = null;
		LabelValueBean labelValueBean = null;
		boolean done = false;
	
		// The name must be a method declared in this class that takes no arguments and returns a
		// list of LabelValueBean, such as "getMonths".
		method = this.getClass().getDeclaredMethod(lookupListMethod);
		labelList = (List) method.invoke(this);
		int size = labelList.size();
		// The first entry whose value matches wins; null is returned when none match.
		for(int i=0; i<size && !done; i++){
			labelValueBean = (LabelValueBean) labelList.get(i);
			if(labelValueBean.getValue().equals(lookupValue)){
				done = true;
				labelKey = labelValueBean.getLabel();
			}
		}
		return labelKey;
	}

	/**
	 * Returns the list of hint questions
	 */
	public List getHintQuestions() throws IOException{
		return (List) getLookupList(HINT_QUESTION_LOOKUP, HINT_QUESTION_FILE_NAME);
	}
	
	/**
	 * Returns the list of occupations
	 */
	public List getOccupations() throws IOException{
		return (List) getLookupList(OCCUPATION_LOOKUP, OCCUPATION_FILE_NAME);
	}

	/**
	 * Returns the list of annual incomes
	 */
	public List getAnnualIncomes() throws IOException{
		return (List) getLookupList(ANNUAL_INCOME_LOOKUP, ANNUAL_INCOME_FILE_NAME);
	}
	
	/**
	 * Returns the list of months
	 */
	public List getMonths() throws IOException{
		return (List) getLookupList(MONTH_LOOKUP, MONTH_FILE_NAME);
	}
	
	/**
	 * Returns the list of days for a month, which ranges from 1 to 31
	 */
	public List getDays(){
		// Always 1 to 31, 31 entries, whatever the month.
		return buildRangedList(DAY_LOOKUP, 1, 31);
	}
	
	/**
	 * Returns the list of years from 1920 to the current year
	 */	
	public List getYears(){
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);		
		// Because of the range cache, the end year is the current year at the first call and stays
		// the same for the life of this instance.
		return buildRangedList(YEAR_LOOKUP, 1920, currentYear);		
	}

	/**
	 * Returns the list of future years
	 */		
	public List getFutureYears(){
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);		
		// The range is built from the current year at the first call: for year Y it holds Y
		// through Y + 15, 16 entries, and is then reused from the cache.
		return buildRangedList(FUTURE_YEAR_LOOKUP, currentYear, currentYear + 15);
	}
	
	/**
	 * Returns the list of genders
	 */	
	public List getGenders() throws IOException{
		return (List) getLookupList(GENDER_LOOKUP, GENDER_FILE_NAME);
	}
}
