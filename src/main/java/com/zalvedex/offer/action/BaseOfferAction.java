package com.zalvedex.offer.action;

import com.zalvedex.offer.OfferManager;
import com.zalvedex.offer.OrderException;
import com.zalvedex.offer.OrderManager;
import com.zalvedex.offer.bean.BillingProfileBean;
import com.zalvedex.offer.bean.CreditCardBean;
import com.zalvedex.offer.bean.OfferPackageBean;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.offer.bean.ShippingProfileBean;
import com.zalvedex.struts.action.BaseAction;
import com.zalvedex.sweeps.SweepsException;
import com.zalvedex.sweeps.SweepsManager;
import com.zalvedex.sweeps.bean.SweepsBean;
import com.zalvedex.sweeps.bean.SweepsProfileBean;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class handles the validations and population of bean for standard fields on all the offer pages
 */

public abstract class BaseOfferAction extends BaseAction implements OfferActionInterface	{
	
	//instance of OfferManager
	OfferManager offerManager = null;
	
	//instance of OrderManager
	OrderManager orderManager = null;

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
	   	
		super.execute(mapping, form, request, response);
		ActionForward actionForward = null;
		SweepsProfileBean sweepsProfile = null;
		//instantiate SweepsManager
		SweepsManager sweepsManager = new SweepsManager();
	  	
		//instantiate OfferManager
		offerManager = new OfferManager();
		
		//instantiate OrderManger
		orderManager = new OrderManager();
			    	    
	    //Instantiate OfferTemplate
	    OfferTemplate offerTemplate = new OfferTemplate();
	    
	    //instantiate session
	    HttpSession session = request.getSession(true);
	    
	    //initialize trackingId
		String trackingId = null;
					
	    //initialize offerPackageId 
	    int offerPackageId = 0;
	    
	    //initialize rootOfferPackage
	    OfferPackageBean rootOfferPackage = null;
	    
	    //orders
	    Collection orders = null;
	    
	    //sweep
	    SweepsBean sweeps = null;
	    
	    //populate trackingId
	    if(session.getAttribute("trkid") != null){
	    	trackingId = (String) session.getAttribute("trkid");  
	    }
		
	    //populate OfferPackageId
	    if(session.getAttribute("opid")!= null){
	    	// The "opid" attribute must hold a String of digits; a non-numeric value throws
	    	// NumberFormatException here and aborts the whole request, and an absent attribute
	    	// leaves the id at 0.
	    	offerPackageId = Integer.parseInt((String) session.getAttribute("opid"));
	    	
	    }	    
	    //populate rootOfferPackage
	    if(session.getAttribute("rootOfferPackage") != null){
			rootOfferPackage = (OfferPackageBean) session.getAttribute("rootOfferPackage");  
		}
	    
	    //populate orders
	    if(session.getAttribute("orders") != null){
			orders = (Collection) session.getAttribute("orders");  
		}
	    
	    //populate sweeps
	    if(session.getAttribute("sweep")!= null){
	    	sweeps = (SweepsBean) session.getAttribute("sweep");
	    }
	    
