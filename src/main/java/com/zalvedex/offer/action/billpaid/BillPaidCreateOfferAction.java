/*
 * Turns the offers a user accepted on the bill-paid page into one committed order. The form
 * quantity is set on each accepted offer, a single shipping profile is built from them, and the
 * template's OrderManager creates the order and then submits it with a status chosen by address
 * verification. A successful submit adds the order to the template's orders and stores that
 * collection and an upsell order id in the session. It then tries the confirmation email, whose
 * failures are only logged. Order creation, commit and quantity failures add an error key and
 * return the input forward.
 */
package com.zalvedex.offer.action.billpaid;

import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.offer.AddressVerificationManager;
import com.zalvedex.offer.OfferException;
import com.zalvedex.offer.OfferUtils;
import com.zalvedex.offer.OrderException;
import com.zalvedex.offer.action.BaseOfferAction;
import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.offer.bean.ShippingProfileBean;
import com.zalvedex.util.Database;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.offer.OrderManager;

/**
 * offerExecute() is what is called to determine presentation layer etc.
 * processOfferAction() is called to create the bean objects and commit to EPIPE, send email.
 */
public class BillPaidCreateOfferAction extends BaseOfferAction
{
	/* ****************************************************************** 
     * constants
     **********************************************************************
     */
    public static final int DEFAULT_OFFER_TEMPLATE_ID = 20;
    
