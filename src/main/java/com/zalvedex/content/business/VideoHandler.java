/*
 * Saves video content and finds it either by content id or by the id of the hosted video, using
 * Hibernate. Single lookups go through ContentManager.findFirst and give null when nothing
 * matches. The batch lookup binds its id list as a named parameter. The one shared instance holds
 * no state.
 */
package com.zalvedex.content.business;

import com.zalvedex.content.bean.Video;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

/**
 * Videos kept as content (rda_content.content_video): the CMS side of a Brightcove video.
 */
public class VideoHandler {

    private static final VideoHandler instance = new VideoHandler();

    public static VideoHandler getInstance() {
        return instance;
    }

    public void createVideo(Video video) throws ContentManagerException {
        try {
            Session session = HibernateUtil.getSession();
            session.save(video);
            // Flushing inside the try makes the insert run now, so a failure surfaces as a
            // ContentManagerException from this call.
            session.flush();
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    /** The video content with that content id, or null. */
    public Video getVideoForContentId(Integer contentId) throws ContentManagerException {
        return (Video) ContentManager.findFirst("from Video v where v.contentId = ?", new Object[] {contentId});
    }

    /** The video content of the Brightcove video, or null. */
    public Video getVideoForVideoId(long videoId) throws ContentManagerException {
        // The id is boxed to a Long to match the videoId property.
        return (Video) ContentManager.findFirst("from Video v where v.videoId = ?", new Object[] {new Long(videoId)});
    }

    /** The video contents of the Brightcove videos. */
    public List<Video> getVideosForVideoIds(List<Long> videoIds) throws ContentManagerException {
        // An "in" clause with no values would not be valid, so a null or empty list returns a new
        // empty list without touching the session.
        if (videoIds == null || videoIds.isEmpty()) {
            return new ArrayList<Video>();
        }
        try {
            // A named parameter is used because find binds each positional parameter as a single
            // value and cannot expand a list.
            Query query = HibernateUtil.getSession().createQuery("from Video v where v.videoId in (:ids)");
            query.setParameterList("ids", videoIds);
            // The rows come back in whatever order the database returns them, not in the order of
            // videoIds; ids with no stored video are left out.
            return query.list();
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }
}
