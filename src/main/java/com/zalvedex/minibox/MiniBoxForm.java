package com.zalvedex.minibox;

import com.zalvedex.bean.StateBean;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Billing fields for the minibox order form; reset fills the state list and, for a signed-in
 * member, the billing fields.
 */
public class MiniBoxForm extends ActionForm {

	/** Member Fields */
	private String bill_first_name;

	private String bill_last_name;

	private String bill_street_1;

	private String bill_street_2;

	private String bill_city;

	private String bill_state;

	private String bill_zip;

	private String bill_email;

	/** Subdivisions (states) of the US, loaded in reset. */
	private Set states;

	/** Constructor */
	public MiniBoxForm() {
		super();
	}

	/**
	 * Performs no validation; always returns an empty ActionErrors.
	 */
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		return new ActionErrors();
	}

	/**
	 * Loads the US states into the session for the state dropdown and, on a
	 * GET request with a session profile, pre-fills the billing fields from
	 * the member's US address and email.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		HttpSession session = request.getSession(true);

		// Get US states
		try {

			// When no US country is found, states keeps its earlier value and is null on a new
			// form, so iterating it throws NullPointerException, which this catch does not handle.
			com.zalvedex.profile.bean.Country country = AddressManager
					.getCountryForCode("US");
			if (country != null) {
				states = country.getSubdivisions();
			}
			Iterator it = states.iterator();
			StateBean stateBean = null;
			Subdivision subDiv = null;
			List formatedStates = new ArrayList();

			// Format the states
			while (it.hasNext()) {
				subDiv = (Subdivision) it.next();

				stateBean = new StateBean();

				String subdivisionCode = subDiv.getSubdivisionCode();

				// Drops the first three characters of the subdivision code; a code shorter than
				// three characters throws.
				stateBean.setStateAbbreviation(subdivisionCode.substring(3));
				stateBean.setStateName(subDiv.getName1());
				formatedStates.add(stateBean);
			}
			session.setAttribute("miniboxstates", formatedStates);

		} catch (ProfileManagerException e) {
			e.printStackTrace();
		}
		// Prefilling happens only on GET, so a POST keeps the values the user submitted.
		if (((session.getAttribute("sessionProfile")) != null)
				&& (request.getMethod().equalsIgnoreCase("get"))) {
			try {
				Profile profile = (Profile) session
						.getAttribute("sessionProfile");
				if (profile != null) {

					ProfileManager profileManager = new ProfileManager();

					if (profile.getMember() != null) {

						Address address = null;
						try {
							// Address type 5 is requested; any failure is printed and prefilling
							// is skipped.
							address = profileManager.getAddress(profile, 5);

						} catch (Exception e) {
							e.printStackTrace();
						}

						if (address != null) {

							// Only a stored address with a nonzero id in the US fills the fields;
							// a null country throws NullPointerException, which is not caught
							// here.
							if ((address.getAddressId() != 0)
									&& (address.getCountry().getCountryCode()
											.equalsIgnoreCase("US"))) {

								Email email = profileManager.getEmail(profile);
								// The email is set only when one exists; the address fields are
								// set even when null.
								if (email != null)
									setBill_email(email.getEmailAddress());
								setBill_first_name(address.getFirstName());
								setBill_last_name(address.getLastName());
								setBill_street_1(address.getAddress1());
								setBill_street_2(address.getAddress2());
								setBill_city(address.getCity());
								setBill_zip(address.getPostalCode());
								if (address.getSubdivision() != null
										&& address.getSubdivision()
												.getSubdivisionCode() != null)
									setBill_state(address.getSubdivision()
											.getSubdivisionCode().substring(3));

							}
						}

					}
				}
			} catch (ProfileException e) {
					e.printStackTrace();
			}
		}
	}

	/** Property Getters and Setters */
	public String getBill_first_name() {
		return bill_first_name;
	}

	public String getBill_last_name() {
		return bill_last_name;
	}

	public String getBill_state() {
		return bill_state;
	}

	public String getBill_street_1() {
		return bill_street_1;
	}

	public String getBill_street_2() {
		return bill_street_2;
	}

	public String getBill_zip() {
		return bill_zip;
	}

	public void setBill_first_name(String value) {
		bill_first_name = value;
	}

	public void setBill_last_name(String value) {
		bill_last_name = value;
	}

	public void setBill_state(String value) {
		bill_state = value;
	}

	public void setBill_street_1(String value) {
		bill_street_1 = value;
	}

	public void setBill_street_2(String value) {
		bill_street_2 = value;
	}

	public void setBill_zip(String value) {
		bill_zip = value;
	}

	/**
	 * Returns the bill_city.
	 *
	 * @return String
	 */
	public String getBill_city() {
		return bill_city;
	}

	/**
	 * Sets the bill_city.
	 *
	 * @param value
	 *            The bill_city to set
	 */
	public void setBill_city(String value) {
		this.bill_city = value;
	}

	/**
	 * Returns the bill_email.
	 *
	 * @return String
	 */
	public String getBill_email() {
		return bill_email;
	}

	/**
	 * Sets the bill_email.
	 *
	 * @param value
	 *            The bill_email to set
	 */
	public void setBill_email(String value) {
		this.bill_email = value;
	}

	/**
	 * Returns the states.
	 *
	 * @return Set
	 */
	public Set getStates() {
		return states;
	}

	/**
	 * Sets the states.
	 *
	 * @param states
	 *            The states to set
	 */
	public void setStates(Set states) {
		this.states = states;
	}

}
