/*
 * Reads content, content types, sources and content counts through Hibernate, and offers static
 * helpers that other managers and handlers share. find runs HQL with positional parameters and
 * optional paging, findFirst takes its first row, select runs plain SQL over the session's JDBC
 * connection, and toIntegers turns mixed id lists into Integers. Methods that filter on a list of
 * ids build their own HQL with a named "in" parameter, since find binds single values, and return
 * early on a null or empty list. The instance methods keep no state. ContentSearchOptions is an
 * inner class, so it is created through a ContentManager object, as in manager.new
 * ContentSearchOptions().
 */
package com.zalvedex.content.dao;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.ContentType;
import com.zalvedex.content.bean.Source;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

/**
 * Database access to content (rda_content.content and the tables hanging from it) through the
 * Hibernate session of the thread. The queries of the content handlers run through find/count.
 */
public class ContentManager {

    /** Content type of a newsletter. */
    public static final int NEWSLETTER_CONTENT_TYPE = 15;

    /** Content type of a poll. */
    public static final int POLL_CONTENT_TYPE = 17;

    /**
     * What getListOfContent looks for: a content type, published between two dates, ordered by
     * a property (sortSequence 1 = descending).
     */
    public class ContentSearchOptions {

        /**
         * Null leaves out the lower bound; when set, the bound is inclusive (publishedDate >=
         * earliestDate).
         */
        private Date earliestDate;
        /**
         * Null leaves out the upper bound; when set, it is inclusive as well.
         */
        private Date latestDate;
        /**
         * Null searches all content types.
         */
        private Integer contentTypeId;
        /**
         * The property name is appended as given after "order by c."; null means the query has no
         * ordering.
         */
        private String orderField;
        /**
         * Only 1 sorts descending; the default 0, or any other value, sorts ascending.
         */
        private int sortSequence;

        public Date getEarliestDate() {
            return earliestDate;
        }

        public void setEarliestDate(Date earliestDate) {
            this.earliestDate = earliestDate;
        }

        public Date getLatestDate() {
            return latestDate;
        }

        public void setLatestDate(Date latestDate) {
            this.latestDate = latestDate;
        }

        public Integer getContentTypeId() {
            return contentTypeId;
        }

        public void setContentTypeId(Integer contentTypeId) {
            this.contentTypeId = contentTypeId;
        }

        public String getOrderField() {
            return orderField;
        }

        public void setOrderField(String orderField) {
            this.orderField = orderField;
        }

        public int getSortSequence() {
            return sortSequence;
        }

        public void setSortSequence(int sortSequence) {
            this.sortSequence = sortSequence;
        }
    }

    public Content getContent(int contentId) throws ContentManagerException {
        try {
            return (Content) HibernateUtil.getSession().get(Content.class, new Integer(contentId));
        } catch (HibernateException he) {
            // The content id goes into the log line before the exception is wrapped, so the
            // failing id can be found.
            LoggerImpl.log(LoggerImpl.SEVERE, ContentManager.class.getName(), "getContent(int contentId)",
                    "HibernateException getting content (" + contentId + "): " + he.getMessage());
            throw new ContentManagerException(he);
        }
    }

    public Content getContent(Integer contentId) throws ContentManagerException {
        // A null id throws NullPointerException before any query runs.
        return getContent(contentId.intValue());
    }

    /** The ids of the contents of a type. */
    public List getContentIdsForType(int contentTypeId) throws ContentManagerException {
        // Passing 0 as maxResults returns every matching id; inactive contents are left out.
        return find("select c.contentId from Content c where c.contentTypeId = ? and c.active = 'Y' order by c.contentId",
                new Object[] {new Integer(contentTypeId)}, 0, 0);
    }

