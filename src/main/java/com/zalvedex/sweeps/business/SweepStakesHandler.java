/*
 * Gives a single shared handler over SweepStakesManager. The fetch methods build a new manager per
 * call and return its result. The remaining methods scan a caller's list of SweepsSubPrizeItem in
 * list order: they pick the sweep starting today or on a preview day, pick one by entry point id,
 * find the first alive opt-in, collect alive entry point ids, or test whether another alive sweep
 * exists. The class keeps no state besides its constants.
 */
package com.zalvedex.sweeps.business;

import com.zalvedex.sweeps.bean.SweepsSubPrizeItem;
import com.zalvedex.sweeps.dao.SweepStakesManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p>Description: This is handler class</p>
 */
public class SweepStakesHandler {
	
	/**
	 * Built eagerly; with no mutable fields, one instance serves all callers.
	 */
	private static final SweepStakesHandler sweepStakesInstance = new SweepStakesHandler();
	public static final String ORDER_DESC = "desc";
	public static final String ORDER_ASC = "asc";
	
	/**
	 * Gets instance.
	 */
	public static SweepStakesHandler getInstance() {
		return sweepStakesInstance;
	}

   public List getAllSubPrizeItemIds() throws Exception {
      SweepStakesManager gm = new SweepStakesManager();
      return gm.getAllSubPrizeItemIds();
   }

   public List getOptInsPreference(Integer sourceId) throws Exception {
      SweepStakesManager gm = new SweepStakesManager();
      return gm.getOptInsPreference(sourceId);
   }
	
	public SweepsSubPrizeItem getCurrentSweep(List allSweeps) {
		java.util.Date now = new java.util.Date();
		String todayDate = null;
		// Dates are compared as yyyy-MM-dd text, so time of day is ignored: a start late in the
		// evening still matches any moment of that calendar day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = sdf.format(now);

		for (int i = 0; i < allSweeps.size(); i++) {
			SweepsSubPrizeItem sweep = (SweepsSubPrizeItem) allSweeps.get(i);
			String testDate = sdf.format(sweep.getSweepStartDate());
			// Items whose seq id is 43 are skipped; the first other match in list order wins, and
			// null means none.
			if (todayDate.equals(testDate) && sweep.getSeqId() != 43) {
				return sweep;
			}
		}
		return null;
	}

	public SweepsSubPrizeItem getSweep(int sweepEntryPointId, List allSweeps) {
		
		// Linear scan, so with duplicate ids the earliest item is returned.
		for (int i = 0; i < allSweeps.size(); i++) {
			SweepsSubPrizeItem sweep = (SweepsSubPrizeItem) allSweeps.get(i);
			if (sweep.getSweepEntryPointId() == sweepEntryPointId) {
				return sweep;
			}
		}
		return null;
	}
	
	public boolean hasOptin(List allSweeps) {
		boolean hasOptin = false;
		// Stops at the first alive opt-in item; an empty list gives false.
		for (int i = 0; i < allSweeps.size(); i++) {
			SweepsSubPrizeItem sweep = (SweepsSubPrizeItem) allSweeps.get(i);
			if (sweep.isAlive() && sweep.isOptIn() ) {
				hasOptin = true;
			return hasOptin;
			}
		}
		return hasOptin;
	}
	
	public int getOptinSourceId(List allSweeps) {
		int sourceId = 0;
		for (int i = 0; i < allSweeps.size(); i++) {
			SweepsSubPrizeItem sweep = (SweepsSubPrizeItem) allSweeps.get(i);
			// Uses the same test as hasOptin, so the source id comes from the item hasOptin found;
			// 0 means none.
			if (sweep.isAlive() && sweep.isOptIn() ) {
				sourceId = sweep.getSourceId();
			return sourceId;
			}
		}
		return sourceId;
	}
	
