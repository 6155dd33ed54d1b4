/*
 * An entry action for a promotion that uses a cookie to remember that entries have closed. When
 * the request carries a "heartHealth" cookie whose value is "Heart-Health-For-Life", both compared
 * ignoring case, it forwards to "thanksB" at once. Otherwise it sets the source id from the
 * mapping parameter and loads the subdivisions for the form's country into the session. If the
 * stored count for that source id has reached 300, it adds the cookie and forwards to "thanksB";
 * otherwise it forwards to "success".
 */
package com.zalvedex.specialpromotion.action;

import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.specialpromotion.business.SpecialPromotionEntryHandler;
import com.zalvedex.specialpromotion.form.SpecialPromotionSubmissionForm;

import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Special promo action
 *
 */
public class SpecialPromotionAction extends Action {
	
	
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		String cookieName = "heartHealth";
		String cookieValue = "Heart-Health-For-Life";
		SpecialPromotionSubmissionForm specialPromoForm = (SpecialPromotionSubmissionForm) form;
        
        // The source id is reset before the cookie check, so even the early "thanksB" return
        // leaves the form at 0.
        specialPromoForm.setSourceId(0);
        // The default is applied before the subdivision lookup, so a form with no country loads
        // the "US" list.
        if(specialPromoForm.getCountry() == null) {
            specialPromoForm.setCountry("US");
        }
        Cookie[] cookies = request.getCookies();
        
        // getCookies returns null when the request has no cookies, so the null test keeps the loop
        // from failing.
        if(cookies != null && cookies.length > 0){
        	for(int cookieIndex=0; cookieIndex<cookies.length; cookieIndex++){
        		Cookie cookie = cookies[cookieIndex];
        		if(cookie.getName().equalsIgnoreCase(cookieName)){
        			if(cookie.getValue().equalsIgnoreCase(cookieValue)){
        				return mapping.findForward("thanksB");
        			}
        		}
        	}
        }
        
        String mappingSourceId = mapping.getParameter();
        int sourceId = 0;
        if(mappingSourceId != null && mappingSourceId.trim().length()>0){
            // The untrimmed parameter is parsed, so non-numeric text throws NumberFormatException.
            sourceId = Integer.parseInt(mappingSourceId);
            specialPromoForm.setSourceId(sourceId);
        }
        
        //get the subdivision list from a database
		List subdivisions = AddressManager.getAllSubdivisionsByCountry(specialPromoForm.getCountry());
		if (subdivisions.size() > 0) {
			request.getSession().setAttribute("subdivisions", subdivisions);
		} else {
			request.getSession().removeAttribute("subdivisions");
		}
		//Check to see if we need to still accept special promotion entries
		SpecialPromotionEntryHandler specialPromotionEntryHandler = SpecialPromotionEntryHandler.getInstance();
		// With no mapping parameter the source id stays 0, and the entries for 0 are what get
		// counted.
		int noOfSpecialPromotionsEntered = specialPromotionEntryHandler.countTotalSpecialPromotionEntries(specialPromoForm.getSourceId());
		// The greater-or-equal test closes entry at exactly 300, e.g. a count of 300 gives
		// "thanksB" and 299 gives "success".
		if(noOfSpecialPromotionsEntered >= 300){
			// if 300 or more entries have been made, save cookie and send thanks page B to user
			//save cookie
			response.addCookie(new Cookie(cookieName, cookieValue));
			return mapping.findForward("thanksB");
		}
		
        return mapping.findForward("success");     
	}

}
