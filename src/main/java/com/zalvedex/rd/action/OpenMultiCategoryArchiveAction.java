/*
 * Builds an archive page from a list of categories stored as a servlet-context attribute, whose
 * name comes from the archiveList request parameter. For each category it fetches up to a maximum
 * number of articles for the presentation date. Each category with at least one article becomes a
 * BreadcrumbArchiveBean in the "archives" request attribute. The category resolved from the
 * mapping and request is exposed separately as an "articleArchive" bean with an empty list, plus
 * its id as a string. Any exception is logged and turned into the failure forward instead of being
 * rethrown.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.BreadcrumbArchiveBean;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Open archive with the content type on several categories
 */
public class OpenMultiCategoryArchiveAction extends OpenContentCategoryAction {
	/**
	 * Default number of articles per category, used when the max parameter is absent or empty.
	 */
	private static final int MAX_ARCHIVE_CONTENT = 3;
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		try {

			int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));

			// The context attribute named by archiveList must hold ContentCategory elements,
			// because each element is cast when iterated below.
			List categoryList = (List) request.getSession().getServletContext().getAttribute(request.getParameter("archiveList"));
			ContentCategory topCategory = pullContentcategory(mapping, request);

			Iterator archiveIt = categoryList.iterator();
			List<BreadcrumbArchiveBean> archives = new ArrayList<>();
			ContentCategory category = null;
			List articleList = null;
			BreadcrumbArchiveBean articleArchive = null;
			ContentHandler contentHandler = ContentHandler.getInstance();

			// A non-empty max overrides the default: max=5 gives up to 5 articles per category,
			// and no max gives 3. A non-numeric value throws NumberFormatException, which the
			// catch below turns into the failure forward.
			String maxParam = request.getParameter("max");
			Integer maxArchiveContent = new Integer(MAX_ARCHIVE_CONTENT);
			if (maxParam!=null && !maxParam.equals("")) {
				maxArchiveContent = new Integer(maxParam);
			}
			while (archiveIt.hasNext()) {

				category = (ContentCategory) archiveIt.next();
				articleList=null;

				// Only the exact value "date" selects date ordering; any other or missing sort
				// value uses getArticlesForCategory. The presentation date is re-read from the
				// request for every category.
				if ("date".equals(request.getParameter("sort"))) {
					// display articles order by date
					articleList = contentHandler.getArticlesForCategoryByDate(siteId, category, null, 1, maxArchiveContent.intValue(),DateUtils.getPresentationDate(request));
				} else {
					articleList = contentHandler.getArticlesForCategory(siteId, category, 1,maxArchiveContent.intValue(),DateUtils.getPresentationDate(request));
				}

				// A category with a null or empty article list gets no section, so archives holds
				// only categories that have articles, in the order of the context list.
				if (articleList!=null && articleList.size()>0) {
					// there are articles to show
					articleArchive = new BreadcrumbArchiveBean();
					articleArchive.setTitle(category.getName());
					articleArchive.setList(articleList);
					articleArchive.setCategoryId(new Integer(category.getContentCategoryId()));
					articleArchive.setBreadcrumb(new Breadcrumb(category, siteId));
					archives.add(articleArchive);
				}	
			}

			request.setAttribute("archives", archives);
			
			// The top category gets a title and id but an empty list; its articles are not loaded
			// here.
			BreadcrumbArchiveBean mainCat = new BreadcrumbArchiveBean();
			mainCat.setCategoryId(topCategory.getContentCategoryId());
			mainCat.setTitle(topCategory.getName());
			mainCat.setList(new ArrayList<>());
			request.setAttribute("articleArchive", mainCat);
			request.setAttribute("archiveCategoryId", String.valueOf(topCategory.getContentCategoryId()));
			
			return mapping.findForward("success");
			
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute()", e);

			// Any failure, including parsing siteId or max, ends on the failure forward instead of
			// propagating.
			return mapping.findForward("failure");
		}
	}

}
