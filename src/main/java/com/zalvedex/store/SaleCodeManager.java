/*
 * Loads sale codes, either one by its key or all for a SKU id, through a shared query processor,
 * and builds a SaleCode from each row by column position. Both methods use the same attribute set,
 * so their rows share one layout. They configure and process the query, and call destroy in
 * finally. A QueryException is logged as SEVERE, giving null or an empty list. The sale code type
 * column is resolved by creating a SaleCodeTypeManager and running its own query for each row.
 */
package com.zalvedex.store;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.store.bean.SaleCode;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the manager for SaleCode objects.
 */

public class SaleCodeManager extends BaseManager {

	// ************************* CONSTANTS ***********************************

	private static final String BUNDLE_NAME = "com.zalvedex.store.SaleCodeManager";

	// query properties
	private static final String GET_SALE_CODE_QUERY_PROPERTY = "selectSaleCodeQuery";
	private static final String GET_SALE_CODES_FOR_SKU_QUERY_PROPERTY = "selectSaleCodesForSku";

	private static final String SALE_CODE_ATTRIBUTES = "saleCodeAttributes";

	// data members
	private QueryProcessor query;

	// ************************* METHODS **************************

	/**
	 * Constructor.
	 */

	public SaleCodeManager() {
		// One processor per instance, reused by both methods and released by destroy after each
		// call.
		query = getQueryProcessor();
	}

	/**
	 * Retrieves a sale code object from the data store.
	 */
	public SaleCode getSaleCode(String key) {
		// Null when no row matches the key or the query fails.
		SaleCode saleCode = null;
		try {
			query.setValue(getProperty(GET_SALE_CODE_QUERY_PROPERTY));
			query.init();
			query.setType(0);
			// Copying the key throws NullPointerException for a null key; that exception is not
			// caught here, though destroy still runs in finally.
			Object[] parameters = new Object[] { new String(key) };
			query.setParameters(parameters);
			query.setAttributes(getAttributes(SALE_CODE_ATTRIBUTES));
			query.process();
			Collection rows = query.getResult();
			Iterator iter = rows.iterator();
			// Only the first matching row is read.
			if (iter.hasNext()) {
				saleCode = new SaleCode();
				ArrayList values = (ArrayList) iter.next();
				saleCode.setSaleCode((String) values.get(0));
				saleCode.setStoreId((Integer) values.get(1));
				saleCode.setSaleCodeValue((Integer) values.get(2));
				// Column 3 holds the type id, looked up with a separate query; the type is null
				// when that lookup finds nothing or fails.
				SaleCodeTypeManager saleCodeTypeMgr = new SaleCodeTypeManager();
				saleCode.setSaleCodeType(saleCodeTypeMgr
						.getSaleCodeType((Integer) values.get(3)));
				// Columns 4 and 5 must hold java.util.Date values, or the casts throw
				// ClassCastException.
				saleCode.setEffectiveStartDate((Date) values.get(4));
				saleCode.setExpireDate((Date) values.get(5));
			}
		} catch (QueryException ex) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"getSaleCode(String, int)", ex);
		} finally {
			try {
				query.destroy();
			} catch (QueryException ex) {
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
						"getSaleCode(String, int)", ex);
			}
		}
		return saleCode;
	}

    public List getSaleCodesForSku (int skuId) {
    	// Never null: stays empty when the SKU has no sale codes or the query fails.
    	List saleCodes = new ArrayList();
        try {
            query.setValue (this.getProperty (GET_SALE_CODES_FOR_SKU_QUERY_PROPERTY));
            query.init ();
            query.setType (0);
            Object [] parameters = new Object [] {
                new Integer (skuId)
            };
            query.setParameters (parameters);
            query.setAttributes (this.getAttributes (SALE_CODE_ATTRIBUTES));
            query.process ();
            Collection rows = query.getResult ();
            Iterator iter = rows.iterator ();
            // Every row creates its own SaleCodeTypeManager and type query, so n rows cost n extra
            // lookups.
            while (iter.hasNext ()) {
            	SaleCode saleCode = new SaleCode();
                ArrayList values = (ArrayList) iter.next ();
                saleCode.setSaleCode((String) values.get(0));
                saleCode.setStoreId((Integer) values.get(1));
                saleCode.setSaleCodeValue((Integer) values.get(2));
                SaleCodeTypeManager saleCodeTypeMgr = new SaleCodeTypeManager();
                saleCode.setSaleCodeType(saleCodeTypeMgr.getSaleCodeType((Integer)values.get(3)));
                saleCode.setEffectiveStartDate((Date) values.get(4));
                saleCode.setExpireDate((Date) values.get(5));
                // add them to the Collection
                System.out.println("adding sale code...");
                // Codes are added in the order the query returns them.
                saleCodes.add(saleCode);
            }
        }
        catch (QueryException ex) {
            LoggerImpl.log (LoggerImpl.SEVERE, this.getClass ().getName (), "getSaleCodeForSku(int)", ex);
        }
        finally {
            try {
                query.destroy ();
            }
            catch (QueryException ex) {
                LoggerImpl.log (LoggerImpl.SEVERE, this.getClass ().getName (), "getSaleCodeForSku(int)", ex);
            }
        }
        return saleCodes;
    }

	public String getConfig() {
		return BUNDLE_NAME;
	}
}
