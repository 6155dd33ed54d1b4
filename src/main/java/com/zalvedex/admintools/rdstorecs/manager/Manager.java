package com.zalvedex.admintools.rdstorecs.manager;

import com.zalvedex.admintools.rdstorecs.exception.QueryDestructionException;
import com.zalvedex.dao.JDBCQueryProcessor;
import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryFactory;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implements the base of all the managers.
 *
 */

public abstract class Manager
{
    /**
     * The instance for making query onto the Data Base.
     */
    protected JDBCQueryProcessor query = null;
    /**
     * The bundle properties.
     */
    private PropertiesBundle bundle = null;
    
    /**
     * The <code>String</code> constant that represents the 
     * ',' attributes spliter.
     * This will be used to create the array of <code>String</code>.
     */
    protected static final String ATTRIBUTES_SPLITER = ",";   
    
    /**
     * The bundle properties constant that represents the data source.
     */
    private static final String DATA_SOURCE_PROPERTY = "source";
    
    /**
     * The collection of attributs names for the results founded
     */
    protected ArrayList columnsNames;
    
     /**
     * Class manager constructor.
     */
    public Manager()
    {
        // getConfig is called from this constructor, before subclass fields are initialised, so
        // implementations must not depend on their own fields.
        bundle = PropertiesBundle.getInstance(this.getConfig());
    }
    
    /**
     * Gets the configuration name.
     * 
     * @return    The configuration name
     */
    protected abstract String getConfig();
    
    /**
     * Creates the array of <code>String</code> from
     * the current bundle properties specified.
     * 
     * @param property    The properties filled of attributes
     * 
     * @return The array of String
     */
    protected String[] getAttributes(String property)
    {
        Vector attributesList = new Vector();
        
        // Names are split on commas and trimmed, e.g. "id, name ,email" gives {"id", "name",
        // "email"}; empty tokens are dropped, so "a,,b" gives two names.
        StringTokenizer tokenizer = 
            new StringTokenizer(bundle.getProperty(property), ATTRIBUTES_SPLITER);
        
        while (tokenizer.hasMoreTokens())
        {
            attributesList.add(tokenizer.nextToken().trim());
        }// while tokenizer.hasMoreTokens()
        
        return (String[]) attributesList.toArray(new String[0]);
    }
    
    /**
     * Gets the array of columns names
     * 
     * @return    The collection of columns names
     */
    protected String[] getColumnsNames()
    {
        // Only executeBuiltQuery sets columnsNames, so this is valid only after that method has
        // run on the same instance.
        return (String[]) columnsNames.toArray(new String[0]);
    }
    

    /**
     * Executes the query statement stored in the bundle properties.
     *
     * @param key                    The bundle key of the query statement
     * @param queryType              The type of query
     * @param params                 The array of parameters
     * @param attributesList         The bundle key of the list of attributes needed
     *
     * @return A collection having the result set of the query.  
     * 
     * @throws QueryException                An exception specifying the cause of the
     *                                       current query failure when
     *                                       the executeQuery() methods throw
     *                                       the exception. 
     * @throws QueryDestructionException     An exception specifying the query
     *                                       destruction cause(s) when
     *                                       the connections closure fails. 
     */
    protected Collection executeQuery(String key, int queryType, 
                                      Object[] params, String attributesList) 
        throws QueryException, QueryDestructionException 
    {
        Collection result = null;
        
        try 
        {
            // query is an instance field replaced by every execute call, so one Manager must not
            // run two queries at the same time. The data source name is read from the "source"
            // bundle property.
            query = (JDBCQueryProcessor)QueryFactory.getInstance(this.getProperty(DATA_SOURCE_PROPERTY));
       
            // key names a bundle property holding the statement text, unlike executeBuiltQuery,
            // which takes the statement itself.
            query.setValue(this.getProperty(key));
            // The statement is set before init and type, parameters and attributes after it; all
            // three execute methods keep this order.
            query.init();
            query.setType(queryType);
            query.setParameters(params);
            // attributesList may be null here, in which case no attribute names are set.
            if (attributesList != null)
                query.setAttributes(this.getAttributes(attributesList));

            query.process();
            result = query.getResult();
        }    
        catch(Throwable e)
        {
            // On any failure the query is destroyed before the error goes on. If destroy also
            // fails, QueryDestructionException is thrown in place of the original error.
            try
            {                  
                query.destroy();
            }
            catch(QueryException qex)
            {
                log(LoggerImpl.SEVERE, this.getClass().getName(), 
                    "executeQuery(String, int, Object[], String)", qex);
        
                throw new QueryDestructionException("An error occured during the destruction of the query: " 
                                                    + qex.getMessage() );   
            }
            // The same object is rethrown, so callers see the original exception type.
            throw e;
        }
        
        // Destroy runs on success too; if it fails, the result is discarded and
        // QueryDestructionException is thrown.
        try
        {                  
            query.destroy();
        }
        catch(QueryException qex)
        {
            log(LoggerImpl.SEVERE, this.getClass().getName(), 
                "executeQuery(String, int, Object[], String)", qex);
        
            throw new QueryDestructionException("An error occured during the destruction of the query: " 
                                                + qex.getMessage() );   
        }
        
        return result;
    }
    
