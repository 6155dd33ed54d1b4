/*
 * Reads, saves and awards daily-winner rows through the Hibernate session from HibernateUtil. Each
 * row is found by SweepsDailyWinners.Key, which the query shows holds sepId, createDate and
 * winTime. getAvailablePrize, inside its own transaction, marks at most one unawarded row whose
 * win time has passed and returns its sub prize item id. The load and save methods start no
 * transaction of their own.
 */
package com.zalvedex.sweeps.dao;

import com.zalvedex.sweeps.bean.SweepsDailyWinners;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * Loads and updates the sweeps daily winners.
 */
public class SweepsDailyWinnersManager {

	/**
	 * Returns daily winner details
	 * 
	 * @param sweepsDailyWinnersKey
	 * @return daily winner details
	 * @throws Exception
	 */
	public SweepsDailyWinners getSweepsDailyWinners(
			SweepsDailyWinners.Key sweepsDailyWinnersKey) throws Exception {
		// The new instance is replaced by whatever session.load returns. load expects the row to
		// exist, so a missing key raises an exception instead of returning null.
		SweepsDailyWinners sweepsDailyWinner = new SweepsDailyWinners();
		try {
			Session session = HibernateUtil.getSession();
			sweepsDailyWinner = (SweepsDailyWinners) session.load(
					SweepsDailyWinners.class, sweepsDailyWinnersKey);
			return sweepsDailyWinner;
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"getSweepsDailyWinners(SweepsDailyWinners.Key sweepsDailyWinnersKey)",
					"Failed: SweepsDailyWinnersManager");
			throw he;
		}

	}

	/**
	 * Saves or updates a daily winner.
	 * 
	 * @param sweepsDailyWinner
	 * @throws Exception
	 */
	public void createOrUpdateSweepsDailyWinners(
			SweepsDailyWinners sweepsDailyWinner) throws Exception {
		try {
			Session session = HibernateUtil.getSession();			
			// saveOrUpdate inserts the winner if the session treats it as unsaved, otherwise it
			// updates it.
			session.saveOrUpdate(sweepsDailyWinner);
		} catch (HibernateException he) {
			LoggerImpl
					.log(LoggerImpl.WARNING,
							"com.zalvedex.sweeps.dao.SweepsDailyWinnersManager",
							"createOrUpdateSweepsDailyWinners(SweepsDailyWinners sweepsDailyWinner)",
							"Failed: createOrUpdateSweepsDailyWinners");
			he.printStackTrace();
			throw he;

		}

	}

	/**
	 * Marks the first unawarded winner slot due by createDateTime as awarded.
	 * 
	 * @param sepId
	 * @param createDate
	 * @param createDateTime
	 * @return the sub prize item id of the awarded slot, or 0 if none
	 * @throws Exception
	 */
	public int getAvailablePrize(int sepId, Calendar createDate,
			Calendar createDateTime) throws Exception {
		Transaction tx = null;
		int spItemId=0;
		try {
			
			// Matches unawarded slots for this sepId and day that were due at or before
			// createDateTime. Example: with slots at 09:00 and 13:00 and createDateTime 14:30,
			// both match. The query has no ORDER BY, so which one is awarded depends on the order
			// the database returns.
			String query = "from com.zalvedex.sweeps.bean.SweepsDailyWinners as winner "
					+ "where winner.key.sepId = :sepId and winner.key.createDate = :createDate "
					+ "and winner.key.winTime <= :createDateTime and winner.awarded = 'N'";

			Session session = HibernateUtil.getSession();
			// The read and the awarded update share one transaction, so they are committed
			// together.
			tx = session.beginTransaction();
			Query hquery = session.createQuery(query);
			hquery.setParameter("sepId", new Integer(sepId));
			hquery.setParameter("createDate", createDate);
			hquery.setParameter("createDateTime", createDateTime);
						
			List winnerList = hquery.list();
			Iterator listIter = winnerList.iterator();
			while(listIter.hasNext()) {
				SweepsDailyWinners sweepsDailyWinner = (SweepsDailyWinners) listIter.next();
				sweepsDailyWinner.setAwarded("Y");
				session.saveOrUpdate(sweepsDailyWinner);
				spItemId = sweepsDailyWinner.getSpItemId();
				// Only the first matching slot is awarded per call; any others stay 'N' for later
				// calls.
				break;
			}
			
		    // The commit also runs when nothing matched; spItemId then stays 0.
		    tx.commit();
		    
		} catch (HibernateException he) {
			try {
				// If the rollback itself fails, that second exception is thrown and the original
				// one is not.
				if (tx != null) tx.rollback();
			} catch (HibernateException he2) {
				LoggerImpl.log(LoggerImpl.WARNING,
						"com.zalvedex.sweeps.dao.SweepsEntryManager",
						"countSweepsEntriesByDateRange(int sweepsEntryPointId, Calendar startDate, Calendar endDate)",
						"Failed: countSweepsEntriesByCreateDate");
				throw he2;
			}
			LoggerImpl.log(LoggerImpl.WARNING,
					"com.zalvedex.sweeps.dao.SweepsEntryManager",
					"countSweepsEntriesByDateRange(int sweepsEntryPointId, Calendar startDate, Calendar endDate)",
					"Failed: countSweepsEntriesByCreateDate");
			throw he;
		}
		return spItemId;
	}

}
