package com.zalvedex.content.business;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentBody;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Grade;
import com.zalvedex.content.bean.RelatedContent;
import com.zalvedex.content.bean.SearchedTerm;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.profile.bean.Bundle;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

/**
 * Business access to content: single items, lists by type, category, site and date, random
 * picks, grades and related content. The queries run through ContentManager.
 */
public class ContentHandler {

    /** Content type of an internal navigation link (LinkContentAction). */
    public static final int INTERNAL_NAV_CONTENT_TYPE = 27;

    /** Content type of an article. */
    public static final int ARTICLE_CONTENT_TYPE = 6;

    private static final ContentHandler instance = new ContentHandler();

    /**
     * Every caller shares this one Random; java.util.Random may be used from several threads at
     * once.
     */
    private static final Random random = new Random();

    private final ContentManager contentManager = new ContentManager();

    public static ContentHandler getInstance() {
        return instance;
    }

    public Content getContent(int contentId) throws ContentManagerException {
        return contentManager.getContent(contentId);
    }

    public Content getContent(Integer contentId) throws ContentManagerException {
        return contentManager.getContent(contentId);
    }

    /** The content with that id if it belongs to the site, else null. */
    public Content getContent(int siteId, int contentId) throws ContentManagerException {
        // Filtering on the site as well makes an id from another site give null.
        return (Content) ContentManager.findFirst("from Content c where c.contentId = ? and c.siteId = ?",
                new Object[] {new Integer(contentId), new Integer(siteId)});
    }

    public Content getContentByUrlName(String urlName) throws ContentManagerException {
        // Several contents may share a url name; ordering by id makes the lowest id win.
        return (Content) ContentManager.findFirst("from Content c where c.urlName = ? order by c.contentId",
                new Object[] {urlName});
    }

    public Content getContentByUrlName(int siteId, String urlName) throws ContentManagerException {
        return (Content) ContentManager.findFirst("from Content c where c.urlName = ? and c.siteId = ? order by c.contentId",
                new Object[] {urlName, new Integer(siteId)});
    }

    public List getListOfContent(ContentManager.ContentSearchOptions options) throws ContentManagerException {
        return contentManager.getListOfContent(options);
    }

    /** A new content id: one above the highest in use. */
    public int getNewContentId() throws ContentManagerException {
        Number max = (Number) ContentManager.findFirst("select max(c.contentId) from Content c", new Object[0]);
        // Example: if 1200 is the highest id, the new id is 1201. On an empty table max is null
        // and the id is 1.
        return max == null ? 1 : max.intValue() + 1;
    }

    /**
     * Puts on the content the average grade of each characteristic of the rating group, as rated
     * on the site.
     */
    public void addGradesToContent(Content content, int siteId, Integer ratingGroupId)
            throws ContentManagerException {
        Map grades = RankingHandler.getInstance().getRatingForContent(content.getContentId(), siteId, ratingGroupId);
        List<Grade> list = (List<Grade>) grades.get(ratingGroupId);
        // When the group has no grades the content gets an empty list, so getGrades is not null
        // after this call.
        content.setGrades(list == null ? new ArrayList<Grade>() : list);
    }

    public void addGradesToContent(Content content, int siteId, int ratingGroupId) throws ContentManagerException {
        addGradesToContent(content, siteId, new Integer(ratingGroupId));
    }

    /** The number of active contents of the types in the category. */
    public int countContentForOtherCategory(List contentTypeIds, int contentCategoryId)
            throws ContentManagerException {
        // Passing null for the excluded set leaves no content out.
        return countContentsForCategoryAndType(contentCategoryId, contentTypeIds, null);
    }

    public int countContentsForCategoryAndType(int contentCategoryId, List contentTypeIds)
            throws HibernateException {
        List list = hql("select count(distinct c.contentId) from Content c join c.contentCategories cat"
                + " where cat.contentCategoryId = :cat and c.contentTypeId in (:types) and c.active = 'Y'",
                contentTypeIds, null, new Integer(contentCategoryId), null, null, null, 0, 0);
        // A count query returns one row even when nothing matches, so get(0) is always there.
        return ((Number) list.get(0)).intValue();
    }

