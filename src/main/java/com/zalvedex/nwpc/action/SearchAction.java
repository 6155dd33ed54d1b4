/*
 * Runs a search from the submitted DynaActionForm: SearchResultManager turns the form into a list
 * of results, which is stored in the request for the success view. Any exception, including a form
 * that is not a DynaActionForm, is logged and gives the failure forward.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.nwpc.manager.SearchResultManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * This class is the action class for Search
 */
public class SearchAction extends Action {
	/**
	 * Request attribute key from which the view reads the result list; it is set only when the
	 * search succeeds.
	 */
	private static final String REQUEST_SEARCH_RESULT = "searchResult";
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    try {
    	
      DynaActionForm searchForm = (DynaActionForm)form;
      SearchResultManager searchResultManager = new SearchResultManager();
  	  List searchResults = searchResultManager.getSearchIds(searchForm);
  	  request.setAttribute(REQUEST_SEARCH_RESULT, searchResults);
      return mapping.findForward("success");
    }
    
    catch (Exception exception) { 
      LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", exception); 
      return mapping.findForward("failure"); 
    }
    
  }
  

}