	public Integer[] getAliveSweepEntryPointIds(List allSweeps) {
		// At least eight slots, more when the list is longer: unused slots stay null.
		Integer[] activeSweepEpIds = new Integer[Math.max(8, allSweeps.size())];
		int j = 0;
		for (int i = 0; i < allSweeps.size(); i++) {
			SweepsSubPrizeItem sweep = (SweepsSubPrizeItem) allSweeps.get(i);
			if (sweep.isAlive() ) {
				// j counts only alive items, so ids are packed at the front and j never passes the
				// array length. Example: three items with two alive give eight slots holding two
				// ids, then six nulls.
				activeSweepEpIds[j++] = sweep.getSweepEntryPointId();
			}
		}
		return activeSweepEpIds;
	}
	
	/**
	 * @param allSweeps, grandPrizeEntryPointId, currentSweepEntryPointId 
	 * @return true if there is at least one active sweep exists other than
	 * grandPrize and current sweep  e.g. two grabs campaign at the same time when main sweeps is in progress
	 */
	public boolean isGrabExist(List allSweeps, int grandPrizeEntryPointId,
			int currentSweepEntryPointId) {
		int j = 0;
		for (int i = 0; i < allSweeps.size(); i++) {
			SweepsSubPrizeItem sweep = (SweepsSubPrizeItem) allSweeps.get(i);
			// Returns true at the first alive item matching neither id; if the only alive items
			// are the grand prize and current sweep, the result is false.
			if (sweep.isAlive()) {
				if (sweep.getSweepEntryPointId() != grandPrizeEntryPointId
						&& sweep.getSweepEntryPointId() != currentSweepEntryPointId) {
					return true;
				}
			}
		}
		return false;
	}

   public List getAllSubPrizeItemIds(java.util.Date previewDate) throws Exception {
      SweepStakesManager gm = new SweepStakesManager();
      return gm.getAllSubPrizeItemIds(previewDate);
   }
	
	public SweepsSubPrizeItem getCurrentSweep(List allSweeps, java.util.Date previewDate) {
		String todayDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Same selection as getCurrentSweep, but the preview date takes the place of the current
		// date.
		todayDate = sdf.format(previewDate);

		for (int i = 0; i < allSweeps.size(); i++) {
			SweepsSubPrizeItem sweep = (SweepsSubPrizeItem) allSweeps.get(i);
			String testDate = sdf.format(sweep.getSweepStartDate());
			if (todayDate.equals(testDate) && sweep.getSeqId() != 43) {
				return sweep;
			}
		}
		return null;
	}
	
   /**
    * Gets sub prize items in ascending order for a SweepsCollection/collectionId
    * @param sweepsCollectionId, previewDate 
    */		
	public List<SweepsSubPrizeItem> getSubPrizeItems(int sweepsCollectionId, java.util.Date previewDate) throws Exception {
		return getSubPrizeItems(sweepsCollectionId, previewDate, ORDER_ASC);
	}

   /**
    * Gets sub prize items for a SweepsCollection/collectionId
    * @param sweepsCollectionId, previewDate 
    */		
	public List<SweepsSubPrizeItem> getSubPrizeItems(int sweepsCollectionId, java.util.Date previewDate, String order) throws Exception {
      SweepStakesManager sm = new SweepStakesManager();
      String displayOrder = ORDER_ASC;
      // Only the exact text "desc" gives descending; null, "DESC" or anything else falls back to
      // ascending.
      if (order != null && order.equals(ORDER_DESC)) {
      	displayOrder = ORDER_DESC;
      }
      return sm.getSubPrizeItems(sweepsCollectionId, previewDate, displayOrder);
   }

   /**
    * Gets latest sub prize item from a SweepsCollection/collectionId
    * @param sweepsCollectionId, previewDate 
    */		
	public SweepsSubPrizeItem getLatestSubPrizeItem(int sweepsCollectionId, java.util.Date previewDate) throws Exception {
      SweepStakesManager sm = new SweepStakesManager();
      return sm.getLatestSubPrizeItem(sweepsCollectionId, previewDate);
   }
}
