package com.zalvedex.sweeps.dao;

import com.zalvedex.dao.BaseHibernateManager;
import com.zalvedex.sweeps.bean.SweepsEntry;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.expression.Expression;

public class SweepsEntryManager extends BaseHibernateManager {
	/**
	 * Creates or updates a sweepstakes entry
	 * 
	 * @param sweepsEntry
	 * @throws Exception
	 */
	public static void createOrUpdateSweepsEntry(SweepsEntry sweepsEntry)
			throws Exception {
		try {
			Session session = HibernateUtil.getSession();
			session.saveOrUpdate(sweepsEntry);
		} catch (HibernateException he) {
			LoggerImpl
					.log(
							LoggerImpl.WARNING,
							"com.zalvedex.sweeps.dao.SweepsEntryManager",
							"createOrUpdateSweepsEntry(SweepsEntry sweepsEntry)",
							"Failed: createOrUpdateSweepsEntry");
			he.printStackTrace();
			throw he;

		}

	}
	
	/**
	 * Creates a sweepstakes entry, stamping its creation time if missing
	 * 
	 * @param sweepsEntry
	 * @throws Exception
	 */
	public static void createSweepsEntry(SweepsEntry sweepsEntry)
			throws Exception {
		if (sweepsEntry != null && sweepsEntry.getCreateDateTime() == null) {
			sweepsEntry.setCreateDateTime(new Date());
		}

		Session session = null;
		try {
			session = HibernateUtil.getSession();
			session.flush();
			session.save(sweepsEntry);
			session.flush();
		} catch (HibernateException he) {
			if (session != null) {
				session.clear();
			}
			LoggerImpl.log(LoggerImpl.WARNING,
					"com.zalvedex.sweeps.dao.SweepsEntryManager",
					"createSweepsEntry(SweepsEntry sweepsEntry)",
					"Failed: createSweepsEntry");
			he.printStackTrace();
			throw he;
		}
	}