    /**
     * Executes queries with respecting to the built statement introduced.
     *
     * @param queryString            The statement to execute
     * @param queryType              The type of query
     * @param params                 The array of parameters
     * @param attributesList         The bundle key of the list of attributes needed
     *
     * @return A collection having the result set of the query.  
     * 
     * @throws QueryException                An exception specifying the cause of the
     *                                       current query failure when
     *                                       the executeQuery() methods throw
     *                                       the exception. 
     * @throws QueryDestructionException     An exception specifying the query
     *                                       destruction cause(s) when
     *                                       the connections closure fails. 
     */
    protected Collection executeBuiltQuery(String queryString, int queryType, 
                                      Object[] params, String attributesList) 
        throws QueryException, QueryDestructionException 
    {
        Collection result = null;
        
        try 
        {
            query = (JDBCQueryProcessor)QueryFactory.getInstance(this.getProperty(DATA_SOURCE_PROPERTY));         
            query.setValue(queryString);
            query.init();
            query.setType(queryType);
            query.setParameters(params);
            if (attributesList != null)
                query.setAttributes(this.getAttributes(attributesList));

            query.process();
            result = query.getResult();
            // Column names are taken before destroy and kept for getColumnsNames.
            columnsNames = query.getColumnsNames();
        }    
        catch(Throwable e)
        {
            try
            {                  
                query.destroy();
            }
            catch(QueryException qex)
            {
                log(LoggerImpl.SEVERE, this.getClass().getName(), 
                    "executeBuiltQuery(String, int, Object[], String)", qex);
        
                throw new QueryDestructionException("An error occured during the destruction of the query: " 
                                                    + qex.getMessage() );   
            }
            throw e;
        }
        
        try
        {                  
            query.destroy();
        }
        catch(QueryException qex)
        {
            log(LoggerImpl.SEVERE, this.getClass().getName(), 
                "executeBuiltQuery(String, int, Object[], String)", qex);
        
            throw new QueryDestructionException("An error occured during the destruction of the query: " 
                                                + qex.getMessage() );   
        }
        
        return result;
    }
    
    /**
     * Executes a store procedure at a transactionnal scope onto the DB.
     * 
     * @param storedProcName         The bundle key of the stored procedure name to execute
     * @param queryType              The type of query
     * @param params                 The array of parameters
     * @param attributesList         The bundle key of the list of attributes needed
     *
     * @return A collection having the result set of the query.  
     * 
     * @throws QueryException                An exception specifying the cause of the
     *                                       current query failure when
     *                                       the executeQuery() methods throw
     *                                       the exception. 
     * @throws QueryDestructionException     An exception specifying the query
     *                                       destruction cause(s) when
     *                                       the connections closure fails. 
     */
    protected Collection executeTransactionnalQuery(String storedProcName, 
                                                    int queryType, Object[] params, 
                                                    String attributesList) 
        throws QueryException, QueryDestructionException 
    {
        Collection result = null;
        
        try 
        {
            // A transactional instance runs the stored procedure whose name is read from the
            // bundle under storedProcName.
            query = (JDBCQueryProcessor)QueryFactory.getTransactionnalInstance(this.getProperty(DATA_SOURCE_PROPERTY));
                                     
            query.setStoredProcedureName(this.getProperty(storedProcName));
            query.init();
            query.setType(queryType);
            query.setParameters(params);
            // attributesList is passed straight to getAttributes here, so it must name an existing
            // bundle property.
            query.setAttributes(this.getAttributes(attributesList));
            query.process();
            result = query.getResult();
        }    
        catch(Throwable e)
        {
            try
            {                  
                query.destroy();
            }
            catch(QueryException qex)
            {
                log(LoggerImpl.SEVERE, this.getClass().getName(), 
                    "executeTransactionnalQuery(String, int, Object[], String)", qex);
        
                throw new QueryDestructionException("An error occured during the destruction of the query: " 
                                                    + qex.getMessage() );   
            }
            throw e;
        }
        
        try
        {                  
            query.destroy();
        }
        catch(QueryException qex)
        {
            log(LoggerImpl.SEVERE, this.getClass().getName(), 
                "executeTransactionnalQuery(String, int, Object[], String)", qex);
        
            throw new QueryDestructionException("An error occured during the destruction of the query: " 
                                                + qex.getMessage() );
        }
        
        return result;
    }
    
    /**
     * Gets the value of the specified property
     *
     * @param property The specified property to search
     *
     * @return the value of the specified property
     */
    protected String getProperty(String property)
    {
        return bundle.getProperty(property);
    }
    
    
    /**
     * Logs the agent process information.
     *
     * @param level                                    The level<code>String</code>
     * @param msg           The log message <code>String</code>
     */
    protected void log(String level, String msg)
    { 
        // Log entries go under the getConfig name, the same name used to load the bundle.
        LoggerImpl.log(getConfig(), level, msg);
    } 
      
    /**
     * Logs the agent process information.
     *
     * @param level                                    The level<code>String</code>
     * @param sourceClass    The <code>String</code> cointaing the information 
     *                       about the class in which the log occured
     * @param sourceMethod   The <code>String</code> cointaing the information 
     *                       about the method in which the log occured
     * @param msg            The log message <code>String</code>
     */
    protected void log(String level, String sourceClass, String sourceMethod, String msg)
    { 
        LoggerImpl.log(getConfig(), level, sourceClass, sourceMethod, msg);
    } 
    
    /**
     * Logs the agent process information.
     *
     * @param level                                    The level<code>String</code>
     * @param sourceClass    The <code>String</code> cointaing the information 
     *                       about the class in which the log occured
     * @param sourceMethod   The <code>String</code> cointaing the information 
     *                       about the method in which the log occured                                    
     * @param thrown                                   The <code>Throwable</code>
     */
    protected void log(String level, String sourceClass, String sourceMethod, Throwable thrown)
    { 
        LoggerImpl.log(getConfig(), level, sourceClass, sourceMethod, thrown);
    } 
}
