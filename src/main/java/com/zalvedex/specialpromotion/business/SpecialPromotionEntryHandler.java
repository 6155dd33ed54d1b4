package com.zalvedex.specialpromotion.business;

import com.zalvedex.dao.BaseManager;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryFactory;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.specialpromotion.DuplicateSpecialPromotionEntryException;
import com.zalvedex.specialpromotion.MaxLimitExceedsEntryException;
import com.zalvedex.specialpromotion.bean.SpecialPromotionsEntry;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Counts and saves the entries of the special promotions. A promotion is known by its source id;
 * an e-mail address enters a promotion once.
 */
public class SpecialPromotionEntryHandler extends BaseManager {

	/**
	 * Config name returned to BaseManager. countEntries, findEntry, insertEntry and
	 * DATA_SOURCE_PROPERTY are read through getProperty.
	 */
	private static final String BUNDLE_NAME = "com.zalvedex.specialpromotion.business.SpecialPromotionEntryHandler";

	private static SpecialPromotionEntryHandler instance = null;

	private SpecialPromotionEntryHandler() {
		super();
	}

	/**
	 * Synchronized so that two first callers cannot create two instances.
	 */
	public static synchronized SpecialPromotionEntryHandler getInstance() {
		if (instance == null) {
			instance = new SpecialPromotionEntryHandler();
		}
		return instance;
	}

	protected String getConfig() {
		return BUNDLE_NAME;
	}

	/**
	 * Returns how many entries the promotion of this source id holds.
	 */
	public int countTotalSpecialPromotionEntries(int sourceId) throws QueryException {
		Collection rows = select(getProperty("countEntries"), new Object[] {new Integer(sourceId)});
		Iterator it = rows.iterator();
		// The count is the first column of the first row. Rows come back as ArrayLists, and the
		// column may be any Number. No row gives 0.
		return it.hasNext() ? ((Number) ((ArrayList) it.next()).get(0)).intValue() : 0;
	}

	/**
	 * Saves an entry unless its e-mail address has entered the promotion already.
	 */
	public void createSpecialPromotionEntry(SpecialPromotionsEntry entry)
			throws DuplicateSpecialPromotionEntryException, MaxLimitExceedsEntryException, QueryException {
		// A limit of 0 means no cap.
		createSpecialPromotionEntry(entry, 0);
	}

	/**
	 * Saves an entry unless its e-mail address has entered the promotion already or the promotion
	 * holds maxLimit entries (a maxLimit of 0 or less sets no limit).
	 */
	public synchronized void createSpecialPromotionEntry(SpecialPromotionsEntry entry, int maxLimit)
			throws DuplicateSpecialPromotionEntryException, MaxLimitExceedsEntryException, QueryException {
		// The method is synchronized on the single instance. The duplicate check, limit check and
		// insert of one call finish before another call here starts.
		Integer sourceId = new Integer(entry.getSourceId());
		// The duplicate check runs first, so an address that has already entered gets the
		// duplicate error even when the promotion is full.
		if (!select(getProperty("findEntry"), new Object[] {sourceId, entry.getEmail()}).isEmpty()) {
			throw new DuplicateSpecialPromotionEntryException(entry.getEmail() + " has entered promotion " + sourceId);
		}
		// Example: with maxLimit 100, 99 stored entries let this one in as the hundredth, while
		// 100 are refused.
		if (maxLimit > 0 && countTotalSpecialPromotionEntries(entry.getSourceId()) >= maxLimit) {
			throw new MaxLimitExceedsEntryException("promotion " + sourceId + " holds " + maxLimit + " entries");
		}
		QueryProcessor query = QueryFactory.getInstance(getProperty(DATA_SOURCE_PROPERTY));
		try {
			query.setValue(getProperty("insertEntry"));
			query.init();
			query.setType(QueryProcessor.INSERT);
			// The order must match the placeholders of the insertEntry SQL; zip comes before
			// email. A null createDate is stored as the current time.
			query.setParameters(new Object[] {sourceId, entry.getFirstName(), entry.getLastName(),
					entry.getAddress1(), entry.getAddress2(), entry.getCity(), entry.getState(),
					entry.getCountry(), entry.getZip(), entry.getEmail(), entry.getPhone(),
					new Timestamp(entry.getCreateDate() == null ? System.currentTimeMillis() : entry.getCreateDate().getTime())});
			query.process();
		} finally {
			// The query is released in finally, even when process throws.
			query.destroy();
		}
	}

	private Collection select(String sql, Object[] params) throws QueryException {
		QueryProcessor query = QueryFactory.getInstance(getProperty(DATA_SOURCE_PROPERTY));
		try {
			query.setValue(sql);
			query.init();
			query.setType(QueryProcessor.SELECT);
			query.setParameters(params);
			query.process();
			// The result is read before destroy runs.
			return query.getResult();
		} finally {
			query.destroy();
		}
	}
}
