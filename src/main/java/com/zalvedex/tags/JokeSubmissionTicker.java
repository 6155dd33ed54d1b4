/*
 * Puts two formatted running totals into page scope: a submission count and a paid-out money
 * figure. Both grow by a fixed amount per whole day since a fixed start instant. The submission
 * count also adds a number returned by a stored procedure. If the database part fails, the
 * submission attribute is simply missing while the money attribute is still set.
 */
package com.zalvedex.tags;

import com.zalvedex.util.Database;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 *  Tag to calculate the accumulated number of joke submission organically (via Internet)
 *  and offline, out of the WORD submitted via the paper issues
 */
public class JokeSubmissionTicker  extends TagSupport
{
	private static final String GET_NUMBER_SUBMISSIONS_SP = "get_joke_ticker ?";
	
	private static final int SUBMISSION_STARTING_POINT = 20500000;
	private static final int DAILY_SNAIL_MAIL_SUBMISSION_RECEIVED = 300;
	
	private static final int MONEY_STARTING_POINT = 25210000;
	private static final int DAILY_PAYMENTS_MADE_PER_ISSUE = 375;
	
	/**
	 * Built in the server's default time zone; shared by the day count and the stored procedure
	 * parameter.
	 */
	private static final long STARTING_DATE_IN_MILLIS = new GregorianCalendar(2006, 8, 22).getTimeInMillis();
	private static final String SUBMISSION = "submission";
	private static final String MONEY = "money";
	/**
	 * Evaluates to 86,400,000, which fits in int.
	 */
	private static final long ONE_DAY_IN_MILLIS = 1000 * 60 * 60 * 24;

	public int doStartTag() throws JspException
	{
		return SKIP_BODY;
	}
	
	/**
	 * Saves the submission count and the paid out money, formatted, into page scope.
	 */
	public int doEndTag() throws JspException
	{
		long dateDiff = System.currentTimeMillis() - STARTING_DATE_IN_MILLIS;
		// Integer division drops partial days, e.g. 10.7 elapsed days count as 10.
		Long days = new Long(dateDiff / ONE_DAY_IN_MILLIS);
		
		// submission
		Database database = new Database();
		Connection connection = null;
		CallableStatement statement = null;
		ResultSet result = null;
		NumberFormat nFormat = new DecimalFormat("###,###,###,###");
		try
		{
			database.dbInit(7);
			
			connection = database.getConnection();
			// Expands to "{call get_joke_ticker ?}", the JDBC escape form with one date parameter.
			statement = connection.prepareCall("{call " + GET_NUMBER_SUBMISSIONS_SP + "}");
			statement.setDate(1, new java.sql.Date(STARTING_DATE_IN_MILLIS));

			result = statement.executeQuery();
			
			int internetSubmissionCount = 0;
			// Only the first column of the first row is read; an empty result leaves the online
			// count at 0.
			if ((result != null) && (result.next()))
			{
				internetSubmissionCount = result.getInt(1);
			}
			
			// Example: 10 days and 1,234 online submissions give 20,500,000 + 3,000 + 1,234 =
			// 20,504,234, formatted "20,504,234".
			long submissionCount = SUBMISSION_STARTING_POINT + (days.intValue() * DAILY_SNAIL_MAIL_SUBMISSION_RECEIVED) + internetSubmissionCount;
			pageContext.setAttribute(SUBMISSION, nFormat.format(submissionCount));
		}
		catch(Throwable t)
		{
			// Any failure, errors included, is logged and swallowed; the submission attribute is
			// then not set.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "doEndTag", t);
		}
		finally
		{
			// Resources are closed in reverse order of opening, each guarded so one failure does
			// not skip the rest.
			if (result != null) { try { result.close(); } catch(Exception ex) { LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "doEndTag()", ex); } }
			if (statement != null) { try { statement.close(); } catch(Exception ex) { LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "doEndTag()", ex);} }
			if (connection != null) { try { connection.close(); } catch(Exception ex) { LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "doEndTag()", ex); } }
		}
		
		// money
		long paidOutMoney = MONEY_STARTING_POINT + (days.intValue() * DAILY_PAYMENTS_MADE_PER_ISSUE);
		// Example: 10 days give 25,210,000 + 10 × 375 = 25,213,750, formatted "25,213,750".
		pageContext.setAttribute(MONEY, nFormat.format(paidOutMoney));
		
		return EVAL_PAGE;
	}
}
