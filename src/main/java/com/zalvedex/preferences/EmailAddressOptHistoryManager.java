package com.zalvedex.preferences;

import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;

/**
 * Reads the opt status history of email addresses.
 */
public class EmailAddressOptHistoryManager {

	/**
	 * @return the EmailAddressOptHistory rows of a transaction, one per preference it set
	 */
	public List getOptStatusFromOptStatusTransaction(int optStatusTransactionId) throws PreferenceException {
		try {
			// Ordered by history id so repeated reads give the same order. The int id is widened
			// to Long to match the mapped type.
			return HibernateUtil.getSession().find(
				"from EmailAddressOptHistory h where h.optStatusTransaction.optStatusTransactionId = ?"
					+ " order by h.emailAddressOptHistoryId",
				new Long(optStatusTransactionId), Hibernate.LONG);
		} catch (HibernateException he) {
			throw new PreferenceException("Failed to get the history of transaction " + optStatusTransactionId, he);
		}
	}
}
