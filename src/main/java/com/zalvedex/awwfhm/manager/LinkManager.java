/*
 * Builds a link's full URL from a base URL stored with the link plus a query string made from the
 * link's parameter rows. getLinkInfo loads the link row, asks getLinkParameters for a
 * name-to-value table, then joins the pairs with "&" after a "?", moving any exitUrl parameter to
 * the end. Query failures are logged, and the caller gets an empty bean or a URL with no
 * parameters.
 */
package com.zalvedex.awwfhm.manager;

import com.zalvedex.awwfhm.bean.LinkBean;
import com.zalvedex.dao.QueryException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class deals with getting links info
 *
 * @see com.zalvedex.awwfhm.manager
 * @see LinkBean
 * @see BaseManager
 */
class LinkManager extends BaseManager {
  //Resource bundle
  private static final String BUNDLE_NAME = "com.zalvedex.awwfhm.manager.LinkManager";

  //Queries
  private static final String GET_LINK_INFO_QUERY = "selectLinkInfo";
  private static final String GET_LINK_PARAMETERS_INFO_QUERY = "selectLinkParametersInfo";

  //Result sets
  private static final String LINK_ATTRIBUTES_LIST = "linkAttributesList";
  private static final String LINK_PARAMETERS_ATTRIBUTES_LIST = "linkParametersAttributesList";

  //Messages and prefixes
  private static final String EXIT_URL_PARAMETER = "exitUrl";

  /**
   * The class is package-private, and OfferManager creates one for each offer lookup.
   */
  public LinkManager() {}

  /**
   * Returns a LinkBean object
   *
   * @param linkId Integer
   * @return LinkBean
   */
  public LinkBean getLinkInfo(Integer linkId) {

    LinkBean link = new LinkBean();

    Collection results = null;
    ArrayList linkValues = null;
    Hashtable linkParameterCollection = null;
    String element = "";
    StringBuffer queryString = null;
    String parameter = "";

    Object[] params = {linkId};

    try{
      results = executeQuery(GET_LINK_INFO_QUERY, 0, params, LINK_ATTRIBUTES_LIST);
    } catch (QueryException qex) {
      log(
         LoggerImpl.SEVERE,
         getClass().getName(),
         "getLinkInfo(Integer)",
         qex
      );
    }

    if (results == null) return link;

    Iterator iterator = results.iterator();
    if (iterator.hasNext()){
      linkValues = (ArrayList)iterator.next();
      link.setLinkType((Integer)linkValues.get(1));

      linkParameterCollection = new Hashtable();
      linkParameterCollection = getLinkParameters((Integer)linkValues.get(0));

      link.setLinkParameterCollection(linkParameterCollection);
      queryString = new StringBuffer();

      // The exit URL parameter is always appended last
      Enumeration keys = linkParameterCollection.keys();
      // Hashtable enumeration order is unspecified, so the ordinary parameters can appear in any
      // order. Only the exit parameter's position is fixed.
      queryString.append("?");
      while (keys.hasMoreElements()){
        element = (String)keys.nextElement();
        // If several keys match case-insensitively, each one overwrites parameter, so only the
        // last one enumerated is written out.
        if (element != null && element.length() > 0 && element.equalsIgnoreCase(EXIT_URL_PARAMETER)){
          parameter = element+"="+linkParameterCollection.get(element);
        }else {
          queryString.append(element);
          queryString.append("=");
          queryString.append(linkParameterCollection.get(element));
          queryString.append("&");
        }
      }

      // For example, {a=1, exitUrl=x} gives "?a=1&exitUrl=x". {a=1} builds "?a=1&" and the
      // trailing "&" is dropped. With no parameters the lone "?" is dropped, leaving an empty
      // string.
      if (parameter.length() > 0)
        queryString.append(parameter);
      else
        queryString = queryString.deleteCharAt(queryString.length()-1);

      // Column 4 holds the base URL and column 5 the name. Columns 2 and 3 are not read.
      link.setLinkUrl(linkValues.get(4)+queryString.toString());
      link.setLinkName((String)linkValues.get(5));
    }

    return link;
  }

  /**
   * Returns a Hashtable of parameters
   *
   * @param linkId Integer
   * @return Hashtable
   */
  private Hashtable getLinkParameters(Integer linkId){

    // Hashtable rejects null keys and values, so a row with a null in column 1 or 2 makes put
    // throw NullPointerException.
    Hashtable parametersCollection = new Hashtable();

    Collection results = null;
    ArrayList linkParameterValues = null;

    Object[] params = {linkId};

    try{
      results = executeQuery(GET_LINK_PARAMETERS_INFO_QUERY, 0, params, LINK_PARAMETERS_ATTRIBUTES_LIST);
    } catch (QueryException qex) {
      log(
         LoggerImpl.SEVERE,
         getClass().getName(),
         "getLinkParameters(Integer)",
         qex
      );
    }

    if (results == null) return parametersCollection;

    Iterator iterator = results.iterator();
    while (iterator.hasNext()){
      linkParameterValues = (ArrayList)iterator.next();
      // A repeated parameter name overwrites the earlier value, so the last row wins.
      parametersCollection.put(linkParameterValues.get(1), linkParameterValues.get(2));
    }

    return parametersCollection;
  }

  /**
   * Returns the resource bundle name
   *
   * @return String
   */
  protected String getConfig(){
    return (BUNDLE_NAME);
  }
}
