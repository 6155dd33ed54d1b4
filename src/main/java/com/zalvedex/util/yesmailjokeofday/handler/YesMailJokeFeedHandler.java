/*
 * Loads a week's jokes for the feed from the database and the file system. getJokesSchedule runs
 * one query on the caller's connection and, for each row, calls getJoke. getJoke resolves the body
 * file's path through RssDbHandler and a ContentRoots resource bundle, then reads the file. The
 * connection is never closed here, so the caller keeps ownership of it.
 */
package com.zalvedex.util.yesmailjokeofday.handler;

import com.zalvedex.util.rss.handler.RssDbHandler;
import com.zalvedex.util.yesmailjokeofday.bean.YesMailJokeOfTheDay;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.ResourceBundle;

public class YesMailJokeFeedHandler {


	/*
	 * Fetches the first five jokes scheduled on or after the given date,
	 * keyed by their position in the result.
	 */
	public static Hashtable getJokesSchedule(Connection con, String jokeDate)
	throws SQLException, MalformedURLException, IOException
	{
		PreparedStatement statement = null;
		ResultSet rs = null;
		Hashtable jokeSchedule = new Hashtable();
		Connection connection = con;
		try{
			// Rows come in joke_date order from the given date onward, and at most five are
			// returned; the date is bound as a string, so callers pass it as yyyy-MM-dd.
			String query = "select top 5 content_id,joke_date from YesmailJokeoftheDay where joke_date>= ? order by joke_date";
			statement = connection.prepareStatement(query);
			statement.setString(1, jokeDate);
			rs=statement.executeQuery();
			int i=0;
			while (rs.next()) {
				YesMailJokeOfTheDay jokeOfDayBean = new YesMailJokeOfTheDay();
				int contId = rs.getInt("content_id");
				jokeOfDayBean.setContent_Id(contId);
				jokeOfDayBean.setJokeDate(rs.getDate("joke_date"));
				// Reads the body while this result set is still open, using the same connection
				// for the path lookup.
				jokeOfDayBean.setContentBody(getJoke(connection,contId));
				// Keys are autoboxed Integers 0, 1, 2 and so on, in date order, which is the order
				// the feed turns into days.
				jokeSchedule.put(i, jokeOfDayBean);
				i++;
			}
		} finally {
			// Closes the result set first and then the statement; an exception from either close
			// is caught, so it does not hide the query's result or its own exception.
			try {
				if (rs != null) {
					rs.close();
				}
			}
			catch (Exception e) {
				//Otherwise, we don't care
				StringBuffer x = new StringBuffer();
				x.append("getJokeSchedule(");
				x.append(connection);
				x.append(", ");
				x.append(jokeDate).append(")");
			}

			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (Exception e) {
				//Otherwise, we don't care
				StringBuffer x = new StringBuffer();
				x.append("getJokeSchedule(");
				x.append(connection);
				x.append(", ");
				x.append(jokeDate).append(")");
			}
		}
		return jokeSchedule;
	}


	/**
	 * Reads the body file of the given content, falling back to the
	 * default content root when it is missing.
	 */
	private static String getJoke(Connection con, int contentId) throws SQLException, MalformedURLException, IOException
	{
		
		Connection connection = con;
		
		ResourceBundle contentRoots =ResourceBundle.getBundle("com.zalvedex.content.ContentRoots");
		String fileName=RssDbHandler.getContentBodyUrl(connection, contentId);
		// Looks first under the root stored at bundle key "2", then under the "default" root; if
		// neither file exists, FileInputStream throws FileNotFoundException.
		File contentBodyFile=new File(contentRoots.getString(Integer.toString(2)) + fileName);
		if(!contentBodyFile.exists())
		{
			contentBodyFile=new File(contentRoots.getString("default") + fileName);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(contentBodyFile),"UTF-8"));
		String line;
		StringBuffer buffer = new StringBuffer();
		try
		{
			// readLine drops line terminators, so the lines are joined with no separator; an empty
			// file gives an empty string.
			while ((line = reader.readLine()) != null) 
			{
				buffer.append(line);             
			}
		}
		finally
		{
			reader.close();
		}
		return buffer.toString();
	}
}
