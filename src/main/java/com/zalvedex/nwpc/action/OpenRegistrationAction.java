/*
 * Entry point to registration. It copies optional tracking parameters into the session, sets a
 * "newRegistration" cookie and always forwards to "success"; nothing here can choose another
 * outcome.
 */
package com.zalvedex.nwpc.action;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenRegistrationAction extends Action 
{
 
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception
    {
    	String lid = null;
    	String tid = null;
		
    	lid = request.getParameter("lid");
    	tid = request.getParameter("trkid");

    	// "lid" and "trkid" are stored only when present, so a request without them leaves earlier
    	// session values in place. RegistrationAction reads both back when the form is submitted.
    	if (lid!=null){ 
    		request.getSession().setAttribute("lid", lid);
    	}   		
    	
    	if (tid!=null){ 
    		request.getSession().setAttribute("trkid", tid);
    	}

    	Cookie mycookie = new Cookie("newRegistration","true");
    	// Max age is given in seconds: 8035200 / 86400 = 93 days before the browser drops the
    	// cookie.
    	mycookie.setMaxAge(8035200);
    	response.addCookie(mycookie);
        return mapping.findForward("success");
    }   
    
    
}
