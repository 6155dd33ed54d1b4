package com.zalvedex.hiu.manager;

import com.zalvedex.dao.JDBCTransactionQueryProcessor;
import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryFactory;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p><code>BaseManager</code> is the base class for all Manager objects. </p>
 */
public abstract class BaseManager 
{
  /* Set of constants used to link to <code>PropertiesBundle</code>.
   */
  public static final String DATA_SOURCE_PROPERTY = "source";
  public static final String ATTRIBUTES_SPLITER = ",";
  
  private PropertiesBundle bundle = null;
  
  public BaseManager() {
    // The bundle is loaded from the subclass's getConfig() while this constructor runs, so
    // getConfig() must not rely on subclass fields set in the subclass constructor; SurveyManager
    // returns a static name for this reason.
    bundle = PropertiesBundle.getInstance( getConfig() );
  }
  
  /**
   * Gets property bundle name.
   * 
   * @return The property bundle name.
   */
  protected abstract String getConfig();
  
  /**
   * Returns an array of java attributes 
   * used for the result of an sql query. 
   * 
   * @param property the property name.
   * @return an array of java attributes used for the result of an sql query.
   */
  protected String[] getAttributes( String property ) {
    Vector attributesList = new Vector();
    // The property holds a comma-separated list; each token is trimmed, so "a, b ,c" yields
    // {"a","b","c"}, and empty tokens between adjacent commas are skipped.
    StringTokenizer tokenizer = new StringTokenizer( bundle.getProperty( property ), 
                                                     ATTRIBUTES_SPLITER );
    while( tokenizer.hasMoreTokens() ) {
      attributesList.add( tokenizer.nextToken().trim() );
    }
    return (String[])attributesList.toArray( new String[0] ); 
  }
  
  /**
   * Returns the SQL statement value.
   * 
   * @param property the SQL statement name.
   * @return the SQL statement value.
   */
  protected String getProperty( String property ) {
    return bundle.getProperty( property );
  }
  
  /**
   * Executes a query based-on properties file.
   * 
   * @param property the property name of the query.
   * @param attributes the attributes.
   * @param queryType the query type.
   * @param params -- parameter list.
   * @return the result.
   */
  protected Collection executeQuery( String property, 
                                     String attributes, 
                                     int queryType,
                                     Object[] params) throws QueryException {
    LoggerImpl.log( getConfig(), LoggerImpl.FINE, "Beging: executeQuery" );                                
    return executeBuiltQuery( getProperty( property ), attributes, queryType, params );
  }
  
  /**
   * Executes a query.
   * 
   * @param query the query.
   * @param attributes the attributes.
   * @param queryType the query type.
   * @param params -- parameter list.
   * @return the result.
   */
  protected Collection executeBuiltQuery( String query, 
                                          String attributes, 
                                          int queryType,
                                          Object[] params ) throws QueryException {
    LoggerImpl.log( getConfig(), LoggerImpl.FINE, "Beging: executeBuiltQuery" );
    Collection result = null;
    QueryProcessor query_process = null;
    try {
      // A new processor is obtained per call from the data source named by the "source" property
      // of this manager's bundle.
      query_process = QueryFactory.getInstance( getProperty( DATA_SOURCE_PROPERTY ) );
      // The query text must be set before init(), and type, parameters and attributes after it,
      // matching the order used in both execute methods.
      query_process.setValue( query );
      query_process.init();
      query_process.setType( queryType );
      query_process.setParameters( params );
      // A null attributes name leaves the processor's attributes unset; a non-null one is a bundle
      // key resolved through getAttributes.
      if( attributes != null ) {
        query_process.setAttributes( getAttributes( attributes ) );
      }
      query_process.process();
      result = query_process.getResult();
    } catch( QueryException qe ){
      LoggerImpl.log( getConfig(), 
                      LoggerImpl.SEVERE, 
                      getClass().getName(), 
                      "executeTransactionnalQuery(String, int, Object[], String)", 
                      qe );
      // The failure is logged and rethrown, so callers still see the original QueryException.
      throw qe;
    } finally {
      try {
        // destroy() runs on success and failure alike; if it throws, that exception replaces any
        // result or earlier exception.
        if (query_process != null) query_process.destroy();
      } catch( QueryException qe ) {
        LoggerImpl.log( getConfig(), 
                        LoggerImpl.SEVERE, 
                        getClass().getName(), 
                        "executeBuiltQuery(String, int, Object[], String)", 
                        qe );
        throw qe;    
      }
    }
    LoggerImpl.log( getConfig(), LoggerImpl.FINE, "Terminate: executeBuiltQuery" );
    return result;
  }
  
  /**
   * Executes a transaction query based-on stored procedure.
   * 
   * @param retCode the return code of the stored procedure.
   * @param storedProc the stored procedure name.
   * @param attributes the attributes.
   * @param queryType the query type.
   * @param params -- parameter list.
   * @return the result.
   */
  protected Collection executeTransactionnalQuery( int[] retCode, 
                                                   String storedProc, 
                                                   String attributes, 
                                                   int queryType,
                                                   Object[] params) throws QueryException {
    LoggerImpl.log( getConfig(), LoggerImpl.FINE, "Beging: executeTransactionnalQuery" );
    Collection result = null;
    JDBCTransactionQueryProcessor query_process = null;
    try {
      // The factory result is cast to JDBCTransactionQueryProcessor, so the configured source must
      // supply that type for the stored-procedure calls below.
      query_process = (JDBCTransactionQueryProcessor)QueryFactory.getTransactionnalInstance( getProperty( DATA_SOURCE_PROPERTY ) );
      // storedProc is a bundle key, not the procedure name itself; the name is looked up from this
      // manager's properties.
      query_process.setStoredProcedureName( getProperty( storedProc ) );
      query_process.init();
      query_process.setType( queryType );
      query_process.setParameters( params );
      if( attributes != null ) {
        query_process.setAttributes( getAttributes( attributes ) );
      }
      query_process.processWithRetCode();
      // retCode is an out-parameter: the caller must pass an array of length at least one, and
      // only element 0 is written, after the procedure has run.
      retCode[0] = query_process.getReturnCode();
      result = query_process.getResult();
    } catch( QueryException qe ){
      LoggerImpl.log( getConfig(), 
                      LoggerImpl.SEVERE, 
                      getClass().getName(), 
                      "executeTransactionnalQuery(String, int, Object[], String)", 
                      qe );
      throw qe;
    } finally {
      try {
        if (query_process != null) query_process.destroy();
      } catch( QueryException qe ) {
        LoggerImpl.log( getConfig(), 
                        LoggerImpl.SEVERE, 
                        getClass().getName(), 
                        "executeTransactionnalQuery(String, int, Object[], String)", 
                        qe );
        throw qe;    
      }
    }
    LoggerImpl.log( getConfig(), LoggerImpl.FINE, "Terminate: executeTransactionnalQuery" );
    return result;
  }
  
}
