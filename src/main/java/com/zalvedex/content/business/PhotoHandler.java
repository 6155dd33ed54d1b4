package com.zalvedex.content.business;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.Photo;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.Date;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * Photos of galleries, stored as content the first time one is shown.
 */
public class PhotoHandler {

    /** Content type of a photo. */
    public static final int PHOTO_CONTENT_TYPE = 48;

    private static final PhotoHandler instance = new PhotoHandler();

    public static PhotoHandler getInstance() {
        return instance;
    }

    /** The photo with that photo id, or null. */
    public Photo getPhotoForPhotoId(String photoId) throws ContentManagerException {
        return (Photo) ContentManager.findFirst("from Photo p where p.photoId = ?", new Object[] {photoId});
    }

    /** The latest published photo of the gallery, or null. */
    public Photo getLatestPhotoForGalleryContentId(int galleryContentId) throws ContentManagerException {
        // The newest published date wins, whatever the create date. Inactive photos are skipped.
        return (Photo) ContentManager.findFirst("from Photo p where p.galleryContentId = ? and p.active = 'Y'"
                + " order by p.publishedDate desc", new Object[] {new Integer(galleryContentId)});
    }

    /** Stores the photo of the gallery as a new active content of the site. */
    public Photo createPhotoForPhotoId(String photoId, String title, String description, Date publishedDate,
            String byLine, String image, Integer reversePageId, int siteId, Content galleryContent)
            throws ContentManagerException {
        Photo photo = new Photo();
        // A new content id is taken before the save, and the photo is stored under it.
        photo.setContentId(ContentHandler.getInstance().getNewContentId());
        photo.setContentTypeId(PHOTO_CONTENT_TYPE);
        photo.setPhotoId(photoId);
        photo.setTitleText(title);
        photo.setTeaserText(description);
        photo.setPublishedDate(publishedDate);
        photo.setCreateDate(new Date());
        photo.setByLine(byLine);
        photo.setImage(image);
        photo.setReversePageId(reversePageId);
        photo.setSiteId(siteId);
        // The given site is set as both the creating and the modifying site.
        photo.setModifiedSiteId(siteId);
        // galleryContent must not be null. The photo takes the gallery's id and main category, so
        // it is filed with its gallery.
        photo.setGalleryContentId(galleryContent.getContentId());
        photo.setMainContentCategory(galleryContent.getMainContentCategory());
        photo.setCommentEnabled(true);
        photo.setActive(true);
        try {
            // Flushing runs the insert now, so database errors come out here as
            // ContentManagerException instead of at a later commit.
            Session session = HibernateUtil.getSession();
            session.save(photo);
            session.flush();
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
        return photo;
    }

    /** count random active photos of the site, leaving out the excluded content ids. */
    public List getRandomContent(int siteId, List<Integer> excludedContentIds, int count) throws ContentManagerException {
        // The photo content type and the site are boxed as the shared random lookup expects.
        return ContentHandler.getInstance().getRandomContent(new Integer(PHOTO_CONTENT_TYPE), new Integer(siteId), null,
                excludedContentIds, new Integer(count));
    }
}
