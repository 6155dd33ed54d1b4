/*
 * Loads sweepstakes sub-prize items and opt-in preferences through the Hibernate session from
 * HibernateUtil. The two getAllSubPrizeItemIds overloads load every active item and set the alive
 * flag on those whose start/end window holds the current time or a given preview date.
 * getSubPrizeItems and getLatestSubPrizeItem instead filter that window in the query, using the
 * current time when no preview date is given. getOptInsPreference runs plain SQL on the session's
 * JDBC connection and maps each column by its position. Each method logs a failure at SEVERE and
 * rethrows it.
 */
package com.zalvedex.sweeps.dao;

import com.zalvedex.sweeps.bean.OptInSweepPreference;
import com.zalvedex.sweeps.bean.SweepsSubPrizeItem;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.expression.Expression;
import net.sf.hibernate.expression.Order;

/**
 * Gets the sweeps details for today.
 * 
 */
public class SweepStakesManager {
	
	/**
	 * Only this exact value makes getSubPrizeItems sort newest first; any other value, null
	 * included, gives ascending order.
	 */
	public final static String ORDER_DESC = "desc";
	
	public final static String ORDER_ASC = "asc";

	/**
	 * Gets the sweeps details for today
	 * 
	 * 
	 * @return List
	 */
	public List getAllSubPrizeItemIds() throws Exception {
		try {			
			Session session = HibernateUtil.getSession();
			Criteria criterias = session.createCriteria(SweepsSubPrizeItem.class);
			// Only active items are loaded; the date window is checked in Java afterwards, not in
			// the query.
			criterias.add(Expression.eq("active", true));
			SweepsSubPrizeItem sweep = null;
			List resultantAllItems = new ArrayList();
			List allItems = criterias.list();
			if(null != allItems && !allItems.isEmpty() ) {
				Iterator itemIterator = allItems.iterator();				
				while(itemIterator.hasNext()) {
					sweep = (SweepsSubPrizeItem) itemIterator.next();
					// Items outside their window are still added, just without setAlive(true), so
					// the list holds every active item and callers tell them apart by the alive
					// flag.
					if(hasSweepAlive(sweep)) {
						sweep.setAlive(true);
						resultantAllItems.add(sweep);
						continue;
					}				
					resultantAllItems.add(sweep);
				}
			}
			// Flushing writes any pending changes on the session's persistent objects before the
			// list is returned.
			session.flush();			
			return resultantAllItems;
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.sweeps.dao.SweepStakesManager",
					"getAllSubPrizeItemIds(int sweepPrizeId)", "HibernateException getting AllSubPrizeItemIds: "
							+ he.getMessage());
			throw he;
		}
	}

	/**
	 * Both bounds are exclusive: with start 10:00 and end 12:00, a current time of exactly 12:00
	 * returns false. A null start or end date throws NullPointerException.
	 */
	private boolean hasSweepAlive(SweepsSubPrizeItem sweep) {
		Date now = new Date();		
		if(now.after(sweep.getSweepStartDate()) && now.before(sweep.getSweepEndDate())) {
			return true;
		}
		return false;
	}

	
	/**
	 * Gets the opt-in preferences for a source
	 * 
	 * @param sourceId
	 * 
	 * @return List
	 */
	public List getOptInsPreference(int sourceId) throws Exception	{
		try {			
			Session session = HibernateUtil.getSession();
			// Columns are read by position 1 to 7 below, so the mapping relies on the table's
			// column order matching those setters.
			String sql = "SELECT * FROM registration.dbo.optIns_Preferences WHERE source_id = ? ";	
			PreparedStatement statement = session.connection()
			.prepareStatement(sql);
			statement.setInt(1,sourceId);
			ResultSet result = statement.executeQuery();
			List optInDisplay = new  ArrayList();
			OptInSweepPreference optInSweepPreference = null;
			// A source with no rows yields an empty list, not null.
			while(result.next()) {
				optInSweepPreference = new OptInSweepPreference();				
				optInSweepPreference.setOptInPreferenceId(result.getInt(1));
				optInSweepPreference.setSourceId(result.getInt(2));
				optInSweepPreference.setEntryPointId(result.getInt(3));
				optInSweepPreference.setOptIndisplayName(result.getString(4));
				optInSweepPreference.setOptIndescription(result.getString(5));
				optInSweepPreference.setTagName(result.getString(6));
				optInSweepPreference.setPrefId(result.getInt(7));
				optInDisplay.add(optInSweepPreference);
			}	
			
			if(null != result) {
				result.close();				
			}
			
			if(null != statement ) {
				statement.close();				
			}

			return optInDisplay;

		} catch (Exception he) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.sweeps.dao.SweepStakesManager",
					"getOptInsPreference(int sourceId, int entryPointId)", "HibernateException in getting AllOptInPreferences: "
							+ he.getMessage());
			throw he;
		}
	}

	