	    //populate the values
	  	offerTemplate.setClientIpAddress(request.getRemoteAddr());
	  	// The form must be a BaseOfferForm, otherwise this cast throws ClassCastException before
	  	// any order work starts.
	  	offerTemplate.setOfferForm((BaseOfferForm)form);
	   	offerTemplate.setTrackingId(trackingId);	
	   	offerTemplate.setOfferPackageId(offerPackageId);
	   	// The relation type copied here is the key used below to drop an earlier order of the same
	   	// type, so it must be set before the order loop runs.
	   	offerTemplate.setCurrentOfferPackageRelationType(offerTemplate.getOfferForm().getCurrentOfferPackageRelationType());
	   	offerTemplate.setQuantity(offerTemplate.getOfferForm().getQuantity());
	   	offerTemplate.setRootOfferPackage(rootOfferPackage);
	   	offerTemplate.setOrders(orders);
	   	offerTemplate.setSweep(sweeps);
	    
	   	
	   	//if a sweep is held in the session
		if(offerTemplate.getSweep() != null){
			// A failed sweeps insert only adds an error message and falls through; with doNotOrder
			// true the request still forwards to the success mapping.
			try{
				
				//populate sweeps profile
				sweepsProfile = populateSweepsProfile(offerTemplate.getOfferForm(), offerTemplate.getSweep().getSepId(), offerTemplate.getSweep().getSlpId());
				
				//insert sweep
				sweepsManager.insertSweeps(sweepsProfile);
			 	
			}catch(SweepsException se){
				
				LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "SweepsException > " + se.getMessage());

	        	//populate the error message
        		if(offerTemplate.getSweep().getSepFreq().equalsIgnoreCase("D")) {
        			
        			// A sweep frequency of "D" selects the daily error text; any other value
        			// selects the once-only text, and a null frequency throws
        			// NullPointerException.
        			addError( "errors.sweeps.insert.daily");
        			
        		} else {
        			
        			addError( "errors.sweeps.insert.once");
        		}
			}
				
