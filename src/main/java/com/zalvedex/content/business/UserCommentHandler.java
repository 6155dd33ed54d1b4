/*
 * Stores, changes, deletes and queries readers' comments and the alerts raised on them, all
 * through the session from HibernateUtil.getSession. Each write flushes right away, so its SQL
 * runs, and any HibernateException comes up, inside the call and reaches the caller as a
 * ContentManagerException. Lookups by id use Session.get. Counts and pages pass only a where
 * condition to the private count and list helpers, which put a fixed HQL head on alias uc in front
 * of it and run it through ContentManager's static find and findFirst. The bad-word list runs
 * plain SQL through ContentManager.select instead.
 */
package com.zalvedex.content.business;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.UserComment;
import com.zalvedex.content.bean.UserCommentAlert;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 * Readers' comments on contents (rda_content.user_comment). A comment is "edited" once a
 * moderator approved it; only edited comments are shown.
 */
public class UserCommentHandler {

    /**
     * Built once when the class loads; the class has no other fields, so callers sharing it share
     * no state.
     */
    private static final UserCommentHandler instance = new UserCommentHandler();

    public static UserCommentHandler getInstance() {
        return instance;
    }

    public void addComment(UserComment comment) throws ContentManagerException {
        save(comment);
    }

    /** Stores a comment (or forum post) made on the rd site. */
    public void addRdComComment(UserComment comment) throws ContentManagerException {
        // Takes the same path as addComment, through save; anything that tells the two kinds of
        // comment apart must already be set on the bean.
        save(comment);
    }

