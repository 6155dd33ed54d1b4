/*
 * Handles a login post. It looks up the user by the submitted name and password. On a match it
 * stores the user in the session, loads the lookup lists that later pages use (state codes, guest
 * types, days, months, years, future years) and forwards by the user's type. An unknown pair goes
 * back to the badLogin forward with a global error. Any exception is logged and sends the failure
 * forward.
 */
package com.zalvedex.nwpc.action;

import com.zalvedex.dao.QueryException;
import com.zalvedex.nwpc.NwpcConstants;
import com.zalvedex.nwpc.bean.User;
import com.zalvedex.nwpc.manager.GuestTypeManager;
import com.zalvedex.nwpc.manager.StateManager;
import com.zalvedex.nwpc.manager.UserManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class LoginAction extends Action {

	private final static String ERROR_MESSAGE_USER_PASSWORD_NOT_FOUND = "error.login.user.password.notFound";
	private final static String MAPPING_BAD_REQUEST = "badLogin";

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		try {

			UserManager userManager = new UserManager();

			DynaValidatorForm loginForm = (DynaValidatorForm) form;
			String userId = (String) loginForm.get("username");
			// Both values are read before initialize, which resets the form's properties to their
			// configured initial values.
			String password = (String) loginForm.get("password");

			//initialize the object.
			loginForm.initialize(mapping);
			
			// A null result is treated as a failed login.
			User user = userManager.getUser(userId, password);
			if (user == null) {

				ActionErrors errors = new ActionErrors();
				ActionError error = new ActionError(ERROR_MESSAGE_USER_PASSWORD_NOT_FOUND);
				errors.add(ActionErrors.GLOBAL_ERROR, error);
				this.saveErrors(request, errors);

				return mapping.findForward(MAPPING_BAD_REQUEST);

			} else {

				request.getSession().setAttribute(NwpcConstants.SESSION_CURRENT_USER, user);

				// load session constants
				loadSessionValues(request);

				// The forward name is the user's type, so each type needs a forward of that name
				// in this mapping.
				return mapping.findForward(user.getType());
			}

		} catch (Exception e) {
			// If loadSessionValues throws, the current user is already in the session when this
			// failure forward is taken.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			return mapping.findForward(NwpcConstants.ACTION_FAILURE);
		}
	}

	private void loadSessionValues(HttpServletRequest request) throws QueryException {

		// session values
		StateManager stateManager = new StateManager();
		request.getSession().setAttribute(NwpcConstants.SESSION_STATE_CODES, stateManager.getAllStateCodes());

		GuestTypeManager guestTypeManager = new GuestTypeManager();
		request.getSession().setAttribute(NwpcConstants.SESSION_RELATIONSHIPS, guestTypeManager.getAllGuestTypes());

		request.getSession().setAttribute(NwpcConstants.SESSION_DAYS, getDays());
		request.getSession().setAttribute(NwpcConstants.SESSION_MONTHS, getMonths());
		request.getSession().setAttribute(NwpcConstants.SESSION_YEARS, getYears());
		request.getSession().setAttribute(NwpcConstants.SESSION_FUTURE_YEARS, getFutureYears());
	}

	/**
	 * Returns a Collection of years for 20 from the current year.
	 */

	private Collection getYears() {
		// With current year Y the list is "", then Y-20 up to Y: the blank entry plus 21 years.
		Collection<String> years = new ArrayList<String>();

		years.add("");
		Date now = new Date();
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTime(now);
		int currentYear = currentDate.get(Calendar.YEAR);
		int beginYear = currentYear - 20;
		for (int i = beginYear; i <= currentYear; i++) {
			years.add(String.valueOf(i));
		}

		return years;
	}

	/**
	 * No blank entry here: with current year Y it yields Y, Y+1 and Y+2.
	 */
	private Collection getFutureYears() {
		Collection<String> years = new ArrayList<String>();

		Date now = new Date();
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTime(now);
		int currentYear = currentDate.get(Calendar.YEAR);
		int maxYear = currentYear + 2;
		for (int i = currentYear; i <= maxYear; i++) {
			years.add(String.valueOf(i));
		}

		return years;
	}

	/**
	 * Returns a Collection of 12 months.
	 */

	private Collection getMonths() {
		// The leading blank entry lets a select start unset; the list has 13 entries, "" and "1"
		// to "12".
		Collection<String> months = new ArrayList<String>();

		months.add("");
		for (int i = 1; i <= 12; i++) {
			months.add(String.valueOf(i));
		}
		return months;
	}

	/**
	 * Returns a Collection of 31 days of a month.
	 */
	private Collection getDays() {
		// Always 32 entries, "" and "1" to "31", whatever the month.
		Collection<String> days = new ArrayList<String>();

		days.add("");
		for (int i = 1; i <= 31; i++) {
			days.add(String.valueOf(i));
		}
		return days;
	}

}
