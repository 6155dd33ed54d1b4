package com.zalvedex.sweeps.business;

import com.zalvedex.sweeps.DuplicateSweepsEntryPointException;
import com.zalvedex.sweeps.bean.SweepsEntryPoint;
import com.zalvedex.sweeps.dao.SweepsEntryPointManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The business object for creating sweepstakes entry points and retrieving 
 * sweepstakes (all operations on SweepsEntryPoint instances are delegated to 
 * SweepsEntryPointManager.java in the DAO layer)
 */
public class SweepsEntryPointHandler {
	
	/**
	 * Single shared instance returned by getInstance(); the class has no explicit constructor, so
	 * the default public one is also available.
	 */
	private static final SweepsEntryPointHandler INSTANCE = new SweepsEntryPointHandler ();
	
	/**
	 * Creates a sweepstakes entry point object if the following conditions are satisfied,
	 * otherwise it throws a corresponding exception:
	 * 
	 * - The SweepsEntryPoint object passed as a method parameter must not be a duplicate of 
	 * an existing persistent SweepsEntryPoint
	 * 
	 * @param sweepsEntryPoint SweepsEntryPoint entry to be created
	 * @throws DuplicateSweepsEntryPointException
	 * @throws Exception
	 */
	public void createSweepsEntryPoint(SweepsEntryPoint sweepsEntryPoint) 
		throws DuplicateSweepsEntryPointException, Exception{
		
		// The duplicate check runs before the insert, so a duplicate throws without writing
		// anything.
		if (SweepsEntryPointManager.isDuplicateSweepsEntryPoint(sweepsEntryPoint)) {
			throw new DuplicateSweepsEntryPointException ();
		}
		
		SweepsEntryPointManager.createSweepsEntryPoint(sweepsEntryPoint);
	}
	
	/**
	 * Retrieves an existing sweepstakes entry point object from persistent storage
	 * or returns null if such a sweepstakes entry point does not exist
	 * 
	 * @param sweepsEntryPointId The ID of the sweepstakes entry point to be returned
	 * @return SweepsEntryPoint with given ID or null if one does not exist
	 * @throws Exception
	 */
	public SweepsEntryPoint getSweepsEntryPoint(int sweepsEntryPointId) throws Exception {
		// The existence check runs first so that a missing ID yields null from this method.
		if (SweepsEntryPointManager.sweepsIdExists(sweepsEntryPointId)) {
			return SweepsEntryPointManager.getSweepsEntryPoint(sweepsEntryPointId);
		}
		return null;
	}
	
	/**
	 * Returns a list of SweepsEntryPoint objects matching the given name
	 * 
	 * @param sweepsEntryPointName The SEP name to search for
	 * @return List of SweepsEntryPoint objects matching the given name
	 * @throws Exception
	 */
	public List<SweepsEntryPoint> searchSweepsEntryPoints (String sweepsEntryPointName) throws Exception {
    	// Rows from the search come back as column arrays and are copied into new SweepsEntryPoint
    	// objects, so only the five columns read below are set.
    	List entryPoints = new ArrayList ();
		List rows = SweepsEntryPointManager.searchSweepsEntryPoints(sweepsEntryPointName);
		Iterator item = rows.iterator();
		while (item.hasNext()) {
			// Column order is id, landing page id, description, active flag, frequency; the casts
			// depend on it.
			Object[] entryPointObjects= (Object[]) item.next();
			SweepsEntryPoint sep = new SweepsEntryPoint ();
			sep.setSweepsEntryPointId((Integer) entryPointObjects[0]);
			sep.setSweepsLandingPageId((Integer) entryPointObjects[1]);
			sep.setDescription((String) entryPointObjects[2]);
			sep.setActive((Boolean) entryPointObjects[3]);
			sep.setFrequency((String) entryPointObjects[4]);
			entryPoints.add(sep);
		}
		return entryPoints;
	}
	
	/**
	 * Returns the singleton instance of the class
	 * @return Singleton instance
	 */
	public static SweepsEntryPointHandler getInstance() {
		return INSTANCE;
	}
}
