package com.zalvedex.offer.dao;

import com.zalvedex.offer.bean.TaxCA;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * TaxCAManager class manages the retrieval of taxes per tax id from Tax
 *
 */

public class TaxCAManager {

    /**
     * This method retrieves the tax details for a given tax id.
     * 
     * @param taxId the tax id.
     * @return an instance of TaxCA for the taxId chosen.
     */
    public TaxCA getTax(int taxId) throws Exception {
		// The int id is boxed because the session loads by an Integer key; Hibernate failures are
		// logged and rethrown.
		try {
			Session session = HibernateUtil.getSession();
			return (TaxCA) session.load(TaxCA.class, Integer.valueOf(taxId));
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
							"TaxCAManager", "Failed: getTax");
			throw he;
		}
	}

}
