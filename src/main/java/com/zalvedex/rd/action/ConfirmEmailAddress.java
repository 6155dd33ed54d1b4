package com.zalvedex.rd.action;

import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberBundle;
import com.zalvedex.profile.bean.MemberStatus;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profile.dao.MemberManager;
import com.zalvedex.rd.RdCookieBaker;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Confirm or reject a new email address by redirecting user to a landing page
 * based on EPID.
 */
public class ConfirmEmailAddress extends Action
{
	private static final String CONFIRMATION_CODE = "confirmationCode";
	private static final String ACTION_CONFIRMED = "confirmed";
	
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	try {

    		// set to failure by default
    		String forward = "failure";
    		// cache the confirmation code from confirmation email
    		String confirmationCode = request.getParameter(CONFIRMATION_CODE);
    		// A missing or empty code fails at once, without a database lookup.
    		if (confirmationCode == null || confirmationCode.length() <= 0) {
    			return mapping.findForward(forward);
    		}
    		EmailManager emailManager = new EmailManager();
    		// get the email doc
    		Email email = emailManager.getEmailFromEpid(confirmationCode);
    		// An unknown code that returns null will throw here; the catch below then turns that
    		// into "failure".
    		int memberId = email.getMemberProfileId();
    		MemberManager memberManager = new MemberManager();
    		// get the member
    		Member member = memberManager.getMember(memberId);
    		// get the member's bundles
    		Iterator i = member.getMemberBundles().iterator();
    		while (i.hasNext()) {
    			MemberBundle memberBundle = (MemberBundle) i.next();
    			// only the bundle with id 4 is confirmed
    			if (memberBundle.getMemberBundleCompositeId().getBundle().getBundleId() != 4) {
    				continue;
    			}
    			MemberStatus memberStatus = memberBundle.getMemberStatus();
    			// Status 9 means awaiting confirmation here; any other status is treated as
    			// already confirmed, so repeated clicks do not set the status again.
    			if (memberStatus.getMemberStatusId() != 9) {
    				// already confirmed, the member has somehow clicked on the
    				// link more than once
    				forward = ACTION_CONFIRMED;
    				break;
    			}
    			// confirm the member - change the member status from 9 to 1
    			memberStatus.setMemberStatusId(1);
    			memberManager.updateMember(member);
    			forward = "success";
    			// update the webcrossing status cookie
    			response.addCookie(RdCookieBaker.bakeWebCrossingUserStatusCookie(1));
    			break;
    		}
    		return mapping.findForward(forward);
    		
    	} catch (Exception ex) {
    		LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", ex);
    		// Every error is logged and sent to "failure" rather than rethrown, unlike the other
    		// actions.
    		return mapping.findForward("failure");
    	}

    }

}
