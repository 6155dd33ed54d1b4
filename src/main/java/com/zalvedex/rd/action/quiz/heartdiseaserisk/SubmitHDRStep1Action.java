package com.zalvedex.rd.action.quiz.heartdiseaserisk;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Routes the first page of the heart disease risk quiz either to a second page of questions or
 * straight to the lowest-risk result, based only on how many statements were ticked.
 */
public class SubmitHDRStep1Action extends Action {

    /**
     * Repeated "statement" values each count, so the same value sent twice still reaches step2.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Null when no "statement" box was ticked, which is treated the same as ticking exactly
        // one.
        String[] statements = request.getParameterValues("statement");

        // if user selected two or more statements then he is in higher risk group
        // and has to submit step2 details
        if (statements != null && statements.length >= 2) {
            return mapping.findForward("step2");
        }
        else {
            return mapping.findForward("lowestRiskConf");
        }

    }
}
