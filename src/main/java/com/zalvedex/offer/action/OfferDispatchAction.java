package com.zalvedex.offer.action;

import com.zalvedex.struts.action.ImageButtonDispatchAction;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This Action class dispatches the following methods to a view, depending on
 * the caller: 
 * <ul>
 *     <li> loadOffer - forward to the view for loading an offer
 *     <li> createOrder - forward to the view for creating an order 
 *     <li> updateOrder - forward to the view for updating an order
 *     <li> commitOrder - forward to the view for committing an order
 * </ul>
 *
 */
public class OfferDispatchAction extends ImageButtonDispatchAction {

    /**
     * Constructor
     */
    public OfferDispatchAction() {
        super();
    }   

    /**
     * Forward to the view for loading an offer.
     *
     * @param   mapping  -   struts ActionMapping
     * @param   form     -   struts ActionForm
     * @param   request  -   HttpServletRequest
     * @param   response -   HttpServletResponse
     * @returns ActionForward URI to load with load successful
     */
    public ActionForward loadOffer(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request, 
            HttpServletResponse response) 
            throws Exception {

        // The forward is looked up once for this log line and again for the return. Both lookups
        // must use the same name, or the log shows a different forward than the one returned.
        LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(),
            "loadOffer()", "mapping.findForward() > " + 
                mapping.findForward("loadOfferSuccess"));

        // loadOfferSuccess must be declared as a forward of this action's mapping. Otherwise
        // findForward returns null and no view is reached.
        return mapping.findForward("loadOfferSuccess");
    }

    /**
     * Forward to the view for creating an offer order
     *
     * @param   mapping  -   struts ActionMapping
     * @param   form     -   struts ActionForm
     * @param   request  -   HttpServletRequest
     * @param   response -   HttpServletResponse
     * @returns ActionForward URI to load with creation successful
     */
    public ActionForward createOrder(ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request, 
        HttpServletResponse response) 
            throws Exception {

        LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(),
            "createOrder()", "mapping.findForward() > " + 
                mapping.findForward("createOrderSuccess"));

        // As in loadOffer, createOrderSuccess must be a forward of this mapping and must match the
        // name logged above.
        return mapping.findForward("createOrderSuccess");
    }

    /**
     * Forward to the view for updating an offer order
     *
     * @param   mapping  -   struts ActionMapping
     * @param   form     -   struts ActionForm
     * @param   request  -   HttpServletRequest
     * @param   response -   HttpServletResponse
     * @returns ActionForward URI to load with update successful
     */
    public ActionForward updateOrder(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request, 
            HttpServletResponse response) 
            throws Exception {

        LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(),
            "updateOrder()", "mapping.findForward() > " + 
                mapping.findForward("updateOrderSuccess"));

        // updateOrderSuccess must be a forward of this mapping and must match the name logged
        // above.
        return mapping.findForward("updateOrderSuccess");
    }

    /**
     * Forward to the view for committing an offer order
     *
     * @param   mapping  -   struts ActionMapping
     * @param   form     -   struts ActionForm
     * @param   request  -   HttpServletRequest
     * @param   response -   HttpServletResponse
     * @returns ActionForward URI to load with commit successful
     */
    public ActionForward commitOrder(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request, 
            HttpServletResponse response) 
            throws Exception {

        LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(),
            "commitOrder()", "mapping.findForward() > " + 
                mapping.findForward("commitOrderSuccess"));

        // commitOrderSuccess must be a forward of this mapping and must match the name logged
        // above.
        return mapping.findForward("commitOrderSuccess");
    }
}
