package com.zalvedex.util.date;

import org.apache.struts.util.LabelValueBean;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Dates of the sites: the date a page is shown for, and the day, month and year lists of the
 * date drop downs (LabelValueBean lists for html:options).
 */
public class DateUtils {

	/** Session attribute holding the preview date an editor chose. */
	public static final String SESSION_PRESENTATION_DATE = "sessionPresentationDate";

	private static final int YEARS_IN_LIST = 10;

	private DateUtils() {
	}

	/**
	 * The date a page is shown for. Normally now. When the context init parameter
	 * featureGroupPreviewEnabled is "true", an editor may ask for another date with the request
	 * parameter previewDate (yyyy-MM-dd), which is kept in the session for the pages that
	 * follow; dates before 2004-09-01 are refused.
	 *
	 * @throws Exception if previewDate is not a date or is before 2004-09-01.
	 */
	public static Date getPresentationDate(HttpServletRequest request) throws Exception {
		// Compared exactly with "true", so a missing value or "TRUE" keeps the current date.
		if (!"true".equals(request.getSession().getServletContext().getInitParameter("featureGroupPreviewEnabled"))) {
			return new Date();
		}
		String requestDate = request.getParameter("previewDate");
		if (requestDate != null) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// Not lenient, so "2005-02-30" throws ParseException instead of rolling into March.
			format.setLenient(false);
			Date presentationDate = format.parse(requestDate);
			Calendar limitDate = Calendar.getInstance();
			// clear() zeroes the time fields, so the limit is midnight in the default time zone,
			// and 2004-09-01 itself passes.
			limitDate.clear();
			limitDate.set(2004, Calendar.SEPTEMBER, 1);
			if (presentationDate.before(limitDate.getTime())) {
				throw new Exception("Preview date before 2004-09-01");
			}
			// Stored only after the check. Later requests without previewDate reuse it until the
			// session ends.
			request.getSession().setAttribute(SESSION_PRESENTATION_DATE, presentationDate);
			return presentationDate;
		}
		Object sessionDate = request.getSession().getAttribute(SESSION_PRESENTATION_DATE);
		// With preview on and no date ever given, the current date is used.
		return sessionDate != null ? (Date) sessionDate : new Date();
	}

	public static Date getCurrentDate() {
		return new Date();
	}

	/**
	 * Days 1 to 31.
	 */
	public static ArrayList getDayList() {
		ArrayList days = new ArrayList();
		// Every month gets 31 days here, whatever the month.
		for (int day = 1; day <= 31; day++) {
			days.add(new LabelValueBean(String.valueOf(day), String.valueOf(day)));
		}
		return days;
	}

	/**
	 * Months 1 to 12, labelled with their English names.
	 */
	public static ArrayList getMonthList() {
		// Only the language is passed, with no country.
		return getLocalizedMonthList(Locale.ENGLISH.getLanguage());
	}

	/**
	 * Months 1 to 12, labelled with their names in the given language.
	 */
	public static ArrayList getLocalizedMonthList(String language) {
		// getMonths can return 13 names, the last one empty; only the first 12 are used.
		String[] names = new DateFormatSymbols(new Locale(language)).getMonths();
		ArrayList months = new ArrayList();
		for (int month = 0; month < 12; month++) {
			// Names are indexed from 0, while the value is the month number from 1 to 12.
			months.add(new LabelValueBean(names[month], String.valueOf(month + 1)));
		}
		return months;
	}

	/**
	 * This year and the years after it, as for a card's expiry date.
	 */
	public static ArrayList getYearList() {
		// The year in the default time zone. A current year Y gives Y to Y+9.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		ArrayList years = new ArrayList();
		for (int i = 0; i < YEARS_IN_LIST; i++) {
			years.add(new LabelValueBean(String.valueOf(year + i), String.valueOf(year + i)));
		}
		return years;
	}
}
