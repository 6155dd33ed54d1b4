package com.zalvedex.store;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.store.bean.Customer;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 *This class act as a bridge between business layer and database laye 
 */
public class CustomerManager extends BaseManager {

    //Constants
    private static final String BUNDLE_NAME = "com.zalvedex.store.CustomerManager";
    /**
     * Property keys are looked up in the bundle named by BUNDLE_NAME through getProperty.
     */
    private static final String ADD_CUSTOMER_QUERY_PROPERTY = "addCustomerQuery";
    private static final String REMOVE_CUSTOMER_QUERY_PROPERTY = "deleteCustomerQuery";
    private static final String GET_CUSTOMER_QUERY_PROPERTY = "selectCustomerQuery";
    private static final String CUSTOMER_ATTRIBUTES = "customerAttributes";
    private QueryProcessor query;

    //Constructors
    public CustomerManager() {
    	query = getQueryProcessor();
    }
	
	/**
	 * Method to add a customer t the data store
	 * @param customerId customer id which is unique
	 * @param storeId store id of the transaction
	 */
    public void addCustomer(int customerId, int storeId) {
    
    	try {
    		// Failures are only logged, so the caller is not told when the insert fails.
    		query.setValue(getProperty(ADD_CUSTOMER_QUERY_PROPERTY));
    		query.init();
    		// insert query
    		query.setType(3);
    		
    		Object [] params = {new Integer(customerId), new Integer(storeId)};
    		query.setParameters(params);
    		query.process();
		} catch (QueryException qex) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "addCustomer(int, int)", qex);
		} finally {
			try {
				query.destroy();
			} catch (QueryException qex) {
				LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "addCustomer(int, int)", qex);
			}
		}
    }
    
	/**
	 * Method to remove a customer from data store
	 * @param customer Customer object to be removed
	 */
    public void removeCustomer(Customer customer) {
    	// A null customer throws NullPointerException here, before any query state is touched.
    	int customerId = customer.getCustomerId();
    	
		try {
    		query.setValue(getProperty(REMOVE_CUSTOMER_QUERY_PROPERTY));
    		query.init();
    		// delete query
    		query.setType(2);
    		
    		Object [] params = {new Integer(customerId)};
    		query.setParameters(params);
    		query.process();
		} catch (QueryException qex) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "removeCustomer(Customer)", qex);
		} finally {
			try {
				query.destroy();
			} catch (QueryException qex) {
				LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "removeCustomer(Customer)", qex);
			}
		}
    }
	
    /**
     * Method to get a customer
     * @param customerId customer id which is unique
     * @return Customer object
     */
    public Customer getCustomer(int customerId) {
    	
    	Customer customer = null;
    	try {
    		query.setValue(getProperty(GET_CUSTOMER_QUERY_PROPERTY));
    		query.init();
    		// select query
    		query.setType(0);
    		Object [] params = {new Integer(customerId)};
    		query.setParameters(params);
    		query.setAttributes(getAttributes(CUSTOMER_ATTRIBUTES));
    		query.process();
    		Collection result = query.getResult();
    		Iterator iterator = result.iterator();
    		// Returns null when no row matches; only the first row is read.
    		if (iterator.hasNext()) {
    			customer = new Customer();
    			ArrayList customerValues = (ArrayList) iterator.next();
    			// Only the id and store id columns are mapped from the customerAttributes row.
    			customer.setCustomerId(((Integer)customerValues.get(0)).intValue());
    			customer.setStoreId(((Integer)customerValues.get(1)).intValue());
    		}
    	} catch (QueryException qex) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getCustomer(int)", qex);
    	} finally {
    		try {
				query.destroy();
			} catch (QueryException qex) {
				LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getCustomer(int)", qex);
			}
    	}
    	return customer;
    }	
	
    /**
	 * Method to return the configuration file name.
	 */
	@Override
	public String getConfig(){
		return BUNDLE_NAME;
	}

}
