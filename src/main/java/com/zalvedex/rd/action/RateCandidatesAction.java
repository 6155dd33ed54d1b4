/*
 * Sets the breadcrumb to a fixed category and resets the ReportCardForm, then leaves rating to
 * RateContentAction when a contentId parameter is present, or goes straight to "success" when it
 * is not.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.action.RateContentAction;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.rd.form.ReportCardForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RateCandidatesAction extends RateContentAction {

    /**
     * Category id passed to BreadcrumbUtil on every request.
     */
    private static final int ELECTION_2008_CATEGORY_ID = 731;

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                 HttpServletRequest request, HttpServletResponse response) throws Exception {

        ReportCardForm reportCardForm = (ReportCardForm) form;

        BreadcrumbUtil.overloadBreadcrumb(ELECTION_2008_CATEGORY_ID, request);

        // The form is reset before the parent action runs, so it never carries values from an
        // earlier request.
        reportCardForm.reset(mapping);

        String contentId = request.getParameter("contentId");

        // A missing or blank contentId returns "success" without calling the parent action.
        if (contentId == null || contentId.trim().length() == 0) {

            return mapping.findForward("success");

        }

        return super.execute(mapping, form, request, response);
    }

}
