/*
 * Passes requests straight to the generic content category action and replaces only its
 * recent-content hook with a fixed ContentHandler query using the site id from the web
 * application's init parameters.
 */
package com.zalvedex.rdro.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenContentCategoryAction extends com.zalvedex.rd.action.OpenContentCategoryAction {

    public OpenContentCategoryAction() {
        super();
    }

    /**
     * Delegates to the parent action.
     *
     * @see com.zalvedex.rd.action.OpenContentCategoryAction#execute(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        return super.execute(mapping, form, request, response);
    }

    /**
     * Retrieves 14 items in all the content types
     */
    @Override
    protected List getRecentContent(HttpServletRequest request, ContentCategory contentCategory, List excludedContentIds) throws ContentManagerException {
        // siteId is read from the context init parameters on every call; a missing or non-numeric
        // value makes parseInt throw NumberFormatException, which is unchecked and not a
        // ContentManagerException.
        int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
        // The excludedContentIds argument is not used here; the call always passes 1 and 14, the
        // latter matching the 14 items described above.
        return ContentHandler.getInstance().getArticlesForCategoryByDate(siteId, contentCategory, null, 1, 14);
    }
}
