/*
 * Creates a sweeps entry through the shared SweepsEntryHandler, then ties each listed sweeps
 * number to that entry's id and the given epid and saves it with SweepsnumManager. Both
 * duplicate-entry exceptions are rethrown unchanged, so callers can tell them apart from other
 * failures. Any other exception is printed and wrapped in CASweepsEntryException. Returns the
 * entry id.
 */
package com.zalvedex.sweeps.business;

import com.zalvedex.sweeps.CASweepsEntryException;
import com.zalvedex.sweeps.DuplicateSweepsEntryException;
import com.zalvedex.sweeps.DuplicateSweepsEntryOnceException;
import com.zalvedex.sweeps.bean.SweepsEntry;
import com.zalvedex.sweeps.bean.Sweepsnum;
import com.zalvedex.sweeps.dao.SweepsnumManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class CASweepsEntryHandler {
	public int createCASweepsEntry(String epid, SweepsEntry entry, ArrayList sweepsnumList) throws DuplicateSweepsEntryException, DuplicateSweepsEntryOnceException, CASweepsEntryException{
		int seId = 0;
		try {
			SweepsEntryHandler seh = SweepsEntryHandler.getInstance();
			seh.createSweepsEntry(entry);
			seId = entry.getSweepsEntryId();
			SweepsnumManager snm = new SweepsnumManager();
			Iterator snIter = sweepsnumList.iterator();
			while(snIter.hasNext()){
				// Each list element must be a String, or the cast fails and the failure is wrapped
				// like any other error.
				String snVal = (String)snIter.next();
				
				Sweepsnum sn = snm.getSweepsnum(snVal);
				sn.setEpid(epid);
				sn.setSeId(seId);
				// One Date feeds both stamps, so modify and assigned times match.
				java.util.Date dateTime = new java.util.Date();
				sn.setModifyDate(dateTime);
				sn.setAssignedDate(dateTime);
				snm.updateSweepsnum(sn);
			}
		} catch (DuplicateSweepsEntryOnceException dseoe) {
			throw dseoe;
		} catch (DuplicateSweepsEntryException dsee) {
			throw dsee;
		} catch (Exception e) {
			e.printStackTrace();
			throw new CASweepsEntryException(e);
		}
		
		return seId;
	}
}
