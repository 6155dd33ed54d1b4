/*
 * Struts action that completes the customer data when an order is confirmed. It fills in the
 * credit card name from the card types cached by the checkout step. When preference groups were
 * loaded, it also saves the user's preferences and records the billing address as a postal
 * address. The address goes to the member found by billing email, or else to the non-member
 * profile with that email, where it is added only if not already on file. A missing store id gives
 * the timeout forward and any exception the failure forward.
 */
package com.zalvedex.rdyfstore.action;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.NonMemberProfile;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.dao.NonMemberManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rdyfstore.form.RDYFCustInfoForm;
import com.zalvedex.store.bean.CreditCardType;
import com.zalvedex.struts.action.BaseAction;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.wordpowerstore.form.WPCustInfoForm;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RDYFConfirmOrderAction extends BaseAction {

	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		try {
			
			super.execute(mapping, form, request, response);
			
			LoggerImpl.log(LoggerImpl.INFO, "Executes: " + this.getClass().getName());

			/* STORE ID **/			
			String storeIdStr = (String)request.getSession().getAttribute("storeid");
			
			//@todo -- add proper timeout/error handling code here
			if (storeIdStr == null) {
				return mapping.findForward("timeout");
			}
				
			int storeId = Integer.parseInt(storeIdStr);
			LoggerImpl.log(LoggerImpl.INFO, "storeId: " + storeId);			
			
			CreditCardType ccEntry = null;
			
			RDYFCustInfoForm custForm = (RDYFCustInfoForm)form;			
			
            // A blank or non-numeric card type id throws here and ends at the failure forward.
            int ccTypeId = Integer.parseInt(custForm.getCreditCardTypeId());       
			
			List creditCards = (List)request.getSession().getAttribute("creditCardTypesList");
			
			// If there is no cached list, or no entry matches the id, the form's card type name is
			// left unchanged.
			if (creditCards != null) {
				
                Iterator ccIter = creditCards.iterator();
                
                while(ccIter.hasNext()) {
                	
                	ccEntry = (CreditCardType)ccIter.next();
                    if (ccTypeId == ccEntry.getCreditCarTypeId()) {
                    	
                    	custForm.setCreditCardType(ccEntry.getName());
                    	break;
                    }                
                }				
			}
						
			// store the user preferences and the postal address when preference groups were loaded
			List groups = (List)request.getSession().getAttribute("userPreferenceGroupList");
			
			if (groups != null) {
				  			
		        UserPreferenceFormTool upft = new UserPreferenceFormTool();
		        
		        int lid = 0;
		        
		        upft.saveUserPreferences(groups,custForm, lid, "0");	  				
		        
		        MemberManager memberManager = new MemberManager();		        
		        // Looking up the billing email decides whether the address belongs to a member or
		        // to a non-member profile.
		        Member memberProfile = memberManager.getMemberFromEmailAddress(custForm.getBillEmailAddress());		        
		        
		        //NOTE - should change the Address bean to have a source id - and use this to track.
		        
		        if (memberProfile != null) {
		        	Address address = buildPostalAddress(custForm);
		        	address.setMemberProfileId(new Integer(memberProfile.getMemberId()));
		        	AddressManager addressManager = new AddressManager();
		        	addressManager.createAddress(address);
		        } else {//search in non-Member Table.
		        	
		        	NonMemberManager nonMemberManager = new NonMemberManager();
		        	
		        	NonMemberProfile nonMemberProfile = nonMemberManager.getNonMemberProfileFromEmailAddress(custForm.getBillEmailAddress());
		        	Address address = buildPostalAddress(custForm);
			        	
		        	address.setNonMemberProfileId(new Integer(nonMemberProfile.getNonMemberProfileId()));
		        	address.setEffectiveDate(new Date());
		        	AddressManager addressManager = new AddressManager();
		        	// The duplicate check is made only on the non-member path, where the profile
		        	// is updated whether or not the address was created.
		        	if (!nonMemberManager.addressAlreadyExistForNonMember(nonMemberProfile, address))
		        		addressManager.createAddress(address);
		        	nonMemberManager.updateNonMemberProfile(nonMemberProfile);
		        }
			}
						
			return mapping.findForward("success"); 	
			
		} catch (Exception e) {
            e.printStackTrace();
			return mapping.findForward("failure");
		} 
		
	}

    /**
     * Builds an address from a checkout form
     * 
     * @param form - The checkout form
     * @return The address
     */
	protected Address buildPostalAddress(WPCustInfoForm form) throws ProfileManagerException {
	
		// Used only to look up the address type passed to setType.
		AddressManager addressManager = new AddressManager();		
		Address address = new Address();
	
		// Every address field comes from the billing section of the form; no shipping fields are
		// read.
		address.setAddress1(form.getBillAddress1());
		address.setAddress2(form.getBillAddress2());
		address.setCity(form.getBillCity());
		address.setEffectiveDate(new Date());
		address.setFirstName(form.getBillFirstName());
		address.setLastName(form.getBillLastName());
		address.setPostalCode(form.getBillPostalCode());
		address.setType(addressManager.getAddressType(5));

		return address;
	}	

}
