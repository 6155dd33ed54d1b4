/*
 * Reads issue records for a site and maps each positional result row into an IssueBean, turning
 * the start timestamp into a month-and-year string through formatDate. getCurrentIssueInfo chains
 * two lookups: it first queries the current issue id, then reuses getIssueInfo to load the full
 * record. Query failures are logged and answered with an empty bean or an empty array.
 */
package com.zalvedex.awwfhm.manager;

import com.zalvedex.awwfhm.bean.IssueBean;
import com.zalvedex.dao.QueryException;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * This class deals with getting issue information
 *
 * @see com.zalvedex.awwfhm.manager
 * @see IssueBean
 * @see BaseManager
 */
public class IssueManager extends BaseManager {
  //Resource bundle
  private static final String BUNDLE_NAME = "com.zalvedex.awwfhm.manager.IssueManager";

  //Queries
  private static final String GET_ISSUE_INFO_QUERY = "selectIssueInfo";
  private static final String GET_ALL_ISSUES_INFO_QUERY = "selectAllIssuesInfo";
  private static final String GET_CURRENT_ISSUE_ID_QUERY = "selectCurrentIssueId";

  //Result sets
  private static final String ISSUE_ATTRIBUTES_LIST = "issueAttributesList";
  /**
   * Used only by the current-issue query, whose rows are read solely for the issue id at column 0.
   */
  private static final String SMALLER_ISSUE_ATTRIBUTES_LIST = "smallerIssueAttributesList";

  /**
   * Returns an IssueBean object
   *
   * @param issueId int
   * @param siteId int
   * @return IssueBean
   */
  public IssueBean getIssueInfo(int issueId, int siteId) {

    // Returned with its fields unset when the query fails or finds no row.
    IssueBean issue = new IssueBean();

    Collection results = null;
    ArrayList issueValues = null;

    Object[] params = {
                      new Integer(issueId),
                      new Integer(siteId)
                      };

    try {
      results = executeQuery(GET_ISSUE_INFO_QUERY, 0, params, ISSUE_ATTRIBUTES_LIST);
    } catch (QueryException qex){
      log(
         LoggerImpl.SEVERE,
         getClass().getName(),
         "getIssueInfo(int, int)",
         qex
      );
    }

    if (results == null) return issue;

    Iterator iterator = results.iterator();
    // Only the first row is mapped.
    if (iterator.hasNext()){
      issueValues = (ArrayList)iterator.next();
      // Column 1 is skipped, and the id is stored as its decimal string.
      issue.setIssueId(((Integer)issueValues.get(0)).intValue()+"");
      issue.setIssueName((String)issueValues.get(2));
      issue.setIssueDescription((String)issueValues.get(3));
      issue.setVolumeNo((String)issueValues.get(4));
      // Column 5 must be a non-null Timestamp, because its epoch milliseconds are passed straight
      // to formatDate.
      issue.setStartDate(formatDate(((Timestamp)issueValues.get(5)).getTime()));
    }
    return issue;
  }

  /**
   * Returns an array of IssueBean(s)
   *
   * @param siteId int
   * @return IssueBean[]
   */
  public IssueBean[] getAllIssuesInfo(int siteId) {
    ArrayList issuesList = new ArrayList();
    IssueBean issue = null;

    Collection results = null;
    ArrayList issueValues = null;

    Object[] params = {new Integer(siteId)};

    try {
      // Uses the same result-set name as getIssueInfo, so both methods map rows with the same
      // column positions.
      results = executeQuery(GET_ALL_ISSUES_INFO_QUERY, 0, params, ISSUE_ATTRIBUTES_LIST);
    } catch (QueryException qex){
      log(
         LoggerImpl.SEVERE,
         getClass().getName(),
         "getAllIssuesInfo(int)",
         qex
      );
    }

    // A failed query gives an empty array rather than null.
    if (results == null) return new IssueBean[0];

    Iterator iterator = results.iterator();
    while (iterator.hasNext()){
      issue = new IssueBean();
      issueValues = (ArrayList)iterator.next();
      issue.setIssueId(((Integer)issueValues.get(0)).intValue()+"");
      issue.setIssueName((String)issueValues.get(2));
      issue.setIssueDescription((String)issueValues.get(3));
      issue.setVolumeNo((String)issueValues.get(4));
      issue.setStartDate(formatDate(((Timestamp)issueValues.get(5)).getTime()));
      issuesList.add(issue);
    }

    return (IssueBean[])issuesList.toArray(new IssueBean[0]);
  }

  /**
   * Formats a date as month name and year
   *
   * @param date long
   * @return String
   */
  private String formatDate(long date) {
    // With the pattern "MMMMM yyyy", five M letters give the full month name in the default
    // locale, followed by a space and a four-digit year, in the default time zone. A new formatter
    // is built on every call, so no formatter state is shared between calls.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMMM yyyy");
    return simpleDateFormat.format(new Date(date));
  }

  /**
   * Returns an IssueBean object
   *
   * @param siteId int
   * @return IssueBean
   */
  public IssueBean getCurrentIssueInfo(int siteId) {

    IssueBean issue = new IssueBean();

    Collection results = null;
    ArrayList siteValues = null;
    // Stays 0 if the id query returns no rows, in which case getIssueInfo is asked for issue 0.
    int issueId = 0;

    Object[] params = {new Integer(siteId)};

    try {
      results = executeQuery(GET_CURRENT_ISSUE_ID_QUERY, 0, params, SMALLER_ISSUE_ATTRIBUTES_LIST);
    } catch (QueryException qex){
      log(
         LoggerImpl.SEVERE,
         getClass().getName(),
         "getCurrentIssueInfo(int)",
         qex
      );
    }

    // If the id query fails, the empty bean is returned and the second lookup is skipped.
    if (results == null) return issue;

    Iterator iterator = results.iterator();
    if (iterator.hasNext()){
      siteValues = (ArrayList)iterator.next();
      issueId = ((Integer)siteValues.get(0)).intValue();
    }

    // This second query has its own failure handling, so an empty bean can still come back from
    // here.
    issue = getIssueInfo(issueId, siteId);
    return issue;
  }

  /**
   * Returns the resource bundle name
   *
   * @return String
   */
  protected String getConfig() {
    // Supplies this manager's resource bundle name for the BaseManager hook.
    return (BUNDLE_NAME);
  }
}
