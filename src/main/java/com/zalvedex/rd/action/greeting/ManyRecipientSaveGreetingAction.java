/*
 * For each recipient row in the form that has an email, builds a new Greeting, saves it through
 * GreetingManager and mails that recipient a link to it. Every greeting gets its own GUID, plus
 * the session member id (when a profile exists), the site id, the send time, the replied-to
 * greeting from the session, and the shared form fields together with that row's recipient fields.
 * Once every row is done, the session form and reply-to greeting are cleared and control goes to
 * "success". Any exception is logged and rethrown, and rows handled before it have already been
 * passed to saveGreeting and sendEmail.
 */
package com.zalvedex.rd.action.greeting;

import com.javaexchange.utils.RandomGUID;
import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentMedia;
import com.zalvedex.content.bean.Greeting;
import com.zalvedex.content.dao.GreetingManager;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.profile.Profile;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is an Action class that implements the action to save the many recipient eCard to database.
 */

public class ManyRecipientSaveGreetingAction extends SaveGreetingAction {

    /**
     * Session key for the greeting being replied to; it is read once before the loop and cleared
     * only after all recipients succeed.
     */
    private static final String SESSION_GREETING = "greeting";
    private static final String SESSION_CONTENT_CATEGORY_ID = "contentCategoryId";
    /**
     * The key prefixes on this line and the next get ".<categoryId>" appended, so category 3 reads
     * "ecards.email.templateId.3".
     */
    private final String EMAIL_TEMPLATE_ID_KEY = "ecards.email.templateId";
    private final String OPEN_ECARD_ACTION_KEY = "ecards.opengreeting.action";
    private ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.ecards.Ecards");
    /**
     * Read from the bundle while the instance is built, so a missing key fails construction with
     * MissingResourceException.
     */
    private final String STAFF_EMAIL = bundle.getString("ecards.staff.email");

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            ManyRecipientGreetingForm greetingForm = (ManyRecipientGreetingForm) form;
            // Only the keys of this map are used; each email and name is then fetched from the
            // form's per-key getters.
            Map emails = greetingForm.getRecipientEmailList();

            Iterator emailIt = emails.keySet().iterator();

            // One reply-to greeting is shared by every greeting created in the loop.
            Greeting replyToGreeting = (Greeting) request.getSession().getAttribute(SESSION_GREETING);

            String recipientKey = "";
            String recipientEmail = "";
            while(emailIt.hasNext()) {
                recipientKey = (String) emailIt.next();
                recipientEmail = greetingForm.getRecipientEmails(recipientKey);

                // Blank rows are skipped entirely, so they are neither saved nor mailed.
                if(recipientEmail == null || recipientEmail.equals(""))
                    continue;
		        // generate unique greeting ID
		        RandomGUID guidGenerator = new RandomGUID();
                // A fresh GUID per recipient; it becomes the greeting id and the query value in
                // the emailed link.
                String guid = guidGenerator.toString();

                Greeting greeting = new Greeting();

                Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
                if(profile != null) {
                    greeting.setMemberId(profile.getMember().getMemberId());
                }
                greeting.setGreetingId(guid);
                // parseInt throws NumberFormatException if the "siteId" init parameter is missing
                // or not numeric, and the catch below logs and rethrows it.
                greeting.setSiteId(Integer.parseInt(getServlet().getServletContext().getInitParameter("siteId")));
                greeting.setSentDate(new Date());
                greeting.setReplyToGreeting(replyToGreeting);

                populateGreeting(greeting, form, recipientKey);

                GreetingManager greetingManager = new GreetingManager();
                greetingManager.saveGreeting(greeting);

		        // send email
		        sendEmail(greeting, request);
            }