    /** The number of active contents of the types in the category, leaving out excluded ones. */
    public int countContentsForCategoryAndType(int contentCategoryId, List contentTypeIds, Set<Content> excluded)
            throws ContentManagerException {
        List list = query("select count(distinct c.contentId) from Content c join c.contentCategories cat"
                + " where cat.contentCategoryId = :cat and c.contentTypeId in (:types) and c.active = 'Y'",
                contentTypeIds, null, new Integer(contentCategoryId), null, excluded, null, 0, 0);
        return ((Number) list.get(0)).intValue();
    }

    public int countContentsForTypeAndSite(List contentTypeIds, int siteId) throws HibernateException {
        List list = hql("select count(c.contentId) from Content c where c.contentTypeId in (:types)"
                + " and c.siteId = :site and c.active = 'Y'",
                contentTypeIds, new Integer(siteId), null, null, null, null, 0, 0);
        return ((Number) list.get(0)).intValue();
    }

    public int countContentsForTypeAndSiteBySource(List contentTypeIds, int siteId, int sourceId)
            throws ContentManagerException {
        List list = query("select count(c.contentId) from Content c where c.contentTypeId in (:types)"
                + " and c.siteId = :site and c.source.sourceId = :source and c.active = 'Y'",
                contentTypeIds, new Integer(siteId), null, new Integer(sourceId), null, null, 0, 0);
        return ((Number) list.get(0)).intValue();
    }

    /** Whether the content is one of the bundle's (gated) contents. */
    public boolean isContentInBundle(Content content, Bundle bundle) {
        // A null content, bundle or bundle set gives false rather than an exception.
        return content != null && bundle != null && content.getBundles() != null && content.getBundles().contains(bundle);
    }

    /** The active contents of a bundle, by title. */
    public List getContentByBundle(int bundleId) throws ContentManagerException {
        return ContentManager.find("select c from Content c join c.bundles b where b.bundleId = ? and c.active = 'Y'"
                + " order by c.titleText", new Object[] {new Integer(bundleId)}, 0, 0);
    }

    /** The internal navigation content of the site with that link and title, or null. */
    public Content getInternalNavContent(int siteId, String link, String title) throws ContentManagerException {
        return (Content) ContentManager.findFirst("select c from Content c join c.contentBodies b"
                + " where c.contentTypeId = ? and c.siteId = ? and c.titleText = ? and b.bodyUrl = ?",
                new Object[] {new Integer(INTERNAL_NAV_CONTENT_TYPE), new Integer(siteId), title, link});
    }

