/*
 * Puts the captcha public key from CaptchaValidator into the request attribute captchaPublicKey,
 * then forwards to 'success' so the page can render the captcha. The form bean is neither read nor
 * changed.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.util.validator.CaptchaValidator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenEmailToFriendAction extends Action {

    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {
        
        // Get the captcha public key for display on the form
        String captchaPublicKey = CaptchaValidator.getPublicKey();      
        // The key is kept only for this request; nothing is left in the session, and each display
        // fetches the key again.
        request.setAttribute("captchaPublicKey", captchaPublicKey);
        
        return mapping.findForward("success");
    }
}
