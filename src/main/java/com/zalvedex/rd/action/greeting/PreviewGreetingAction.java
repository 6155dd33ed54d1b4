package com.zalvedex.rd.action.greeting;

import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is an Action class that implements the action to update the greeting form when it gets previewed.
 */

public class PreviewGreetingAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            // Keeps the submitted form in the session under the mapping's name, the same key the
            // open actions set and the save actions clear.
            request.getSession().setAttribute(mapping.getName(), form);
            return mapping.findForward("success");
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }
}
