/*
 * Provides the shared base for the game's data managers. A static initializer configures Hibernate
 * from a classpath file and builds one SessionFactory used by all subclasses. Each instance loads
 * the properties bundle named by its subclass's getConfig. Subclasses open sessions from
 * getSessionFactory and read query text and settings through getProperty or getAttributes.
 */
package com.zalvedex.rd.gaming.wordpower.dao;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.dao.QueryFactory;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;

public abstract class BaseManager
{
	protected static final String FILES_PROPERTY = "files";

	protected static final String ATTRIBUTES_SPLITER = ",";

	/**
	 * Properties file parameter naming the type of source to use
	 */
	protected static final String DATA_SOURCE_PROPERTY = "source";
  private static Configuration configuration;
	
	private PropertiesBundle bundle;
	private QueryProcessor query;
  private static SessionFactory sessionFactory;
  
  static {
    try {
      LoggerImpl.log(LoggerImpl.FINE, "BaseManager", "<static>", "Begin: <static>");
      configuration = new Configuration();
      configuration.configure(
        "/com/zalvedex/rd/gaming/wordpower/WordPowerGame.cfg.xml"
      );
      sessionFactory = configuration.buildSessionFactory();
      LoggerImpl.log(LoggerImpl.FINE, "BaseManager", "destroy()", "End: <static>");
    }
    catch (HibernateException he) {
      throw new RuntimeException("Error loading content hibernate configuration:" + he.getMessage(), he);
    }
  }

  protected static SessionFactory getSessionFactory() {
    return sessionFactory;
  }
  
  protected static Configuration getConfiguration() {
    return configuration;
  }
  
	public BaseManager()
	{
		super();
		LoggerImpl.log(
			LoggerImpl.FINE,
			this.getClass().getName(),
			"<Constructor>",
			"Begin: <Constructor>");

		// getConfig is the subclass override, called while the object is still being constructed.
		// The shown subclasses return static constants, so it works before their instance fields
		// are set.
		bundle = PropertiesBundle.getInstance(getConfig());
		LoggerImpl.log(getConfig(), LoggerImpl.FINE, "BUNDLE = " + bundle);

		//Check datasource property
		String source = getProperty(DATA_SOURCE_PROPERTY);
		// Only a source value of jdbc creates a QueryProcessor. For tp, any other value, or no
		// value, query stays null unless setQueryProcessor is called.
		if (source != null && source.equals("jdbc"))
		{
			query = QueryFactory.getInstance(source);
			LoggerImpl.log(getConfig(), LoggerImpl.FINE, "QUERY = " + query);
		}
		else if (source != null && source.equals("tp"))
		{
			//nothing is set up for this source
		}

		LoggerImpl.log(
			LoggerImpl.FINE,
			this.getClass().getName(),
			"<Constructor>)",
			"End: <Constructor>");
	}

	protected void setQueryProcessor(QueryProcessor string)
	{
		query = string;
	}

	protected QueryProcessor getQueryProcessor()
	{
		return query;
	}

	protected abstract String getConfig();

	/**
	 * Return attributes as String array given a property string.
	 * The property string hold a list of attributes separated by 
	 * ATTRIBUTES_SPLITER = ","(eg: value1, value2, value3).
	 * @param property The property containing the attributes(values) 
	 */	
	protected String[] getAttributes(String property)
	{
		ArrayList attributesList = new ArrayList();
		// StringTokenizer drops empty tokens, so a value of a, b,,c yields three entries: a, b and
		// c.
		StringTokenizer tokenizer =
			new StringTokenizer(bundle.getProperty(property), ATTRIBUTES_SPLITER);
		while (tokenizer.hasMoreTokens())
		{
			attributesList.add(tokenizer.nextToken().trim());
		}
		return (String[]) attributesList.toArray(new String[] {
			});
	}
	
	protected String getProperty(String property)
	{
		return (bundle.getProperty(property));
	}

}