    /** Stores a new internal navigation content whose one body is the link. */
    public Content createInternalNavContent(String link, String title, int siteId) throws ContentManagerException {
        Content content = new Content();
        // The id is taken before anything is saved.
        content.setContentId(getNewContentId());
        content.setContentTypeId(INTERNAL_NAV_CONTENT_TYPE);
        content.setSiteId(siteId);
        content.setModifiedSiteId(siteId);
        content.setTitleText(title);
        content.setActive(true);
        content.setCreateDate(new Date());
        content.setPublishedDate(new Date());
        ContentBody body = new ContentBody();
        body.setContent(content);
        body.setPageNumber(1);
        body.setBodyUrl(link);
        List bodies = new ArrayList();
        bodies.add(body);
        content.setContentBodies(bodies);
        try {
            Session session = HibernateUtil.getSession();
            session.save(content);
            // The body is saved after the content it points to. flush writes both now, so the
            // content is stored by the time this method returns.
            session.save(body);
            session.flush();
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
        return content;
    }

    /** One page of the articles of the category on the site, newest first. */
    public List getArticlesForCategory(int siteId, ContentCategory category, int page, int itemLimit)
            throws ContentManagerException {
        return getArticlesForCategory(siteId, category, page, itemLimit, ARTICLE_CONTENT_TYPE);
    }

    public List getArticlesForCategory(int siteId, ContentCategory category, int page, int itemLimit,
            int contentTypeId) throws ContentManagerException {
        List types = Collections.singletonList(new Integer(contentTypeId));
        return byDate(types, siteId, category.getContentCategoryId(), null, page, itemLimit);
    }

    /** One page of the articles of the category on the site published up to the date (or now). */
    public List getArticlesForCategoryByDate(int siteId, ContentCategory category, Date date, int page,
            int itemLimit) throws ContentManagerException {
        return query("select distinct c from Content c join c.contentCategories cat where cat.contentCategoryId = :cat"
                + " and c.contentTypeId in (:types) and c.siteId = :site and c.active = 'Y' and c.publishedDate <= :date"
                + " order by c.publishedDate desc",
                Collections.singletonList(new Integer(ARTICLE_CONTENT_TYPE)), new Integer(siteId),
                new Integer(category.getContentCategoryId()), null, null, date == null ? new Date() : date,
                page, itemLimit);
    }

    /** As above, leaving out the excluded contents (the rd archives pass the date last). */
    public List getArticlesForCategoryByDate(int siteId, ContentCategory category, Set excluded, int page,
            int itemLimit, Date date) throws ContentManagerException {
        return query("select distinct c from Content c join c.contentCategories cat where cat.contentCategoryId = :cat"
                + " and c.contentTypeId in (:types) and c.siteId = :site and c.active = 'Y' and c.publishedDate <= :date"
                + " order by c.publishedDate desc",
                Collections.singletonList(new Integer(ARTICLE_CONTENT_TYPE)), new Integer(siteId),
                new Integer(category.getContentCategoryId()), null, excluded, date == null ? new Date() : date,
                page, itemLimit);
    }

    /** One page of the articles of the category on the site published up to the date (or now). */
    public List getArticlesForCategory(int siteId, ContentCategory category, int page, int itemLimit, Date date)
            throws ContentManagerException {
        // The Set cast picks the overload whose third argument is the excluded set, not the one
        // that takes a Date there.
        return getArticlesForCategoryByDate(siteId, category, (Set) null, page, itemLimit, date);
    }

    /** The number of active articles of the category published up to the date (or now). */
    public int contentCountForCategoryAndSource(ContentCategory category, Date date) throws ContentManagerException {
        List list = query("select count(distinct c.contentId) from Content c join c.contentCategories cat"
                + " where cat.contentCategoryId = :cat and c.contentTypeId in (:types) and c.active = 'Y'"
                + " and c.publishedDate <= :date",
                Collections.singletonList(new Integer(ARTICLE_CONTENT_TYPE)), null,
                new Integer(category.getContentCategoryId()), null, null, date == null ? new Date() : date, 0, 0);
        return ((Number) list.get(0)).intValue();
    }

    /**
     * One page of the contents of the category on the site, newest first, whose first body holds
     * media; contentTypeId 0 or less takes every type.
     */
    public List<Content> getBodyMediaContentForOtherCategoryByDate(int contentTypeId, int siteId,
            ContentCategory category, Set<Content> excluded, int page, int itemLimit) throws ContentManagerException {
        // The types clause is added only for a positive type; without it the text has no :types
        // and the list passed is never bound. The media join keeps only contents with at least one
        // body that has media, and distinct shows such a content once.
        return query("select distinct c from Content c join c.contentCategories cat join c.contentBodies b"
                + " join b.contentBodyMedia m where cat.contentCategoryId = :cat"
                + (contentTypeId > 0 ? " and c.contentTypeId in (:types)" : "")
                + " and c.siteId = :site and c.active = 'Y' order by c.publishedDate desc",
                Collections.singletonList(new Integer(contentTypeId)), new Integer(siteId),
                new Integer(category.getContentCategoryId()), null, excluded, null, page, itemLimit);
    }

    public List<Content> getContentForOtherCategoryByDate(List contentTypeIds, int siteId, ContentCategory category,
            Set excluded, int page, int itemLimit) throws ContentManagerException {
        return byDate(contentTypeIds, siteId, category.getContentCategoryId(), excluded,
                page, itemLimit);
    }

    /**
     * As the other form, but one page holds pageSize items and the first page starts after
     * firstPageSize items were shown elsewhere.
     */
    public List<Content> getContentForOtherCategoryByDate(List contentTypeIds, int siteId, ContentCategory category,
            Set excluded, int page, int pageSize, int firstPageSize) throws ContentManagerException {
        // Example: with firstPageSize 5, pageSize 10 and page 3, first is 5 + 10 = 15. The query
        // fetches 25 rows and the sublist keeps rows 15 to 24. Page 1 fetches 5 rows starting at
        // 0.
        int first = page <= 1 ? 0 : firstPageSize + (page - 2) * pageSize;
        List<Content> all = byDate(contentTypeIds, siteId, category.getContentCategoryId(),
                excluded, 1, first + (page <= 1 ? firstPageSize : pageSize));
        // Math.min keeps subList from failing when fewer rows exist than the page start; the
        // result is then empty.
        return new ArrayList<Content>(all.subList(Math.min(first, all.size()), all.size()));
    }

    public List<Content> getContentForOtherCategoryByTitle(List contentTypeIds, int siteId, ContentCategory category,
            Set excluded, int page, int itemLimit) throws ContentManagerException {
        return query("select distinct c from Content c join c.contentCategories cat where cat.contentCategoryId = :cat"
                + " and c.contentTypeId in (:types) and c.siteId = :site and c.active = 'Y' order by c.titleText",
                contentTypeIds, new Integer(siteId), new Integer(category.getContentCategoryId()), null, excluded,
                null, page, itemLimit);
    }

    /** One page of the active contents of the types in the category on the site, newest first. */
    public List<Content> getContentForOtherCategoryIdByDate(List contentTypeIds, int siteId, int contentCategoryId,
            Set excluded, int page, int itemLimit) throws HibernateException {
        return hql("select distinct c from Content c join c.contentCategories cat where cat.contentCategoryId = :cat"
                + " and c.contentTypeId in (:types) and c.siteId = :site and c.active = 'Y' order by c.publishedDate desc",
                contentTypeIds, new Integer(siteId), new Integer(contentCategoryId), null, excluded, null, page,
                itemLimit);
    }

    /** Page pageNo (0 or 1 is the first) of max active contents of the types on the site, newest first. */
    public List<Content> getContentForTypeAndSiteByDate(List contentTypeIds, int siteId, int pageNo, int max)
            throws HibernateException {
        return hql("from Content c where c.contentTypeId in (:types) and c.siteId = :site and c.active = 'Y'"
                + " order by c.publishedDate desc",
                contentTypeIds, new Integer(siteId), null, null, null, null, Math.max(1, pageNo), max);
    }

    public List<Content> getContentForTypeAndSiteBySource(List contentTypeIds, int siteId, int page, int pageSize,
            int sourceId) throws ContentManagerException {
        return query("from Content c where c.contentTypeId in (:types) and c.siteId = :site and c.source.sourceId = :source"
                + " and c.active = 'Y' order by c.publishedDate desc",
                contentTypeIds, new Integer(siteId), null, new Integer(sourceId), null, null, page, pageSize);
    }

    /** From the start index, at most max contents of the types in the category, newest first. */
    public List<Content> getContentsByTypesAndCategoryByDate(List contentTypeIds, int contentCategoryId, int max,
            int start, Set<Content> excluded) throws ContentManagerException {
        return query("select distinct c from Content c join c.contentCategories cat where cat.contentCategoryId = :cat"
                + " and c.contentTypeId in (:types) and c.active = 'Y' order by c.publishedDate desc",
                contentTypeIds, null, new Integer(contentCategoryId), null, excluded, null, -start, max);
    }

    /**
     * The ids of the contents of the type in the category (and its sub categories when channel is
     * true) ordered by their latest edited comment, from the start index, at most max.
     */
    public List<Integer> getContentsByTypesAndCategoryByLatestCommentDate(int contentTypeId, int contentCategoryId,
            int max, int start) throws ContentManagerException {
        return latestCommented(contentTypeId, contentCategoryId, max, start, false);
    }

    public List<Integer> getChannelContentsByTypesAndCategoryByLatestCommentDate(int contentTypeId,
            int contentCategoryId, int max, int start) throws ContentManagerException {
        return latestCommented(contentTypeId, contentCategoryId, max, start, true);
    }

    private List<Integer> latestCommented(int contentTypeId, int contentCategoryId, int max, int start,
            boolean channel) throws ContentManagerException {
        // The ids are comma separated: the category first, then its direct children when channel
        // is true. Only one level down is taken.
        StringBuffer categoryIds = new StringBuffer().append(contentCategoryId);
        if (channel) {
            List children = ContentCategoryHandler.getInstance().getContentCategoriesForParent(contentCategoryId);
            for (Iterator it = children.iterator(); it.hasNext();) {
                categoryIds.append(',').append(((ContentCategory) it.next()).getContentCategoryId());
            }
        }
        // Only edited comments count. UserComment is joined by matching content ids, and each row
        // is [contentId, latest comment date].
        List rows = ContentManager.find("select c.contentId, max(uc.createDate) from Content c join c.contentCategories cat,"
                + " UserComment uc where uc.contentId = c.contentId and uc.edited = true and c.contentTypeId = ?"
                + " and cat.contentCategoryId in (" + categoryIds + ") and c.active = 'Y' group by c.contentId"
                + " order by max(uc.createDate) desc", new Object[] {new Integer(contentTypeId)}, start, max);
        List<Integer> ids = new ArrayList<Integer>();
        for (Iterator it = rows.iterator(); it.hasNext();) {
            ids.add((Integer) ((Object[]) it.next())[0]);
        }
        return ids;
    }

    public List<Content> getContentsForCategory(int contentCategoryId) throws ContentManagerException {
        return ContentManager.find("select distinct c from Content c join c.contentCategories cat"
                + " where cat.contentCategoryId = ? and c.active = 'Y' order by c.publishedDate desc",
                new Object[] {new Integer(contentCategoryId)}, 0, 0);
    }

    /** The contents of a type related to the content by a relation type on the site. */
    public List<Content> getContentsForRelatedContentId(int contentId, int relationType, int contentTypeId,
            int siteId) throws ContentManagerException {
        return ContentManager.find("select r.relatedContent from RelatedContent r where r.content.contentId = ?"
                + " and r.relationType = ? and r.relatedContent.contentTypeId = ? and r.siteId = ? order by r.position",
                new Object[] {new Integer(contentId), new Integer(relationType), new Integer(contentTypeId),
                        new Integer(siteId)}, 0, 0);
    }

    /**
     * The ids of every content a feature group featured on the site in the last maxWeeks weeks of
     * schedules, newest schedule first ("title" sorts by title instead).
     */
    public List<Integer> getFeatureGroupArchive(int featureGroupId, int maxWeeks, int siteId, String sorting)
            throws ContentManagerException {
        Calendar from = Calendar.getInstance();
        // Example: maxWeeks 4 takes schedules starting from four weeks before now up to now; a
        // start date in the future is left out.
        from.add(Calendar.WEEK_OF_YEAR, -maxWeeks);
        // Any other sorting value, null included, puts the newest schedule first.
        String order = "title".equalsIgnoreCase(sorting) ? "f.content.titleText" : "s.startDate desc";
        List rows = ContentManager.find("select f.content.contentId from FeatureGroupSchedule s join s.features f"
                + " where s.featureGroupId = ? and s.siteId = ? and s.startDate >= ? and s.startDate <= ? order by "
                + order, new Object[] {new Integer(featureGroupId), new Integer(siteId), from.getTime(), new Date()}, 0, 0);
        List<Integer> ids = new ArrayList<Integer>();
        for (Iterator it = rows.iterator(); it.hasNext();) {
            Integer id = (Integer) it.next();
            // A content featured in several schedules is kept once, at its first place in the
            // chosen order.
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The max latest contents of the category, leaving out the excluded content ids. */
    public List getLatestContents(ContentCategory category, int max, List excludedContentIds)
            throws ContentManagerException {
        return query("select distinct c from Content c join c.contentCategories cat where cat.contentCategoryId = :cat"
                + " and c.active = 'Y' order by c.publishedDate desc",
                null, null, new Integer(category.getContentCategoryId()), null,
                excludedContentIds == null ? null : new HashSet(excludedContentIds), null, 1, max);
    }

    /**
     * The max contents of the site with the most edited comments, of the types given as a comma
     * separated list of ids.
     */
    public List getMostCommentedContents(int max, int siteId, String contentTypeIds) throws ContentManagerException {
        List<Integer> types = new ArrayList<Integer>();
        // contentTypeIds must not be null. Each piece is trimmed and must be a whole number, else
        // NumberFormatException is thrown. Example: "6, 27" gives [6, 27].
        String[] ids = contentTypeIds.split(",");
        for (int i = 0; i < ids.length; i++) {
            types.add(new Integer(ids[i].trim()));
        }
        // Each row is [content, count]; page 1 with max keeps the first max rows.
        List rows = query("select c, count(uc.userCommentId) from Content c, UserComment uc where uc.contentId = c.contentId"
                + " and uc.edited = true and c.contentTypeId in (:types) and c.siteId = :site and c.active = 'Y'"
                + " group by c order by count(uc.userCommentId) desc",
                types, new Integer(siteId), null, null, null, null, 1, max);
        List<Content> contents = new ArrayList<Content>();
        for (Iterator it = rows.iterator(); it.hasNext();) {
            contents.add((Content) ((Object[]) it.next())[0]);
        }
        return contents;
    }

    /**
     * The terms most searched for, most searched first; a category id (or none) restricts them to
     * searches made in that category.
     */
    public List<SearchedTerm> getMostSearchedTerms(Date fromDate, int contentCategoryId)
            throws ContentManagerException {
        // With no fromDate, every search in the category counts, however old.
        if (fromDate == null) {
            return ContentManager.find("from SearchedTerm t where t.contentCategoryId = ? order by t.count desc",
                    new Object[] {new Integer(contentCategoryId)}, 0, 0);
        }
        return ContentManager.find("from SearchedTerm t where t.contentCategoryId = ? and t.searchDate >= ?"
                + " order by t.count desc", new Object[] {new Integer(contentCategoryId), fromDate}, 0, 0);
    }

    /** The active contents with ids in the range whose title begins with the letter, by title. */
    public List getOrderedContentsBeginningWith(String letter, Integer fromContentId, Integer toContentId)
            throws ContentManagerException {
        // The letter is a like prefix, so % or _ in it act as wildcards. Both range bounds are
        // inclusive.
        return ContentManager.find("from Content c where c.contentId >= ? and c.contentId <= ? and c.titleText like ?"
                + " and c.active = 'Y' order by c.titleText",
                new Object[] {fromContentId, toContentId, letter + "%"}, 0, 0);
    }

    /** A random active content with an id in the range (of the type when one is given), or null. */
    public Content getRandomContent(Integer fromContentId, Integer toContentId, Integer contentTypeId)
            throws ContentManagerException {
        StringBuffer hql = new StringBuffer("from Content c where c.contentId >= ? and c.contentId <= ? and c.active = 'Y'");
        List params = new ArrayList();
        params.add(fromContentId);
        params.add(toContentId);
        if (contentTypeId != null) {
            hql.append(" and c.contentTypeId = ?");
            params.add(contentTypeId);
        }
        List contents = ContentManager.find(hql.toString(), params.toArray(), 0, 0);
        // Every match is loaded and then one is chosen at random, so the cost grows with the
        // number of matches.
        return contents.isEmpty() ? null : (Content) contents.get(random.nextInt(contents.size()));
    }

    /** A random active content of the types (on the site and of the source when given), or null. */
    public Content getRandomContent(List contentTypeIds, Integer siteId, Integer sourceId)
            throws ContentManagerException {
        List contents = getRandomContent(contentTypeIds, siteId, sourceId, null, 1);
        return contents.isEmpty() ? null : (Content) contents.get(0);
    }

    /** count random active contents of the type, leaving out the excluded content ids. */
    public List getRandomContent(Integer contentTypeId, Integer siteId, Integer sourceId, List excludedContentIds,
            Integer count) throws ContentManagerException {
        // A null count throws NullPointerException on unboxing.
        return getRandomContent(Collections.singletonList(contentTypeId), siteId, sourceId, excludedContentIds,
                count.intValue());
    }

    private List getRandomContent(List contentTypeIds, Integer siteId, Integer sourceId, List excludedContentIds,
            int count) throws ContentManagerException {
        StringBuffer hql = new StringBuffer("from Content c where c.contentTypeId in (:types) and c.active = 'Y'");
        // The site and source clauses are added only when those ids are given, so hql never
        // unboxes a null siteId or sourceId.
        if (siteId != null) {
            hql.append(" and c.siteId = :site");
        }
        if (sourceId != null) {
            hql.append(" and c.source.sourceId = :source");
        }
        List contents = query(hql.toString(), contentTypeIds, siteId, null, sourceId,
                excludedContentIds == null ? null : new HashSet(excludedContentIds), null, 0, 0);
        return pick(contents, count);
    }

    /** count random active contents of the type in the category, leaving out the excluded ids. */
    public List<Content> getRandomContentByTypeAndCategory(Integer contentTypeId, Integer contentCategoryId,
            List excludedContentIds, int count) throws ContentManagerException {
        List contents = query("select distinct c from Content c join c.contentCategories cat where cat.contentCategoryId = :cat"
                + " and c.contentTypeId in (:types) and c.active = 'Y'",
                Collections.singletonList(contentTypeId), null, contentCategoryId, null,
                excludedContentIds == null ? null : new HashSet(excludedContentIds), null, 0, 0);
        return pick(contents, count);
    }

    public List<Content> getRandomContentByTypeAndCategory(int contentTypeId, Integer contentCategoryId,
            List excludedContentIds, int count) throws ContentManagerException {
        return getRandomContentByTypeAndCategory(new Integer(contentTypeId), contentCategoryId, excludedContentIds,
                count);
    }

    /** The active contents of the source in the category, newest first. */
    public List searchContentByCategory(ContentCategory category, Integer sourceId) throws ContentManagerException {
        return ContentManager.find("select distinct c from Content c join c.contentCategories cat"
                + " where cat.contentCategoryId = ? and c.source.sourceId = ? and c.active = 'Y' order by c.publishedDate desc",
                new Object[] {new Integer(category.getContentCategoryId()), sourceId}, 0, 0);
    }

    /** The active contents of the source from an issue ("yyyy/MM" in sourceIssue), by title. */
    public List searchContentByIssue(String issueYear, String issueMonth, int sourceId)
            throws ContentManagerException {
        // Example: month "3" becomes "03" and is joined to the year with "/"; a two-digit month
        // stays as it is.
        String month = issueMonth.length() == 1 ? "0" + issueMonth : issueMonth;
        return ContentManager.find("from Content c where c.sourceIssue = ? and c.source.sourceId = ? and c.active = 'Y'"
                + " order by c.titleText", new Object[] {issueYear + "/" + month, new Integer(sourceId)}, 0, 0);
    }

    /**
     * Replaces the contents related to a content on the site by the given ones (with their
     * relation types, in that order); the relation to keepContentId, when given, stays.
     */
    public void updateRelatedContent(int siteId, int contentId, Integer keepContentId,
            List<Integer> relatedContentIds, List<Integer> relationTypes) throws ContentManagerException {
        try {
            Session session = HibernateUtil.getSession();
            Content content = contentManager.getContent(contentId);
            if (content == null) {
                throw new ContentManagerException("No content " + contentId);
            }
            List existing = ContentManager.find("from RelatedContent r where r.content.contentId = ? and r.siteId = ?",
                    new Object[] {new Integer(contentId), new Integer(siteId)}, 0, 0);
            for (Iterator it = existing.iterator(); it.hasNext();) {
                RelatedContent related = (RelatedContent) it.next();
                // The relation to keepContentId is left as it was, position included; every other
                // relation of the content on the site is deleted.
                if (keepContentId == null || related.getRelatedContent().getContentId() != keepContentId.intValue()) {
                    session.delete(related);
                }
            }
            // relationTypes pairs by index with relatedContentIds and must be at least as long.
            // Positions count from 1 in list order.
            for (int i = 0; i < relatedContentIds.size(); i++) {
                Content other = contentManager.getContent(relatedContentIds.get(i));
                if (other == null) {
                    throw new ContentManagerException("No content " + relatedContentIds.get(i));
                }
                RelatedContent related = new RelatedContent();
                related.setContent(content);
                related.setRelatedContent(other);
                related.setRelationType(relationTypes.get(i).intValue());
                related.setSiteId(siteId);
                related.setPosition(i + 1);
                session.save(related);
            }
            // The deletes and saves reach the database together at this flush.
            session.flush();
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    public void updateRelatedContent(int siteId, Integer contentId, Integer keepContentId,
            List<Integer> relatedContentIds, List<Integer> relationTypes) throws ContentManagerException {
        updateRelatedContent(siteId, contentId.intValue(), keepContentId, relatedContentIds, relationTypes);
    }

    /** getContentForOtherCategoryIdByDate failing with a ContentManagerException. */
    private List<Content> byDate(List contentTypeIds, int siteId, int contentCategoryId, Set excluded, int page,
            int itemLimit) throws ContentManagerException {
        try {
            return getContentForOtherCategoryIdByDate(contentTypeIds, siteId, contentCategoryId, excluded, page, itemLimit);
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    /** count items picked at random from the list. */
    private static List pick(List items, int count) {
        List shuffled = new ArrayList(items);
        Collections.shuffle(shuffled, random);
        // Copying leaves the caller's list in its own order. A count above the size returns every
        // item, shuffled. count must not be negative, or subList throws.
        return new ArrayList(shuffled.subList(0, Math.min(count, shuffled.size())));
    }

    /**
     * Runs a content query with the named parameters its text holds (types, site, cat, source,
     * date) and leaves out the excluded contents. page >= 1 with itemLimit gives that page;
     * page <= 0 starts at index -page; itemLimit 0 takes all.
     */
    private List query(String hql, Collection contentTypeIds, Integer siteId, Integer contentCategoryId,
            Integer sourceId, Set excluded, Date date, int page, int itemLimit) throws ContentManagerException {
        try {
            return hql(hql, contentTypeIds, siteId, contentCategoryId, sourceId, excluded, date, page, itemLimit);
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    /** As query, failing with the HibernateException itself. */
    private List hql(String hql, Collection contentTypeIds, Integer siteId, Integer contentCategoryId,
            Integer sourceId, Set excluded, Date date, int page, int itemLimit) throws HibernateException {
        // The excluded set is turned into ids; when there are none, the query text is left
        // untouched.
        List<Integer> excludedIds = ContentManager.toIntegers(excluded);
        String text = hql;
        if (!excludedIds.isEmpty()) {
            int order = text.indexOf(" order by ");
            int group = text.indexOf(" group by ");
            // The condition goes before group by when there is one, else before order by, else at
            // the end, because where conditions must come before both. The text must already have
            // a where clause, since the condition starts with "and", and must use c as the content
            // alias.
            int at = group >= 0 ? group : order;
            String condition = " and c.contentId not in (:excluded)";
            text = at >= 0 ? text.substring(0, at) + condition + text.substring(at) : text + condition;
        }
        {
            Query query = HibernateUtil.getSession().createQuery(text);
            // Each parameter is bound only if its name appears in the text. A named site, cat or
            // source that is null throws NullPointerException on unboxing.
            if (text.indexOf(":types") >= 0) {
                query.setParameterList("types", ContentManager.toIntegers(contentTypeIds));
            }
            if (text.indexOf(":site") >= 0) {
                query.setInteger("site", siteId.intValue());
            }
            if (text.indexOf(":cat") >= 0) {
                query.setInteger("cat", contentCategoryId.intValue());
            }
            if (text.indexOf(":source") >= 0) {
                query.setInteger("source", sourceId.intValue());
            }
            if (text.indexOf(":date") >= 0) {
                query.setTimestamp("date", date);
            }
            if (!excludedIds.isEmpty()) {
                query.setParameterList("excluded", excludedIds);
            }
            // Example: page 3 with itemLimit 10 starts at index 20. Page 0 starts at 0 and page
            // -15 at 15. With itemLimit 0, every page from 1 up starts at 0.
            int first = page >= 1 ? (page - 1) * itemLimit : -page;
            if (first > 0) {
                query.setFirstResult(first);
            }
            // An itemLimit of 0 or less sets no maximum, so every row from first on is returned.
            if (itemLimit > 0) {
                query.setMaxResults(itemLimit);
            }
            return query.list();
        }
    }
}
