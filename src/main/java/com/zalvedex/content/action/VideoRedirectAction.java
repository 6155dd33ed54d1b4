package com.zalvedex.content.action;

import com.zalvedex.content.bean.Gallery;
import com.zalvedex.content.business.GalleryHandler;
import com.zalvedex.content.util.UrlPatternUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * Handles requests for video content. The video is identified by its bclid (gallery id) rather than
 * a content id, so the gallery is looked up and the client is permanently redirected to the gallery's
 * content URL, passing the bctid as videoId when present.
 */
public class VideoRedirectAction extends Action
{
    protected static MessageResources messages = MessageResources.getMessageResources("org.apache.struts.actions.LocalStrings");

    public ActionForward execute( ActionMapping mapping, ActionForm form,
                                  HttpServletRequest request, HttpServletResponse response )
        throws Exception
    {
        String bclid = request.getParameter("bclid");
        String bctid = request.getParameter("bctid");

        // An empty or null context path gives "/", while "/app" gives "/app/".
        String contextPath = request.getContextPath() != null && request.getContextPath().length() > 0 ? request.getContextPath() + "/" : "/";
        GalleryHandler galleryHandler = GalleryHandler.getInstance();
        Gallery gallery = galleryHandler.getGalleryForGalleryId(bclid);
        String contentUrl = UrlPatternUtil.buildContentUrl(gallery, 0, null, request.getSession().getServletContext(), contextPath, null);
        if(bctid != null && bctid.trim().length() > 0) {
            contentUrl = contentUrl + "?videoId=" + bctid;
        }

        // 301 is permanent, so clients may cache the target. Location carries the scheme and host
        // but no port.
        response.setStatus(301);
        response.setHeader("Location", request.getScheme() + "://" + request.getServerName() + contentUrl);
        response.setHeader("Connection", "close");
        // Returning null tells Struts the response is already complete, so no forward is used.
        return null;
    }
}
