/*
 * Stores one captured name, address and email record through an insert query. addEumdCapture sets
 * up the shared QueryProcessor as an insert, adds the current time after the seven strings, and
 * runs it. Query errors are logged and not thrown, so callers get no signal when a capture fails.
 */
package com.zalvedex.store;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Timestamp;

public class EumdManager extends BaseManager {

    /**
     * Unlike the private final constants below, this field is protected and non-final.
     */
    protected static String BUNDLE_NAME = "com.zalvedex.store.EumdManager";
    
    private static final String INSERT_EUMD_CAPTURE_QUERY = "insertEumdCapture";
    private static final String EUMD_CAPTURE_ATTRIBUTES = "EumdCaptureAttributes";
    
    private QueryProcessor query = null;
    
    public EumdManager() {
        this.query = getQueryProcessor();
    }
    
	public void addEumdCapture(String firstName, String lastName, String address1, String address2, String city, String state, String email) {
		
		try {
			query.setValue(getProperty(INSERT_EUMD_CAPTURE_QUERY));
			query.init();
			// insert query
			query.setType(3);
		
			// The timestamp is taken on this server when the call is made, not supplied by the
			// caller.
			Timestamp now = new Timestamp(System.currentTimeMillis());
		
            // The timestamp is placed last, after the seven caller values in argument order.
            Object [] params = { firstName, lastName, address1, address2, city, state, email, now };
		
			query.setParameters(params);
			String[] attributes = getAttributes(EUMD_CAPTURE_ATTRIBUTES);	        
			query.setAttributes(attributes);        
	        query.process();
		} catch (QueryException qe) {
			log(LoggerImpl.SEVERE, this.getClass().getName(), "addEumdCapture(String, String, String, String, String, String, String)", qe);
		} finally {
			try {
				// Runs after both success and failure, so the shared processor is destroyed before
				// the next call sets it up again.
				query.destroy();
			} catch (QueryException qe) {
				log(LoggerImpl.SEVERE, this.getClass().getName(), "addEumdCapture(String, String, String, String, String, String, String)", qe);
			}
		}
	}
    
    @Override
    protected String getConfig() {
        return EumdManager.BUNDLE_NAME;
    }
}