			//check if do not order is true
			if(offerTemplate.getOfferForm().getDoNotOrder() == true){
				
				//return to next page
			    return mapping.findForward( "createSweepsEntrySuccess");	
			}
		}
		
   	   //remove the same type of order
	   Iterator orderIterator = null;
	   OrderBean tempOrder = null;

	   //remove same type of orders
	   if(offerTemplate.getOrders() != null){
		   
		   // The collection comes from the session, so removing through the iterator edits the
		   // stored collection in place and avoids ConcurrentModificationException.
		   orderIterator = offerTemplate.getOrders().iterator();
		   
		   //loop through the existing orders and remove the same type of order
		   while(orderIterator.hasNext()){
				   
			   tempOrder = (OrderBean) orderIterator.next();
			   
			   //check for same type of orders
			   if(tempOrder.getOfferPackageRelationType().equals(offerTemplate.getCurrentOfferPackageRelationType())){
				   
				   //remove the object with the same OfferPackageRelationType, it is being ordered again
				   orderIterator.remove();
				   
				   // At most one upsell billing profile is kept: the first remaining order whose
				   // relation type differs supplies it, later ones are ignored.
				   LoggerImpl.log(LoggerImpl.INFO, getClass().getName(), "execute()", "Existing order of same type has been removed from collection.");
			   //populate the upsell billing profile	 
			   } else {

				   //set upsell billing profile if available
				   if(offerTemplate.getUpsellBillingProfile() == null){
					   
					   offerTemplate.setUpsellBillingProfile(tempOrder.getBillingProfile());	   
				   }
			   }
		   }
	   } else {
		   
		   // An empty LinkedHashSet keeps insertion order, so orders added later are stored back
		   // to the session in the order they were placed.
		   offerTemplate.setOrders(new LinkedHashSet<Object>());
	   }
			   	  
		try{
			// Any failure here, including a non-numeric payment type, falls back to the upsell
			// billing profile, which may itself be null when no other order exists.
			offerTemplate.setBillingProfile(this.populateBillingProfile(offerTemplate.getOfferForm()));
		}catch(Exception exception){
			//If we have an exception, we will fall back to the upsell billing profile
			LoggerImpl.log(LoggerImpl.INFO,this.getClass().getName(),"EXCEPTION: " ,"while populating BillingProfile, hence setting billingprofile as upsellbillingprofile: ");
			exception.printStackTrace();
			offerTemplate.setBillingProfile(offerTemplate.getUpsellBillingProfile());
		}
			//get accepted Offers
			offerTemplate.setAcceptedOffers(this.offerManager.getAcceptedOffers(offerTemplate.getCurrentOfferPackageRelationType(), offerTemplate.getRootOfferPackage()));
			// An exception from the offer-specific step is logged and rethrown, so the orders are
			// not written to the session and the framework reports the error.
			try{
				//execute the offer specific execute method
				actionForward = offerExecute(mapping, form, request, response, offerTemplate);
			}catch(Exception exception){
				exception.printStackTrace();
				throw exception;
			}
		   	//set orders
			session.setAttribute("orders", offerTemplate.getOrders());
	    
		   // May return null when offerExecute returned nothing.
		   return actionForward; 
	 }
	 
	
	/**
	 * Populates the SweepsProfileBean obj and returns it
	 * @param sweepsForm
	 * @param sep_id
	 * @param slp_id
	 * @return
	 */
	protected SweepsProfileBean populateSweepsProfile(BaseOfferForm sweepsForm, int sep_id, int slp_id) {
		
		// Builds a sweeps entry from the billing fields of the form, so a sweeps-only page still
		// has to post the billing name and address.
		SweepsProfileBean profile = new SweepsProfileBean();

		profile.setSepId(sep_id);
		profile.setSlpId(slp_id);
		
		//populate the sweeps profile	    
		profile.setFirstName(sweepsForm.getBillFirstName());
		profile.setLastName(sweepsForm.getBillLastName());
		profile.setAddress1(sweepsForm.getBillAddress1());
		profile.setAddress2(sweepsForm.getBillAddress2());
		profile.setCity(sweepsForm.getBillCity());
		profile.setState(sweepsForm.getBillState());
		profile.setPostalCode(sweepsForm.getBillPostalCode());
		profile.setPhone(sweepsForm.getBillPhone());
		profile.setEmail(sweepsForm.getBillEmailAddress());
		// The country is always fixed to "us"; the form carries no country field.
		profile.setCountry(new String("us"));
		
		// The boolean opt-in is stored as "Y" or "N".
		if(sweepsForm.getBillEmailOptIn()){
			profile.setEmailOptIn("Y");
		} else {
			profile.setEmailOptIn("N");
		}
		return profile;
	}	
	
	
	/**
	 * Populates the ShippingProfileBean obj and returns it
	 * @param offerForm
	 * @param recipientCode
	 * @param acceptedOffers
	 * @return
	 */
	protected ShippingProfileBean populateShippingProfile(BaseOfferForm offerForm, int recipientCode, Collection acceptedOffers) {
				
		// Shipping names and addresses are picked from recipient A, recipient B or the billing
		// fields.
		ShippingProfileBean shippingProfile = null;
		
		//declare local variables and assign them accordingly
		String shipFirstName = null;
		String shipLastName = null;
		String shipAddress1 = null;
		String shipAddress2 = null;
		String shipCity = null;
		String shipState = null;
		String shipPostalCode = null;
			
		//if recipientCode represents recipient A
		if(recipientCode == 1){
			
			shipFirstName = offerForm.getShipFirstNameA();
			shipLastName = offerForm.getShipLastNameA();
			shipAddress1 = offerForm.getShipAddress1A();
			shipAddress2 = offerForm.getShipAddress2A();
			shipCity = offerForm.getShipCityA();
			shipState = offerForm.getShipStateA();
			shipPostalCode = offerForm.getShipPostalCodeA();
			
		}else if(recipientCode == 2){//if recipientCode represents recipient B
			
			shipFirstName = offerForm.getShipFirstNameB();
			shipLastName = offerForm.getShipLastNameB();
			shipAddress1 = offerForm.getShipAddress1B();
			shipAddress2 = offerForm.getShipAddress2B();
			shipCity = offerForm.getShipCityB();
			shipState = offerForm.getShipStateB();
			shipPostalCode = offerForm.getShipPostalCodeB();
			
		}else if(recipientCode == 3){//if recipientCode represents billing profile
			
			shipFirstName = offerForm.getBillFirstName();
			shipLastName = offerForm.getBillLastName();
			shipAddress1 = offerForm.getBillAddress1();
			shipAddress2 = offerForm.getBillAddress2();
			shipCity = offerForm.getBillCity();
			shipState = offerForm.getBillState();
			shipPostalCode = offerForm.getBillPostalCode();
		}
				
		//populate current shipping profile object
		shippingProfile = orderManager.getShippingProfile(shipFirstName, shipLastName, shipAddress1, shipAddress2, shipCity, shipState, shipPostalCode, acceptedOffers,recipientCode);
		
		// For any recipientCode other than 1, 2 or 3 every address field stays null and the
		// manager gets nulls with that code.
		return shippingProfile;
	}
		
	
	/**
	 * Populates the BillingProfileBean obj and returns it
	 * @param offerForm
	 * @return
	 * @throws OrderException
	 * @throws NumberFormatException
	 */
	protected BillingProfileBean populateBillingProfile(BaseOfferForm offerForm) throws OrderException, NumberFormatException {
			
		//initialize billingProfileObj
		BillingProfileBean billingProfile = null;
		
		//create object for creditCardBean
		CreditCardBean creditCard = null;
			
		//get payment type
		String paymentType = offerForm.getPaymentType();
			
		// A null or non-numeric payment type throws NumberFormatException, which the caller in
		// execute catches.
		int paymentTypeInt = Integer.parseInt(paymentType);
	          
		//get quantity
		offerForm.getQuantity();
			
		//get billFirstName
		String billFirstName = offerForm.getBillFirstName();
			
		//get billLastName
		String billLastName = offerForm.getBillLastName();

		//get billAddress1
		String billAddress1 = offerForm.getBillAddress1();

		//get billAddress2
		String billAddress2 = offerForm.getBillAddress2();

		//get billCity
		String billCity = offerForm.getBillCity();
			
		//get billState
		String billState =  offerForm.getBillState();
			
		//get billPostalCode
		String billPostalCode =  offerForm.getBillPostalCode();

		//get billEmailAddress
		String billEmailAddress =  offerForm.getBillEmailAddress();
			
		//get billEmailOptIn
		boolean billEmailOptIn = offerForm.getBillEmailOptIn();
	 	
		//get billEmailOptInPartners
		boolean billEmailOptInPartners = offerForm.getBillEmailOptInPartners();
			
		//get creditCardTypeId
		String creditCardType =  offerForm.getCreditCardTypeId();
		  
		//get creditCardNumber
		String creditCardNumber =  offerForm.getCreditCardNumber();
			
		//get nameOnCard
		String nameOnCard = offerForm.getNameOnCard();
			
		//get expMonth
		String expMonth = offerForm.getExpMonth();
			
		//get expYear
		String expYear = offerForm.getExpYear();
			
		//get securityCode
		String securityCode = offerForm.getSecurityCode();		
		
		//get credit card info for payment types 2 and 9
		if((paymentTypeInt == 2) || (paymentTypeInt == 9)){
						
			//populate the credit card obj
			creditCard = orderManager.getCreditCard(creditCardType, nameOnCard, expMonth,expYear, creditCardNumber, securityCode);
							
			//populate the billingProfileObject
			billingProfile = orderManager.getBillingProfile(billFirstName, billLastName, billAddress1, billAddress2, billCity, billState, billPostalCode, billEmailAddress, billEmailOptIn, billEmailOptInPartners, paymentType, creditCard);
			
		}else if(paymentTypeInt == 1) {//payment type 1 needs no credit card
			
			//populate the billingProfileObject
			billingProfile = orderManager.getBillingProfile(billFirstName, billLastName, billAddress1, billAddress2, billCity, billState, billPostalCode, billEmailAddress, billEmailOptIn, billEmailOptInPartners, paymentType, creditCard);		
		}
			
		// Returns null for any payment type other than 1, 2 or 9. Only types 2 and 9 build a
		// credit card; type 1 passes a null card.
		return billingProfile;
   }	
	
	/**
	 * The offer processing of the offer groups' base actions, which their offerExecute calls;
	 * actions that do all their work in execute do not override it.
	 */
	public ActionForward processOfferAction(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, OfferTemplate offerTemplate) throws Exception {
		return null;
	}

	public OfferManager getOfferManager() {
		return offerManager;
	}


	public OrderManager getOrderManager() {
		return orderManager;
	}

	public void setOfferManager(OfferManager offerManager) {
		this.offerManager = offerManager;
	}


	public void setOrderManager(OrderManager orderManager) {
		this.orderManager = orderManager;
	}
}
