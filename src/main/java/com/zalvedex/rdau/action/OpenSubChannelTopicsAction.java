/*
 * Shows the topics of a sub channel. The inherited pullContentcategory resolves the category, and
 * its topic list is looked up by category id in a map kept in the servlet context. Both go on the
 * request for the success view, and the id is also stored in the session. A null category, or any
 * exception while resolving it, sends the 404 forward instead.
 */
package com.zalvedex.rdau.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenSubChannelTopicsAction extends OpenChannelTopicsAction {

    @SuppressWarnings("unchecked")
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                          HttpServletRequest request,
                                          HttpServletResponse response) throws Exception {
        try {
            ContentCategory contentCategory = null;
            try {
                //pull content category for the sub channel
                contentCategory = pullContentcategory(mapping, request);
                if (contentCategory == null) {
                    return redirect404(mapping, response);
                }
            } catch (Exception e) {
                return redirect404(mapping, response);
            }

            //pull the list of sub channel topics
            int contentCategoryId = contentCategory.getContentCategoryId();
            ServletContext application = getServlet().getServletConfig().getServletContext();
            Map<Integer, List<ContentCategory>> subchannelTopics =
                    (Map<Integer, List<ContentCategory>>) application.getAttribute("subchannelTopics");
            // The int id is autoboxed for the lookup, so an id with no entry puts a null list on
            // the request. A missing map attribute throws NullPointerException, which the outer
            // catch logs and rethrows.
            List<ContentCategory> topicsList = subchannelTopics.get(contentCategoryId);
            request.setAttribute("subChannelTopicsListAll", topicsList);

            //store the current content category ID in the session
            request.getSession().setAttribute("sessionCurrentContentCategoryID", String.valueOf(contentCategoryId));
            request.setAttribute("contentCategory", contentCategory);

            return mapping.findForward("success");
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            throw e;
        }
    }

    /**
     * Sets status 404 and a Connection: close header, logs the miss, and then returns the "404"
     * forward. The status is set on the response before the forward is rendered, so the error page
     * is served with it.
     */
    private ActionForward redirect404(ActionMapping mapping, HttpServletResponse response) {
        response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", "Category was not found, sending 404 error page");
    	response.setHeader("Connection", "close");
        return mapping.findForward("404");
    }
}
