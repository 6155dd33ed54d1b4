/*
 * Loads the content named by the "contentId" request parameter and exposes it as the "content"
 * request attribute together with an origin content id. It then forwards to "success".
 */
package com.zalvedex.rd.action.familytravel;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * Get selected content and content parameters, e.g. origincontentid and forward to the
 * JSP page.
 * </p>
 */
public class OpenFTExpandMapAction extends Action {
    
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        try {
            // get the selected content
            ContentHandler cHandler = ContentHandler.getInstance();
            Content currentContent = cHandler.getContent(Integer.parseInt(request
                    .getParameter("contentId")));
            request.setAttribute("content", currentContent);
            // get origincontentid
            String originContentId = request.getParameter("originContentId");
            // Without an explicit originContentId the loaded content is its own origin, so
            // contentId=42 yields originContentId "42".
            if (originContentId == null) {
                originContentId = String.valueOf(currentContent.getContentId()); 
            }
            request.setAttribute("originContentId", originContentId);

        } catch (Exception t) {
            // Any failure here, including a missing or non-numeric contentId rejected by parseInt,
            // is logged as severe and printed. It is then rethrown, so the framework still sees
            // the error and no forward is returned.
            LoggerImpl.log(LoggerImpl.SEVERE,
                    this.getClass().getName(), "execute()", t);
            t.printStackTrace();
            throw t;
        }
        return mapping.findForward("success");
    }

}
