/*
 * Gathers the media of every body of the "content" request attribute into one list under
 * "contentBodyMediaList" and forwards to "success". Any Exception is logged and printed, and the
 * action forwards to "failure" instead.
 */
package com.zalvedex.content.slideshow.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentBody;
import com.zalvedex.content.bean.ContentBodyMedia;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SlideshowContentAction extends Action {
	private static final int DEFAULT_CONTENT_TOUT_COUNT = 5;
	private static final String BUNDLE_NAME = "com.zalvedex.content.ContentToutMapping";
	/**
	 * Loaded once when the class initializes. If the bundle can't be found, getBundle throws
	 * MissingResourceException and the class fails to initialize.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			// A missing attribute gives null here, and the NullPointerException that follows leads
			// to the "failure" forward.
			Content content = (Content) request.getAttribute("content");
			addContentBodyMediaListToRequest(content, request);
			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()",
					"Failed to add slideshow data to request: "
							+ e.getClass().getName() + ":" + e.getMessage());
			e.printStackTrace();
			return mapping.findForward("failure");
		}
	}

	/**
	 * Media keep body order, then their order within each body.
	 */
	private void addContentBodyMediaListToRequest(Content content, HttpServletRequest request) {
		List contentBodiesList = content.getContentBodies();
		Iterator iterator = contentBodiesList.iterator();
		List<ContentBodyMedia> bodyMediaList = new ArrayList<ContentBodyMedia>();
		while (iterator.hasNext()) {
			ContentBody contentBody = (ContentBody) iterator.next();
			bodyMediaList.addAll(contentBody.getContentBodyMedia());
		}
		request.setAttribute("contentBodyMediaList", bodyMediaList);
	}

}
