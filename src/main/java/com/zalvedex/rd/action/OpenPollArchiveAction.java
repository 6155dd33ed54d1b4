/*
 * Builds the poll archive page from the child categories of a top category, whose id is read from
 * the topPollArchiveCategory key of a resource bundle. Each child category becomes an ArchiveBean
 * titled with its name and holding its polls, and the list is stored as "pollArchive". When
 * urlName or contentId is present, one poll is loaded first. Inactive content goes to
 * inactiveContent, and a 301 redirect ends with null. Otherwise the content and forwardSuffix
 * "Archive" are set, and the forward switches from successArchiveOnly to
 * successArchiveWithContent. A null category list gives the failure forward; exceptions are logged
 * and rethrown.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ArchiveBean;
import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.dao.ContentCategoryManager;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Open the archive to show content made of the category
 */
public class OpenPollArchiveAction extends ContentAction {

	private static final String PROPERTIES_FILE_LOCATION = "com.zalvedex.rd.action.OpenPollArchiveAction";

	private static final String ACTION_ARCHIVE_ONLY = "successArchiveOnly";
	private static final String ACTION_ARCHIVE_WITH_CONTENT = "successArchiveWithContent";
	private static final String CONTENT_PATTERN_URL = "poll/archive/";

	/** Main method action */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		try {

			// Default forward, kept when the request names no poll.
			String actionSuccess = ACTION_ARCHIVE_ONLY;

			// First we need to load the right poll
			// but only if the content is set in the request
			String urlName = request.getParameter("urlName");
			String paramContentId = request.getParameter("contentId");

			// Either parameter alone is enough to trigger loading a specific poll through the
			// inherited pullContent.
			if (urlName != null || paramContentId != null) {

				Content content = pullContent(request);

				if (!content.getActive()) {
					return mapping.findForward("inactiveContent");
				}

				// A true result means the redirect has already been written, so returning null
				// skips any forward.
				if (redirect301(content, request, response)) {
					return null;
				}
				request.setAttribute("content", content);
				request.setAttribute("forwardSuffix", "Archive");

				actionSuccess = ACTION_ARCHIVE_WITH_CONTENT;
			}

			ContentCategoryManager contentCategoryManager = new ContentCategoryManager();

			ResourceBundle bundle = ResourceBundle.getBundle(PROPERTIES_FILE_LOCATION);
			// The bundle value must parse as an int; otherwise a NumberFormatException is logged
			// and rethrown.
			List mainCategories = contentCategoryManager.getContentCategoriesForParent(Integer.parseInt(bundle.
					getString("topPollArchiveCategory")));
			if (mainCategories != null) {
				List allCategoriePoll = loadAllPolls(mainCategories);

				request.setAttribute("pollArchive", allCategoriePoll);
				return mapping.findForward(actionSuccess);
			} else {
				return mapping.findForward("failure");
			}

		} catch (Exception e) {

			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
	}

	/** @return the ArrayList of polls list given the main categories */
	private List loadAllPolls(List mainCategories) throws ContentManagerException {
		ContentManager contentManager = new ContentManager();
		List pollList = null;
		ArchiveBean pollArchive = null;
		ContentCategory category = null;
		ArrayList allCategoriePoll = new ArrayList<>();
		// One bean is added for every category, in the order returned, even when its poll list is
		// null or empty.
		for (int i = 0; i < mainCategories.size(); i++) {
			category = (ContentCategory) mainCategories.get(i);
			pollList = contentManager.getPollForCategory(category);
			pollArchive = new ArchiveBean();
			pollArchive.setTitle(category.getName());
			pollArchive.setList(pollList);
			allCategoriePoll.add(pollArchive);
		}
		return allCategoriePoll;
	}

	/** @return the url pattern for this action */
	@Override
	protected String getUrlPattern() {
		return CONTENT_PATTERN_URL;
	}

}
