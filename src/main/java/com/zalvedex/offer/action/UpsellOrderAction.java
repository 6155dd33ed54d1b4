/*
 * Commits the orders held in the session through OrderManager.updateOrders and stores the returned
 * collection back under "orders". An OrderException becomes a user error chosen by the start of
 * its trimmed message, and the user returns to the input page.
 */
package com.zalvedex.offer.action;

import com.zalvedex.offer.OrderException;
import com.zalvedex.offer.OrderManager;
import com.zalvedex.struts.action.BaseAction;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Calls the updateOrders method of the order manager to process the orders held in the session.
 * On success the "success" forward is returned; on failure an error is added and the input forward is returned.
 */

public class UpsellOrderAction extends BaseAction {

    /**
     * Created inside execute, and only when the session holds orders.
     */
    private OrderManager orderManager = null;

    public ActionForward execute(
                                ActionMapping mapping,
                                ActionForm    form,
                                HttpServletRequest    request,
                                HttpServletResponse   response)
                         throws Exception {
        
        super.execute(mapping, form, request, response);

        ActionForward       actionForward       = null;
        Collection          orders              = null;


        // Reads the same session collection the update action edits; a missing attribute leads to
        // the session error.
        orders = (Collection) request.getSession().getAttribute("orders");
    
        if (orders != null) {
        
            orderManager = new OrderManager();

            try {

                // The returned collection replaces the session attribute only when no exception is
                // thrown, so the session then holds exactly what updateOrders returned.
                orders = orderManager.updateOrders(orders);
                
                actionForward = mapping.findForward("success");

                //Set orders on session
                request.getSession().setAttribute("orders", orders);
 
            } catch (OrderException oe) {
                
                // The message is trimmed before the prefix test, so leading spaces do not matter.
                // "Denied" maps to a declined card, "Zip" maps to an address-check failure, and
                // anything else maps to a general commit error.
                if (oe.getMessage().trim().startsWith("Denied")) {
                    
                    addError("errors.creditcard.declined");
                    
                } else if (oe.getMessage().trim().startsWith("Zip")) {
                    
                    addError("errors.creditcard.avs");
                    
                } else {
                    
                    addError("errors.order.commit");
                    
                }
                
                // Every OrderException ends on the input forward, and the session attribute is not
                // reassigned on this path.
                actionForward = mapping.getInputForward();
                
            } 
            
        } else {
 
            addError("errors.order.session");

            actionForward = mapping.getInputForward();

        }
        

        return actionForward;
        
    }

    public ActionForward offerExecute(
                                                       ActionMapping mapping,
                                                       ActionForm    form,
                                                       HttpServletRequest    request,
                                                       HttpServletResponse   response)
                                                throws Exception {

        return null;
    }


}
