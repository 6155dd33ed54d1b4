/*
 * Sends the PDF attached to a content item as a file download. execute finds the content by the
 * contentId parameter, picks its PDF body, and resolves the file under a content root read from a
 * resource bundle. It then writes the headers and streams the bytes, and returns null so Struts
 * makes no forward once the response is written.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentBody;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DownloadFile extends Action {

	private static final String CONTENT_TYPE_HEADER = "Content-Type";
	private static final String CONTENT_DISPOSITION_HEADER = "Content-Disposition";
	private static final String ATTACHMENT_FILENAME_TYPE = "attachment;filename=";
	private static final String APPLICATION_PDF_TYPE = "application/pdf";

	/**
	 * Gets the content id from the request, looks up the content's PDF body
	 * and streams that file to the response as an attachment.
	 * 
	 */ 
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			int contentId = Integer
					.parseInt(request.getParameter("contentId"));
			ContentManager contentManager = new ContentManager();
			Content pdfContent = contentManager.getContent(contentId);
			List contentBodies = pdfContent.getContentBodies();
			ContentBody pdfContentBody = null;
			// The first body whose URL contains ".pdf" in any letter case wins. If none does,
			// pdfContentBody stays null and the path building below throws NullPointerException
			// into the catch.
			for (int i = 0; i < contentBodies.size(); i++) {
				ContentBody currentBody = (ContentBody) contentBodies.get(i);
				if (currentBody.getBodyUrl().toLowerCase().indexOf(".pdf") > -1) {
					pdfContentBody = currentBody;
					break;
				}
			}

			ResourceBundle contentRoots = ResourceBundle.getBundle(request
					.getSession().getServletContext().getInitParameter(
							"contentRoot"));

			// Roots are keyed by site id, so site 3 reads key "3". The root and body URL are
			// joined as plain strings, so one of them must supply the path separator. If that file
			// is absent the "default" root is tried, and a missing key makes getString throw
			// MissingResourceException.
			File file = new File(contentRoots.getString(String
					.valueOf(pdfContent.getSiteId()))
					+ pdfContentBody.getBodyUrl());
			if (!file.exists()) {
				file = new File(contentRoots.getString("default")
						+ pdfContentBody.getBodyUrl());
			}
			FileInputStream input = new FileInputStream(file);

			response.setHeader(CONTENT_TYPE_HEADER, APPLICATION_PDF_TYPE);
			response.setHeader(CONTENT_DISPOSITION_HEADER,
					ATTACHMENT_FILENAME_TYPE + "\"" + pdfContent.getTitleText()
							+ ".pdf" + "\"");

			int bit = 0;

			while ((bit = input.read()) >= 0) {
				response.getOutputStream().write(bit);
			}

			input.close();

			return null;

		} catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"execute()", e);
			throw e;
		}

	}

}
