package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.rd.form.QuestionnaireAndSweepsForm;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Returns content for a specific Id / Url Name
 */
public class OpenQuestionnaireAndSweepsAction extends Action {

    @Override
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {

        Content content = pullContent(request);
		request.setAttribute("content", content);
		
		// The mapping must bind a QuestionnaireAndSweepsForm, or this cast throws
		// ClassCastException.
		QuestionnaireAndSweepsForm questionaireSweepsForm = (QuestionnaireAndSweepsForm) form;
		
		if (questionaireSweepsForm.getCountry() == null || questionaireSweepsForm.getCountry().length() == 0) {
			//no country set yet, go for browser country default
		    Locale locale =
				(Locale) request.getSession().getAttribute(Globals.LOCALE_KEY);
			// Assumes a Locale is stored under Globals.LOCALE_KEY in the session; without one this
			// throws NullPointerException.
			questionaireSweepsForm.setCountry(locale.getCountry());
		}
		if (request.getSession().getAttribute("surveyStateCodeCheck")!=null) {
			//In this case we come back from validation and so we need to retrieve the value that the user has chosen in the drop down
			questionaireSweepsForm.setSubdivision((String) request.getSession().getAttribute("surveyStateCodeCheck"));
		} 

		// The list is kept in the session only when non-empty and removed otherwise, so a list
		// from an earlier country does not linger.
		List subdivisions = AddressManager.getAllSubdivisionsByCountry(questionaireSweepsForm.getCountry());
		if (subdivisions.size()>0) {
			request.getSession().setAttribute("subdivisions",subdivisions);
		} else {
			request.getSession().removeAttribute("subdivisions");
		}
		
		if (request.getParameter("reload")==null) {
			//only on fresh entry to the page
			String sourceId = mapping.getParameter();
			// The mapping parameter is the source id; a blank or absent value skips preference
			// loading, and a non-numeric one throws NumberFormatException.
			if (sourceId!=null && sourceId.trim().length()>0) {
				questionaireSweepsForm.setSourceId(Integer.parseInt(sourceId));
				UserPreferenceFormTool formTool = new UserPreferenceFormTool();
				// Kept in the session so it is still there on reload requests, which skip this
				// block.
				request.getSession().setAttribute("userPreferenceGroupList", formTool.loadFormForSource(null, questionaireSweepsForm));
			}		
		}
	
        return mapping.findForward("success");
    }

    /**
     * Pull the content detail, by url name if it is included in the request,
     * otherwise by content id.
     *
     * @param request
     * @return Content
     * @throws ContentManagerException
     * @throws NumberFormatException
     */
    protected Content pullContent(HttpServletRequest request)
        throws ContentManagerException, NumberFormatException {

        ContentHandler contentHandler = ContentHandler.getInstance();

        Content content = null;

        String urlName = request.getParameter("urlName");

        // The URL name wins over contentId when both are sent.
        if (urlName != null) {

            int siteId =
                Integer.parseInt(
                    request.getSession().getServletContext().getInitParameter(
                        "siteId"));

            content = contentHandler.getContentByUrlName(urlName);
        } else {
            String paramContentId = request.getParameter("contentId");
            // Without urlName, contentId is required; a missing or non-numeric value throws
            // NumberFormatException.
            int contentId = Integer.parseInt(paramContentId);
            content = contentHandler.getContent(contentId);
        }

        return content;
    }
}
