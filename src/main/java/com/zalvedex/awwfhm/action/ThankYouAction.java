/*
 * Handles a Struts request by forwarding to one fixed thank-you JSP, without reading the mapping,
 * form, request parameters or session.
 */
package com.zalvedex.awwfhm.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ThankYouAction extends Action {

    /**
     * Execute the requested action.
     */

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Get the actual URL to display.
        System.out.print("Start ThankYouAction execute ");
        // The path is fixed, so every call lands on the same page whatever the request carries.
        String url = "/jsp/templates/article/thankyou.jsp";

        // print adds no line break, so both messages run together on one line of standard output.
        System.out.print("Inside ArticleAction url " + url);
        return new ActionForward(url);
    }
}
