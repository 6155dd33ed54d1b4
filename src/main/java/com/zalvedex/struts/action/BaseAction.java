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
     * Holds the error list of the current thread's request. Stays null on a thread until its
     * first execute call; until then the addError calls do nothing.
     */
    private final ThreadLocal<ActionErrors> requestErrors = new ThreadLocal<ActionErrors>();

    public void addError(String key, Object value) {
        ActionErrors errors = requestErrors.get();
        if (errors != null) {
            // Only the key is used; the value argument is ignored and every error is global.
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(key));
        }
    }

    public void addError(String message) {
        if (requestErrors.get() != null) {
            addError(message, null);
        }
    }

    public void removeError(String key) {

    }

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The new error list is created before the superclass runs, so errors added during that
        // call go to this request's list.
        // One instance serves all requests, so each thread keeps its own list.
        ActionErrors errors = new ActionErrors();
        requestErrors.set(errors);
        request.getSession().setAttribute(BASE_ERRORS_ATTRIBUTE, errors);
        return super.execute(mapping, form, request, response);
    }

}