            // Runs only after every recipient is processed, so on failure the form and the
            // reply-to greeting stay in the session.
            request.getSession().setAttribute(mapping.getName(), null);
            request.getSession().setAttribute(SESSION_GREETING, null);
            return mapping.findForward("success");
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }

    private void populateGreeting(Greeting greeting, ActionForm form, String recipientKey) {
        ManyRecipientGreetingForm greetingForm = (ManyRecipientGreetingForm) form;

        greeting.setContentId(greetingForm.getGreetingContentId());
        greeting.setMessage(greetingForm.getMessage());
        greeting.setRecipientEmail(greetingForm.getRecipientEmails(recipientKey));
        
        greeting.setRecipientFirstName(greetingForm.getRecipientFirstNames(recipientKey));
        // Appending "" turns a null last name into the text "null", which sendEmail filters out
        // when it builds the sender display name.
        greeting.setRecipientLastName(greetingForm.getRecipientLastNames(recipientKey) + "");
        greeting.setSenderEmail(greetingForm.getSenderEmail());
        
        greeting.setSenderFirstName(greetingForm.getSenderFirstName());
        greeting.setSenderLastName(greetingForm.getSenderLastName() + "");
    }

    private void sendEmail(Greeting greeting, HttpServletRequest request) throws EmailException {
		// Falls back to the greeting's own category when the session holds no category id; the id
		// then selects the bundle keys for link, template and subject.
		String strContentCategoryId = (String) request.getSession().getAttribute(SESSION_CONTENT_CATEGORY_ID);
        if(strContentCategoryId == null || strContentCategoryId.equals(""))
            strContentCategoryId = greeting.getContentCategoryId() + "";

        String senderFirstName = greeting.getSenderFirstName();
        String senderLastName = greeting.getSenderLastName();
        String recipientFirstName = greeting.getRecipientFirstName();
        String recipientLastName =  greeting.getRecipientLastName();

        // send email to receiver of greeting
        EmailSenderClient emailClient = new EmailSenderClient();
        emailClient.init();
		HashMap<String, Object> emailAttributes = new HashMap<String, Object>();

		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("sender_firsname", senderFirstName + "");
		parameters.put("sender_lastname", senderLastName + "");
        parameters.put("sender_email", greeting.getSenderEmail() + "");
		parameters.put("recip_firsname", recipientFirstName + "");
		parameters.put("recip_lastname", recipientLastName + "");
		parameters.put("message", greeting.getMessage() + "");
        parameters.put("greeting_link", "http://" + bundle.getString("ecards.site.host") + request.getContextPath()
                + bundle.getString(OPEN_ECARD_ACTION_KEY + "." + strContentCategoryId) + "?greetingId=" + greeting.getGreetingId());

        // Requires a "greetingContent" session attribute, whose title and media feed the template.
        Content greetingContent = (Content)request.getSession().getAttribute("greetingContent");
        parameters.put("greeting_title", greetingContent.getTitleText() + "");
        Iterator contentMediaIt = greetingContent.getContentMedia().iterator();
        ContentMedia cm;
        while(contentMediaIt.hasNext()) {
            cm = (ContentMedia)contentMediaIt.next();
            // The media URI in slot 15 becomes greeting_image; if several match, the last one
            // wins, and if none match the parameter is left out.
            if(cm.getContentMediaKey().getSlotId() == 15)
                parameters.put("greeting_image", cm.getContentUri() + "");
        }

		// receiver(s) of email
		String senderName = senderFirstName;
        // Checks against "null" because populateGreeting may have stored that text, so a missing
        // last name leaves just the first name.
        if(senderLastName != null && !senderLastName.equals("") && !senderLastName.equals("null"))
            senderName += (" " + senderLastName);
		ArrayList<String> recipients = new ArrayList<String>();
		recipients.add(headerText(greeting.getRecipientEmail()));

		ArrayList<String> senders = new ArrayList<String>();
		// The From header uses the staff address with the sender's escaped name as display name;
		// Ann "A" Lee becomes "Ann \"A\" Lee" followed by the staff address.
		senders.add("\"" + displayName(senderName) + "\"<" + STAFF_EMAIL + ">");

		ArrayList<String> replies = new ArrayList<String>();
		// Replies go to the sender's own address.
		replies.add(headerText(greeting.getSenderEmail()));

 		emailAttributes.put("templateId", bundle.getString(EMAIL_TEMPLATE_ID_KEY + "." + strContentCategoryId));
  		// The subject is the sender's first name followed by the per-category suffix from the
  		// bundle.
  		emailAttributes.put("subject",  headerText(greeting.getSenderFirstName()) + " " + bundle.getString("ecards.email.subjectSuffix." + strContentCategoryId));
		emailAttributes.put("recipients", recipients);
		emailAttributes.put("froms", senders);
		emailAttributes.put("replies", replies);
		emailAttributes.put("parameters", parameters);

		emailClient.sendMessage(emailAttributes);
		emailClient.destroy();
    }

    private static String headerText(String value) {
        // Collapses each run of CR/LF into one space, so "a\r\nb" becomes "a b"; null passes
        // through unchanged.
        return value == null ? null : value.replaceAll("[\\r\\n]+", " ");
    }

    private static String displayName(String value) {
        String text = headerText(value);
        // Backslashes are doubled before quotes are escaped, so the backslash added before a quote
        // is not itself doubled.
        return text == null ? null : text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
