/*
 * Opens the joke submission form: it overrides the breadcrumb with category 830 and then hands the
 * request to the parent form action.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.rd.delegate.BreadcrumbUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenSubmitAJokeAction extends OpenSubmissionFormAction {
  
	private static final int GAMES_HUMOR_CATEGORY_ID=830;
	
  
  @Override
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
      // The breadcrumb is overloaded before the parent runs, so it is already set when the
      // parent's execute starts.
      BreadcrumbUtil.overloadBreadcrumb(GAMES_HUMOR_CATEGORY_ID, request);
	  return super.execute(mapping, form, request, response);
      
  }

}
