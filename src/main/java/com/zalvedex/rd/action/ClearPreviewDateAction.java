package com.zalvedex.rd.action;

import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action handler that drops the preview date from the user's session.
 **/
public class ClearPreviewDateAction extends Action {

    /** Keys for Related Content display **/
    private static final String RELATED_LINKS =   "relatedLinks";
    /**
     * These related-content keys are declared but not read by this action.
     */
    private static final String RELATED_SITES =   "relatedSites";
    private static final String RELATED_FORUMS =  "relatedForums";
    private static final String RELATED_TOOLS =   "relatedTools";
    private static final String RELATED_POLLS =   "relatedPolls";
    private static final String RELATED_LOWER_GENERIC = "relatedLowerGeneric";
    private static final String RELATED_UPPER_GENERIC = "relatedUpperGeneric";

    /** Removes the preview date from the session.
     * @param mapping The <code>ActionMapping</code> for the action.
     * @param form (optional) The <code>ActionForm</code> for this action.
     * @param request (optional) The HTTP Request we are processing.
     * @param response (optional) The HTTP Response we are processing.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, 
            HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
        try {        

            // Removing the attribute is a no-op when none is set; later requests then fall back to
            // whatever default date the presentation-date logic uses.
            request.getSession().removeAttribute("sessionPresentationDate");

            return mapping.findForward("success");
        } catch(Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }

    }


}
