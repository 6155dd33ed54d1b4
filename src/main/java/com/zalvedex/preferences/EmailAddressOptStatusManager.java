package com.zalvedex.preferences;

import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;

/**
 * Reads the current opt statuses of email addresses.
 */
public class EmailAddressOptStatusManager {

	/**
	 * @return the EmailAddressOptStatus rows whose current status a transaction set
	 */
	public List getCurrentOptStatusFromOptStatusTransaction(int optStatusTransactionId) throws PreferenceException {
		try {
			// Only rows whose latest change came from this transaction. A later transaction for
			// the same address and preference moves the row to itself.
			return HibernateUtil.getSession().find(
				"from EmailAddressOptStatus s where s.optStatusTransaction.optStatusTransactionId = ?",
				new Long(optStatusTransactionId), Hibernate.LONG);
		} catch (HibernateException he) {
			throw new PreferenceException("Failed to get the opt statuses of transaction " + optStatusTransactionId, he);
		}
	}
}