    /**
     * The ids of the active contents of the given types (ids as String or Integer) on a site,
     * published on or after the date when one is given.
     */
    public List getContentIdsForTypeAndSite(List contentTypeIds, Integer siteId, Date fromDate)
            throws ContentManagerException {
        StringBuffer hql = new StringBuffer(
                "select c.contentId from Content c where c.contentTypeId in (:types) and c.siteId = :site and c.active = 'Y'");
        // The date clause and its binding below depend on the same test, so the query and its
        // named parameters always match.
        if (fromDate != null) {
            hql.append(" and c.publishedDate >= :fromDate");
        }
        hql.append(" order by c.contentId");
        try {
            Query query = HibernateUtil.getSession().createQuery(hql.toString());
            // The type ids may arrive as Strings, Numbers or Content beans; for example ["3", 7]
            // binds as [3, 7].
            query.setParameterList("types", toIntegers(contentTypeIds));
            // A null siteId throws NullPointerException while the parameter is bound.
            query.setInteger("site", siteId.intValue());
            if (fromDate != null) {
                // setTimestamp keeps the time of day, so a content published earlier on the same
                // date as fromDate is excluded.
                query.setTimestamp("fromDate", fromDate);
            }
            return query.list();
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    public List getContentIdsForTypeAndSite(List contentTypeIds, int siteId, Date fromDate)
            throws ContentManagerException {
        return getContentIdsForTypeAndSite(contentTypeIds, new Integer(siteId), fromDate);
    }

    public List getContentTypes() throws ContentManagerException {
        return find("from ContentType t order by t.contentTypeId", new Object[0], 0, 0);
    }

    /** The contents with the given ids, in the order of the ids. */
    public List<Content> getContentsForIds(List contentIds) throws ContentManagerException {
        List<Content> contents = new ArrayList<Content>();
        if (contentIds == null || contentIds.isEmpty()) {
            return contents;
        }
        // The contents are fetched unordered through the other overload (orderField null) and then
        // rearranged to follow the ids. For ids [9, 2, 5] and rows 2, 5, 9, the result is 9, 2, 5.
        // An id with no content is skipped, and an id given twice adds the same Content twice.
        List found = getContentsForIds(contentIds, null, 0);
        for (Iterator it = toIntegers(contentIds).iterator(); it.hasNext();) {
            int id = ((Integer) it.next()).intValue();
            // This is a linear scan of the fetched rows for each id, so the cost grows with ids
            // times rows.
            for (Iterator f = found.iterator(); f.hasNext();) {
                Content content = (Content) f.next();
                if (content.getContentId() == id) {
                    contents.add(content);
                    break;
                }
            }
        }
        return contents;
    }

    /**
     * The contents with the given ids ordered by a property; sortSequence 1 orders descending.
     */
    public List<Content> getContentsForIds(List contentIds, String orderField, int sortSequence)
            throws ContentManagerException {
        if (contentIds == null || contentIds.isEmpty()) {
            return new ArrayList<Content>();
        }
        StringBuffer hql = new StringBuffer("from Content c where c.contentId in (:ids)");
        if (orderField != null) {
            // The property name is appended as given; sortSequence 1 gives "desc" and any other
            // value gives "asc".
            hql.append(" order by c.").append(orderField).append(sortSequence == 1 ? " desc" : " asc");
        }
        try {
            Query query = HibernateUtil.getSession().createQuery(hql.toString());
            query.setParameterList("ids", toIntegers(contentIds));
            return query.list();
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    public List getContentsForType(int contentTypeId) throws ContentManagerException {
        // The newest published content comes first, and every active row is returned.
        return find("from Content c where c.contentTypeId = ? and c.active = 'Y' order by c.publishedDate desc",
                new Object[] {new Integer(contentTypeId)}, 0, 0);
    }

    /** The active contents of a type in a category; maxResults 0 means all. */
    public List getContentsForTypeAndCategory(int contentTypeId, int contentCategoryId, int maxResults)
            throws ContentManagerException {
        // The join filters on one category, so each content appears at most once; maxResults 0
        // returns all rows.
        return find("select c from Content c join c.contentCategories cat where c.contentTypeId = ?"
                + " and cat.contentCategoryId = ? and c.active = 'Y' order by c.publishedDate desc",
                new Object[] {new Integer(contentTypeId), new Integer(contentCategoryId)}, 0, maxResults);
    }

    public List getNewsletterForCategory(ContentCategory category) throws ContentManagerException {
        return getContentsForTypeAndCategory(NEWSLETTER_CONTENT_TYPE, category.getContentCategoryId(), 0);
    }

    public List getPollForCategory(ContentCategory category) throws ContentManagerException {
        return getContentsForTypeAndCategory(POLL_CONTENT_TYPE, category.getContentCategoryId(), 0);
    }

    public int countContentsForCategoryIds(List<Integer> contentCategoryIds) throws ContentManagerException {
        if (contentCategoryIds == null || contentCategoryIds.isEmpty()) {
            return 0;
        }
        try {
            // distinct is needed because the join gives one row per matching category: a content
            // in categories 4 and 6, when both are asked for, counts once.
            Query query = HibernateUtil.getSession().createQuery("select count(distinct c.contentId) from Content c"
                    + " join c.contentCategories cat where cat.contentCategoryId in (:cats) and c.active = 'Y'");
            query.setParameterList("cats", contentCategoryIds);
            // A count with no grouping always returns exactly one row, so uniqueResult gives a
            // number here.
            return ((Number) query.uniqueResult()).intValue();
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    public int countContentsForCategoriesAndTypes(List<Integer> contentCategoryIds, List<Integer> contentTypeIds)
            throws ContentManagerException {
        if (contentCategoryIds == null || contentCategoryIds.isEmpty() || contentTypeIds == null
                || contentTypeIds.isEmpty()) {
            return 0;
        }
        try {
            Query query = HibernateUtil.getSession().createQuery("select count(distinct c.contentId) from Content c"
                    + " join c.contentCategories cat where cat.contentCategoryId in (:cats)"
                    + " and c.contentTypeId in (:types) and c.active = 'Y'");
            query.setParameterList("cats", contentCategoryIds);
            // The type ids are copied through toIntegers, so each element binds as an Integer.
            query.setParameterList("types", toIntegers(contentTypeIds));
            return ((Number) query.uniqueResult()).intValue();
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    public Source getSource(int sourceId) throws ContentManagerException {
        try {
            return (Source) HibernateUtil.getSession().get(Source.class, new Integer(sourceId));
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    /** The contents of getListOfContent's options. */
    public List getListOfContent(ContentSearchOptions options) throws ContentManagerException {
        // The query starts with the active filter, so each optional clause below can begin with
        // "and".
        StringBuffer hql = new StringBuffer("from Content c where c.active = 'Y'");
        // Values are added in the same order as their "?" marks are appended, which keeps each
        // positional index paired with its clause.
        List params = new ArrayList();
        if (options.getContentTypeId() != null) {
            hql.append(" and c.contentTypeId = ?");
            params.add(options.getContentTypeId());
        }
        if (options.getEarliestDate() != null) {
            hql.append(" and c.publishedDate >= ?");
            params.add(options.getEarliestDate());
        }
        if (options.getLatestDate() != null) {
            hql.append(" and c.publishedDate <= ?");
            params.add(options.getLatestDate());
        }
        if (options.getOrderField() != null) {
            hql.append(" order by c.").append(options.getOrderField())
                    .append(options.getSortSequence() == 1 ? " desc" : " asc");
        }
        // The search has no paging: every matching content is returned.
        return find(hql.toString(), params.toArray(), 0, 0);
    }

    /**
     * Runs an HQL query with positional parameters; firstResult and maxResults page it (maxResults
     * 0 = all). A Collection parameter is not allowed here: use named parameters for lists.
     */
    public static List find(String hql, Object[] params, int firstResult, int maxResults)
            throws ContentManagerException {
        try {
            Session session = HibernateUtil.getSession();
            Query query = session.createQuery(hql);
            for (int i = 0; i < params.length; i++) {
                // Dates are bound with setTimestamp so the time of day takes part in the
                // comparison. Other values go to setParameter, which works out the type from the
                // value.
                if (params[i] instanceof Date) {
                    query.setTimestamp(i, (Date) params[i]);
                } else {
                    query.setParameter(i, params[i]);
                }
            }
            // Only positive values are applied, so 0 (or less) means no offset and no row limit.
            if (firstResult > 0) {
                query.setFirstResult(firstResult);
            }
            if (maxResults > 0) {
                query.setMaxResults(maxResults);
            }
            return query.list();
        } catch (HibernateException he) {
            // The HQL text is logged with the error, so the failing query can be seen.
            LoggerImpl.log(LoggerImpl.SEVERE, ContentManager.class.getName(), "find", "HibernateException: "
                    + he.getMessage() + " in " + hql);
            throw new ContentManagerException(he);
        }
    }

    /** The first row of an HQL query, or null. */
    public static Object findFirst(String hql, Object[] params) throws ContentManagerException {
        // A limit of one row means at most one row is fetched.
        List list = find(hql, params, 0, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Runs a query; each row an Object[]; max 0 = all rows. */
    public static List select(String sql, Object[] params, int max) throws ContentManagerException {
        try {
            // The statement is closed in the finally block below; under JDBC, closing it also
            // closes its ResultSet.
            Connection connection = HibernateUtil.getSession().connection();
            PreparedStatement statement = connection.prepareStatement(sql);
            try {
                for (int i = 0; i < params.length; i++) {
                    // JDBC parameter indexes start at 1, hence i + 1.
                    statement.setObject(i + 1, params[i]);
                }
                if (max > 0) {
                    // setMaxRows makes the driver drop rows past max; 0 leaves the row count
                    // unlimited.
                    statement.setMaxRows(max);
                }
                ResultSet result = statement.executeQuery();
                List rows = new ArrayList();
                // The column count is read once. Each row gets a fresh array because the ResultSet
                // moves on to the next row.
                int columns = result.getMetaData().getColumnCount();
                while (result.next()) {
                    Object[] row = new Object[columns];
                    for (int i = 0; i < columns; i++) {
                        row[i] = result.getObject(i + 1);
                    }
                    rows.add(row);
                }
                return rows;
            } finally {
                statement.close();
            }
        } catch (SQLException se) {
            throw new ContentManagerException(se);
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }

    /** The ids (Integer) of numbers given as String, Number or Content. */
    public static List<Integer> toIntegers(Collection values) {
        // A null collection gives an empty list, and null elements are skipped. Strings are
        // trimmed, so " 12 " becomes 12, and a non-numeric string throws NumberFormatException
        // unwrapped. Numbers go through intValue, so 3.9 becomes 3.
        List<Integer> ids = new ArrayList<Integer>();
        if (values != null) {
            for (Iterator it = values.iterator(); it.hasNext();) {
                Object value = it.next();
                if (value instanceof Content) {
                    ids.add(new Integer(((Content) value).getContentId()));
                } else if (value instanceof Number) {
                    ids.add(new Integer(((Number) value).intValue()));
                } else if (value != null) {
                    ids.add(new Integer(value.toString().trim()));
                }
            }
        }
        return ids;
    }
}
