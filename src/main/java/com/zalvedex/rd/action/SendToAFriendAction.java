/*
 * Handles a "send to a friend" form submission. It loads the chosen content item, builds its HTML
 * body from a file on disk and emails it through `EmailSenderClient`, with the sender as the reply
 * address. Afterwards it resets the form in the session and redirects to the "success" forward
 * with the content id added. `getContentBody` is called only from `execute`. It rewrites
 * root-relative links so they point at the host that received the request.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentBody;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class SendToAFriendAction extends Action {

	private static final int PREFERENCE_EMAIL_FORM_SOURCE_ID = 151;
	
	/**
	 * Any exception is logged at SEVERE level and then rethrown, so Struts still sees the failure.
	 */
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		
		try {
		
			DynaValidatorForm sendToForm = (DynaValidatorForm) form;
			
			String recipientEmailAddress = (String) sendToForm.get("recipientEmailAddress");
			String senderName = (String) sendToForm.get("senderName");
			String senderEmailAddress = (String) sendToForm.get("senderEmailAddress");
			String note = (String) sendToForm.get("note");
	
			ContentManager contentManager = new ContentManager();
			// The id arrives as a string, so a null or non-numeric value makes `parseInt` throw,
			// which ends in the catch block.
			Content content = contentManager.getContent(Integer.parseInt((String) sendToForm.get("contentId")));
			String contentBody = getContentBody(content, request);

			EmailSenderClient sender = new EmailSenderClient();
			
			// The client is initialised before `sendMessage` and destroyed after it within this
			// one request.
			sender.init();
			HashMap attributes = new HashMap();
			HashMap emailParams = new HashMap();
		
			List recipients = new ArrayList();
			List senders = new ArrayList();
						
			emailParams.put("senderName", senderName);
			// A null note becomes an empty string, while the other form values are passed on
			// unchanged.
			emailParams.put("note", note != null ? note : "");
			emailParams.put ("content", contentBody);
			emailParams.put ("senderEmailAddress", senderEmailAddress);
			emailParams.put ("newsletterName1", content.getTitleText());
			emailParams.put ("newsletterName2", content.getTitleText());
			
			// A name N and address A become "N <A>", which is sent as the only reply address.
			String fullSenderEmailAddress = senderName + " <" + senderEmailAddress + ">";
			senders.add(fullSenderEmailAddress);
			recipients.add(recipientEmailAddress);
			
			// The subject is the content title, then " from ", then the sender's address.
			attributes.put("templateId", "1258");
			attributes.put("subject", content.getTitleText() + " from " + senderEmailAddress);
			attributes.put("parameters", emailParams);
			attributes.put("recipients", recipients);
			attributes.put("replies", senders);
			
			sender.sendMessage(attributes);
			sender.destroy();
	
			// Job done!  Now clear the form.
			sendToForm.initialize(mapping);
			// `initialize` resets the fields from the mapping's form config, and the emptied form
			// is stored in the session under "sendToForm".
			request.getSession().setAttribute("sendToForm", sendToForm);
			
			// pass contentId to the success page
			ActionForward forward = mapping.findForward ("success");
			// A new forward copies the path and redirect flag of "success", so the configured
			// forward itself is not changed.
			ActionForward newForward = new ActionForward ();
			// For example, a path "/done.do" and content id 42 give "/done.do?contentId=42".
			newForward.setPath (forward.getPath() + "?contentId=" + content.getContentId());
			newForward.setRedirect (forward.getRedirect());
			
			return newForward;
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute()", e);

			throw e;
		}
	}
	
	private String getContentBody(Content content, HttpServletRequest request) throws FileNotFoundException, IOException
	{
		// Only the first body is read, and an empty list makes `get(0)` throw.
		ContentBody contentBody = (ContentBody) content.getContentBodies().get(0); // this is the doc body content
		
		// The "contentRoot" init parameter names a resource bundle keyed by site id, plus a
		// "default" key.
		ResourceBundle contentRoots = ResourceBundle.getBundle(request.getSession().getServletContext().getInitParameter("contentRoot"));
		
		// The file path is the site's root joined to the body URL, and the default root is tried
		// if that file does not exist.
		File file = new File(contentRoots.getString(String.valueOf(content.getSiteId())) + contentBody.getBodyUrl()); 
        if (!file.exists()) {
        	file = new File(contentRoots.getString("default") + contentBody.getBodyUrl());
        }		
		
		BufferedReader reader = new BufferedReader(new FileReader(file));
		StringBuffer htmlBody = new StringBuffer();
		String line = null;
		String lineSeparator = System.getProperty("line.separator");
		try {
			// `readLine` drops line terminators, so each line gets the platform separator back,
			// including the last one.
			while ((line = reader.readLine()) != null) {
				htmlBody.append(line + lineSeparator);
			}
		} finally {
			reader.close();
		}
		
		String domain = request.getServerName();
		String htmlBodyString = htmlBody.toString();
		//replace all relative resource paths to absolute (starting with /) with http://domain/
		  htmlBodyString = htmlBodyString.replaceAll("img src=\"/", "img src=\"http://" + domain + "/");
		  htmlBodyString = htmlBodyString.replaceAll("background=\"/", "background=\"http://" + domain + "/");
		  htmlBodyString = htmlBodyString.replaceAll("a href=\"/", "a href=\"http://" + domain + "/");
		
		return htmlBodyString;
	}

}//end SendToAFriendAction
