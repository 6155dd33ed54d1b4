package com.zalvedex.offer.dao;

import com.zalvedex.offer.bean.CatalogueCA;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * CatalogueCAManager class retrieves the CatalogueCA details
 *
 */

public class CatalogueCAManager {

	/**
	 * Retrieves the catalog details for the specified CatalogueCA key
	 *
	 * @param CatalogueKey
	 *            identifier for a catalog in the catalog table
	 * @return instance of CatalogueCA for the catalog information retrieved
	 * @throws Exception
	 */

	public CatalogueCA getCatalogue(CatalogueCA.Key CatalogueKey) throws Exception {
		// Looks the catalogue up by key through the current session; a Hibernate failure is logged
		// at severe level and rethrown.
		try {
			Session session = HibernateUtil.getSession();
			return (CatalogueCA) session.load(CatalogueCA.class, CatalogueKey);
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "CatalogueCAManager",
					"Failed: getCatalogue");
			throw he;
		}
	}

}
