/*
 * Looks up the validator class named for a validator ID, creates it by reflection and runs it on a
 * submitted value with settings read for that validator and store. Both lookups go through
 * getValueIterator, which configures the one QueryProcessor taken in the constructor, and each
 * caller destroys that processor in its own finally block. validate drives the flow and calls
 * verify for each row that has a class name. verify calls getProperties, which reuses the same
 * processor.
 */
package com.zalvedex.store;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.tools.form.validation.InternationalTextValidator;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

public class FormValidatorManager extends BaseManager {
	
	 private static final String BUNDLE_NAME = "com.zalvedex.store.FormValidatorManager";
	 
	 private static final String GET_VALIDATOR_PROPERTIES = "getValidatorProperties";
	 private static final String GET_VALIDATOR = "getValidators";
	 private static final String VALIDATOR_ATTRIBUTES = "validatorPropertieAttributes";
	 private static final String VALIDATOR_ATTR = "validatorAttributes";
	 
	 private QueryProcessor query = null;
	 
	 public FormValidatorManager() {
	    super();
		query = getQueryProcessor();
	 }		 		
	 
	 /**
	  * Runs the named query from the bundle with the given parameters and returns an iterator over
	  * its rows, each an ArrayList of column values. Destroying the processor is left to the
	  * caller.
	  */
	 private Iterator getValueIterator(String  propertyName, String attributePropertyName, Object[] parameters) throws QueryException{   
		query.setValue(getProperty(propertyName));      
		query.init();    
		query.setType(0);
		 
		query.setParameters(parameters);    

		query.setAttributes(getAttributes(attributePropertyName));    
		query.process();
		
		Collection results = query.getResult(); 			        
	    
		return  results.iterator();		
	 }
	 
	 
	 public String[] validate(int validatorID, String value,  boolean required, int storeId) {
	/*
	 *	Errors are passed back if the validation fails.
	 */	 	 	 	 		 	 	 	 	
	 	String[] errors = null; 
	 
		try {						
			Object[] params = { new Integer(validatorID) };        				
			Iterator iterator = getValueIterator(GET_VALIDATOR, VALIDATOR_ATTR, params);
			ArrayList values;
			
			while (iterator.hasNext()) {								
				values = (ArrayList)iterator.next();					
		
				// Rows with a null or empty class name are skipped. If several rows qualify, only
				// the last one's errors are kept, and null is returned when none qualifies or the
				// query fails.
				if (values.get(0) != null && !((String)values.get(0)).equals(""))
				    errors = verify( (String)values.get(0), value, validatorID, required, storeId);
				
			}
						
		} catch(QueryException qe){
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getProperties(int,int)", qe);
		} finally	{		
			try{
				query.destroy();
			}catch(QueryException qe){
				LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getProperties(int,int)", qe);
			}
		}						
					
		return errors;
	 }
	
	 /**
	  * Creates the named class with its no-argument constructor, casts it to
	  * InternationalTextValidator, lets it check value against the properties for this validator
	  * and store, and returns the messages it collected.
	  */
	 private String[] verify( String validatorClass, String value, 
			                  int validator_id, boolean required, int storeId){
	    Properties props = getProperties(validator_id, storeId); 
	    StringBuffer errBuf = new StringBuffer();			
		
		// Load validator class		 
		InternationalTextValidator validator = null;
	    
		try {      
			 validator = (InternationalTextValidator) Class.forName(validatorClass).newInstance();	   	    			
		} catch(ClassNotFoundException e) {
			System.err.println("Class not found : " + e.getMessage());
		} catch (IllegalAccessException e) {
			System.err.println("Illegal Access exceptions : " + e.getMessage());
		} catch (InstantiationException e) {
			System.err.println("Instantiation Exception : " + e.getMessage());
		} 	 	
	 	validator.isValid(value, props, required, errBuf);
	 
		
		return validator.getValidationErrorMessages();
	 }
	 
	 private Properties getProperties( int validatorID, int storeid) {    	
	    Properties props = new Properties();
	 	
		try {						
			// setup the data dependencies parameters.	
			Object[] params = {new Integer(validatorID), new Integer(storeid)};
			Iterator iterator = getValueIterator(GET_VALIDATOR_PROPERTIES, VALIDATOR_ATTRIBUTES, params);
			
			ArrayList values;
			String value;

			while (iterator.hasNext()) {				
				values = (ArrayList)iterator.next();					
				value = (String)values.get(1);
	    		
				// Column 0 is the property name and column 1 its value. A null value is stored as
				// an empty string because Properties rejects null values.
				props.setProperty((String)values.get(0), (value == null ? "" : value) );				
			}				
		} catch(QueryException qe){
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getProperties(int,int)", qe);
		} finally	{		
			try{
				query.destroy();
			}catch(QueryException qe){
				LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "getProperties(int,int)", qe);
			}
		}	    
		return props;
	 }		
	

	 protected String getConfig() {
		return BUNDLE_NAME;
	 }		
}
