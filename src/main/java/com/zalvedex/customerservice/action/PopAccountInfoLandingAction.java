package com.zalvedex.customerservice.action;

import com.zalvedex.struts.action.BaseAction;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Stores the user's locale in the session
 */
public class PopAccountInfoLandingAction extends BaseAction
{
	
  /* (non-Javadoc)
   * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response)
    throws Exception {
      super.execute(mapping, form, request, response);
	  Locale loc = getLocaleForUser(request);  
	  HttpSession session = request.getSession();
	  // Stored under the Struts locale key, which PaymentAction and ReportMissingIssueAction read
	  // to choose the email locale.
	  session.setAttribute(org.apache.struts.Globals.LOCALE_KEY, loc);
      return mapping.findForward("success");
  }

  
  /**
   * get the Locale associated witht the request
   * If locale is passed in as "locale" request parameter, this has higher precedence, 
   * otherwise, get Locale from session attribute "org.apache.struts.action.LOCALE", 
   * if not available, get from request
   */  
  protected Locale getLocaleForUser(HttpServletRequest request){
	  String funcName = "getLocaleForUser()";
	  String locale = request.getParameter("locale");
	  Locale loc = null;
	  // An explicit parameter wins even when it matches neither supported value, and in that case
	  // null is returned.
	  if(locale != null){
		  // Matching ignores case, so "EN_us" also selects English (US).
		  if ("en_US".equalsIgnoreCase(locale)){loc = new Locale("en","US");}
		  if ("es_US".equalsIgnoreCase(locale)){loc = new Locale("es","US");}
	  }
	  else{ //get Locale from session, falling back to the request
		  // This is the same key that execute writes, so a locale chosen on an earlier request
		  // persists for the session.
		  loc = (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE");
		  if (loc == null)
		  {
			  loc = request.getLocale();
		  }
	  }
	  return loc;
  }
}
