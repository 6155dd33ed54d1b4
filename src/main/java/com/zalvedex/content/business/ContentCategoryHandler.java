package com.zalvedex.content.business;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.DefaultContentCategory;
import com.zalvedex.content.bean.Source;
import com.zalvedex.content.dao.ContentCategoryManager;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Business access to content categories: by id or url name, children, parents, the default
 * category of a content on a site and topic charts.
 */
public class ContentCategoryHandler {

    private static final ContentCategoryHandler instance = new ContentCategoryHandler();

    private final ContentCategoryManager manager = new ContentCategoryManager();

    public static ContentCategoryHandler getInstance() {
        return instance;
    }

    public ContentCategory getContentCategory(int contentCategoryId) throws ContentManagerException {
        return manager.getContentCategory(contentCategoryId);
    }

    public ContentCategory getCategoryByUrlName(int siteId, String urlName) throws ContentManagerException {
        return (ContentCategory) ContentManager.findFirst("from ContentCategory cc where cc.urlName = ? and cc.siteId = ?",
                new Object[] {urlName, new Integer(siteId)});
    }

    public List<ContentCategory> getContentCategoriesForParent(int parentCategoryId) throws ContentManagerException {
        return manager.getContentCategoriesForParent(parentCategoryId);
    }

    public List<ContentCategory> getContentCategoriesForParent(Integer parentCategoryId) throws ContentManagerException {
        // A null parentCategoryId throws NullPointerException on unboxing.
        return manager.getContentCategoriesForParent(parentCategoryId.intValue());
    }

    /** The active sub categories of a category that are of a category type. */
    public List<ContentCategory> getContentCategoriesForParent(int parentCategoryId, int categoryTypeId)
            throws ContentManagerException {
        return ContentManager.find("select cc from ContentCategory cc join cc.parentCategories p where p.contentCategoryId = ?"
                + " and cc.type.contentCategoryTypeId = ? and cc.active = 'Y' order by cc.contentCategoryId",
                new Object[] {new Integer(parentCategoryId), new Integer(categoryTypeId)}, 0, 0);
    }

    /** The sub categories of a category that are of a category type, by name. */
    public List<ContentCategory> getContentCategoriesForParentByTitle(int parentCategoryId, int categoryTypeId)
            throws ContentManagerException {
        // Unlike the typed form above, this one includes inactive categories and sorts by name.
        return ContentManager.find("select cc from ContentCategory cc join cc.parentCategories p where p.contentCategoryId = ?"
                + " and cc.type.contentCategoryTypeId = ? order by cc.name",
                new Object[] {new Integer(parentCategoryId), new Integer(categoryTypeId)}, 0, 0);
    }

    /** The category of the content on the site: its default category there, else its main one. */
    public ContentCategory getDefaultContentCategory(Content content, int siteId) throws ContentManagerException {
        if (content.getDefaultContentCategories() != null) {
            // The first default entry for the site wins. A content with no entry for the site, or
            // with no default list at all, falls back to its main category, which may itself be
            // null.
            for (DefaultContentCategory defaultCategory : content.getDefaultContentCategories()) {
                if (defaultCategory.getSiteId() == siteId) {
                    return defaultCategory.getContentCategory();
                }
            }
        }
        return content.getMainContentCategory();
    }

    /** The categories from the top of the hierarchy down to the category. */
    public List getDefaultContentCategoryHierarchy(ContentCategory category, int siteId)
            throws ContentManagerException {
        List hierarchy = new ArrayList();
        for (ContentCategory current = category; current != null; current = current.getParentCategory()) {
            // Stopping when a category comes round again keeps a parent loop from running forever.
            // Inserting at the front puts the top first: cakes under recipes under food gives
            // [food, recipes, cakes].
            if (hierarchy.contains(current)) {
                break;
            }
            hierarchy.add(0, current);
        }
        return hierarchy;
    }

    /** The parent of the category, or null. */
    public ContentCategory getDefaultParentContentCategory(int contentCategoryId, int siteId)
            throws ContentManagerException {
        ContentCategory category = getContentCategory(contentCategoryId);
        return category == null ? null : category.getParentCategory();
    }

    /** The parent of the category of the site with that url name, or null. */
    public ContentCategory getDefaultParentContentCategory(String urlName, int siteId) throws ContentManagerException {
        ContentCategory category = getCategoryByUrlName(siteId, urlName);
        return category == null ? null : category.getParentCategory();
    }

    /**
     * The max categories of a category type that the contents of the category share most often on
     * the site, most common first (the category itself left out).
     */
    public List getMostCommonContentCategories(int contentCategoryId, int categoryTypeId, int siteId, int max)
            throws ContentManagerException {
        // The content is joined to its categories twice: cat matches the given category and other
        // runs over the content's remaining categories of the type. Each row is [category, count].
        List rows = ContentManager.find("select other, count(c.contentId) from Content c join c.contentCategories cat"
                + " join c.contentCategories other where cat.contentCategoryId = ? and other.contentCategoryId <> ?"
                + " and other.type.contentCategoryTypeId = ? and c.siteId = ? and c.active = 'Y'"
                + " group by other order by count(c.contentId) desc",
                new Object[] {new Integer(contentCategoryId), new Integer(contentCategoryId), new Integer(categoryTypeId),
                        new Integer(siteId)}, 0, max);
        return firstColumn(rows);
    }