	/**
	 * Logs a FINE trace, writes "sid" = "153" into the session (creating it if absent) and returns
	 * the forward chosen by processOfferAction.
	 */
	public ActionForward offerExecute (
		ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response, OfferTemplate offerTemplate
		)
		throws Exception
	{
		LoggerImpl.log(LoggerImpl.FINE, "BillPaidCreateOfferAction offerExecute");
		request.getSession(true).setAttribute("sid", "153");
		return processOfferAction(mapping, form, request, response, offerTemplate);
	}
	
	
	/**
     * Creates and submits the order for the accepted offers and sends the confirmation email.
     */
    public ActionForward processOfferAction(
        ActionMapping mapping, ActionForm form,
        HttpServletRequest request,HttpServletResponse response,
        OfferTemplate offerTemplate)
    {
        LoggerImpl.log(LoggerImpl.FINE, "BillPaidCreateOfferAction processOfferAction");
        ActionForward	actionForward			= null;
        ShippingProfileBean shippingProfile 	= null;
        Collection  shippingProfiles 			= new LinkedHashSet();
        Collection  acceptedOffers 				= null;
        OrderBean 	currentOrder 				= null;
        OfferBean 	tempOffer 					= null;

        BaseOfferForm offerForm 			= (BaseOfferForm) form;
        Iterator 	offerIterator			= null;
        // The template's order collection; this same object is later passed both to the template
        // and to the session under "orders".
        Collection 	localOrders      		= offerTemplate.getOrders();
        String	 	quantity 				= offerForm.getQuantity();
		
		// Starts at -1 and is overwritten by getUpsellOrderId before it is ever written to the
		// session.
		int upsellOrderId = -1;
		
        try
        {
            // get list products that was selected by user
            acceptedOffers = offerTemplate.getAcceptedOffers();
            
            //update quantity for each accepted offer
            offerIterator = acceptedOffers.iterator();
            while (offerIterator.hasNext())
            {
                tempOffer = (OfferBean) offerIterator.next();
                // The form quantity is applied to every accepted offer; an unparsable value aborts
                // before any order is built and returns the input forward.
                tempOffer.setQuantity(Integer.parseInt(quantity));
            }
            
            //Create Shipping Profile
            shippingProfile = populateShippingProfile(offerTemplate.getOfferForm(), 3, acceptedOffers);
            // getOrder receives a set holding only this profile, built from offers that already
            // carry the form quantity.
            shippingProfiles.add(shippingProfile);
                       
            //Create Order     
            currentOrder = offerTemplate.getOrderManager().getOrder(
                                        offerTemplate.getBillingProfile(),
                                        shippingProfiles,
		                                1,
		                                offerTemplate.getCurrentOfferPackageRelationType(),
		                                offerTemplate.getTrackingId(),
                                        offerTemplate.getClientIpAddress(),
                                        offerTemplate.getOfferPackageId() );
            // When getOrder returns null, nothing is submitted; errors.order.create is added and
            // the input forward returned.
            if (currentOrder != null) 
            {
                String emailOfferContentName = "";
                int commitOrderStatus = 0;
				AddressVerificationManager addressVerifier = new AddressVerificationManager();
				boolean needsConfirmation = addressVerifier.checkNeedConfirmation(offerTemplate);
				// Address verification selects the pair used below: status 6100 with content
				// "emailNeedsConfirmation" when confirmation is needed, otherwise
				// OrderManager.SUBMITTED_STATUS with "emailConfirmed".
				if (needsConfirmation)
				{
				   emailOfferContentName = "emailNeedsConfirmation";
				   commitOrderStatus = 6100;
				} 
				else 
				{
				  emailOfferContentName = "emailConfirmed";
				  commitOrderStatus = OrderManager.SUBMITTED_STATUS;
				}
 
				// Commit Order
                try 
                {
                    //Add publisher tracking parameters
                    OfferUtils.setTrackingParametersToOrder(currentOrder, request);
                    //Commit the Order
                    boolean success = offerTemplate.getOrderManager().submitOrder(currentOrder, commitOrderStatus);
                    // submitOrder returning false becomes an OrderException with "Unable to insert
                    // order", which matches no prefix in the catch and so yields
                    // errors.order.commit.
                    if (!success)
                    {
                        throw new OrderException("Unable to insert order");
                    }
                    // Status 9999 is set on the in-memory order only once the submit has
                    // succeeded, before the order joins the orders.
                    currentOrder.setOrderStatus(9999);
                    //add order to collection of orders
                    localOrders.add(currentOrder);
                    offerTemplate.setOrders(localOrders);
                    // The session gets the same collection object the template holds, so it
                    // includes the order just added.
                    request.getSession(true).setAttribute("orders",localOrders);
                    // The upsell id is looked up from getEpipeOrderId and stored as a string, e.g.
                    // 512 becomes "512"; this happens before the email step, so the session holds
                    // it even if the email fails.
                    upsellOrderId = offerTemplate.getOrderManager().getUpsellOrderId(currentOrder.getEpipeOrderId());
                    request.getSession(true).setAttribute("upsellOrderId",""+upsellOrderId);
                    				
					// Content lookup and sending have their own try, so an OfferException only
					// logs a warning and the success forward still follows.
					try
					{
                       //Email Offer Content
						Collection offerContent = offerTemplate.getOfferManager().getOfferContent(offerTemplate.getOfferPackageId(), DEFAULT_OFFER_TEMPLATE_ID);
						String confEmailID = OfferUtils.getEmailID(offerContent, emailOfferContentName);
						
						// A null or empty email id skips sending with a warning; the committed
						// order is unaffected.
						if (confEmailID != null && !confEmailID.equals(""))
						{
                            // Send confirmation email
							sendConfEmail( offerTemplate, confEmailID, currentOrder.getEpipeOrderId() );
						}
						else
						{
							LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "processOfferAction()", "Confirmation Email ID empty" );
						}
					}
					catch ( OfferException oe )
					{
						LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "processOfferAction()", "OfferException > " + oe.getMessage() );
					}
                    actionForward = mapping.findForward("success");  
                     
                } catch (OrderException orde) 
                {
				    //Set Error
					if (orde.getMessage().trim().startsWith("Denied"))
					{
					   // Trimmed messages are matched by prefix, e.g. " Denied by issuer" gives
					   // errors.creditcard.declined and "Zip code mismatch" gives
					   // errors.creditcard.avs; all others give errors.order.commit.
					   addError("errors.creditcard.declined");
					} 
					else if (orde.getMessage().trim().startsWith("Zip"))
					{
					   addError("errors.creditcard.avs");  
					} 
					else 
					{
                       addError("errors.order.commit");    
                    } 
                    // When the failure comes from the submit itself, the order is not added to the
                    // orders and nothing is stored in the session; the user returns to the input
                    // page with the chosen key.
                    actionForward = mapping.getInputForward();                    
					LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "processOfferAction()","OrderException > " + orde.getMessage());
                }
            } else 
            {
                addError("errors.order.create");
                actionForward = mapping.getInputForward();
            }
        } catch (NumberFormatException e) 
        {
            // After a quantity parse failure the user is sent back to the input page; the order was
            // never built.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "processOfferAction()", "NumberFormatException > " + e.getMessage());
            addError("errors.order.create");
            actionForward = mapping.getInputForward();
        }
        // On a normal return, exactly one branch has set the forward: success, commit failure,
        // null order or bad quantity.
        return actionForward;
    }


	/**
	 * Sends the confirmation through EmailSenderClient with confEmailID as templateId, the billing
	 * name and address plus the order's map id as parameters, and the billing email as the sole
	 * recipient; an EmailException is logged, never thrown.
	 */
	protected void sendConfEmail( OfferTemplate offerTemplate, String confEmailID, int orderID ) 
	{
		EmailSenderClient sender = new EmailSenderClient();
        try 
        {
           sender.init(); 
            // The map id is looked up after init; a failed lookup yields "" and the message is
            // still sent.
            String orderMapId = getOrderMapId( orderID );
			
			// initialize
			Map attributes = new HashMap();  
           // put the template name in there
           attributes.put("templateId", confEmailID);
           // put the email params in there
           Map params = new HashMap();
           params.put("firstName", offerTemplate.getOfferForm().getBillFirstName());
           params.put("lastName", offerTemplate.getOfferForm().getBillLastName());
           params.put("address1", offerTemplate.getOfferForm().getBillAddress1());
           params.put("address2", offerTemplate.getOfferForm().getBillAddress2());
           params.put("city", offerTemplate.getOfferForm().getBillCity());
           params.put("state", offerTemplate.getOfferForm().getBillState());
           params.put("postalCode", offerTemplate.getOfferForm().getBillPostalCode());
           params.put("mapId", orderMapId);
           attributes.put("parameters", params);
           // put the recipients in there
           List recipients = new ArrayList();
           recipients.add(offerTemplate.getOfferForm().getBillEmailAddress());
           attributes.put("recipients", recipients);
 			
           // send the message
           sender.sendMessage(attributes);
        } 
        catch (EmailException ee) 
        {
          	LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "sendConfEmail()","EmailException > " + ee.getMessage());
        } 
        finally 
        {
           // destroy is attempted whether sending succeeded or failed, and its own EmailException
           // is only logged.
           if(sender != null) 
           {
                try 
                {
                   sender.destroy();
                } 
                catch (EmailException ee) 
                {
				   LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "processOfferAction()","EmailException destroying email sender > " + ee.getMessage());
                }
           }
        }
	}


    /**
     * Opens a connection with dbInit(1) and asks OrderHandler.getNewOrderMap for the order's map
     * id, returned as text; a SQLException is logged and leaves the result as "".
     */
    public String getOrderMapId( int pOrderId )
    {
        String mapId = "";

        OrderHandler handler = new OrderHandler();
        Connection conn = null;
        Database connDatabase = null;
        
        try 
        {
			connDatabase = new Database();
			connDatabase.dbInit( 1 );
			conn = connDatabase.getConnection();
            // Concatenating with "" converts the returned value to a string, e.g. 42 becomes "42".
            mapId = "" + handler.getNewOrderMap( conn, pOrderId );
        } 
        catch ( SQLException sqle )
        {
            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "getOrderMapId()","SQLException > " + sqle.getMessage());
        } 
        finally 
        {
            // dbClose runs in finally on both the success path and the SQLException path once a
            // Database object exists.
            if(connDatabase != null) 
			{
			   connDatabase.dbClose();
			   if(conn != null) 
			   {
			      conn = null;
			   }
			}
		}
		if(mapId == null) 
		{
		   mapId = "";
		}
		
		return mapId;
	}
    
}
