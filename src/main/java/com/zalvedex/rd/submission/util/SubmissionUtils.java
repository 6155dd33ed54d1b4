package com.zalvedex.rd.submission.util;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.rd.submission.bean.SubmissionEditor;
import com.zalvedex.rd.submission.dao.SubmissionEditorManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is a utility class for constructing and primarily sending e-mails.
 * 
 */
public class SubmissionUtils {

    /**
     * This function will send e-mail from the email service.
     * 
     * @param templateId The id of the template to use
     * @param bodyParameters Required parameters to fill in the email template specified.
     * @param subject The subject of the email message.
     * @param recipients The location of where to send the email
     * @param froms  Bounce Address
     * @param replyTos The reply to's to send with the email
     * @throws EmailException Errors that can occur when sending e-mails
     */
    public static void sendEmail(int templateId, Map bodyParameters, String subject, List recipients, List froms,
            List replyTos) throws EmailException {

        // Builds the request map for the email service; optional keys are added only when they
        // have content, so the service can fall back to template defaults.
        Map email = new HashMap();
        // A new client is created and initialised on every call; nothing is shared between sends.
        EmailSenderClient emailSender = new EmailSenderClient();
        emailSender.init();

        email.put("parameters", bodyParameters);
        if (froms != null && froms.size() > 0) {
            email.put("froms", froms);
        }

        email.put("recipients", recipients);
        // The template id is sent as a string rather than an int.
        email.put("templateId", String.valueOf(templateId));
        // A blank or whitespace-only subject is left out entirely instead of being sent empty.
        if (subject != null && subject.trim().length() > 0) {
            email.put("subject", subject);
        }
        if (replyTos != null && replyTos.size() > 0) {
            email.put("replies", replyTos);
        }

        emailSender.sendMessage(email);
    }

	/**
	 * Returns a list of editor emails, given a submission type id.
	 * Uses SubmissionEditorManager to get the editors and looks up each one's email.
	 * 
	 * @param submissionTypeId The id of the submission type
	 * @return List Collection of e-mail addresses of editors
	 */
	public static List getEditorEmails(int submissionTypeId) {
		// Never returns null; on any failure the addresses gathered so far, possibly none, are
		// returned.
		List emailsList = new ArrayList();
		try {
			List editors = SubmissionEditorManager.getEditors(new Integer(submissionTypeId));
			Iterator i = editors.iterator();
			SubmissionEditor editor = null;
			while (i.hasNext()) {
				editor = (SubmissionEditor) i.next();
                // A lookup failure for one editor is logged and skipped, so the other editors
                // still receive the mail.
                try {
                    emailsList.add(MemberManager.getMemberEmail(editor.getMember()));
                } 	catch (ProfileException pe) {
                    LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.rd.submission.util.SubmissionUtils", "getEditorsEmails(int)", pe);
	            }
			}
		} catch (Exception ex) {
            LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.rd.submission.util.SubmissionUtils", "getEditorsEmails(int)", ex);
        }
        return emailsList;
    }

}
