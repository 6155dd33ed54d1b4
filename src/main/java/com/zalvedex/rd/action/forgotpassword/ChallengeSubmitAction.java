/*
 * Handles the answer step of a password reset: it checks the submitted secret-question answer
 * against the member named in the session's ForgotPasswordData, then sets a random new password,
 * emails it, logs the activity and leaves a success message in the session. The session object
 * must already hold the member name, hint question and email address, which EmailSubmitAction
 * stores under the same key. Every submission raises the attempt counter before anything is
 * checked. A wrong answer or too many attempts returns to the input page with a global error, and
 * any other exception is logged and rethrown.
 */
package com.zalvedex.rd.action.forgotpassword;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.dao.ActivityLogManager;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.profile.security.LoginAuthenticator;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.DynaValidatorForm;

public class ChallengeSubmitAction extends Action {

	/**
	 * Base name of the resource bundle that supplies the address type id, the fallback first name
	 * and the email template id.
	 */
	private static final String PROPERTIES_FILE_LOCATION =
			"com.zalvedex.rd.action.forgotpassword.ChallengeSubmitAction";
	/**
	 * Submissions one to three are checked, and the fourth and later ones in the same session are
	 * refused because nothing here resets the counter.
	 */
	private static final int MAX_ATTEMPTS = 3;
	private static final int ACTIVITY_FORGOTTEN_PASSWORD_ID = 5;

	public ChallengeSubmitAction() {
		super();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		try {
			// A new session cannot hold the data from the email step, so the timeout page is shown
			// instead of reading a missing attribute.
			if (request.getSession().isNew()) {
				return mapping.findForward("timeout");
			}
			ForgotPasswordData data = (ForgotPasswordData) request.getSession()
					.getAttribute(ForgotPasswordData.FORGOT_PASSWORD_DATA);
			// The count rises before the answer is checked, so a correct answer also uses up an
			// attempt. The change persists because the object lives in the session.
			data.setAttempts(data.getAttempts() + 1);

			// For example, a count of 3 becomes 4 on this submission, and 4 > 3 sends the
			// maxattempts error without checking the answer.
			if (data.getAttempts() > MAX_ATTEMPTS) {
				return errorReturn("forgotPasswordChallengeForm.hintAnswer.maxattempts", mapping, request);
			}

			// check to see if answer matches ours
			DynaValidatorForm challengeQuestionForm =
				(DynaValidatorForm) form;
			String answer = (String) challengeQuestionForm.get("hintAnswer");
			LoginAuthenticator authenticator = new LoginAuthenticator();
			// The answer is checked against the member name and the hint question stored by the
			// email step.
			if (!authenticator.secretQuestionAnswered(data.getMemberName(),
					data.getHintQuestion(), answer)) {
				return errorReturn("forgotPasswordChallengeForm.hintAnswer.invalid", mapping, request);
			}

			// update password and expiry date
			String newPassword = LoginAuthenticator.generateRandomPassword();
			boolean passwordUpdated = authenticator.updateNewPassword(
					data.getMemberName(), newPassword);
			// Stopping here means no email is sent with a password that was never stored.
			if (!passwordUpdated) {
				throw new Exception("Password update for user "
						+ data.getMemberName() + " failed");
			}
			// Runs only after the new password was stored successfully.
			authenticator.extendPasswordExpirationDate(data.getMemberName(), newPassword, new Integer(-1));

			// send email confirmation
			emailConfirmation(data, newPassword);

			// log activity
			try {
				// This logging has its own try, so a missing or non-numeric application id, or a
				// failed member lookup, only logs a warning and does not stop the success path.
				ActivityLogManager alm = new ActivityLogManager();
				int applicationId = Integer.parseInt((String) request.getSession().
						getServletContext().getAttribute("ApplicationIdNumber"));
				MemberManager memberManager = new MemberManager();
				// The member is found again by the stored email address to get the id that
				// logActivity needs.
				Member member = memberManager.getMemberFromEmailAddress(data.getEmailAddress());
				alm.logActivity(member.getMemberId(), applicationId,
						ACTIVITY_FORGOTTEN_PASSWORD_ID);
			}
			catch (Exception e) {
				LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(),
						"Failed to log forgotten password activity", e);
			}

			// now message to JSP
			ActionMessage message = new ActionMessage(
				"forgotPasswordEmail.passwordupdate.success");
			ActionMessages messages = new ActionMessages();
			messages.add(ActionMessages.GLOBAL_MESSAGE, message);
			// The messages are kept in the session rather than in the request, so they are still
			// there after this request ends.
			request.getSession().setAttribute("forgotPasswordMessages", messages);

			return mapping.findForward("success");
		} catch (Exception e) {
			// Failures are logged with this class name before being passed on to the container.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	/**
	 * Saves one global error under the given message key and returns to the page that submitted
	 * the form.
	 */
	private ActionForward errorReturn(String messageKey, ActionMapping mapping, HttpServletRequest request) {
		ActionError error = new ActionError(messageKey);
		ActionErrors errors = new ActionErrors();
		errors.add(ActionErrors.GLOBAL_ERROR, error);
		saveErrors(request, errors);
		return mapping.getInputForward();
	}

	/*
	 * This method will go send an email to the user notifying them that their
	 * password has been updated
	 */
	private void emailConfirmation(ForgotPasswordData data, String newPassword)
			throws EmailException, ProfileException {
		// send an email to the user with the new password
		EmailSenderClient sender = new EmailSenderClient();
		// The sender is initialised before sendMessage is called.
		sender.init();

		// OK, a profile is just a big bag for bits of information, the address
		// we want is in that big bag somewhere
		ProfileManager profileManager = new ProfileManager();
		// The profile has to be loaded before getProfile can return it for this member.
		profileManager.loadMemberProfile(data.getMemberName());
		Profile profile = profileManager.getProfile();

		// address type comes from a properties file
		ResourceBundle bundle = ResourceBundle.getBundle(PROPERTIES_FILE_LOCATION);
		// A non-numeric addressTypeId in the bundle makes parseInt throw, and the send does not
		// happen.
		Address address = profileManager.getAddress(profile, Integer.parseInt(bundle.getString("addressTypeId"))); 
 		
		// The bundle's default name is used when there is no address of that type or the address
		// has no first name.
		String firstName = bundle.getString("firstName");
		if (address != null && address.getFirstName() != null) {
			firstName = address.getFirstName(); 
		}
		
		// The sender receives one map with three entries: the template id, the template parameters
		// and the recipient list.
		Map attributes = new HashMap();
		
		List recipients = new ArrayList();
		// The only recipient is the address the user typed in the email step.
		recipients.add(data.getEmailAddress());
		attributes.put("templateId", bundle.getString("emailConfirmTemplateId"));
		Map params = new HashMap();
		// The template gets the first name and the plain new password under these keys.
		params.put("firstname", firstName);
		params.put("password", newPassword);
		attributes.put("parameters", params);		
		attributes.put("recipients", recipients);
		
		sender.sendMessage(attributes);

	}
}
