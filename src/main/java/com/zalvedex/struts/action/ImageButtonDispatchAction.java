package com.zalvedex.struts.action;

import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * DispatchAction that picks the method from the name of the clicked image button.
 */
public class ImageButtonDispatchAction extends DispatchAction {

    private static Logger logger = Logger.getLogger(ImageButtonDispatchAction.class.getName());

    private static final String DELIM = ",";
    private static final String IMAGE_ID = ".x";

    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception {
        // Identify the request parameter containing the method name
        String parameter = mapping.getParameter();
        // Without a configured parameter listing method names there is nothing to dispatch to, so
        // the request ends with a 500.
        if (parameter == null) {
            String message =
                    messages.getMessage("dispatch.handler",
                            mapping.getPath());
            log.error(message);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    message);
            return (null);
        }

        // Identify the method name to be dispatched to
        String name = null;
        // A null name, when no listed button was clicked, is passed as it is to dispatchMethod.
        name = getOperation(parameter, request);

        // Invoke the named method, and return the result
        return (dispatchMethod(mapping, form, request,
                response, name));
    }

    /**
     * Look through the comma separated method names for the first one whose
     * image button coordinate parameter ("name.x") is present in the request.
     * @param parameter comma separated list of method names
     * @param request current request
     * @return the matching method name, or null if none is found
     */
    public static String getOperation(String parameter, HttpServletRequest request) {
        String operation = null;
        StringTokenizer st = new StringTokenizer(parameter, DELIM);
        Map parameterMap = request.getParameterMap();
        boolean found = false;
        StringBuffer buf = new StringBuffer(100);

        // Stops at the first listed name that matches, so list order decides which method wins
        // when several ".x" parameters are present.
        for (;!found && st.hasMoreTokens();) {
            String methodName = st.nextToken().trim();

            buf.setLength(0);
            // Image submit buttons send "name.x" and "name.y" coordinates rather than a value, so
            // the ".x" key identifies the clicked button.
            buf.append(methodName).append(IMAGE_ID);

            found = parameterMap.containsKey(buf.toString());
            if (found) {
                operation = methodName;
            }
        }

        return operation;
    }

}
