package com.zalvedex.util.yesmailjokeofday;

import com.zalvedex.util.Database;
import com.zalvedex.util.yesmailjokeofday.handler.YesMailJokeFeedHandler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

public class YesMailJokeFeedGenerator 
{
	  /**
	   * Shared by every instance. Each database init replaces it, and the static methods read it
	   * directly after calling init.
	   */
	  private static Connection dbConnection;

	
	/**
	 * Method to initialize the RDA_Content Db and create it's connection object
	 */
	public void initRdaContentDatabase()
	{	
		Database contentDB = new Database();
		contentDB.dbInit(11);
		dbConnection=contentDB.getConnection();
	}
	
   /**
    * Function to get the Db Connection for the Content Db
    *
    * @return Connection a database connection
    */
   public Connection getDbConnection()
   {
   	// Every call runs a fresh database init and replaces the shared connection.
   	initRdaContentDatabase();
   	return dbConnection;
   }
	
	/**
	 * Function to find out the next Monday from today
	 */
	public Date getNextMonday() 
    {    
            GregorianCalendar cal = new GregorianCalendar();        
            cal.setTime(new Date());        
            // Adds 9 minus the weekday, where Sunday = 1 and Saturday = 7. Monday adds 7 and
            // Saturday adds 2, but Sunday adds 8, giving the Monday after tomorrow rather than
            // tomorrow. The time of day is kept.
            cal.add(Calendar.DAY_OF_WEEK,9 - cal.get(Calendar.DAY_OF_WEEK));
            return cal.getTime();
    }
	
	/**
	 * Function to find out the ceiling to next Monday
	 * 
	 * @param date Date Current Date and Time 
	 * @return Date The next Monday date
	 */
	public Date getNextMonday(Date date) 
    {    
         GregorianCalendar cal = new GregorianCalendar();        
         cal.setTime(date);        
         // Applies the same rule to the given date. A Sunday input jumps 8 days ahead.
         cal.add(Calendar.DAY_OF_WEEK,9 - cal.get(Calendar.DAY_OF_WEEK));
         return cal.getTime();
    }
	
	/**
	 * Loads the jokes scheduled from next Monday into a feed and
	 * returns an empty buffer.
	 */
	public static StringBuffer generateFeedXML() throws MalformedURLException, IOException 
	{
		YesMailJokeFeedGenerator generator = new YesMailJokeFeedGenerator();
		YesMailJokeFeed feed = new YesMailJokeFeed();
		YesMailJokeFeedHandler handler = new YesMailJokeFeedHandler();

	    SimpleDateFormat formatter;
		// Formats in the default time zone, matching the yyyy-MM-dd text the query compares
		// against joke_date.
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		
		generator.initRdaContentDatabase();
		try 
		{
				// A SQLException is printed only, so the feed is left without jokes and the method
				// still returns normally.
				Hashtable jokes = handler.getJokesSchedule(dbConnection, formatter.format(generator.getNextMonday()));
				feed.setRequest_Id(YesMailJokeFeed.generateRequestId());
				feed.setJokes(jokes);
		}catch(SQLException ex)
		{
			ex.printStackTrace();
		}
		return new StringBuffer();
	}

	/**
	 * Prints next Monday raw and formatted, then the XML for the jokes scheduled from that Monday.
	 */
	public static void main(String args[]) throws MalformedURLException, IOException, Exception
	{
		YesMailJokeFeedGenerator generator=new YesMailJokeFeedGenerator();
		YesMailJokeFeed feed =new YesMailJokeFeed();
		generator.initRdaContentDatabase();
		
		System.out.println(generator.getNextMonday());
	    SimpleDateFormat formatter;
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		System.out.println(formatter.format(generator.getNextMonday()));
		YesMailJokeFeedHandler handler = new YesMailJokeFeedHandler();		
		try {
				Hashtable jokes = handler.getJokesSchedule(dbConnection, formatter.format(generator.getNextMonday()));
				feed.setRequest_Id(YesMailJokeFeed.generateRequestId());
				feed.setJokes(jokes);
				System.out.println(feed.createYesMailJokeFeed().toString());
		}catch(SQLException ex){
			ex.printStackTrace();
		}
	}
}