    /**
     * The count topics (categories of a category type) under a channel's sub categories that have
     * the property set, with the most contents first.
     */
    public List getPopularTopicsByChannelName(int count, int categoryTypeId, int propertyId, int channelId)
            throws ContentManagerException {
        // The channel is the grandparent of each topic: first the topic, then its parent, then the
        // channel above that.
        List rows = ContentManager.find("select cat, count(c.contentId) from Content c join c.contentCategories cat join cat.parentCategories p"
                + " join p.parentCategories channel where cat.type.contentCategoryTypeId = ? and channel.contentCategoryId = ?"
                + " and c.active = 'Y' group by cat order by count(c.contentId) desc",
                new Object[] {new Integer(categoryTypeId), new Integer(channelId)}, 0, 0);
        List topics = new ArrayList();
        // The property filter runs in memory after every ranked topic is loaded, so count caps the
        // topics that pass it, kept in rank order.
        for (Iterator it = firstColumn(rows).iterator(); it.hasNext() && topics.size() < count;) {
            ContentCategory topic = (ContentCategory) it.next();
            if (topic.getProperties() != null && topic.getProperties().get(new Integer(propertyId)) != null) {
                topics.add(topic);
            }
        }
        return topics;
    }

    /**
     * The ids of the categories holding active contents of the types on the site (max of them,
     * 0 or less = all), leaving out the ids in the comma separated exclude list.
     */
    public List<Integer> getRdContentCategoryIdsForContentTypesAndSite(List<Integer> contentTypeIds, int siteId,
            int max, String excludedCategoryIds) throws ContentManagerException {
        List rows = ContentManager.find("select distinct cat.contentCategoryId from Content c join c.contentCategories cat"
                + " where c.siteId = ? and c.active = 'Y' and c.contentTypeId in (" + toIdList(contentTypeIds) + ")"
                + " order by cat.contentCategoryId", new Object[] {new Integer(siteId)}, 0, 0);
        List<Integer> excluded = new ArrayList<Integer>();
        if (excludedCategoryIds != null && excludedCategoryIds.trim().length() > 0) {
            // Each piece is trimmed. A piece that is not a whole number throws
            // NumberFormatException, including the empty piece that ",," leaves.
            String[] ids = excludedCategoryIds.split(",");
            for (int i = 0; i < ids.length; i++) {
                excluded.add(new Integer(ids[i].trim()));
            }
        }
        List<Integer> categoryIds = new ArrayList<Integer>();
        // max counts the ids kept after exclusion, not the rows read.
        for (Iterator it = rows.iterator(); it.hasNext() && (max <= 0 || categoryIds.size() < max);) {
            Integer id = (Integer) it.next();
            if (!excluded.contains(id)) {
                categoryIds.add(id);
            }
        }
        return categoryIds;
    }

    /** The categories of the contents, the most used first. */
    public List getTopicsTopChartFromContentList(List contents) throws ContentManagerException {
        // LinkedHashMap keeps the order in which categories are first met, and Collections.sort is
        // stable, so categories with equal counts stay in that order. Categories count together
        // when the map treats them as the same key.
        Map<ContentCategory, Integer> counts = new LinkedHashMap<ContentCategory, Integer>();
        for (Iterator it = contents.iterator(); it.hasNext();) {
            Content content = (Content) it.next();
            if (content.getContentCategories() == null) {
                continue;
            }
            for (Iterator cats = content.getContentCategories().iterator(); cats.hasNext();) {
                ContentCategory category = (ContentCategory) cats.next();
                Integer count = counts.get(category);
                counts.put(category, new Integer(count == null ? 1 : count.intValue() + 1));
            }
        }
        List<Map.Entry<ContentCategory, Integer>> entries = new ArrayList<Map.Entry<ContentCategory, Integer>>(counts.entrySet());
        java.util.Collections.sort(entries, new java.util.Comparator<Map.Entry<ContentCategory, Integer>>() {
            public int compare(Map.Entry<ContentCategory, Integer> a, Map.Entry<ContentCategory, Integer> b) {
                return b.getValue().intValue() - a.getValue().intValue();
            }
        });
        List topics = new ArrayList();
        for (Map.Entry<ContentCategory, Integer> entry : entries) {
            topics.add(entry.getKey());
        }
        return topics;
    }

    /** Removes from the list the categories without an active content of the source. */
    public void filterEmptyContentCategories(List categories, Source source) throws ContentManagerException {
        for (Iterator it = categories.iterator(); it.hasNext();) {
            ContentCategory category = (ContentCategory) it.next();
            // This runs one count query per category. The list must allow removal through its
            // iterator, and source must not be null.
            Number count = (Number) ContentManager.findFirst("select count(c.contentId) from Content c"
                    + " join c.contentCategories cat where cat.contentCategoryId = ? and c.source.sourceId = ?"
                    + " and c.active = 'Y'", new Object[] {new Integer(category.getContentCategoryId()),
                    new Integer(source.getSourceId())});
            if (count == null || count.intValue() == 0) {
                it.remove();
            }
        }
    }

    private static List firstColumn(List rows) {
        List values = new ArrayList();
        for (Iterator it = rows.iterator(); it.hasNext();) {
            // Each row must be an Object[]; only its first column is kept and the count is
            // dropped.
            values.add(((Object[]) it.next())[0]);
        }
        return values;
    }

    private static String toIdList(List ids) {
        StringBuffer list = new StringBuffer();
        for (Integer id : ContentManager.toIntegers(ids)) {
            list.append(list.length() == 0 ? "" : ",").append(id.intValue());
        }
        return list.length() == 0 ? "-1" : list.toString();
    }
}
