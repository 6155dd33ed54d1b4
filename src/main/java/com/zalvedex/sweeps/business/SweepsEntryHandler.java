package com.zalvedex.sweeps.business;

import com.zalvedex.sweeps.DuplicateSweepsEntryException;
import com.zalvedex.sweeps.DuplicateSweepsEntryOnceException;
import com.zalvedex.sweeps.InvalidDateRangeException;
import com.zalvedex.sweeps.bean.IntegerDatePair;
import com.zalvedex.sweeps.bean.SweepsEntry;
import com.zalvedex.sweeps.bean.SweepsEntryPoint;
import com.zalvedex.sweeps.dao.SweepsEntryManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.HibernateException;

/**
 * The business object for creating sweepstakes entries and retrieving sweepstakes
 * (all operations on SweepsEntry instances are delegated to SweepsEntryManager.java
 * in the DAO layer)
 */
public class SweepsEntryHandler {
	
	/**
	 * Single shared instance; the constructor is private, so getInstance() is the only way to
	 * obtain a handler.
	 */
	private static final SweepsEntryHandler INSTANCE = new SweepsEntryHandler();
	private static String INSERT_ERROR_MSG = "Msg 52601" ;
	
	private SweepsEntryHandler() {}
	
	/**
	 * Creates a sweeps entry or if it already exists, updates the contact information 
	 * with the values passed in the sweepsEntry parameter
	 */
	public void createOrUpdateSweepsEntry(SweepsEntry sweepsEntry) 
		throws DuplicateSweepsEntryException, Exception{
		
		// The false flag is passed through unchanged; a null result means no matching entry
		// exists, so a new row is inserted instead.
		SweepsEntry sweep = SweepsEntryManager.getSweepEntry(sweepsEntry, false);
		if (sweep == null) {
			SweepsEntryManager.createSweepsEntry(sweepsEntry);
		} else {
			// Only the contact fields are copied onto the stored entry; any other field of the
			// incoming object is not applied to an existing row.
			sweep.setAddress1(sweepsEntry.getAddress1());
			sweep.setAddress2(sweepsEntry.getAddress2());
			sweep.setCity(sweepsEntry.getCity());
			sweep.setFirstName(sweepsEntry.getFirstName());
			sweep.setLastName(sweepsEntry.getLastName());
			sweep.setCountry(sweepsEntry.getCountry());
			sweep.setPhone(sweepsEntry.getPhone());
			sweep.setState(sweepsEntry.getState());
			sweep.setZip(sweepsEntry.getZip());
			SweepsEntryManager.createOrUpdateSweepsEntry(sweep);
		}
	}
	
	/**
	 * Insert a new sweepstakes entry into persistent storage
	 * 
	 * @param sweepsEntry SweepsEntry object to be saved
	 * @throws DuplicateSweepsEntryException
	 * @throws Exception
	 */
	public void createSweepsEntry (SweepsEntry sweepsEntry) 
		throws DuplicateSweepsEntryException, Exception {
		
		try {
			SweepsEntryManager.createSweepsEntry(sweepsEntry);
	
		} catch (HibernateException he) {
			String stackTrace = getStackTraceAsString (he);
			// Duplicates are detected by searching the full printed stack trace for the database
			// message text, so nested causes are matched too; changing the message text changes
			// which exception is thrown.
			if (stackTrace != null && stackTrace.indexOf("Cannot insert duplicate key row") > -1) { 
				throw new DuplicateSweepsEntryException (he);
			} else if (stackTrace != null && stackTrace.indexOf(INSERT_ERROR_MSG) > -1) {
				throw new DuplicateSweepsEntryOnceException (he);
			} else {
				// Any other Hibernate failure is rethrown unchanged.
				throw he;
			}
		}
	}
	
	/**
	 * Returns the stack trace of the given exception as a string
	 * @param e Exception to get stack trace for
	 * @return Stack trace of given Exception
	 */
	private static String getStackTraceAsString (Exception e) {
		// The trace is captured through a PrintWriter so its text can be searched for error
		// messages by createSweepsEntry.
		StringWriter stackTrace = new StringWriter();
		e.printStackTrace(new PrintWriter(stackTrace));
		return stackTrace.toString();
	}
	
	/**
	 * Returns the total number of sweepstakes entries for the given sweepstakes entry point 
	 * as of now 
	 * 
	 * @param sweepsEntryPoint The SweepsEntryPoint object for which total number of sweepstakes 
	 * entries is to be found
	 * @return Number of sweepstakes entries for given sweepstakes entry point
	 * @throws Exception
	 */
	public int countTotalSweepsEntries (SweepsEntryPoint sweepsEntryPoint) throws Exception {
		return SweepsEntryManager.countTotalSweepsEntries(sweepsEntryPoint.getSweepsEntryPointId());
	}
	
	/**
	 * Retrieves the number of sweepstakes entries received for a sweepstakes entry point by date
	 * 
	 * @param sweepsEntryPoint The SweepsEntryPoint object to get entry counts for
	 * @param startDate Start of the date range
	 * @param endDate End of the date range
	 * @return List of IntegerDatePair objects holding the entry count per date
	 * @throws InvalidDateRangeException
	 * @throws Exception
	 */
	public List<IntegerDatePair> countSweepsEntriesByDateRange (SweepsEntryPoint sweepsEntryPoint, 
			Calendar startDate, Calendar endDate) throws InvalidDateRangeException, Exception {
		
		List<IntegerDatePair> entryCountsByDay = new ArrayList<IntegerDatePair>();
		// Equal start and end dates are accepted; only a start after the end is rejected, before
		// any query runs.
		if (startDate.after(endDate)) {
			throw new InvalidDateRangeException ();
		}
		List rows = SweepsEntryManager.countSweepsEntriesByDateRange(
				sweepsEntryPoint.getSweepsEntryPointId(), startDate, endDate);
		Iterator item = rows.iterator();
		while (item.hasNext()) {
			// Each row is an Object array with the count at index 0 and the date at index 1; a
			// different column order fails the casts with ClassCastException.
			Object[] pair = (Object[]) item.next();
			IntegerDatePair intDatePair = new IntegerDatePair ();
			intDatePair.setValue((Integer) pair[0]);
			intDatePair.setDate((Date) pair[1]);
			entryCountsByDay.add(intDatePair);
		}
		return entryCountsByDay;
	}
	
	/**
	 * Returns the singleton instance of the SweepsEntryHandler object
	 * @return Singleton instance of SweepsEntryHandler
	 */
	public static SweepsEntryHandler getInstance() {
		return INSTANCE;
	}
}
