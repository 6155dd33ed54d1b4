package com.zalvedex.reiman.action;

import com.zalvedex.reiman.ReimanSurveyConstants;
import com.zalvedex.reiman.manager.EmailAddressManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class for the survey request page.  When the user is presented with an offer to take the survey
 * they can accept or decline.  If a first-time user declines, the opt status of the email address is updated.
 * 
 */
public class AcceptSurveyAction extends Action {

    private static final String ACTION_ACCEPT = "accept";
    private static final String ACTION_DECLINE = "decline";
    private static final String ACTION_ACCEPT_UPD = "accept_upd";
    private static final String ACTION_DECLINE_UPD = "decline_upd";
    private static final String PARAMETER_RESPONSE = "response";

    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response
    ) throws Exception {
        try 
        {
            String guid = request.getParameter(ReimanSurveyConstants.PARAMETER_GUID);
            String userResponse = request.getParameter(PARAMETER_RESPONSE);
            String responseId = request.getParameter(ReimanSurveyConstants.RESPONSE_ID);
            
            // "0" takes the first-time path. Any other value takes the update path and is passed
            // along. A missing responseId or response parameter throws inside the try and ends on
            // the failure forward.
            if (responseId.equals("0"))
            {
	            // Any response other than "Y" counts as a decline.
	            if(userResponse.equals("Y")) //exit to the second email URL (not the thank you page)
	            {
	                ActionForward forward = mapping.findForward(ACTION_ACCEPT);
	                // A new forward is built rather than changing the mapping's configured one.
	                // The guid is appended and the redirect flag copied, so path "/x.do" becomes
	                // "/x.do?guid=abc".
	                ActionForward newForward = new ActionForward();
	                newForward.setPath(forward.getPath() + "?" + ReimanSurveyConstants.ATTRIBUTE_GUID + "=" + guid);
	                newForward.setRedirect(forward.getRedirect());
	                
	                return newForward;
	            }
	            else
	            { //exit to the thank you page
	                {
	                    EmailAddressManager emailAddressManager = new EmailAddressManager();
	                    // Only a first-time decline changes the opt status, setting it to "Y".
	                    emailAddressManager.updateOptStatus(guid, "Y");
	                }
	                
	                return mapping.findForward(ACTION_DECLINE);
	            }
            }
            else
            {
	            if(userResponse.equals("Y")) //exit to the second email URL (not the thank you page)
	            {
	                ActionForward forward = mapping.findForward(ACTION_ACCEPT_UPD);
	                ActionForward newForward = new ActionForward();
	                // The update path carries both values, for example "?guid=abc&responseId=7",
	                // which OpenSurveyUpdateAction reads back.
	                newForward.setPath(forward.getPath() + "?" + ReimanSurveyConstants.ATTRIBUTE_GUID + "=" + guid + "&" + ReimanSurveyConstants.RESPONSE_ID + "=" + responseId);
	                newForward.setRedirect(forward.getRedirect());
	                
	                return newForward;
	            }
	            else
	            { //exit to the thank you page
	                // Declining an update changes no status.
	                return mapping.findForward(ACTION_DECLINE_UPD);
	            }
            	
            }

        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);

            return mapping.findForward(ReimanSurveyConstants.ACTION_FAILURE);
        }

    }
    
}
