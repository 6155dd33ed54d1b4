/*
 * Loads one opt status transaction by id through the Hibernate session.
 */
package com.zalvedex.preferences;

import com.zalvedex.preferences.bean.OptStatusTransaction;
import com.zalvedex.util.hibernate.HibernateUtil;

import net.sf.hibernate.HibernateException;

/**
 * Reads the opt status transactions.
 */
public class OptStatusTransactionManager {

	public OptStatusTransaction getOptStatusTransaction(int optStatusTransactionId) throws PreferenceException {
		try {
			// Session.get returns null when no row has the id, so callers get null rather than an
			// exception; the int id is widened to Long for the lookup.
			return (OptStatusTransaction) HibernateUtil.getSession().get(OptStatusTransaction.class,
				new Long(optStatusTransactionId));
		} catch (HibernateException he) {
			throw new PreferenceException("Failed to get opt status transaction " + optStatusTransactionId, he);
		}
	}
}
