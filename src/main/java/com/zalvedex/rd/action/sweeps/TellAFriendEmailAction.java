/*
 * Sends one templated email to each friend entered on a tell-a-friend form. createRecipientLists
 * fills two parallel lists, addresses and names, from up to five friend slots. execute then walks
 * both lists in step, reusing one attributes map whose "parameters" and "recipients" entries are
 * replaced on every pass. That map goes to an EmailSenderClient, which is initialised before the
 * loop and destroyed in finally. Email failures are only logged, and the request always forwards
 * to "success".
 */
package com.zalvedex.rd.action.sweeps;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.rd.form.sweeps.TellAFriendEmailForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TellAFriendEmailAction extends Action {
	
   	public TellAFriendEmailAction() {
		super();
	}

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) throws Exception {

		TellAFriendEmailForm tellAFriendForm = (TellAFriendEmailForm)form;
		// Index i of emailList and of nameList describe the same friend, because
		// createRecipientLists always adds to both together.
		ArrayList emailList = new ArrayList();
		ArrayList nameList = new ArrayList();
		
		//create recipient lists
		createRecipientLists(tellAFriendForm, emailList, nameList);
        
		EmailSenderClient sender = new EmailSenderClient();

		String templateId = "1904";

       try {
        	// init must succeed before any sendMessage call. An EmailException here skips every
        	// send and lands in the warning log.
        	sender.init();
        	
            // One map serves every message. templateId is set once, while "parameters" and
            // "recipients" are overwritten each pass, so each message carries only its own
            // friend's name and address.
            Map attributes = new HashMap();
            
            attributes.put("templateId", templateId);
            
            //Send to each recipient
            Iterator emailIter = emailList.iterator();
            Iterator nameIter = nameList.iterator();
            
            // Only emailIter is tested. nameIter.next() is safe because both lists always have the
            // same length.
            while (emailIter.hasNext()) {
	            Map params = new HashMap();
	            params.put("senderName", tellAFriendForm.getSenderName());
	            params.put("recipientName", (String)nameIter.next());
	            
	            attributes.put("parameters", params);
	
	            List recipients = new ArrayList();
	            // Each message has a single recipient, so friends never see each other's
	            // addresses.
	            recipients.add((String)emailIter.next());
	
	            attributes.put("recipients", recipients);
	
	            sender.sendMessage(attributes);
            }
		} catch (EmailException ee) {
    		// An EmailException stops the remaining sends; messages already sent in earlier passes
    		// are not undone.
    		LoggerImpl.log(LoggerImpl.WARNING, 
    				"TellAFriendEmailAction", 
    				"execute()",
    				"EmailException > " + ee.getMessage());
    	} finally {
    		if (sender != null) {
	    		try {
	    	        // destroy runs whether or not sending failed. Its own failure is only logged,
	    	        // so the forward below is still returned.
	    	        sender.destroy();
	    		} catch (EmailException ee) {
	        		LoggerImpl.log(LoggerImpl.WARNING, 
	        				"TellAFriendEmailAction", 
	        				"execute()",
	        				"EmailException destroying email sender > " + ee.getMessage());
	    		}
			}
    	}
		
		return mapping.findForward("success");
	}

	/**
	 * Appends a friend only when that slot's email is non-null and not blank after trimming. The
	 * untrimmed address is stored, together with the name from the same slot, even if that name is
	 * null. For example, emails filled in slots 1 and 3 yield [email1, email3] and [name1, name3].
	 */
	public void createRecipientLists(
			TellAFriendEmailForm form,
		    ArrayList emailList,
		    ArrayList nameList) {
		
		//prepare the two lists 
		if (form.getFriendsEmail1() != null && ! form.getFriendsEmail1().trim().equals("")) {
			emailList.add(form.getFriendsEmail1());
			nameList.add(form.getFriendsName1());
		}

		if (form.getFriendsEmail2() != null && ! form.getFriendsEmail2().trim().equals("")) {
			emailList.add(form.getFriendsEmail2());
			nameList.add(form.getFriendsName2());
		}

		if (form.getFriendsEmail3() != null && ! form.getFriendsEmail3().trim().equals("")) {
			emailList.add(form.getFriendsEmail3());
			nameList.add(form.getFriendsName3());
		}

		if (form.getFriendsEmail4() != null && ! form.getFriendsEmail4().trim().equals("")) {
			emailList.add(form.getFriendsEmail4());
			nameList.add(form.getFriendsName4());
		}

		if (form.getFriendsEmail5() != null && ! form.getFriendsEmail5().trim().equals("")) {
			emailList.add(form.getFriendsEmail5());
			nameList.add(form.getFriendsName5());
		}
	
	}
	
}
