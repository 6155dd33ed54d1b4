/*
 * Looks up a gallery by id for the upload page, puts it in the request and forwards to "success"
 * whether or not a gallery was found.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Gallery;
import com.zalvedex.content.business.GalleryHandler;
import com.zalvedex.rd.delegate.BreadcrumbUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action opens the upload page
 */
public class OpenUploadPageAction extends Action {

	@Override
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response) throws Exception
	{
		
		String galleryId = request.getParameter("plckGalleryID");
		// A missing or empty "plckGalleryID" falls back to the "key" parameter.
		if (galleryId == null||galleryId.equals("")) galleryId = request.getParameter("key");

		GalleryHandler galleryHandler = GalleryHandler.getInstance();
		Gallery gallery = galleryHandler.getGalleryForGalleryId(galleryId);

		request.setAttribute("gallery", gallery);
		// The same object is also stored under "content".
		request.setAttribute("content", gallery);
		
		// Breadcrumbs are overridden only for a found gallery; a null result still forwards, with
		// null attributes.
		if(gallery!=null){
			BreadcrumbUtil.overloadBreadcrumb(gallery, request);
		}

		return mapping.findForward("success");
	}
	
}
