/*
 * Emails a link to a fixed contest page to the friends a submitter lists in an EmailFriendForm.
 * execute optionally loads Content by id and builds template parameters in getEmailParameters. It
 * then splits the comma-separated recipients and rejects more than three by returning to the input
 * page with an error. Otherwise it sends through SubmissionUtils with the sender as from and
 * reply-to, and exposes a resolved title for the success view.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.rd.submission.form.EmailFriendForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Emails the Built Not Bought contest page to one or more friends.
 */
public class SendEmailForBuiltNotBoughtAction extends Action {
	/**
	 * Every send in execute uses this template id.
	 */
	private static int DEFAULT_EMAIL_TEMPLATE_ID = 1859;
	/**
	 * The cap is checked before the sender's own address is added, so a copy to the sender can
	 * make four addresses.
	 */
	private static int RECIPIENTS_EMAIL_COUNT = 3; // this will restrict a user to 3 recipients only.

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			EmailFriendForm friendForm = (EmailFriendForm) form;
			ContentHandler cHandler = ContentHandler.getInstance();
			Content content = null;
			// A null or non-positive id leaves content null, so title lookups fall through to the
			// form name or the fixed default.
			if (friendForm.getContentId() != null && friendForm.getContentId().intValue() > 0) {
				content = cHandler.getContent(friendForm.getContentId().intValue());
			}
			Map<String, String> params;
			// Failures here become an EmailException, which the outer catch logs and rethrows.
			try {
				params = getEmailParameters(friendForm, content, request);
			} catch (Exception exception) {
				exception.printStackTrace();
				throw new EmailException(exception);
			}

			// the following section of code converts the String
			// into a list of email addresses to mail to (if we have more than
			// one intended recipient)
			String emailAddresses = friendForm.getRecipientEmailAddress();
			String[] tempEmails = emailAddresses.split(",");
			List<String> recipients = new ArrayList<String>();
			for (String rec : tempEmails) {
				recipients.add(rec.trim());
			}

			// Only 3 recipients are allowed here
			if (recipients.size() > RECIPIENTS_EMAIL_COUNT) {
				ActionErrors errors = new ActionErrors();
				errors.add("recipientEmailAddress", new ActionError("formField.limitEmailAddress"));
				saveErrors(request, errors);
				return mapping.getInputForward();
			}

			// Added after the limit check, so the sender's copy does not count toward the cap.
			if (friendForm.isCopySender()) {
				recipients.add(friendForm.getEmailAddress());
			}

			List<String> froms = new ArrayList<String>();
			froms.add(friendForm.getEmailAddress());
			List<String> replyTos = new ArrayList<String>();
			replyTos.add(friendForm.getEmailAddress());
			// If sending throws, the title attribute is never set and the success forward is never
			// reached.
			SubmissionUtils.sendEmail(DEFAULT_EMAIL_TEMPLATE_ID, params, getEmailSubject(friendForm, content), recipients, froms, replyTos);

			if (friendForm.getContentName() != null) {
			}
			String contentTitle = null;
			// Uses the same order of precedence as getEmailParameters: form name, then content
			// title, then the fixed default.
			if (friendForm.getContentName() != null && friendForm.getContentName().length() > 0) {
				contentTitle = friendForm.getContentName();
			} else if (content != null) {
				contentTitle = content.getTitleText();
			} else {
				contentTitle = "The Family Handyman Built Not Bought Contest";
			}
			request.setAttribute("contentTitle", contentTitle);
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}

		return mapping.findForward("success");

	}

	/**
	 * Parses the mapping's parameter, and returns the default on null, empty or non-numeric text.
	 */
	private int getEmailTemplateId(ActionMapping mapping) {
		String emailTemplateId = mapping.getParameter();
		if (emailTemplateId != null && !emailTemplateId.equals("")) {
			try {
				return Integer.parseInt(emailTemplateId);
			} catch (Exception e) {
			}
		}

		return DEFAULT_EMAIL_TEMPLATE_ID;
	}

	private Map<String, String> getEmailParameters(EmailFriendForm form, Content content, HttpServletRequest request) {
		// Hashtable rejects null values, so a null submission or sender address throws here, and
		// execute wraps the failure.
		Map<String, String> params = new Hashtable<String, String>(4);

		// The link always uses http, the request's server name and a fixed path, whatever content
		// id was given.
		params.put("contentUrl", "http://" + request.getServerName() + "/family-handyman/built-not-bought-contest");
		String contentTitle = null;
		if (form.getContentName() != null && form.getContentName().length() > 0) {
			contentTitle = form.getContentName();
		} else if (content != null) {
			contentTitle = content.getTitleText();
		} else {
			contentTitle = "The Family Handyman Built Not Bought Contest";
		}
		params.put("contentTitle", contentTitle);
		params.put("comment", form.getSubmission());
		params.put("senderEmail", form.getEmailAddress());
		return params;
	}

	/**
	 * Returns the email subject; subclasses may override it.
	 */
	protected String getEmailSubject(EmailFriendForm form, Content content) {
		String contentTitle = "Content";
		if (form.getContentName() != null && form.getContentName().length() > 0) {
			contentTitle = form.getContentName();
		} else if (content != null) {
			contentTitle = content.getTitleText();
		}
		// The subject is the same fixed text for every form and content.
		StringBuffer subject = new StringBuffer().append("A Friend Sent You The Family Handyman Built Not Bought Contest From RD.com");
		return subject.toString();
	}
}
