package com.zalvedex.offer.dao;

import com.zalvedex.offer.bean.PromoKeyCA;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * PromoKeyCAManager class manages the retrieval of PromoKeyCA details
 * from the DB schema
 *
 */

public class PromoKeyCAManager {

	/**
	 * Retrieves the promo key details for the specified promoKey
	 *
	 * @param promoKey
	 *            identify the promoKey for which promo details have to be read
	 *            from the DB
	 * @return instance of PromoKeyCA bean
	 * @throws Exception
	 */
	public PromoKeyCA getPromoKey(String promoKey) throws Exception {
		// Loads by the promo key string in the current session; Hibernate failures are logged at
		// severe level and rethrown.
		try {
			Session session = HibernateUtil.getSession();
			return (PromoKeyCA) session.load(PromoKeyCA.class, promoKey);
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
				"PromoKeyCAManager", "Failed: getPromoKey");

			throw he;
		}
	}

}
