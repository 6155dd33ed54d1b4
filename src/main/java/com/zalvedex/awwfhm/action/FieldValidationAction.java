package com.zalvedex.awwfhm.action;

import com.zalvedex.awwfhm.Constants;
import com.zalvedex.preferencecenter.PreferenceCenterManager;
import com.zalvedex.profile.DuplicateEmailException;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.Database;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.mailing.MailValidator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.util.MessageResources;

/**
 * This Action is responsible for handling field validation needs. Runs the
 * requested validation check, records the newsletter signup and forwards back
 * to the current page with the validation result.
 * 
 */
public class FieldValidationAction extends Action {
	// ~ Static variables/initializers ===================================
	private static final String METHOD_NAME_KEY = "method";

	private static final String EMAIL_KEY = "email";

	// indicate the source of the particular signup
	private static final String SOURCE_ID_NAME = "sourceId";

	/**
	 * Every signup through this action is recorded under this one source name, whatever sourceId
	 * the request carries.
	 */
	private static final String PREFERENCE_CENTER_SOURCE_NAME = "AWWFM_SIGNUP_NEWSLETTER";

	private static final String PARAM_TRACKING_ID = "trkid";

	private static final String PARAM_LINK_ID = "lid";

	private static final String NEWS_LETTER = "newsletter";

	private static final String REMOVE_ME_KEY = "removeme";

	private static final String EMPTY_EMAIL = "error.empty.email";

	private static final String INVALID_EMAIL = "error.invalid.email";

	private static final String VALIDATION_SUCCESS_KEY = "validationSuccess";

	private static final String URL_CONTAINER_KEY = "urlContainer";

	/**
	 * Loaded once for the class and shared by all requests.
	 */
	private static final MessageResources messageResources = MessageResources
		.getMessageResources(Constants.APPLICATION_RESOURCES);

	// ~ Constructors ====================================================

	/**
	 * Default constructor
	 */
	public FieldValidationAction() {
		super();
	}

	// ~ Methods =========================================================

	/**
	 * This is the main action called from the Struts framework.
	 *
	 * 
	 * 
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception {
		// Obtain the method parameter to execute
		String methodName = request.getParameter(METHOD_NAME_KEY);
		// the methodName parameter is mandatory
		if ((methodName == null) || (methodName.length() == 0)) {
			// should never reach here as the parameter is mandatory
			throw new ServletException(
				"The \"method\" parameter cannot be empty.");
		}

		// obatin source id which tells you where the particular newsletter
		// signup is coming from
		String sourceId = request.getParameter(SOURCE_ID_NAME);
		// the sourceId parameter is mandatory
		if ((sourceId == null) || (sourceId.length() == 0)) {
			// should never reach here as the parameter is mandatory
			throw new ServletException(
				"The \"sourceId\" parameter cannot be empty.");
		}

		// obtain the newsletter Id
		String newsletter = request.getParameter(NEWS_LETTER);

		// The newsletter id is passed on as the raw string; it is not parsed here.
		if ((newsletter == null) || (newsletter.length() == 0)) {
			// should never reach here as the parameter is mandatory
			throw new ServletException(
				"The \"newsletter\" parameter cannot be empty.");
		}

		// Replaced by the email check below; it is only kept for the reflective call and the final
		// success test.
		ArrayList failures = new ArrayList();

		// The email is always checked before the requested method runs
		failures = this.isValidEmail(request);

		// An invalid email ends the request with a ServletException instead of forwarding. Because
		// this check runs first, the named method runs only for a well-formed address.
		if (failures.size() != 0) {
			throw new ServletException("The \"" + EMAIL_KEY
				+ "\" parameter is not valide.");
		}
		// The validate flag comes from the /fieldValidation action config, whatever mapping
		// invoked this action. When the flag is false, the named method is skipped and only the
		// email check counts.
		ActionConfig ac = mapping.getModuleConfig().findActionConfig(
			"/fieldValidation");

		if (ac.getValidate()) {
			Class[] paraType = null;
			// Creates the argument type class
			try {
				paraType = new Class[] {Class
					.forName("javax.servlet.http.HttpServletRequest")};
			} catch (java.lang.ClassNotFoundException cnfex) {
				ServletException sex = new ServletException(
					"Can't create a class of type \"javax.servlet.http.HttpServletRequest\"");
				sex.initCause(cnfex);
				throw sex;
			}

			// Extracts the method to call with parameters passed in
			Method method = null;
			try {
				// getMethod finds only public methods, inherited ones included, that take exactly
				// one HttpServletRequest. isValidEmail matches that signature.
				method = this.getClass().getMethod(methodName, paraType);
			} catch (NoSuchMethodException nsmex) {
				ServletException sex = new ServletException("The method "
					+ methodName + "does not exist.");
				sex.initCause(nsmex);
				throw sex;
			}

			// Invokes the method
			try {
				Object[] args = {request};

				// The invoked method must return an ArrayList, or the cast throws
				// ClassCastException. An empty list means the check passed.
				failures = (ArrayList) method.invoke(this, args);

			} catch (IllegalAccessException iaex) {
				ServletException sex = new ServletException(iaex.getMessage());
				sex.initCause(iaex);
				throw sex;
			} catch (InvocationTargetException itex) {
				ServletException sex = new ServletException(itex.getMessage());
				sex.initCause(itex);
				throw sex;
			}

		}

		boolean validationSuccess = false;
		if (failures.size() == 0) {
			PreferenceCenterManager pc = new PreferenceCenterManager();
			Long status = null;
			// ProfileManagerException is logged and DuplicateEmailException is ignored. Both leave
			// validationSuccess false and still forward normally. A non-numeric lid in the session
			// throws NumberFormatException, which is not caught here.
			try {
				Integer linkId = null;
				if (request.getSession().getAttribute(PARAM_LINK_ID) != null) {
					linkId = new Integer((String) request.getSession()
						.getAttribute(PARAM_LINK_ID));
				}

				// The opt-in flag is always true here. This action never records an opt-out.
				status = pc
					.updateOptPreference(request.getParameter(EMAIL_KEY),
						new Boolean(true), (String) request.getSession()
							.getAttribute(PARAM_TRACKING_ID),
						PREFERENCE_CENTER_SOURCE_NAME, linkId, newsletter);

				// A non-null transaction id marks success and is exposed to the page as
				// optStatTransId.
				if (status != null) {
					validationSuccess = true;
					request.setAttribute("optStatTransId", status);
				}
			} catch (ProfileManagerException e) {
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute", e);
			} catch (DuplicateEmailException exp) {

			}
		}

		UrlContainer urlContainer = (UrlContainer) request.getSession()
			.getAttribute(URL_CONTAINER_KEY);
		// Set before either forward, so the target page always sees the result.
		request.setAttribute(VALIDATION_SUCCESS_KEY, new Boolean(validationSuccess));
		// With no container in the session, for example when no article was viewed first, the
		// action forwards to the mapping's input page.
		if (urlContainer == null) {
			return mapping.getInputForward();
		}
		return new ActionForward(urlContainer.toString());
	}

	private boolean isEmpty(String value) {
		boolean empty = false;

		if ((value == null) || (value.length() == 0))
			empty = true;

		return empty;
	}

	private boolean validateEmailAddress(String email) {
		return MailValidator.validateEmailAddress(email);
	}

	/**
	 * Public so the reflective lookup in execute can find it by name. An empty address adds the
	 * empty-email message and still runs the format check, so it may yield two failures.
	 */
	public ArrayList isValidEmail(HttpServletRequest request) {
		ArrayList failures = new ArrayList();
		String email = request.getParameter(EMAIL_KEY);
		// check that isn't empty

		if (isEmpty(email))
			failures.add(messageResources.getMessage(EMPTY_EMAIL));

		// check that is a valid email
		if (!validateEmailAddress(email))
			failures.add(messageResources.getMessage(INVALID_EMAIL));

		return failures;

	}

