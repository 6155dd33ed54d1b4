package com.zalvedex.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BaseAction extends Action {
    public static final String BASE_ERRORS_ATTRIBUTE = "baseErrors";
    /**
     * Stays null until the first execute call; until then the addError calls do nothing.
     */
    private ActionErrors errors = null;

    public void addError(String key, Object value) {
        if (errors != null) {
            // Only the key is used; the value argument is ignored and every error is global.
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(key));
        }
    }

    public void addError(String message) {
        if (errors != null) {
            addError(message, null);
        }
    }

    public void removeError(String key) {

    }

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The new error list is created after the superclass runs, so errors added during that
        // call go to the previous list.
        ActionForward forward = super.execute(mapping, form, request, response);
        // One instance serves all requests, so this field is shared across concurrent requests.
        errors = new ActionErrors();
        request.getSession().setAttribute(BASE_ERRORS_ATTRIBUTE, errors);
        return forward;
    }

}
