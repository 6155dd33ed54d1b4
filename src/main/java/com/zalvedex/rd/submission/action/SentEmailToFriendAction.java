/*
 * Emails a link to a piece of content to up to three addresses typed by the user. execute first
 * checks the captcha, then optionally loads the content by id. It builds template parameters and
 * splits the comma-separated recipient list. It rejects more than three recipients and sends
 * through SubmissionUtils. The title, from the form name, the loaded content or a fixed fallback,
 * is placed on the request for the success page. Any exception is logged at SEVERE and rethrown.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.rd.submission.form.EmailFriendForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;
import com.zalvedex.util.validator.CaptchaValidator;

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
 * Emails a piece of content to one or more friends after a captcha check.
 */
public class SentEmailToFriendAction extends Action {
	/**
	 * Used when the mapping's parameter is absent or not a number.
	 */
	private static int DEFAULT_EMAIL_TEMPLATE_ID = 1570;
	private static int RECIPIENTS_EMAIL_COUNT = 3; // this will restrict a user to 3 recipients only.

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			EmailFriendForm friendForm = (EmailFriendForm) form;
			ContentHandler cHandler = ContentHandler.getInstance();
			Content content = null;
			boolean captchaValidation = CaptchaValidator.validateCaptcha(request, friendForm.getRecaptcha_challenge_field(), friendForm.getRecaptcha_response_field());
			String captchaPublicKey = null;
			captchaPublicKey = CaptchaValidator.getPublicKey();
			// On failure the public key is placed on the request so the page can show the captcha
			// again.
			if(!captchaValidation) {
				request.setAttribute("captchaFailed", "true");
				request.setAttribute("captchaPublicKey", captchaPublicKey);
				return mapping.findForward("captchaCheckFailed");
			}
			
			// Content is loaded only for a positive id; otherwise it stays null and the title
			// falls back to the form name or a fixed text.
			if (friendForm.getContentId() != null && friendForm.getContentId().intValue() > 0) {
				content = cHandler.getContent(friendForm.getContentId().intValue());
			}
			Map<String, String> params;
			try {
				params = getEmailParameters(friendForm, content, request);
			} catch (Exception exception) {
				// Wrapped so any parameter-building failure surfaces as an EmailException.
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
			ActionErrors errors = new ActionErrors();
			// The copy to the sender is added after this check, so three friends plus the sender
			// sends four copies without tripping the limit.
			if (recipients.size() > SentEmailToFriendAction.RECIPIENTS_EMAIL_COUNT) {
				errors.add("recipientEmailAddress", new ActionError("formField.limitEmailAddress"));

				if (!errors.isEmpty()) {
					saveErrors(request, errors);
					request.setAttribute("captchaPublicKey", captchaPublicKey);
					return mapping.getInputForward();
				}
			}

			if (friendForm.isCopySender()) {
				recipients.add(friendForm.getEmailAddress());
			}

			List<String> froms = new ArrayList<String>();
			froms.add(friendForm.getEmailAddress());
			List<String> replyTos = new ArrayList<String>();
			replyTos.add(friendForm.getEmailAddress());
			SubmissionUtils.sendEmail(this.getEmailTemplateId(mapping), params, this.getEmailSubject(friendForm, content), recipients, froms, replyTos);
			String contentTitle = null;
			if (friendForm.getContentName() != null && friendForm.getContentName().length() > 0) {
				contentTitle = friendForm.getContentName();
			} else if (content != null) {
				contentTitle = content.getTitleText();
			} else {
				contentTitle = "Content";
			}
			request.setAttribute("contentTitle", contentTitle);
			request.setAttribute("senderEmail", friendForm.getEmailAddress());
			request.setAttribute("recipientEmail", friendForm.getRecipientEmailAddress());
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}

		return mapping.findForward("success");
	}

	private int getEmailTemplateId(ActionMapping mapping) {
		// The template id comes from the Struts mapping parameter, e.g. "1600" gives 1600, while
		// "abc" or an empty value gives 1570.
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
		Map<String, String> params = new Hashtable<String, String>(4);
		if (form.getUrl() != null && form.getUrl().length() > 0) {
			params.put("contentUrl", "http://" + request.getServerName() + form.getUrl());
		} else {
			params.put("contentUrl", "http://" + request.getServerName() + "/content/" + form.getContentId() + "/article.html");
		}

		String contentTitle = null;
		if (form.getContentName() != null && form.getContentName().length() > 0) {
			contentTitle = form.getContentName();
		} else if (content != null) {
			contentTitle = content.getTitleText();
		} else {
			contentTitle = "Content From Rd.com";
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
		// Same title choice as in execute, but the subject wraps the title in fixed surrounding
		// text.
		String contentTitle;
		if (form.getContentName() != null && form.getContentName().length() > 0) {
			contentTitle = form.getContentName();
		} else if (content != null) {
			contentTitle = content.getTitleText();
		} else {
			contentTitle = "Content";
		}
		StringBuffer subject = new StringBuffer().append("A Friend Sent You ").append(contentTitle).append(" From RD.com");
		return subject.toString();
	}
}
