package com.zalvedex.store;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.dao.QueryFactory;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.util.logging.LoggerImpl;

/**
 * Base class for all classes that need to access databases. Contains helper
 * methods used by all children classes.
 *
 * @see PropertiesBundle
 * @see QueryFactory
 * @see QueryProcessor
 * @see LoggerImpl
 */
public abstract class BaseManager
{
  /**
   * Value for splitting the list of attributes, which can be keys in the
   * properties file and describe the columns of the result row from the
   * database table.
   *
   * @see #getAttributes(String)
   */
  public static final String ATTRIBUTES_SPLITER = ",";
  /**
   * Property key naming the data source to use.
   */
  public static final String DATA_SOURCE_PROPERTY = "source";
    
  /**
   * Stays null when the bundle names no data source.
   */
  private QueryProcessor query = null;
  private PropertiesBundle bundle = null;

  /**
   * Instantiates the PropertiesBundle and sets the configuration file.
   * Instantiates the QueryProcessor and sets it with value of key "source"
   * which can be used to identify child class of QueryProcessor, depending on
   * what datasource it wants to operate.
   *
   * @see #getProperty(String)
   */
  public BaseManager()
  {
    // getConfig is a subclass override called during construction, so it must not depend on
    // instance fields of the subclass.
    bundle = PropertiesBundle.getInstance(getConfig());
    log(LoggerImpl.INFO, "BUNDLE = " + bundle);
    // This may cause NullPointerExeption.
    String source = getProperty(DATA_SOURCE_PROPERTY);
		// QueryProcessor initialisazion is initiated only if the datasource is specified
    if (source != null)
    {
        // QueryFactory picks the QueryProcessor implementation from the "source" value.
        query = QueryFactory.getInstance(source);
        log(LoggerImpl.INFO, "QUERY = " + query);
    }
  }
  
  /**
   * Setter of the QueryProcessor instance.
   *
   * @param p_query - query to execute.
   */
  protected void setQueryProcessor(QueryProcessor p_query)
  {
    // Subclasses that copied the processor in their constructor keep the old instance after this
    // call.
    this.query = p_query;
  }
    
  /**
   * Getter of the QueryProcessor.
   *
   * @return com.zalvedex.dao.QueryProcessor - QueryProcessor
   */
  protected QueryProcessor getQueryProcessor()
  {
    return query;
  }
    
  /**
   * Getter of the name of property file associated with this class.
   * Abstract.
   *
   * @return java.lang.String - name of property file.
   */
  protected abstract String getConfig();

  /**
   * Splits the list of property names (parameters in which are query colums).
   * Suppose that query = "select col1, col2, col3, col4....".
   * Then properties file can have property like this: prop1[, prop2...]=col1, col2, col3, col4...
   * And after this function call over them we will have array of strings (say aAttributes)
   * like this:
   *  [[col1], [col2], [col3], [col4],...]
   * So aAttributes[0] = col1, aAttributes[1] = col2 and so on.
   *
   * @param p_property - key of the attributes property
   * @return java.lang.String[] - array with names.
   * @see #getProperty(String)
   */
  protected String[] getAttributes(String p_property)
  {
    // The key must exist in the bundle: a null value makes the split below throw
    // NullPointerException.
    String property = bundle.getProperty(p_property);
    // Splits on commas and trims each part, so "a, b ,c" becomes ["a","b","c"]. String.split drops
    // trailing empty parts but keeps empty parts between commas.
    String[] split = property.split(ATTRIBUTES_SPLITER);
    String[] names = new String[split.length];
    for (int i = 0; i < split.length; i++)
    {
      names[i] = split[i].trim();
    }
    return names;
  }

  /**
   * Gets value of the property from properties file.
   *
   * @param p_property - key of property
   * @return java.lang.String - value of property
   */
  protected String getProperty(String p_property)
  {
    return bundle.getProperty(p_property);
  }

  /**
   * Writes into logs string with the given level.
   *
   * @param p_level - name of level which will be written.
   * @param p_msg - message content
   * @see com.zalvedex.util.logging.LoggerImpl
   */
  protected void log(String p_level, String p_msg)
  {
    // Every log call is routed under the subclass's bundle name.
    LoggerImpl.log(getConfig(), p_level, p_msg);
  }
  
  /**
   * Logs message into logs with specified sets of arguments.
   *
   * @param p_level - name of level which will be written.
   * @param p_sourceClass - class where this message originated.
   * @param p_sourceMethod - method where this message originated.
   * @param p_msg - message content
   * @see com.zalvedex.util.logging.LoggerImpl
   */
  protected void log(String p_level, String p_sourceClass, String p_sourceMethod, String p_msg)
  {
    LoggerImpl.log(getConfig(), p_level, p_sourceClass, p_sourceMethod, p_msg);
  }
  
  /**
   * Logs the throwing exception into logs.
   *
   * @param p_level - name of level which will be written.
   * @param p_sourceClass - class where this exception originated.
   * @param p_sourceMethod - method where this exception originated.
   * @param p_thrown - the exception to log
   * @see com.zalvedex.util.logging.LoggerImpl
   */
  protected void log(String p_level, String p_sourceClass, String p_sourceMethod, Throwable p_thrown)
  {
    LoggerImpl.log(getConfig(), p_level, p_sourceClass, p_sourceMethod, p_thrown);
  }
}