	/**
	 * 
	 * @param emailAddress
	 *            -- subscriber's email
	 * @param newsletterId
	 *            -- newsletter id
	 * @param removeMe
	 *            -- 'true' to remove me
	 * @param sourceName
	 *            -- source of the newsletter signup
	 * @return boolean -- success/failure
	 */

	private boolean insertSubscriber(String emailAddress,
		Integer newsletterId, String removeMe, String sourceName) {

		Database database = null;
		Connection oConn = null;
		PreparedStatement oPrepStmt = null;
		String stmt = null;
		Statement oStmt = null;
		ResultSet oResultset = null;
		int subscriberId = 0;
		boolean retVal = true;
		try {

			database = new Database();
			database.dbInit(3);
			oConn = database.getConnection();

			stmt = "INSERT INTO NL_Subscriber (email) VALUES (?)";

			oPrepStmt = oConn.prepareStatement(stmt);
			oPrepStmt.setString(1, emailAddress);
			oPrepStmt.execute();
			oPrepStmt.close();

			oStmt = oConn.createStatement();
			oResultset = oStmt
				.executeQuery("SELECT TOP 1 subscriberid from NL_Subscriber ORDER BY subscriberid Desc");
			if (oResultset.next()) {
				subscriberId = oResultset.getInt("subscriberid");
				stmt = "INSERT INTO NL_Opt (subscriberid,nlid,removeme,sourcename) VALUES (?,?,?,?)";
				oPrepStmt = oConn.prepareStatement(stmt);
				oPrepStmt.setInt(1, subscriberId);
				oPrepStmt.setInt(2, newsletterId.intValue());
				oPrepStmt.setString(3, removeMe);
				oPrepStmt.setString(4, sourceName);
				oPrepStmt.execute();
				oPrepStmt.close();
				oResultset.close();
				oStmt.close();
				retVal = true;
				return retVal;
			} else {

				retVal = false;
				return retVal;

			}

		} catch (SQLException sqlex) {
			retVal = false;
			return retVal;
		} finally {

			database.dbClose();
			oConn = null;
		}

	}

}
