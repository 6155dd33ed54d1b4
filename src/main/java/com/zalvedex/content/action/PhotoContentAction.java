/*
 * Shows one photo and makes sure it has a database record. When a `photoId` is given and no stored
 * photo matches, a record is created from the request's title, description, date, byline, image
 * and gallery. A concurrent creation is resolved by looking the photo up again. Without a
 * `photoId`, the latest photo of the gallery content already in the request is used. A photo shown
 * inside a gallery gets grades and no-cache headers; a standalone photo gets related content and
 * up to three comments. Both kinds expose random touts excluding the photo, plus a vote count.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.Photo;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.ContentRequestUtil;
import com.zalvedex.content.business.PhotoHandler;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.action.OpenContentAction;
import com.zalvedex.util.CacheUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PhotoContentAction extends OpenContentAction
{

    private static final String PARAM_RATING_TYPE = "ratingType";
    private static final int MAX_COMMENTS = 3;

	public ActionForward execute( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response )
			throws Exception
	{
		Photo photo = null;
     	String galleryContentId = request.getParameter( "galleryContentId" );

		String photoId = request.getParameter( "photoId" );
		String photoTitle = request.getParameter( "photoTitle" );
		String photoDesc = request.getParameter( "photoDesc" );
		String publishedDate = request.getParameter( "date" );
		String byLine = request.getParameter( "byLine" );
		String image = request.getParameter( "image" );
		String reversePage = request.getParameter( "reversePage" );
		int votes = 0;
		// An earlier step may already have put the gallery content in the request. It is reused
		// before falling back to a database lookup.
		Content galleryContent = (Content)request.getAttribute( "content" );
        int siteId = Integer.parseInt( request.getSession().getServletContext().getInitParameter( "siteId" ) );

		PhotoHandler photoHandler = PhotoHandler.getInstance();
		ContentHandler contentHandler = ContentHandler.getInstance();

		// Check to see if this photo is stored in the DB
		if( photoId != null && !photoId.equals( "" ) )
		{
			photo = photoHandler.getPhotoForPhotoId( photoId );
			// Photo isn't in the Db, let's send it there.
			if( photo == null && galleryContentId != null
					&& !galleryContentId.equals( "" ) )
			{
				// Set the default date format
				SimpleDateFormat sdf = new SimpleDateFormat( "MM/d/yyyy hh:mm:ss a" );
				// `publishedDate` must match `MM/d/yyyy hh:mm:ss a`. A mismatch throws
				// `ParseException` outside the try below, so the request fails and no photo is
				// created.
				Date pubDate = sdf.parse( publishedDate );
                // Only `ContentManagerException` is caught. When two requests create the same
                // photo at once, the loser re-reads the record the winner stored.
                try
                {
    				if( galleryContent == null )
                        galleryContent = contentHandler.getContent( Integer.parseInt( galleryContentId ) );						
					Integer reversePageId = null;
					// An empty or absent `reversePage` leaves the id null. A non-numeric value
					// throws `NumberFormatException`.
					if( reversePage != null && !reversePage.equals( "" ) )
					    reversePageId = new Integer( reversePage );
					photo = photoHandler.createPhotoForPhotoId( photoId,
							photoTitle, photoDesc, pubDate,
							byLine, image, reversePageId, siteId, galleryContent );
                } catch (ContentManagerException cme)
                {
                    // Ignore failure caused by simultaneous create of the same photo
                    photo = photoHandler.getPhotoForPhotoId( photoId );
                }
			}
		}
		else if (galleryContent != null)
		{
			// Possibly a portal article with an embedded gallery object.
			photo = photoHandler.getLatestPhotoForGalleryContentId(galleryContent.getContentId());
		}
		

		// When no photo is found or created, only `contentVotes` is set, with the value 0.
		if( photo != null )
		{
			// A request carrying `galleryContentId` is a photo shown within its gallery and gets
			// only grades. Otherwise the photo page gets related content and comments.
			if( galleryContentId != null && !galleryContentId.equals( "" ) )
			{
				String ratingTypeValue = request.getParameter( "ratingType" );
                // A missing `ratingType` means 2. A non-numeric value throws
                // `NumberFormatException`.
                int ratingType = ratingTypeValue != null ?Integer.parseInt( ratingTypeValue ) : 2;

                contentHandler.addGradesToContent( photo, siteId, new Integer(ratingType) );
                // No-cache headers are set here so that freshly computed grades are not served
                // from a cache.
                CacheUtils.setNoCacheHeaders( response );
			} else
			{
                ContentRequestUtil.setRelatedContentInRequest( photo, request);
                // A failure while loading comments, even an `Error`, is logged and the page is
                // shown without the `comments` attribute.
                try
                {
    				UserCommentHandler userCommentHandler = UserCommentHandler.getInstance();
                    Content content = contentHandler.getContent( photo.getContentId() );
                    // Comments are read from offset 0, up to `MAX_COMMENTS` (3), ordered by date.
                    request.setAttribute("comments", userCommentHandler.getEditedUserComentsOrderedByDate(content, 0, MAX_COMMENTS));
                } catch (Throwable e)
                {
                    // Can't load comments...show content without them
                    LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "loadModules()", e);
                }

			}
			request.setAttribute( "photo", photo );
			// The photo's own id is excluded so that none of the three random touts repeats it.
			ArrayList<Integer> contentIdsToExclude = new ArrayList<Integer>();
			contentIdsToExclude.add(photo.getContentId());
			request.setAttribute( "contentTout", photoHandler.getRandomContent( siteId, contentIdsToExclude, 3));
            votes = RankingHandler.getInstance().getRatingCount(photo.getContentId(), 10);
		}

		request.setAttribute( "contentVotes", new Integer(votes));
		return mapping.findForward( "success" );
	}
}
