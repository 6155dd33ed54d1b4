/*
 * Handles an order confirmation link by reading the confirmationId request parameter, asking
 * OrderManager to confirm that order, and mapping the integer status it returns to a named Struts
 * forward. On a fresh confirmation (status 0) it also looks up the order's email address, builds
 * template parameters through StoreUtils and sends a confirmation email for the store named by the
 * storeId parameter, then forwards to orderConfirmed. A missing id, an OrderException or a status
 * outside the switch all end at the failure forward.
 */
package com.zalvedex.store.action;

import com.zalvedex.store.EmailConfirmationManager;
import com.zalvedex.store.OrderException;
import com.zalvedex.store.OrderManager;
import com.zalvedex.store.SkuManager;
import com.zalvedex.store.StoreUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OrderConfirmationAction extends Action {

    /**
     * Variables
     */
    private OrderManager orderManager = null;
    private EmailConfirmationManager emailConfirmationManager = null;
    private SkuManager skuManager = null;
    
    /**
     * Constants
     */
    public static final String CONFIRMATION_ID_PARAM = "confirmationId";
    

    //constructor
    public OrderConfirmationAction() {

    }

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        ActionForward forwardOut = null;
        // The three managers are created anew on every execute call and held in instance fields,
        // so each call replaces whatever the fields held before.
        orderManager = new OrderManager();
        emailConfirmationManager = new EmailConfirmationManager();
        skuManager = new SkuManager();
        
        //See if ID is passed in the URL; If ID is passed and its
        //valid, this confirms the order.
        String confirmationId = request.getParameter(CONFIRMATION_ID_PARAM);
        
        LoggerImpl.log(LoggerImpl.INFO, "confirmationId: " + confirmationId);
        
        // Without a confirmationId nothing is confirmed and the request goes straight to the
        // failure forward.
        if (confirmationId != null ) {
            LoggerImpl.log(LoggerImpl.INFO, "trying to confirm order...");
            try {
                //confirm the order
                int orderType = orderManager.confirmOrder(confirmationId);      
                
                //check result
                LoggerImpl.log(LoggerImpl.INFO, "ORDER TYPE = " + orderType);
                
                // Statuses -1, -2 and -3 all lead to orderConfirmationError, 1 to
                // orderPreviouslyConfirmed and 0 to orderConfirmed after the email. Any other
                // value leaves forwardOut null, and the check after the try turns that into
                // failure.
                switch (orderType) {
                    case -1:
                        LoggerImpl.log(LoggerImpl.INFO, "forwarding to error page... ");
                        forwardOut = mapping.findForward("orderConfirmationError"); 
                        break;
                    case -2:
                        forwardOut = mapping.findForward("orderConfirmationError");    
                        break;
                    case 1:
                        LoggerImpl.log(LoggerImpl.INFO, "EBT_ORDER_PREVIOUSLY_CONFIRMED = " 
                                + orderType);
                        forwardOut = mapping.findForward("orderPreviouslyConfirmed"); 
                        break;
                    case -3:
                        LoggerImpl.log(LoggerImpl.INFO, "EBT_ORDER_CONFIRM_ERROR = " 
                                + orderType);
                        forwardOut = mapping.findForward("orderConfirmationError"); 
                        break;
                    case 0:   
                        LoggerImpl.log(LoggerImpl.INFO, "EBT_ORDER_CONFIRMED = " 
                                + orderType);
                        //send email 

                        //get email address
                        String email = orderManager.getOrderEmail(confirmationId);
                        //get params
                        HashMap emailParams = StoreUtils.getEmailParams(request, response, 
                                confirmationId, orderManager);
                        //get store id
                        String storeParam = request.getParameter("storeId");
                        // storeId is read from the request, not the session. A missing or
                        // non-numeric value makes parseInt throw NumberFormatException, which is
                        // not an OrderException and so propagates out of execute after
                        // confirmOrder has already run.
                        int storeId = Integer.parseInt(storeParam);
                        
                        LoggerImpl.log(LoggerImpl.INFO, "EBT_ORDER_CONFIRMED email: " 
                                + email);
                        
                        // The email goes out before the forward is chosen. Any OrderException from
                        // the calls in this branch is caught below and ends at failure, even
                        // though confirmOrder has already returned 0.
                        emailConfirmationManager.sendEmail(email, 
                            4, 
                            storeId, 
                            emailParams);
                        //forward to confirmation page
                        forwardOut = mapping.findForward("orderConfirmed");  
                        break;  
                }
                
            }
            catch (OrderException oe) {
                LoggerImpl.log(LoggerImpl.INFO, "OrderException: " + oe.getMessage());
                // Only OrderException is handled here: its message is logged and the user gets the
                // failure forward, while any other exception leaves execute.
                return mapping.findForward("failure");  
            }
            
            if (forwardOut!=null) {
                return forwardOut;
            } else {
                return mapping.findForward("failure");  
            }      
        } else {
            //no ID was passed
            return mapping.findForward("failure");
        } 
    }

}
