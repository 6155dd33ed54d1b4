/*
 * Pulls the content named by the request through the inherited pullContent and sends inactive
 * content to "inactiveContent". For active content, it builds an absolute http URL to
 * content/downloadFile.do with the content's id and stores it as "downloadURL". When redirect301
 * returns true, the request ends with a null forward; otherwise it forwards to "success".
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Opens the file download page, passing it the URL of the real download action.
 */
public class OpenFileDownload extends ContentAction {
	
	private static final String CONTENT_PATTERN_URL="filedownload/";
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			Content content = pullContent(request);
			if (!content.getActive()) {
				return mapping.findForward("inactiveContent");
			}
			
			//build the absolute download URL
			int contectSize = request.getContextPath().length();
			int port = request.getServerPort();
			// The port is shown unless it is 80, and the context path loses its leading slash
			// before being joined. With port 8080, context /app and id 7, the part after the host
			// is :8080/app/content/downloadFile.do?contentId=7; with the root context and port 80,
			// it is /content/downloadFile.do?contentId=7.
			String downloadUrl =
			"http://" + request.getServerName()
			+ (port != 80 ? (":" + port ) : "") 
			+ "/" 
			+
			(contectSize > 0 ? (request.getContextPath().substring(1) + "/") :"") 
			+ "content/downloadFile.do?contentId=" + content.getContentId(); 
			request.setAttribute("downloadURL", downloadUrl );
			
			// Returning null tells Struts the response was already handled by the redirect.
			if (redirect301(content,request,response)) {
				return null;
			}
			return mapping.findForward("success");
		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
			throw e;
		}
	}
	
	protected String getUrlPattern() {
	    return(CONTENT_PATTERN_URL);
	}
}