	/**
	 * Finds a stored entry matching the given entry.
	 * 
	 * @param sweepsEntry
	 * @param fromContest when false, the match is restricted to the entry's create date
	 * @return the stored entry, or null if none
	 * @throws Exception
	 */
	public static SweepsEntry getSweepEntry(SweepsEntry sweepsEntry,
			boolean fromContest) throws Exception {
		try {
			Session session = HibernateUtil.getSession();
			Criteria criteria = session.createCriteria(SweepsEntry.class);
			criteria.add(Expression.eq("sweepsEntryPointId", sweepsEntry
					.getSweepsEntryPointId()));
			criteria.add(Expression.eq("sweepsPrizeId", sweepsEntry
					.getSweepsPrizeId()));
			criteria.add(Expression.eq("email", sweepsEntry.getEmail()));
			if (fromContest == false) {
				Calendar entryDate = Calendar.getInstance();
				entryDate.setTime(sweepsEntry.getCreateDate());
				entryDate.set(Calendar.HOUR_OF_DAY, 0);
				entryDate.set(Calendar.MINUTE, 0);
				entryDate.set(Calendar.SECOND, 0);
				entryDate.set(Calendar.MILLISECOND, 0);
				criteria.add(Expression
						.eq("createDate", entryDate.getTime()));
			}
			if (criteria.list().size() <= 0) {
				return null;
			} else {
				return (SweepsEntry) criteria.list()
						.get(0);
			}
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.WARNING,
					"com.zalvedex.sweeps.dao.SweepsEntryManager",
					"getSweepEntryId(SweepsEntry sweepsEntry, boolean once)",
					"Failed: getSweepEntryId");
			he.printStackTrace();
			throw he;
		}

	}

	/**
	 * Loads an entry by its id.
	 * 
	 * @param seId
	 * @return the entry
	 * @throws Exception
	 */
	public static SweepsEntry getSweepsEntry(int seId) throws Exception {
		SweepsEntry sweepsEntry = null;
		try {
			Session session = HibernateUtil.getSession();
			sweepsEntry = (SweepsEntry) session.load(SweepsEntry.class,
					new Integer(seId));
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.WARNING,
					"com.zalvedex.sweeps.dao.SweepsEntryManager",
					"getSweepsEntry(int seId)", "Failed: getSweepsEntry");
			he.printStackTrace();
			throw he;
		}
		return sweepsEntry;
	}

	/**
	 * Checks whether a matching entry has already been stored.
	 * 
	 * @param sweepsEntry
	 * @param once when false, the check is restricted to the entry's create date
	 * @return true if a matching entry exists
	 * @throws Exception
	 */
	public static boolean hasEntered(SweepsEntry sweepsEntry, boolean once)
			throws Exception {
		try {
			Session session = HibernateUtil.getSession();
			Criteria criteria = session.createCriteria(SweepsEntry.class);
			criteria.add(Expression.eq("sweepsEntryPointId", sweepsEntry
					.getSweepsEntryPointId()));
			criteria.add(Expression.eq("sweepsPrizeId", sweepsEntry
					.getSweepsPrizeId()));
			criteria.add(Expression.eq("email", sweepsEntry.getEmail()));
			if (once == false) {				
				Calendar entryDate = Calendar.getInstance();
				entryDate.setTime(sweepsEntry.getCreateDate());
				entryDate.set(Calendar.HOUR_OF_DAY, 0);							  
				entryDate.set(Calendar.MINUTE, 0);
				entryDate.set(Calendar.SECOND, 0);
				entryDate.set(Calendar.MILLISECOND, 0);
				criteria.add(Expression
						.eq("createDate", entryDate.getTime()));
			}
			if (criteria.list().size() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.WARNING,
					"com.zalvedex.sweeps.dao.SweepsEntryManager",
					"hasEntered(SweepsEntry sweepsEntry, boolean once)",
					"Failed: hasEntered");
			he.printStackTrace();
			throw he;
		}

	}

	/**
	 * 
	 * @param sweepsEntryPointId
	 * @throws Exception
	 */
	public static int countTotalSweepsEntries(int sweepsEntryPointId)
			throws Exception {
		try {
			String query = "select count(*) from SweepsEntry as entry where entry.sweepsEntryPointId = "
					+ sweepsEntryPointId;
			Session session = HibernateUtil.getSession();
			Query hquery = session.createQuery(query);
			return ((Integer) hquery.uniqueResult()).intValue();			
		} catch (HibernateException he) {
			LoggerImpl
					.log(
							LoggerImpl.WARNING,
							"com.zalvedex.sweeps.dao.SweepsEntryManager",
							"countTotalSweepsEntries(int sweepsEntryPointId)",
							"Failed: countTotalSweepsEntries");
			throw he;
		}
	}

	/**
	 * Counts entries per create date within the given range.
	 * 
	 * @param sweepsEntryPointId
	 * @param startDate
	 * @param endDate
	 * @return an Object array of the count and create date for each day
	 * @throws Exception
	 */
	public static List<Object[]> countSweepsEntriesByDateRange(
			int sweepsEntryPointId, Calendar startDate, Calendar endDate)
			throws Exception {
		try {
			String query = "select count(*), entry.createDate from SweepsEntry as entry "
					+ "where (entry.sweepsEntryPointId = :entryPoint ) "
					+ "and (entry.createDate >= :sDate and entry.createDate <= :eDate)"
					+ "order by entry.createDate asc group by entry.createDate";
			Session session = HibernateUtil.getSession();
			Query hquery = session.createQuery(query);
			hquery.setParameter("entryPoint", new Integer(sweepsEntryPointId));
			hquery.setParameter("sDate", startDate);
			hquery.setParameter("eDate", endDate);
			return hquery.list();
		} catch (HibernateException he) {
			LoggerImpl
					.log(
							LoggerImpl.WARNING,
							"com.zalvedex.sweeps.dao.SweepsEntryManager",
							"countSweepsEntriesByDateRange(int sweepsEntryPointId, Calendar startDate, Calendar endDate)",
							"Failed: countSweepsEntriesByCreateDate");
			throw he;
		}
	}

	@Override
	protected String getConfig() {
		return null;
	}

}
