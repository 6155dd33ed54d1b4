package com.zalvedex.offer.dao;

import com.zalvedex.offer.bean.TaxCAProvinceType;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * TaxCAProvinceTypeManager class manages the retrieval of tax ids from TaxProvinceType per
 * province and purchase type
 *
 *
 */

public class TaxCAProvinceTypeManager {

	/**
	 * Retrieves the tax ids for the province and purchase type from
	 * TaxCAProvinceType
	 *
	 * @param taxCAProvinceTypeKey key holding the province and purchase type
	 * @return the TaxCAProvinceType holding the tax ids
	 */

	public TaxCAProvinceType getProvinceTax(TaxCAProvinceType.Key taxCAProvinceTypeKey) throws Exception {
		// Loads by the province and purchase type key in the current session; Hibernate failures
		// are logged and rethrown, with a message that names getTax.
		try {
			Session session = HibernateUtil.getSession();
			TaxCAProvinceType taxProvinceType = (
				TaxCAProvinceType) session.load(TaxCAProvinceType.class, taxCAProvinceTypeKey);

			return taxProvinceType;
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
							"TaxCAProvinceTypeManager", "Failed: getTax");
			throw he;
		}
	}

}
