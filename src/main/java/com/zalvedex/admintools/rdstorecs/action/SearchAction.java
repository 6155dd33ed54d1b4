package com.zalvedex.admintools.rdstorecs.action;

import com.zalvedex.admintools.rdstorecs.Constants;
import com.zalvedex.admintools.rdstorecs.form.SearchForm;
import com.zalvedex.admintools.rdstorecs.manager.SearchManager;
import com.zalvedex.admintools.rdstorecs.view.ResultView;
import com.zalvedex.admintools.rdstorecs.view.UserView;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The action that returns to the user a result set for the orders that
 * follows to the searching criterias.
 *
 */

public class SearchAction extends Action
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
        // Fields holding only spaces become empty after trimming and are then left out of the
        // criteria below.
        String firstName = ((SearchForm)form).getFirstName().trim();
        String lastName = ((SearchForm)form).getLastName().trim();        
        String orderId = ((SearchForm)form).getOrderId().trim();
        String emailAddress = ((SearchForm)form).getEmailAddress().trim();                    
        
        // The pipeline id here may have been copied from the form by SearchForm.validate.
        HttpSession session = request.getSession();
        UserView userView = (UserView) session.getAttribute(Constants.USER_VIEW_KEY);
        
        // Only non-empty criteria go in, so the manager sees just the fields the user filled.
        Hashtable attributes = new Hashtable();

        if (firstName.length() > 0)
        {
            attributes.put(Constants.FIRST_NAME_KEY, firstName);
        }
        if (lastName.length() > 0)
        {
            attributes.put(Constants.LAST_NAME_KEY, lastName);
        }
        if (orderId.length() > 0)
        {
            // The order id is passed as an Integer; a digit string outside the int range throws
            // NumberFormatException here.
            attributes.put(Constants.ORDER_ID_KEY, new Integer(orderId));
        }
        if (emailAddress.length() > 0)
        {
            attributes.put(Constants.EMAIL_ADDRESS_KEY, emailAddress);
        }
        
        SearchManager searchManager = new SearchManager();

        ResultView resultView = searchManager.getSummaryResults(userView.getPipelineId(), attributes); 
        // The page behind the Success forward reads the summary from this request attribute.
        request.setAttribute(Constants.RESULT_VIEW_KEY, resultView);
        
        return mapping.findForward(Constants.SUCCESS_KEY);
    }
}
