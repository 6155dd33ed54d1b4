/*
 * Holds the billing name, address, phone and email a user enters for the sweepstakes. On each
 * Struts reset it also rebuilds a list of US states in the session under miniboxstates. Struts
 * calls reset before it copies request parameters through the setters, so the state list is
 * rebuilt on every request that uses this form. Reset does not clear the nine bill_ fields; they
 * are filled by request parameters or by the landing action.
 */
package com.zalvedex.rd.action.treasurehunt;

import com.zalvedex.bean.StateBean;
import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class SweepsEntryForm extends ValidatorForm{
	/**
	 * Each bill_ field starts null and stays null until a request parameter or the landing
	 * action's populateForm sets it. The getter and setter names follow the field names, so Struts
	 * binds request parameters named bill_first_name and so on.
	 */
	private String bill_first_name = null;
	private String bill_last_name = null;
	private String bill_street_1 = null;
	private String bill_street_2 = null;
	private String bill_city = null;
	private String bill_state = null;
	private String bill_zip = null;
	private String bill_phone = null;
	private String bill_email = null;
	
	public String getBill_first_name() {
		return bill_first_name;
	}

	public void setBill_first_name(String billFirstName) {
		bill_first_name = billFirstName;
	}

	public String getBill_last_name() {
		return bill_last_name;
	}

	public void setBill_last_name(String billLastName) {
		bill_last_name = billLastName;
	}

	public String getBill_street_2() {
		return bill_street_2;
	}

	public void setBill_street_2(String billStreet2) {
		bill_street_2 = billStreet2;
	}

	public String getBill_street_1() {
		return bill_street_1;
	}

	public void setBill_street_1(String billStreet1) {
		bill_street_1 = billStreet1;
	}

	public String getBill_city() {
		return bill_city;
	}

	public void setBill_city(String billCity) {
		bill_city = billCity;
	}

	public String getBill_state() {
		return bill_state;
	}

	public void setBill_state(String billState) {
		bill_state = billState;
	}

	public String getBill_zip() {
		return bill_zip;
	}

	public void setBill_zip(String billZip) {
		bill_zip = billZip;
	}

	public String getBill_phone() {
		return bill_phone;
	}

	public void setBill_phone(String billPhone) {
		bill_phone = billPhone;
	}

	public String getBill_email() {
		return bill_email;
	}

	public void setBill_email(String billEmail) {
		bill_email = billEmail;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Passing true creates a session when none exists, so there is always a session to hold
		// the state list.
		HttpSession session = request.getSession(true);
		try {
			Country country = AddressManager.getCountryForCode("US");
			Set states = null;
			
			if(country != null)
				states = country.getSubdivisions();
			
			Iterator it = states.iterator();
			StateBean stateBean = null;
			Subdivision subDiv  = null;
			
			// One StateBean per subdivision, in the order the set iterates them.
			List formatedStates = new ArrayList();
			while(it.hasNext()){
				subDiv = (Subdivision)it.next();
				stateBean = new StateBean();
				// Drops the first three characters of the subdivision code to get the
				// abbreviation, so a five-character code keeps only its last two.
				stateBean.setStateAbbreviation(subDiv.getSubdivisionCode().substring(3));
				stateBean.setStateName(subDiv.getName1());
				formatedStates.add(stateBean);
			}
			
			// Replaces any earlier list under this key, so the session holds the list from the
			// latest reset.
			session.setAttribute("miniboxstates", formatedStates);
		} catch (ProfileManagerException e) {
			// A failed country lookup is only printed, and the session keeps whatever list it
			// already had.
			e.printStackTrace();
		}
		
	}
}