/* for preview functionality */
	/**
	 * Gets the sweeps details for the preview date
	 * @param previewDate 
	 * 
	 * @return List
	 */
	public List getAllSubPrizeItemIds(Date previewDate) throws Exception {
		try {			
			Session session = HibernateUtil.getSession();
			Criteria criterias = session.createCriteria(SweepsSubPrizeItem.class);
			criterias.add(Expression.eq("active", true));
			SweepsSubPrizeItem sweep = null;
			List resultantAllItems = new ArrayList();
			List allItems = criterias.list();
			if(null != allItems && !allItems.isEmpty() ) {
				Iterator itemIterator = allItems.iterator();				
				while(itemIterator.hasNext()) {
					sweep = (SweepsSubPrizeItem) itemIterator.next();
					// Same as the no-argument overload, except each item's window is tested
					// against the preview date instead of the current time.
					if(hasSweepAlive(sweep, previewDate)) {
						sweep.setAlive(true);
						resultantAllItems.add(sweep);
						continue;
					}				
					resultantAllItems.add(sweep);
				}
			}
			session.flush();			
			return resultantAllItems;
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.sweeps.dao.SweepStakesManager",
					"getAllSubPrizeItemIds(int sweepPrizeId)", "HibernateException getting AllSubPrizeItemIds: "
							+ he.getMessage());
			throw he;
		}
	}

	/**
	 * Unlike the current-time check, both bounds are inclusive: with start 10:00 and end 12:00, a
	 * preview date of exactly 10:00 or 12:00 returns true. A null previewDate throws
	 * NullPointerException.
	 */
	private boolean hasSweepAlive(SweepsSubPrizeItem sweep, Date previewDate) {
		if((previewDate.after(sweep.getSweepStartDate())||previewDate.equals(sweep.getSweepStartDate())) 
				&& (previewDate.before(sweep.getSweepEndDate()) || previewDate.equals(sweep.getSweepEndDate()))) {
			return true;
		}
		return false;
	}
	
	/**
	 * List sub prize items for a sweepsCollectionId 
	 * @param sweepsCollectionId
	 * @return List
	 * @throws HibernateException
	 */
	public List<SweepsSubPrizeItem> getSubPrizeItems(int sweepsCollectionId, Date previewDate, String order) throws HibernateException {
		// A null preview date means the items open right now are listed.
		Date queryDate = previewDate;
		if(queryDate == null) {
			queryDate = new Date();
		}
		try {			
			Session session = HibernateUtil.getSession();
			Criteria criterias = session.createCriteria(SweepsSubPrizeItem.class);
			criterias.add(Expression.eq("active", true));	
			criterias.add(Expression.eq("sweepsCollectionId", sweepsCollectionId));
			// The start bound is inclusive and the end bound exclusive, so an item ending exactly
			// at queryDate is left out.
			criterias.add(Expression.le("sweepStartDate", queryDate));
			criterias.add(Expression.gt("sweepEndDate", queryDate));
			// The null check comes first so that a missing order falls back to ascending instead
			// of throwing.
			if(order != null && order.equals(ORDER_DESC)) {
				criterias.addOrder(Order.desc("sweepStartDate"));
				// seqId breaks ties between items that share a start date.
				criterias.addOrder(Order.desc("seqId") );
			} else {
				criterias.addOrder(Order.asc("sweepStartDate") );
				criterias.addOrder(Order.asc("seqId") );
			}
			
			return criterias.list();
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.sweeps.dao.SweepStakesManager",
					"getSubPrizeItems(int sweepsCollectionId,Date previewDate,String order)", "HibernateException getting SweepsSubPrizeItems: "
							+ he.getMessage());
			throw he;
		}
	}
	
	/**
	 * Get the latest opened sub prize item for a sweepsCollectionId 
	 * @param sweepsCollectionId
	 * @return SweepsSubPrizeItem, or null if none is open
	 * @throws HibernateException
	 */
	public SweepsSubPrizeItem getLatestSubPrizeItem(int sweepsCollectionId, Date previewDate) throws HibernateException {
		Date queryDate = previewDate;
		if(queryDate == null) {
			queryDate = new Date();
		}
		try {			
			Session session = HibernateUtil.getSession();
			Criteria criterias = session.createCriteria(SweepsSubPrizeItem.class);
			criterias.add(Expression.eq("active", true));	
			criterias.add(Expression.eq("sweepsCollectionId", sweepsCollectionId));
			criterias.add(Expression.le("sweepStartDate", queryDate));
			criterias.add(Expression.gt("sweepEndDate", queryDate));
			criterias.addOrder(Order.desc("sweepStartDate") );
			criterias.addOrder(Order.desc("seqId") );
			// With the descending order above, the single row kept is the one that started most
			// recently; on a tie it is the one with the highest seqId.
			criterias.setMaxResults(1);
			List allItems = criterias.list();
			// No open item in the collection gives null, not an exception.
			if(allItems != null && allItems.size() > 0) {
				return (SweepsSubPrizeItem) allItems.get(0);
			} else {
				return null;
			}
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.sweeps.dao.SweepStakesManager",
					"getLatestSubPrizeItem(int sweepsCollectionId,Date previewDate)", "HibernateException getting SweepsSubPrizeItem: "
							+ he.getMessage());
			throw he;
		}
	}
}
