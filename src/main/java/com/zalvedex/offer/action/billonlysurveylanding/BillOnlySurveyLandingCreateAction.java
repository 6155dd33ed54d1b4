/*
 * Handles the bill-only survey landing step: offerExecute tags the session and hands off to
 * processOfferAction, which builds and commits one order for the offers the user accepted. The
 * form quantity is applied to each accepted offer and one shipping profile is built from them. The
 * template's OrderManager then creates the order and submits it with a status chosen by address
 * verification. After a successful submit the order joins the template's orders and a confirmation
 * email is attempted; email failures are only logged. Creation, commit and quantity errors add an
 * error key and return the mapping's input forward.
 */
package com.zalvedex.offer.action.billonlysurveylanding;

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

public class BillOnlySurveyLandingCreateAction extends BaseOfferAction
{
	/* ****************************************************************** 
     * constants
     **********************************************************************
     */
    public static final int DEFAULT_OFFER_TEMPLATE_ID = 17;
    
	/**
	 * Writes "sid" = "110" into the session, creating one if none exists, then returns whatever
	 * forward the order flow below produces.
	 */
	public ActionForward offerExecute (
		ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response, OfferTemplate offerTemplate
		)
		throws Exception
	{
		request.getSession(true).setAttribute("sid", "110");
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
        ActionForward	actionForward			= null;
        ShippingProfileBean shippingProfile 	= null;
        Collection  shippingProfiles 			= new LinkedHashSet();
        Collection  acceptedOffers 				= null;
        OrderBean 	currentOrder 				= null;
        OfferBean 	tempOffer 					= null;

        BaseOfferForm offerForm 			= (BaseOfferForm) form;
        Iterator 	offerIterator			= null;
        // The template's existing order collection; the new order is appended to it only after
        // submitOrder returns true.
        Collection 	localOrders      		= offerTemplate.getOrders();
        String	 	quantity 				= offerForm.getQuantity();
		
		
        try
        {
            // get list products that was selected by user
            acceptedOffers = offerTemplate.getAcceptedOffers();
            
            //update quantity for each accepted offer
            offerIterator = acceptedOffers.iterator();
            while (offerIterator.hasNext())
            {
                tempOffer = (OfferBean) offerIterator.next();
                // Each accepted offer gets the same quantity, e.g. "2" sets 2 on every one, while
                // "abc" throws NumberFormatException and jumps to the last catch before any order
                // is built; an empty offer collection never parses the string at all.
                tempOffer.setQuantity(Integer.parseInt(quantity));
            }
            
            //Create Shipping Profile
            shippingProfile = populateShippingProfile(offerTemplate.getOfferForm(), 3, acceptedOffers);
            // The set handed to getOrder holds just this one profile, built from offers that
            // already carry the form quantity.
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
            // A null order means getOrder could not create one; that path adds errors.order.create
            // and returns to the input page without submitting.
            if (currentOrder != null) 
            {
                String emailOfferContentName = "";
                int commitOrderStatus = 0;
				AddressVerificationManager addressVerifier = new AddressVerificationManager();
				// The verification result picks both the commit status and the content name used
				// to find the email id: needing confirmation gives status 6100 with
				// "emailNeedsConfirmation", otherwise OrderManager.SUBMITTED_STATUS with
				// "emailConfirmed".
				boolean needsConfirmation = addressVerifier.checkNeedConfirmation(offerTemplate);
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
                    // A false result is raised as an OrderException so it shares the catch below;
                    // its message starts with neither checked prefix, so it ends as
                    // errors.order.commit.
                    if (!success)
                    {
                        throw new OrderException("Unable to insert order");
                    }
                    // Status 9999 is set on the in-memory order only after a successful submit,
                    // and before the order joins the template's orders.
                    currentOrder.setOrderStatus(9999);
                    //add order to collection of orders
                    localOrders.add(currentOrder);
                    offerTemplate.setOrders(localOrders);
					
					// Email lookup runs in its own try, so an OfferException is only logged and
					// the committed order still returns the success forward.
					try
					{
                        //Email Offer Content
						Collection offerContent = offerTemplate.getOfferManager().getOfferContent(offerTemplate.getOfferPackageId(), DEFAULT_OFFER_TEMPLATE_ID);
						String confEmailID = OfferUtils.getEmailID(offerContent, emailOfferContentName);
						
						// Both a null and an empty id skip sending with a warning; the success
						// forward is unaffected.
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
					   // Messages are trimmed and matched by prefix, e.g. " Denied by issuer"
					   // gives errors.creditcard.declined and "Zip mismatch" gives
					   // errors.creditcard.avs; anything else becomes errors.order.commit.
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
                    // Every commit failure returns to the input page with one error key, and this
                    // order is not added to the template's orders.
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
            // On a bad quantity the user is sent back to the input page, like the other error paths.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "processOfferAction()", "NumberFormatException > " + e.getMessage());
            addError("errors.order.create");
            actionForward = mapping.getInputForward();
        }
        // On a normal return, exactly one branch has set the forward: success, commit failure,
        // null order or bad quantity.
        return actionForward;
    }


	/**
	 * Builds the message map for EmailSenderClient: confEmailID as templateId, the billing name
	 * and address plus the order map id as parameters, and the billing email as the only
	 * recipient. Any EmailException from sending or teardown is logged and not thrown, so the
	 * caller cannot tell whether the email went out.
	 */
	protected void sendConfEmail( OfferTemplate offerTemplate, String confEmailID, int orderID ) 
	{
		EmailSenderClient sender = new EmailSenderClient();
        try 
        {
           sender.init(); 
            // If the map id lookup fails, it comes back as an empty string and the email is still
            // sent with it.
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
           // destroy runs whether the message was sent or failed; its own EmailException is logged
           // instead of escaping the finally block.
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
     * Opens a connection with dbInit(1), asks OrderHandler.getNewOrderMap for the order's map id
     * and returns it as text; on SQLException the warning is logged and "" is returned.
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
            // Concatenation with "" turns the returned value into its string form, e.g. 42 becomes
            // "42".
            mapId = "" + handler.getNewOrderMap( conn, pOrderId );
        } 
        catch ( SQLException sqle )
        {
            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "getOrderMapId()","SQLException > " + sqle.getMessage());
        } 
        finally 
        {
            // dbClose is reached on both the success path and the SQLException path whenever a
            // Database object was created.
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