    public void updateComment(UserComment comment) throws ContentManagerException {
        try {
            Session session = HibernateUtil.getSession();
            // Update attaches the given object to the session as the persistent copy of its row,
            // and the flush writes it at once.
            session.update(comment);
            session.flush();
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    public void removeComment(UserComment comment) throws ContentManagerException {
        try {
            Session session = HibernateUtil.getSession();
            session.delete(comment);
            session.flush();
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    /** Removes the comment an alert is about (and so the alert). */
    public void removeCommentByAlert(UserCommentAlert alert) throws ContentManagerException {
        try {
            Session session = HibernateUtil.getSession();
            // The comment is read from the alert before anything is deleted, because the alert is
            // the only handle on it here.
            UserComment comment = alert.getUserComment();
            // The alert refers to the comment, so its delete is scheduled first; the flush issues
            // both deletes in one go.
            session.delete(alert);
            session.delete(comment);
            session.flush();
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    /** The comment with that id, or null. */
    public UserComment getUserComment(int userCommentId) throws ContentManagerException {
        try {
            // The int id is boxed to an Integer to match the identifier type; Session.get gives
            // null when no row has that key.
            return (UserComment) HibernateUtil.getSession().get(UserComment.class, new Integer(userCommentId));
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    public UserComment getUserComment(Integer userCommentId) throws ContentManagerException {
        // A null id throws NullPointerException here, before any query runs.
        return getUserComment(userCommentId.intValue());
    }

    /** The alert with that id, or null. */
    public UserCommentAlert getAlert(int alertId) throws ContentManagerException {
        try {
            return (UserCommentAlert) HibernateUtil.getSession().get(UserCommentAlert.class, new Integer(alertId));
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    /** Adds one recommendation (vote) to the comment. */
    public void incrementCommentRecomendation(int userCommentId) throws ContentManagerException {
        // Read, change and write back: a comment with 4 votes is stored with 5. An unknown id
        // raises an exception that names it, instead of failing on a null.
        UserComment comment = getUserComment(userCommentId);
        if (comment == null) {
            throw new ContentManagerException("No comment " + userCommentId);
        }
        comment.setVotes(comment.getVotes() + 1);
        updateComment(comment);
    }

    /** The words a comment may not hold (rda_content.bad_word). */
    public List getBadWordList() throws ContentManagerException {
        List words = new ArrayList();
        // No parameters, and max 0 fetches every row; each row is an Object[] whose element 0 is
        // the word column.
        for (Object row : ContentManager.select("SELECT word FROM bad_word ORDER BY word", new Object[0], 0)) {
            words.add(((Object[]) row)[0]);
        }
        return words;
    }

    public int countEditedUserComments(Content content) throws ContentManagerException {
        // The condition is appended after "where" in count, so the query becomes "select
        // count(uc.userCommentId) from UserComment uc where uc.contentId = ? and uc.edited =
        // true", with the content id bound at position 0.
        return count("uc.contentId = ? and uc.edited = true", new Object[] {new Integer(content.getContentId())});
    }

    public int countEditedUserComments(int contentId, int siteId) throws ContentManagerException {
        return count("uc.contentId = ? and uc.siteId = ? and uc.edited = true",
                new Object[] {new Integer(contentId), new Integer(siteId)});
    }

    public int countEditedUserComments(int siteId) throws ContentManagerException {
        return count("uc.siteId = ? and uc.edited = true", new Object[] {new Integer(siteId)});
    }

    public int countUneditedUserComments(int siteId) throws ContentManagerException {
        // Counts the comments of the site that no moderator has approved yet.
        return count("uc.siteId = ? and uc.edited = false", new Object[] {new Integer(siteId)});
    }

    public int countAllUserComments(int siteId) throws ContentManagerException {
        // Ignores the edited flag, so the result is the approved count plus the unapproved count.
        return count("uc.siteId = ?", new Object[] {new Integer(siteId)});
    }

    public List getEditedUserComentsOrderedByDate(Content content, int start, int max) throws ContentManagerException {
        // The id breaks ties on createDate, so comments made at the same moment keep one fixed
        // order from page to page. start 20 with max 10 gives rows 21 to 30, and max 0 gives every
        // row.
        return list("uc.contentId = ? and uc.edited = true order by uc.createDate desc, uc.userCommentId desc",
                new Object[] {new Integer(content.getContentId())}, start, max);
    }

    public List getEditedUserComentsOrderedByDateAsc(Content content, int start, int max)
            throws ContentManagerException {
        // Mirror of the descending query: the oldest comment comes first, with the same id
        // tie-break.
        return list("uc.contentId = ? and uc.edited = true order by uc.createDate asc, uc.userCommentId asc",
                new Object[] {new Integer(content.getContentId())}, start, max);
    }

    public List getEditedUserComentsOrderedByDate(int contentId, int siteId, int start, int max)
            throws ContentManagerException {
        return list("uc.contentId = ? and uc.siteId = ? and uc.edited = true order by uc.createDate desc, uc.userCommentId desc",
                new Object[] {new Integer(contentId), new Integer(siteId)}, start, max);
    }

    public List getEditedUserComentsOrderedByRecommendations(Content content, int start, int max)
            throws ContentManagerException {
        // The most-voted comments come first; among comments with equal votes, the newest comes
        // first.
        return list("uc.contentId = ? and uc.edited = true order by uc.votes desc, uc.createDate desc",
                new Object[] {new Integer(content.getContentId())}, start, max);
    }

    public List getEditedUserComentsBySite(int siteId, int start, int max) throws ContentManagerException {
        // Only createDate orders these site-wide pages.
        return list("uc.siteId = ? and uc.edited = true order by uc.createDate desc",
                new Object[] {new Integer(siteId)}, start, max);
    }

    public List getUneditedUserComentsBySite(int siteId, int start, int max) throws ContentManagerException {
        return list("uc.siteId = ? and uc.edited = false order by uc.createDate desc",
                new Object[] {new Integer(siteId)}, start, max);
    }

    public List getAllUserComentsBySite(int siteId, int start, int max) throws ContentManagerException {
        return list("uc.siteId = ? order by uc.createDate desc", new Object[] {new Integer(siteId)}, start, max);
    }

    private void save(UserComment comment) throws ContentManagerException {
        try {
            Session session = HibernateUtil.getSession();
            // Save schedules the insert, and the flush right after runs it before the method
            // returns.
            session.save(comment);
            session.flush();
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    private int count(String condition, Object[] params) throws ContentManagerException {
        // The count comes back as a Number, because its exact class depends on Hibernate, so it is
        // read through intValue. findFirst gives null for an empty result, and the guard turns
        // that into 0.
        Number count = (Number) ContentManager.findFirst("select count(uc.userCommentId) from UserComment uc where "
                + condition, params);
        return count == null ? 0 : count.intValue();
    }

    private List list(String condition, Object[] params, int start, int max) throws ContentManagerException {
        // The condition may carry its own "order by"; find applies start as an offset only when it
        // is above 0 and max as a limit only when it is above 0.
        return ContentManager.find("from UserComment uc where " + condition, params, start, max);
    }
}
