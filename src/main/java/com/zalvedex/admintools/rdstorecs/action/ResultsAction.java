package com.zalvedex.admintools.rdstorecs.action;

import com.zalvedex.admintools.rdstorecs.Constants;
import com.zalvedex.admintools.rdstorecs.manager.SearchManager;
import com.zalvedex.admintools.rdstorecs.view.ResultView;
import com.zalvedex.admintools.rdstorecs.view.UserView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * The action that returns to the user a detailed result set for an order.
 *
 */

public class ResultsAction extends Action
{
    /**
     *  
     * 
     * @param mapping          The ActionMapping used to select this instance.
     * @param form             The ActionForm bean for this request (if any)
     * @param request          The HTTP request we are processing.
     * @param response         The HTTP response we are creating.
     * @return An <code>ActionForward</code> that points to one of the specified result pages.
     * @exception Exception    If a problem occurs while handling this request.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) throws Exception 
    {        
        // Reads the order to detail from the form
        DynaActionForm resultForm = (DynaActionForm)form;
        // Both values come from the form configured for this mapping; orderId is a String and must
        // parse as an int, or NumberFormatException ends the request.
        String baseViewName = (String)resultForm.get("baseViewName");
        int orderId = Integer.parseInt((String)resultForm.get("orderId"));
             
        // No session is created here; one holding the UserView must already exist, and its
        // pipeline id scopes the lookup.
        HttpSession session = request.getSession(false);
        UserView view = (UserView)session.getAttribute(Constants.USER_VIEW_KEY);
        
        SearchManager searchManager = new SearchManager();
        ResultView resultView = searchManager.getDetailedOrder(orderId, baseViewName, view.getPipelineId()); 
        // The page behind the Success forward reads the detail from this request attribute.
        request.setAttribute(Constants.RESULT_VIEW_KEY, resultView);
        
        return mapping.findForward(Constants.SUCCESS_KEY);
    }
}
