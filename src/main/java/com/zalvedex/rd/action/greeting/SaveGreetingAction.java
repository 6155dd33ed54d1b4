/*
 * Saves a single-recipient greeting and emails its recipient a link to it. execute builds a
 * Greeting with a fresh GUID, the session member id (when present), the site id, the send time and
 * the session reply-to greeting, copies the GreetingForm fields into it, saves it, then sends the
 * mail. On success it clears the session form and reply-to greeting and forwards to "success"; on
 * failure it logs and rethrows. The mail goes out from the staff address under the sender's name,
 * with replies going to the sender; the subject is left out for the thank-you category.
 */
package com.zalvedex.rd.action.greeting;

import com.javaexchange.utils.RandomGUID;
import com.zalvedex.content.bean.Greeting;
import com.zalvedex.content.dao.GreetingManager;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.profile.Profile;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is an Action class that implements the action to save the eCard to database.
 */

public class SaveGreetingAction extends Action {

    private static final String SESSION_GREETING = "greeting";
    private static final String SESSION_CONTENT_CATEGORY_ID = "contentCategoryId";
    private final String EMAIL_TEMPLATE_ID_KEY = "ecards.email.templateId";
    /**
     * THANK_YOU_ID and STAFF_EMAIL are read from this bundle while the instance is built, so a
     * missing key fails construction.
     */
    private ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.ecards.Ecards");
    private final String STAFF_EMAIL = bundle.getString("ecards.staff.email");
	private final String THANK_YOU_ID = bundle.getString("ecards.thankyou");

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            // Null when the greeting is not a reply; it is stored as the new greeting's reply-to.
            Greeting replyToGreeting = (Greeting) request.getSession().getAttribute(SESSION_GREETING);

            // generate unique greeting ID
            RandomGUID guidGenerator = new RandomGUID();
            String guid = guidGenerator.toString();

            Greeting greeting = new Greeting();

            Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
            if (profile != null) {
                greeting.setMemberId(profile.getMember().getMemberId());
            }
            greeting.setGreetingId(guid);
            // A missing or non-numeric "siteId" init parameter throws NumberFormatException, which
            // the catch logs and rethrows.
            greeting.setSiteId(Integer.parseInt(getServlet().getServletContext().getInitParameter("siteId")));
            greeting.setSentDate(new Date());
            greeting.setReplyToGreeting(replyToGreeting);

            // The form must be a GreetingForm, otherwise the cast in populateGreeting throws
            // ClassCastException.
            populateGreeting(greeting, form);

            GreetingManager greetingManager = new GreetingManager();
            greetingManager.saveGreeting(greeting);
            // send email
            sendEmail(greeting, request);

            // The session is cleared only after the save and the send both succeed.
            request.getSession().setAttribute(mapping.getName(), null);
            request.getSession().setAttribute(SESSION_GREETING, null);
            return mapping.findForward("success");
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }

    private void populateGreeting(Greeting greeting, ActionForm form) {
        GreetingForm greetingForm = (GreetingForm) form;

        greeting.setContentId(greetingForm.getGreetingContentId());
        greeting.setMessage(greetingForm.getMessage());
        greeting.setRecipientEmail(greetingForm.getRecipientEmail());
        greeting.setRecipientFirstName(greetingForm.getRecipientFirstName());
        greeting.setRecipientLastName(greetingForm.getRecipientLastName());
        greeting.setSenderEmail(greetingForm.getSenderEmail());
        greeting.setSenderFirstName(greetingForm.getSenderFirstName());
        greeting.setSenderLastName(greetingForm.getSenderLastName());
    }

    private void sendEmail(Greeting greeting, HttpServletRequest request) throws EmailException {
        // Unlike the many-recipient action, there is no fallback, so the category id comes only
        // from the session and picks the template, subject and thank-you check.
        String strContentCategoryId = (String) request.getSession().getAttribute(SESSION_CONTENT_CATEGORY_ID);
        // send email to receiver of greeting
        EmailSenderClient emailClient = new EmailSenderClient();
        emailClient.init();
        HashMap emailAttributes = new HashMap();

        HashMap parameters = new HashMap();
        parameters.put("sender_firsname", greeting.getSenderFirstName());
        parameters.put("sender_lastname", greeting.getSenderLastName());
        // The link always points to /openGreeting.do under the context path, whatever the
        // category.
        parameters.put("greeting_link", "http://" + bundle.getString("ecards.site.host") + request.getContextPath()
                + "/openGreeting.do?greetingId=" + greeting.getGreetingId());

        // receiver(s) of email
        ArrayList recipients = new ArrayList();
        recipients.add(headerText(greeting.getRecipientEmail()));

        ArrayList senders = new ArrayList();
        // String concatenation turns a null first or last name into the text "null", so a missing
        // last name gives "Ann null" before escaping.
        senders.add("\"" + displayName(greeting.getSenderFirstName() + " " + greeting.getSenderLastName()) + "\"<" + STAFF_EMAIL + ">");

        ArrayList replies = new ArrayList();
        replies.add(headerText(greeting.getSenderEmail()));

        emailAttributes.put("templateId", bundle.getString(EMAIL_TEMPLATE_ID_KEY + "." + strContentCategoryId));
        // For the thank-you category no "subject" attribute is put, so the template and email
        // client decide the subject.
        if(!strContentCategoryId.equals(THANK_YOU_ID))
            emailAttributes.put("subject", bundle.getString("ecards.email.subjectPrefix." + strContentCategoryId) + " " + headerText(greeting.getSenderFirstName()));
        emailAttributes.put("recipients", recipients);
        emailAttributes.put("froms", senders);
        emailAttributes.put("replies", replies);
        emailAttributes.put("parameters", parameters);

        emailClient.sendMessage(emailAttributes);
        emailClient.destroy();
    }

    private static String headerText(String value) {
        // Replaces each run of CR/LF with one space, so a header value stays on one line; null is
        // returned as null.
        return value == null ? null : value.replaceAll("[\\r\\n]+", " ");
    }

    private static String displayName(String value) {
        String text = headerText(value);
        // Escapes backslashes first and then quotes, so the name cannot end the quoted display
        // phrase early.
        return text == null ? null : text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
