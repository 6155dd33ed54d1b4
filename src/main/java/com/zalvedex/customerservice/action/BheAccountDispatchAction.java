package com.zalvedex.customerservice.action;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.LookupDispatchAction;

/**
 * 
 * <p>Title: BheAccountDispatchAction</p>
 * <p>Description: Dispatch Class that handles the use cases 
 * where the rd customer wants to make payment, change address
 * or cancel series</p>
 * 
 *
 */
public class BheAccountDispatchAction extends LookupDispatchAction
{
    private static final String BUNDLE_NAME = "resources.com.zalvedex.customerservice.action.BheAccountDispatchAction";
    
    /**
     * Maps the button resource keys to the names of the methods
     * that LookupDispatchAction dispatches to.
     *
     */
    protected Map getKeyMethodMap() {
    	
	    Map map = new HashMap();
	    
	    map.put("bmvAccountForm.changeAddressButton.displayname", "changeAddress");
	    map.put("bmvAccountForm.makePaymentButton.displayname","payBill");
	    map.put("bmvAccountForm.cancelSeriesButton.displayname","cancelSeries");	
	    
	    return map;
	}
    
    
    /**
     * The action method for changing the address.
     * @return the next action to forward to
     */
    public ActionForward changeAddress(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
        // This only forwards and stores nothing in the session.
        return mapping.findForward("changeAddressForward");
        
    }
    
    /**
     * The action method for paying the current bill. 
     * Stores payment type "0" in the session.
     * @return the next action to forward to
     */
    public ActionForward payBill(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
       // paymentType stays in the session until the other handler overwrites it. A later page
       // tells bill payment ("0") from series cancellation ("1") by this value.
       request.getSession().setAttribute("paymentType", "0");
       return mapping.findForward("payBillForward");
    }
    
    /**
     * 
     * The action method for cancelling the current series.
     * Stores payment type "1" in the session.
     * @return the next action to forward to
     * @throws Exception
     * 
     */
    public ActionForward cancelSeries(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
       request.getSession().setAttribute("paymentType", "1");
       return mapping.findForward("cancelSeriesForward");
    }    
}
