/*
 * Fetches every content item of type 26 with a new ContentManager, exposes the list to the
 * download page under "pdfContent" and forwards to "success".
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action opens the download page
 */
public class OpenDownloads extends Action {
 
  public static final int PDF_CONTENT_TYPE = 26;
  public static final String PDF_CONTENT_ATTRIBUTE = "pdfContent";
  
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
	  try {
	    ContentManager contentManager = new ContentManager();
	    
	    List content = contentManager.getContentsForType(PDF_CONTENT_TYPE);
	    request.setAttribute(PDF_CONTENT_ATTRIBUTE, content);
			return mapping.findForward("success");
		} catch (Exception e) {
			// Any failure is logged as severe with the class name and then rethrown unchanged, so
			// Struts exception handling still receives it.
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
			throw e;
		}
	}
}
