/*
 * Shows a columnist page. The content category comes from the inherited pullContentcategory, and
 * feature groups for the presentation date are loaded into the request. The columnist's single
 * content is found by looking up the category id in the ColumnistToContentMap resource bundle.
 * Inactive content and out-of-range dates go to their own forwards; otherwise redirect301 is
 * called and "success" is returned. Any other exception is logged as severe and rethrown.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenExpertAction extends OpenContentCategoryAction {

	/**
	 * Loaded once when the class initialises. Keys are category ids in string form and values are
	 * content ids.
	 */
	private static final ResourceBundle COLUMNIST_TO_CONTENT_MAP = ResourceBundle.getBundle("com.zalvedex.rd.action.ColumnistToContentMap");
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			ContentCategory contentCategory = pullContentcategory(mapping, request);
			request.setAttribute("contentCategory",contentCategory);
			
			// configure presentation date.
			Date presentationDate = null;
			// Every exception from getPresentationDate, whatever its cause, leads to the
			// outsideDateRange forward instead of reaching the outer logging handler.
			try {
				presentationDate = getPresentationDate(request);
			}
			catch (Exception e) {
				//date not within range for this month
				return mapping.findForward("outsideDateRange");
			}
			
			// Handed to loadFeatureGroupsInRequest and not read again in this method.
			List contentIds = new ArrayList();
			loadFeatureGroupsInRequest(request,contentCategory, presentationDate, contentIds);
			
			// get content
			Content content = pullContent(contentCategory.getContentCategoryId());
			if (!content.getActive()) {
				return mapping.findForward("inactiveContent");
			}
			request.setAttribute("content",content);
			
			//redirect again to the new 301
			redirect301(contentCategory, request, response);
			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
			throw e;
		}
	}
	
	protected Content pullContent(int contentCategoryId) throws ContentManagerException, NumberFormatException{
		ContentHandler contentHandler = ContentHandler.getInstance();
		Content content = null;
		
		// For category 45, the bundle key "45" must hold a numeric content id. A missing key
		// throws MissingResourceException and a non-numeric value throws NumberFormatException;
		// both reach the handler in execute.
		int contentId = Integer.parseInt(COLUMNIST_TO_CONTENT_MAP.getString(String.valueOf(contentCategoryId)));
		content = contentHandler.getContent(contentId);
		
		return(content);
	}
	
}
