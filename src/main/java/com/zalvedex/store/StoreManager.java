/*
 * Loads one store by id through the query processor that BaseManager supplies, and maps the
 * positional columns of the first result row onto a Store bean, using defaults where a column is
 * null. The query text and the expected attribute list are read by key from the resources whose
 * name getConfig returns. The processor is created once, in the constructor. Each getStore call
 * configures it from scratch, runs it, and destroys it in a finally block. After the row is
 * mapped, the store's payment methods are fetched from PaymentMethodManager and added to the bean.
 */
package com.zalvedex.store;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.store.bean.PaymentMethod;
import com.zalvedex.store.bean.Store;
import com.zalvedex.util.logging.LoggerImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Get store related information.
 */
public class StoreManager extends BaseManager {

    private final static String BUNDLE_NAME = "com.zalvedex.store.StoreManager";
    /**
     * These keys select the SQL text, through getProperty, and the expected column list, through
     * getAttributes, from the store resources.
     */
    private final static String GET_STORE_QUERY_PROPERTY = "selectStoreQuery";
    private final static String STORE_ATTRIBUTES = "storeAttributes";

    /**
     * Reused across calls, because getStore resets every setting before each run and releases the
     * processor when the run ends.
     */
    private QueryProcessor query = null;

    public StoreManager() {
        query = getQueryProcessor();
    }
    
    /**
     * Returns a Store by the id
     * @param storeId id of the store to retrieve
     * @return Store
     */
    public Store getStore(int storeId) {
        Collection storesCollection = null;
        Store store = null;
        
        try {
            // The steps run in this order: query text, init, type, bound id, expected attributes,
            // then process. getResult is read only after process.
            query.setValue(getProperty(GET_STORE_QUERY_PROPERTY));
            query.init();
            query.setType(0);
            
            // The store id is the only bind parameter, boxed because the parameters are passed as
            // an Object array.
            Object[] parameters = {new Integer(storeId)};
            query.setParameters(parameters);

            // set expected attributes
            query.setAttributes(getAttributes(STORE_ATTRIBUTES));
            query.process();
            // Each element is one row, held as an ArrayList of column values in the order of the
            // configured attribute list.
            storesCollection = query.getResult();
            
            Iterator storesIterator = storesCollection.iterator();
            //as storeid is the primary, we just use a if to get one value
            if ( storesIterator.hasNext() ) {
            
                // A Store is built only when a row comes back, so an unknown id returns null.
                store = new Store();
                //convert the returned row to ArrayList
                ArrayList item = (ArrayList)storesIterator.next();
            
                // Column positions are fixed: 0 is the id and 1 is the location, which is left
                // unset when null. Columns 2 to 4 are the name and the form ids, copied without a
                // null check.
                store.setStoreId((Integer)item.get(0));
                if ( item.get(1)!=null ) 
                    store.setLocationId((Integer)item.get(1));
                store.setStoreName((String)item.get(2));
                store.setShippingFormId((Integer)item.get(3));
                store.setBillingFormId((Integer)item.get(4));
                //these also accept null
                if ( item.get(5)!=null ) {
                    // The charge arrives as a BigDecimal and is stored as a double. When the
                    // column is null the setter is not called at all.
                    store.setSupplementShippingCharge((((BigDecimal)item.get(5))).doubleValue());
                }
                //allow opt-out
                if ( item.get(6) !=null ) {
                    // Only the exact string "Y" turns the flag on. For example, "y", "N" or a null
                    // column all give false.
                    String allowOptOut = (String)item.get(6);
                    if ( allowOptOut.equals("Y") )
                       store.setAllowOptOut(true);
                    else
                       store.setAllowOptOut(false);
                } else {
                    store.setAllowOptOut(false);
                }
                 //opt-out-checkbox flag
                if ( item.get(7)!=null ) {
                    String isOptOutChecked = (String)item.get(7);
                    if ( isOptOutChecked.equals("Y") )
                        store.setOptOutChecked(true);
                    else
                        store.setOptOutChecked(false);
                } else {
                    store.setOptOutChecked(false);
                }
                //max shipping cost
                if ( item.get(8)!=null )  {
                    store.setMaxShippingCost((((BigDecimal)item.get(8))).doubleValue());
                } else {
                    // The value -1.0 means there is no shipping cap. StoreUtils applies the cap
                    // only when this value is above -1.0.
                    store.setMaxShippingCost(-1.0);
                }
                store.setStyleSheet((String)item.get(9));
                Integer ownPreferenceId =(Integer)item.get(10);
                if(ownPreferenceId != null) {
                    store.setOwnPreferenceId(ownPreferenceId);
                }else {
                    // The value -1 stands in for a null preference id, so callers can test for it
                    // without handling null.
                    store.setOwnPreferenceId(-1);
                }
                Integer partnerPreferenceId =(Integer)item.get(11);
                if(partnerPreferenceId != null) {
                    store.setPartnerPreferenceId(partnerPreferenceId);
                }else {
                    store.setPartnerPreferenceId(-1);
                }
                // set payment method
                PaymentMethodManager pmm = new PaymentMethodManager();
                // Payment methods are looked up with the id from column 0. A null list leaves the
                // store with no methods added.
                List plist = pmm.getStorePaymentMethods((Integer)item.get(0));
                if(plist != null) {
                    // storesIterator is reused for the payment list. The row iterator is no longer
                    // needed here, because only the first row is read.
                    storesIterator = plist.iterator();
                    while(storesIterator.hasNext()) {
                        store.addPaymentMethod((PaymentMethod)storesIterator.next());				
                    }
				
                }
        
            }
        } catch (QueryException qex) {
            // The failure is logged and not rethrown, so the caller gets null when the query fails
            // before a row is read.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getStore(int)", qex);
        } finally {
            try {
                // The processor is destroyed on every path, including when no row is found. A
                // failure while destroying it is only logged.
                query.destroy();
            } catch (QueryException qex) {
                LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "getStore(int)", qex);
            }
        }
        return store;
    }
    

    /**
     * Return application resources name
     */
    @Override
    public String getConfig() {
        return BUNDLE_NAME;
    }
    
}
