/*
 * Looks up the default parent category and stores it as "archiveCategoryParent". Then it runs the
 * inherited archive processing. The parent is looked up by "categoryUrlName" when that parameter
 * is present. Otherwise it is looked up by the numeric "archiveCategoryId" or "contentCategoryId"
 * together with the site id.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A clean way to get a Parent Archive.
 */
public class OpenCategoryArchiveAndParentAction extends OpenCategoryArchiveAction {
  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
      throws Exception {

    ContentCategory parentCategory = null;
    String urlName = request.getParameter("categoryUrlName");
    if (urlName != null) {
      parentCategory = ContentCategoryHandler.getInstance().getDefaultParentContentCategory(urlName,
          Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId")));
    } else {
      String archiveCategory = request.getParameter("archiveCategoryId");
      // If both id parameters are absent, parseInt(null) throws NumberFormatException before the
      // archive runs.
      if (archiveCategory == null) archiveCategory = request.getParameter("contentCategoryId");
      parentCategory = ContentCategoryHandler.getInstance().getDefaultParentContentCategory(Integer.parseInt(archiveCategory),
          Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId")));
    }

    request.setAttribute("archiveCategoryParent", parentCategory);

    // The parent attribute is set first so the forwarded view sees it alongside the archive
    // attributes.
    return super.execute(mapping, form, request, response);
  }

}
