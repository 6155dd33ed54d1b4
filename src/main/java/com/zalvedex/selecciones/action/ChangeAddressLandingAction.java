/*
 * Prepares the change-of-address page by putting the state, country, day, month and year option
 * lists into the session under the Constants keys, then forwarding to success. The state and
 * country lists come from AddressManager, and the day and year lists come from DateUtils on each
 * request.
 */
package com.zalvedex.selecciones.action;

import com.zalvedex.customerservice.AddressManager;
import com.zalvedex.selecciones.Constants;
import com.zalvedex.util.date.DateUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChangeAddressLandingAction extends Action {

    /**
     * Built once when the class loads, with the "es" locale; the same list instance goes into
     * every session.
     */
    private static final ArrayList MONTHS = DateUtils.getLocalizedMonthList("es");
	
	public ActionForward execute( 
		ActionMapping mapping, 
		ActionForm form, 
		HttpServletRequest request, 
		HttpServletResponse response)
		throws Exception {
				
		AddressManager addressManager = new AddressManager();
		
		ArrayList states = addressManager.getStateList();
		ArrayList countries = addressManager.getCountryList();
		ArrayList days = DateUtils.getDayList();
		ArrayList years = DateUtils.getYearList();
		
		// Session scope keeps the lists available to later requests in the same session, not just
		// this one.
		request.getSession().setAttribute(Constants.STATE_ARRAY_LIST_ATTRIBUTE, states);
		request.getSession().setAttribute(Constants.COUNTRY_ARRAY_LIST_ATTRIBUTE, countries);
		request.getSession().setAttribute(Constants.DAY_ARRAY_LIST_ATTRIBUTE, days);
		request.getSession().setAttribute(Constants.MONTH_ARRAY_LIST_ATTRIBUTE, MONTHS);
		request.getSession().setAttribute(Constants.YEAR_ARRAY_LIST_ATTRIBUTE, years);

		return mapping.findForward(Constants.SUCCESS_KEY);
	}
}
