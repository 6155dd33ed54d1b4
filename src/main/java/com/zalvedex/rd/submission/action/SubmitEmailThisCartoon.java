/*
 * Handles the "email this cartoon" form submission: it checks the captcha, looks up the cartoon,
 * builds template parameters and sends one templated email. execute drives the flow and calls
 * getEmailParameters for the template values and getEmailSubject for the subject. It returns to
 * the input page when there are too many recipients, and to the "captchaCheckFailed" forward when
 * the captcha fails. Otherwise it puts the title, sender and recipient on the request for the
 * "success" view. Any exception is logged as severe and rethrown.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentMedia;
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
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SubmitEmailThisCartoon extends Action {

    /**
     * Largest number of comma-separated recipient addresses accepted before the form is rejected.
     */
    private static int RECIPIENTS_EMAIL_COUNT = 3;
        
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        try {
            EmailFriendForm f = (EmailFriendForm) form;
            ContentHandler cHandler = ContentHandler.getInstance();
            Content content = null;            
            
            // validate captcha
            boolean captchaValidation = CaptchaValidator.validateCaptcha(request,
                    f.getRecaptcha_challenge_field(),
                    f.getRecaptcha_response_field());
            
            String captchaPublicKey = CaptchaValidator.getPublicKey();
            
            // On captcha failure the public key is put back on the request so the failure page can
            // render a new challenge; nothing else is checked or sent.
            if (!captchaValidation) {
                request.setAttribute("captchaFailed", "true");
                request.setAttribute("captchaPublicKey", captchaPublicKey);
                return mapping.findForward("captchaCheckFailed");
            }               

            
            // The content lookup is skipped for a null or non-positive id, leaving content null
            // for the title fallback further down.
            if ((f.getContentId() != null) && (f.getContentId().intValue() > 0)) {
                content = cHandler.getContent(f.getContentId().intValue());
            }

            Map<String, String> params;
            try {
                // Any failure while building parameters, such as a missing content id or cartoon,
                // is rewrapped as an EmailException.
                params = getEmailParameters(f);
            } catch (Exception ex) {
                throw new EmailException(ex);
            }

            List<String> recipients = new ArrayList<String>();
            recipients.add(f.getRecipientEmailAddress());

            // validate if number of friends more than 3.
            String emailAddresses = f.getRecipientEmailAddress();        
            List<String> recipientsEmailList = new ArrayList<String>();
            
            // The split list is used only to count addresses. For example, "a@x, b@x, c@x, d@x"
            // gives 4 trimmed entries, which is above the limit of 3, so the errors are saved and
            // the input page is shown again.
            for (String rec : emailAddresses.split(",")) {
                recipientsEmailList.add(rec.trim());
            }

            ActionErrors errors = new ActionErrors();
            
            if (recipientsEmailList.size() > RECIPIENTS_EMAIL_COUNT) {
                errors.add("recipientEmailAddress", new ActionError(
                        "formField.limitEmailAddress"));
                
                if (!errors.isEmpty()) {
                    saveErrors(request, errors);
                    request.setAttribute("captchaPublicKey", captchaPublicKey);
                    return mapping.getInputForward();
                }
            }

            // When the sender asks for a copy, their own address is added to the recipient list.
            // Replies always go to the sender.
            if (f.isCopySender()) {
                recipients.add(f.getEmailAddress());
            }
            List<String> froms = new ArrayList<String>();
            List<String> replyTos = new ArrayList<String>();
            replyTos.add(f.getEmailAddress());
            // The template id is read as text from this bundle and parsed. A non-numeric value
            // throws NumberFormatException, which the outer catch logs and rethrows.
            ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.rd.action.SaveTellAFriendAction");
            String emailTemplateId = bundle.getString("emailthiscartoon.email.recipient.templateId");
            SubmissionUtils.sendEmail(Integer.parseInt(emailTemplateId), params,
                    getEmailSubject(f), recipients, froms, replyTos);

            String contentTitle;
            // The title comes first from the form's content name if it is non-empty, then from the
            // looked-up content, and otherwise from the literal "Content".
            if ((f.getContentName() != null) && (f.getContentName().length() > 0)) {
                contentTitle = f.getContentName();
            } else if (content != null) {
                contentTitle = content.getTitleText();
            } else {
                contentTitle = "Content";
            }

            request.setAttribute("contentTitle", contentTitle);
            request.setAttribute("senderEmail", f.getEmailAddress());
            request.setAttribute("recipientEmail", f
                    .getRecipientEmailAddress());
            request.setAttribute("bill_email", f.getEmailAddress());

            return mapping.findForward("success");
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                    "execute()", e);
            throw e;
        }
    }

    /**
     * Builds the template values from the form and the cartoon's media. Unlike execute, it calls
     * intValue() on the content id without a null check, so the id must be set.
     */
    protected Map<String, String> getEmailParameters(EmailFriendForm form)
            throws Exception {
        Map<String, String> params = new Hashtable<String, String>(4);
        params.put("senderEmail", form.getEmailAddress());
        params.put("comment", form.getSubmission());
        params.put("cartoonUrl", form.getUrl());
        ContentHandler cHandler = ContentHandler.getInstance();
        Content cartoon = cHandler.getContent(form.getContentId().intValue());
        Set<ContentMedia> medias = cartoon.getContentMedia();
        // Only media in slot 6 set the image URL. If several match, the one iterated last in the
        // set wins. If none match, the key is absent.
        for (ContentMedia media : medias) {
            if (media.getContentMediaKey().getSlotId() == 6) {
                // URIs that already start with the media host are used as-is. Any other URI is
                // treated as a site-relative path and prefixed with the site host.
                if (media.getContentUri().startsWith("http://media.publisher.example", 0)) {
                    params.put("cartoonImageUrl", media.getContentUri());
                } else {
                    params.put("cartoonImageUrl", "http://www.publisher.example"
                            + media.getContentUri());
                }
            }
        }
        return params;
    }

    /**
     * The subject is fixed and does not depend on the form.
     */
    protected String getEmailSubject(EmailFriendForm form) {
        StringBuffer subjectLine = new StringBuffer();
        subjectLine.append("A Friend Sent You a Cartoon From Sample Magazine");
        return subjectLine.toString();
    }
}
