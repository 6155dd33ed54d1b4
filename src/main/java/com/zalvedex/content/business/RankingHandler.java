package com.zalvedex.content.business;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.Grade;
import com.zalvedex.content.bean.RankingCharacteristic;
import com.zalvedex.content.bean.RankingCharacteristicGroup;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.dao.RankingManager;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.HibernateException;

/**
 * Ratings and votes of contents: rating groups and their characteristics, grades, top rated,
 * most voted, most recent and most sent contents.
 */
public class RankingHandler {

    private static final RankingHandler instance = new RankingHandler();

    public static RankingHandler getInstance() {
        return instance;
    }

    public void insertRatingValue(int contentId, int siteId, int characteristicId, float value)
            throws ContentManagerException {
        RankingManager.insertRatingValue(contentId, siteId, characteristicId, value);
    }

    public int getRatingCount(int contentId, int characteristicId) throws ContentManagerException {
        return RankingManager.getRatingCount(contentId, characteristicId);
    }

    public RankingCharacteristicGroup getRatingGroup(int groupId) throws ContentManagerException {
        try {
            // Session.get returns null for an unknown id rather than throwing.
            return (RankingCharacteristicGroup) HibernateUtil.getSession().get(RankingCharacteristicGroup.class,
                    new Integer(groupId));
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    public RankingCharacteristicGroup getRatingGroup(Integer groupId) throws ContentManagerException {
        // A null groupId throws NullPointerException.
        return getRatingGroup(groupId.intValue());
    }

    public RankingCharacteristicGroup getRatingGroupFromCharacteristic(int characteristicId)
            throws ContentManagerException {
        return (RankingCharacteristicGroup) ContentManager.findFirst("select g from RankingCharacteristicGroup g"
                + " join g.characteristics ch where ch.id = ?", new Object[] {new Integer(characteristicId)});
    }

    /**
     * group id -> the grades (average value and votes) of the content on the site for each
     * characteristic of the group, in the group's order.
     */
    public Map getRatingForContent(int contentId, int siteId, Integer groupId) throws ContentManagerException {
        Map<Integer, List<Grade>> grades = new HashMap<Integer, List<Grade>>();
        RankingCharacteristicGroup group = getRatingGroup(groupId);
        // An unknown group gives an empty map, never null.
        if (group == null) {
            return grades;
        }
        // This is keyed by characteristic id. Each value holds the average at index 0 and the vote
        // count at index 1.
        Map<Integer, Object[]> averages = RankingManager.getAverages(contentId, siteId);
        List<Grade> list = new ArrayList<Grade>();
        for (RankingCharacteristic characteristic : group.getCharacteristics()) {
            Grade grade = new Grade();
            grade.setContentId(contentId);
            grade.setCharacteristicId(characteristic.getId());
            Object[] average = averages.get(new Integer(characteristic.getId()));
            // A characteristic with no votes keeps the Grade defaults, so every characteristic of
            // the group still appears in the list.
            if (average != null) {
                grade.setValue(((Number) average[0]).floatValue());
                grade.setCount(((Number) average[1]).intValue());
            }
            list.add(grade);
        }
        // The map holds at most this one entry, under the group id passed in.
        grades.put(groupId, list);
        return grades;
    }

    /** content id -> votes of the max most voted contents on the characteristic in the last days. */
    public static Map<Integer, Object> getTopVotedContentIds(int characteristicId, int max, int days)
            throws ContentManagerException {
        return RankingManager.getTopVoted(characteristicId, max, days, null, null);
    }

    /** As getTopVotedContentIds, for the votes made on the site. */
    public static Map<Integer, Object> getSiteTopVotedContentIds(int characteristicId, int max, int days,
            Integer siteId) throws ContentManagerException {
        return RankingManager.getTopVoted(characteristicId, max, days, siteId, null);
    }

    /** The ids of the max most voted contents of the category on the site in the last days. */
    public List<Integer> getCategoryTopVotedContentIds(int characteristicId, int max, int days, Integer siteId,
            int contentCategoryId) throws ContentManagerException {
        // Only the keys are kept. The ids come in whatever order the returned map iterates.
        return new ArrayList<Integer>(RankingManager.getTopVoted(characteristicId, max, days, siteId,
                new Integer(contentCategoryId)).keySet());
    }

    public List<Integer> getTopVotedContentsIdsByCategory(int characteristicId, int max, int days, Integer siteId,
            int contentCategoryId) throws ContentManagerException {
        // This is another name for getCategoryTopVotedContentIds.
        return getCategoryTopVotedContentIds(characteristicId, max, days, siteId, contentCategoryId);
    }

    /** The best rated active contents of the types on the site (max of them, null = all). */
    public List<Content> getTopRatedContent(Integer max, int characteristicId, int siteId, List contentTypeIds)
            throws ContentManagerException {
        return new ContentManager().getContentsForIds(RankingManager.getTopRatedContentByDate(max, characteristicId,
                siteId, contentTypeIds));
    }

    /** The max most recently published active contents of the types on the site. */
    public List getMostRecentContent(int max, int siteId, List contentTypeIds) throws ContentManagerException {
        try {
            // HibernateException is wrapped, so callers only handle ContentManagerException.
            return ContentHandler.getInstance().getContentForTypeAndSiteByDate(contentTypeIds, siteId, 0, max);
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    /**
     * The max active contents of the types sent most often through a submission type (e.g. tell
     * a friend), most sent first.
     */
    public List getTopSubmitedContent(int max, int submissionTypeId, List contentTypeIds)
            throws ContentManagerException {
        StringBuffer types = new StringBuffer();
        // Type ids go into the SQL text, not bound parameters. Passing through Integer keeps only
        // digits there. For example, types 3 and 7 give "IN (3,7)".
        for (Integer id : ContentManager.toIntegers(contentTypeIds)) {
            types.append(types.length() == 0 ? "" : ",").append(id.intValue());
        }
        List rows = ContentManager.select("SELECT s.content_id FROM content_submission s JOIN content c"
                + " ON c.content_id = s.content_id WHERE s.submission_type_id = ? AND c.active = 'Y' AND c.content_type_id IN ("
                + (types.length() == 0 ? "-1" : types.toString()) + ") GROUP BY s.content_id ORDER BY COUNT(*) DESC, s.content_id",
                new Object[] {new Integer(submissionTypeId)}, max);
        List<Integer> ids = new ArrayList<Integer>();
        for (Object row : rows) {
            // Each row is an Object[] with the id first. Going through Number accepts whichever
            // numeric type the driver returns.
            ids.add(new Integer(((Number) ((Object[]) row)[0]).intValue()));
        }
        return new ContentManager().getContentsForIds(ids);
    }
}
