package com.zalvedex.reiman.action;

import com.zalvedex.reiman.manager.SurveyManager;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * ThankYou Action
 */
public class ThankYouAction extends Action {

    public ThankYouAction(){
        super();
    }

    /**
     * Reads the GUID from the request and uses it to look up the user's first name,
     * which is stored as the "userFirstName" request attribute.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        try {
            String guid = request.getParameter("guid");
            // A question count of zero is enough here, because only the first-name lookup is used.
            SurveyManager surveyManager = new SurveyManager(0);
            String firstName = surveyManager.getUserFirstName(guid);
            request.setAttribute("userFirstName", firstName);
            return mapping.findForward("success");
        }
        catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);

            return mapping.findForward("failure");
        }
    }
}
