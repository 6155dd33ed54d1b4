/*
 * Resolves a subchannel category and exposes its cached topic list, taken from the
 * application-scope "subchannelTopics" map, together with the category itself. The category id is
 * also recorded in the session. If no category is found, or resolving it throws, execute returns
 * the 404 forward instead of an error. Later failures are logged and rethrown.
 */
package com.zalvedex.rd.action;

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

/**
 * Looks up the requested subchannel and puts its topics in the request.
 */
public class OpenSubChannelTopicsAction extends OpenChannelTopicsAction {
    
    public OpenSubChannelTopicsAction() {
    }
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        try{
            ContentCategory contentCategory = null;
            try {
                // The inner try turns any lookup failure into the 404 forward, so the failure
                // never reaches the outer log-and-rethrow.
                contentCategory = pullContentcategory(mapping, request);
                if (contentCategory == null)
                    return redirect404(mapping, response);
            }
            catch (Exception e) {
                return redirect404(mapping, response);                
            }
            
            int contentCategoryId = contentCategory.getContentCategoryId();
            
            // topics per subchannel, kept in the application context
            ServletContext application = getServlet().getServletConfig().getServletContext();       
            // The map must already be in the application context and be keyed by Integer category
            // id; a subchannel absent from it yields a null list attribute.
            Map subchannelTopics = (Map)application.getAttribute("subchannelTopics");       

            List<ContentCategory> topicsList = (List)subchannelTopics.get(Integer.valueOf(contentCategoryId));
            
            request.setAttribute("subChannelTopicsListAll", topicsList);
            // Stored as a String under the same session attribute name that OpenSubchannelAction
            // sets.
            request.getSession().setAttribute("sessionCurrentContentCategoryID",String.valueOf(contentCategoryId));
            request.setAttribute("contentCategory", contentCategory);
          
            return mapping.findForward("success"); 
    
            
        }catch(Exception e){
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                               "execute()", e);
            throw e;
        }

    }
    
    /**
     * Sets status 404 and "Connection: close" before returning the mapping's "404" forward; the
     * log names execute() because that method is its only caller.
     */
    private ActionForward redirect404(ActionMapping mapping, HttpServletResponse response) {
        response.setStatus(404);
        LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                "execute()", "Category was not found, sending 404 error page");            
        response.setHeader("Connection", "close");
        return mapping.findForward("404");        
    }

}
