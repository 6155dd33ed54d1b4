/*
 * Routes submissions from the account page to one handler per button. LookupDispatchAction takes
 * the pressed button's label from the request parameter named in the mapping, finds the resource
 * key whose message matches that label, and uses getKeyMethodMap to turn the key into a method
 * name. Most handlers only forward. renewSubscription and the two payment handlers first write
 * values into the session.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.ConfirmationBean;
import com.zalvedex.preferences.business.UserPreferenceFormTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.LookupDispatchAction;
import com.zalvedex.customerservice.Constants;

/**
 * Simple dispatch action that uses a resource bundle for
 * response parameters instead of request parameters.
 *  
 *
 * Sends the user to the appropriate jsp
 *
 */
public class MagAccountDispatchAction extends LookupDispatchAction
{

    /* (non-Javadoc)
     * @see org.apache.struts.actions.LookupDispatchAction#getKeyMethodMap()
     */
    protected Map getKeyMethodMap()
    {
		
        // Each key must match a resource bundle entry exactly, and a button label whose key is
        // missing here cannot be dispatched to any method.
        Map map = new HashMap();
        map.put( "magAccountForm.changeAddressButton.displayname", "changeAddress" );
        map.put( "magAccountForm.renewSubscriptionButton.displayname", "renewSubscription" );
        map.put( "magAccountForm.makePaymentButton.displayname", "payBill" );
        map.put( "magAccountForm.makePaymentAllButton.displayname", "payAll" );
		map.put( "magAccountForm.addRecipientButton.displayname", "addRecipient" );
        return map;
    }

    public ActionForward changeAddress( ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response )
            throws Exception
    {
        return mapping.findForward( "changeAddressForward" );
    }

    public ActionForward renewSubscription( ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response )
            throws Exception
    {
		
		// A fresh ConfirmationBean is stored in the session under "confirmation", whereas
		// EmailAction uses that name on the request.
		ConfirmationBean confirmationBean = new ConfirmationBean(); 
		confirmationBean.setType(8);
		request.getSession().setAttribute("confirmation",confirmationBean);
        return mapping.findForward( "renewSubscriptionForward" );
    }

    public ActionForward payBill( ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response )
            throws Exception
    {
        //set the session param to show bill
        request.getSession().setAttribute( "paymentType", "0" );
        
//      Source Code Assignment Logic Begins .

		int sourceId = 0;
		// Uses the same rule as the landing actions: PDC_PUB_ID gives
		// PAYMENT_ACTION_PDC_SOURCE_ID, and any other product, or no account, gives
		// PAYMENT_ACTION_SOURCE_ID.
		AccountBean account = (AccountBean)request.getSession().getAttribute("account");
			
		if(account != null){
			if(account.getSelectedProduct().getProductId()==Constants.PDC_PUB_ID){
                sourceId = Constants.PAYMENT_ACTION_PDC_SOURCE_ID;
			}else{
				sourceId = Constants.PAYMENT_ACTION_SOURCE_ID;
			}// if-else Ends
		}
		else{
			sourceId = Constants.PAYMENT_ACTION_SOURCE_ID;
		}
        // A new PaymentForm is built only to carry the source id into loadFormForSource; the
        // submitted form is not used.
        PaymentForm payForm = new PaymentForm();
		payForm.setSourceId(sourceId);
		UserPreferenceFormTool formTool = new UserPreferenceFormTool();
		List prefGroupList = new ArrayList();
		prefGroupList = formTool.loadFormForSource(null, payForm);
		// The source id is kept in the session as text, so an id of 5 is stored as "5", alongside
		// the preference groups.
		request.getSession().setAttribute("sourceId",String.valueOf(sourceId));
		request.getSession().setAttribute("userPreferenceGroupList", prefGroupList);

// Source Code Assignment Logic Ends	    
        
        return mapping.findForward( "payBillForward" );
    }

    /**
     * Unlike payBill, this handler loads no preference groups and sets no source id.
     */
    public ActionForward payAll( ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response )
            throws Exception
    {
        //set the session param to show all bills
        request.getSession().setAttribute( "paymentType", "1" );
        return mapping.findForward( "payAllForward" );
    }
	
	 /**
	  * Forwards without touching the session or the form.
	  */
	 public ActionForward addRecipient( ActionMapping mapping,
			 ActionForm form,
			 HttpServletRequest request,
			 HttpServletResponse response )
			 throws Exception
	 {
		
		return mapping.findForward( "addRecipientForward" );
}

    
}
