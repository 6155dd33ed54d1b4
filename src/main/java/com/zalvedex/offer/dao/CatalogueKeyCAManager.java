/*
 * Reads catalogue-key rows through the Hibernate session from HibernateUtil: one row by composite
 * key, or all rows for a catalog key folded into a map from oracle id to intake key. Hibernate
 * failures are logged and rethrown; the query path rolls back its transaction first.
 */
package com.zalvedex.offer.dao;

import com.zalvedex.offer.bean.CatalogueKeyCA;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * CatalogueKeyCAManager class manages the retrieval of CatalogueKeyCA
 * details
 *
 */

public class CatalogueKeyCAManager {

    /**
     * Retrieves the CatalogueKeyCA details for a CatalogKey id.
     *
     * @param CatalogueKey is used to query the offer-CatalogueKeyCA bean
     *        which represents the catalog key details of CatalogueCA
     *        Bean
     */

	public CatalogueKeyCA getCatalogueKey(CatalogueKeyCA.Key CatalogueKey) throws Exception {
        try {
            Session session = HibernateUtil.getSession();
			// Hibernate's load expects the row to exist, so a missing key shows up as a Hibernate
			// error rather than null, possibly only when the returned object is first used.
			return (CatalogueKeyCA) session.load(CatalogueKeyCA.class, CatalogueKey);
        } catch (HibernateException he) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                           "CatalogueKeyCAManager", "Failed: getCatalogueKey");

            throw he;
        }
    }

	/* Retrieves the intake keys corresponding to the oracle ids
	 * @params catalogueKey the catalog key to master oracle ids
	 *
	 */
	public HashMap getIntakeKeyData(String catalogueKey) throws Exception {

        Transaction tx = null;

        try {
			String query = "from com.zalvedex.offer.bean.CatalogueKeyCA as ck " +
                    "where ck.key.catalogKey = :catalogKey ";

            Session session = HibernateUtil.getSession();
            tx = session.beginTransaction();
            Query hquery = session.createQuery(query);
            // The catalog key is bound as a named parameter rather than joined into the query
            // string.
            hquery.setParameter("catalogKey", catalogueKey);
            List keyList = hquery.list();

            Iterator kIter = keyList.iterator();
			CatalogueKeyCA catalogueKeyCA = null;

            HashMap intakeKeyMap = new HashMap();

			System.out.println("Inside getIntakeKeys catalogueKey " + catalogueKey);

            while (kIter.hasNext()) {
				catalogueKeyCA = (CatalogueKeyCA) kIter.next();
				// A repeated oracle id overwrites the earlier entry, so the last row returned
				// wins; no rows give an empty map.
				intakeKeyMap.put(catalogueKeyCA.getKey().getOracleId(), catalogueKeyCA.getIntakeKey());

				System.out.println("Inside getIntakeKeys catalogueKeyCA.getIntakeKey() " + catalogueKeyCA.getIntakeKey());
			}

			// The commit happens only after the map is fully built.
			tx.commit();

            return intakeKeyMap;

        } catch (HibernateException he) {
            try {
                // tx is still null if getSession or beginTransaction threw, so there is nothing to
                // roll back.
                if (tx != null) tx.rollback();
            } catch (HibernateException he2) {
                LoggerImpl.log(LoggerImpl.WARNING,
                               "com.zalvedex.offer.dao.CatalogueKeyCAManager",
                               "getIntakeKeys(String catalogueKey)",
                               "Failed: getIntakeKeys");

                // A failed rollback throws its own exception, and the original failure is not
                // rethrown.
                throw he2;
            }
            LoggerImpl.log(LoggerImpl.WARNING,
                           "com.zalvedex.offer.dao.CatalogueKeyCAManager",
                           "getIntakeKeys(String catalogueKey)",
                           "Failed: getIntakeKeys");

            throw he;
        }
    }

}
