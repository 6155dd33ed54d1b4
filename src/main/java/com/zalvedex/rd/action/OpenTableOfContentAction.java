package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.rd.form.TableOfContentForm;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** 
 * This Action class is responsible for opening the tableofcontent page and format the content.
 * 
*/
public class OpenTableOfContentAction extends Action {

	/* 
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            TableOfContentForm tableOfContent = (TableOfContentForm) form;
            
            int pageId = 0;
    		
            //get the page parameter; an invalid value falls back to the first page.
            if (request.getParameter("tocPageId")!= null) {
                try {
                    // tocPageId is zero-based; a non-numeric value falls back to page 0, but a
                    // negative number is accepted as given.
                    pageId = Integer.parseInt(request.getParameter("tocPageId"));
                } catch (Exception e1) {
                    pageId = 0;
                    e1.printStackTrace();
                }
            }
            
            ContentManager contentManager = new ContentManager();
            // getSourceIssue is parsed as an Integer, so a non-numeric source issue throws and is
            // logged below.
            Content content = contentManager.getContent(new Integer(tableOfContent.getSourceIssue()));
            
            // Content may be null when no content exists for the id; the page count is then zero.
            if(content != null && content.getContentBodies() != null) {
    			tableOfContent.setTotalPages(content.getContentBodies().size());
            } else {
    			tableOfContent.setTotalPages(0);
            }
    		
    		/*
    		 initialize the next and previous nodes. 
    		-1 indicates that there is none.
    		 */
    		tableOfContent.setNextPage(-1);
    		tableOfContent.setPreviousPage(-1);
    		// The current page is shown one-based; for example, pageId 2 displays as page 3.
    		tableOfContent.setCurrentPage(pageId + 1);

    		if (tableOfContent.getTotalPages() != 0) 	{
    			// On the first page this gives -1, which is the same "no previous page" marker.
    			tableOfContent.setPreviousPage(pageId - 1);
    			// Next page is set only before the last index; for example, with 5 bodies, pageId
    			// 4 keeps -1.
    			if (pageId < (tableOfContent.getTotalPages() - 1)) {
    				tableOfContent.setNextPage(pageId + 1);
    			}
    		}
    		
    		//set the content tocToDisplay into the request.
            request.setAttribute("tocToDisplay", content);
            
            //Set the content in the request for the breadcrumb
            request.setAttribute("content",content);
            if(content!= null && content.getMainContentCategory()!=null){
                BreadcrumbUtil.overloadBreadcrumb(content, request);
            }
            
            //set the tocPageId request attribute in order to display the content properly.
            request.setAttribute("tocPageId", new Integer(pageId));
            
            //Always return success
            return mapping.findForward("success");
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                    "execute()", e);
            throw e;
        }
	}
}
