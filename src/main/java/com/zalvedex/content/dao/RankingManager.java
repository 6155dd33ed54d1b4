/*
 * Reads and writes reader votes in the content_rating table over JDBC. The single write,
 * insertRatingValue, goes through the private update helper, which uses the JDBC connection of the
 * current Hibernate session. Each read builds SQL with positional parameters and hands it, with a
 * row limit, to ContentManager.select, which returns each row as an Object array. Numeric columns
 * are always read through Number, so any numeric type the driver returns for ids, COUNT or AVG
 * works. Maps are LinkedHashMaps, so callers see entries in the order the SQL returned them.
 */
package com.zalvedex.content.dao;

import com.zalvedex.util.hibernate.HibernateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.HibernateException;

/**
 * Database access to the ratings readers give contents (rda_content.content_rating: one row per
 * vote, on a characteristic, on a site).
 */
public class RankingManager {

    /** Stores one vote. */
    public static void insertRatingValue(int contentId, int siteId, int characteristicId, float value)
            throws ContentManagerException {
        // The vote date comes from the application clock at insert time, not from the database.
        // The parameters are bound in the column order of the INSERT.
        update("INSERT INTO content_rating (content_id, site_id, ranking_characteristic_id, rating_value, rating_date)"
                + " VALUES (?, ?, ?, ?, ?)", new Object[] {new Integer(contentId), new Integer(siteId),
                new Integer(characteristicId), new Float(value), new Timestamp(System.currentTimeMillis())});
    }

    /** The number of votes on the characteristic of the content. */
    public static int getRatingCount(int contentId, int characteristicId) throws ContentManagerException {
        // COUNT(*) without GROUP BY always yields exactly one row, so rows.get(0) exists and reads
        // 0 when there are no votes.
        List rows = ContentManager.select("SELECT COUNT(*) FROM content_rating WHERE content_id = ? AND ranking_characteristic_id = ?",
                new Object[] {new Integer(contentId), new Integer(characteristicId)}, 0);
        // The driver decides which Number subtype the count has, hence the cast to Number before
        // intValue.
        return ((Number) ((Object[]) rows.get(0))[0]).intValue();
    }

    /** characteristic id -> {average value, number of votes} of the content on the site. */
    public static Map<Integer, Object[]> getAverages(int contentId, int siteId) throws ContentManagerException {
        // There is one row per characteristic that has at least one vote for the content on the
        // site. Characteristics without votes are absent from the map, not mapped to zero.
        List rows = ContentManager.select("SELECT ranking_characteristic_id, AVG(rating_value), COUNT(*) FROM content_rating"
                + " WHERE content_id = ? AND site_id = ? GROUP BY ranking_characteristic_id",
                new Object[] {new Integer(contentId), new Integer(siteId)}, 0);
        // The LinkedHashMap keeps the order the query returned, since GROUP BY alone fixes no
        // order.
        Map<Integer, Object[]> averages = new LinkedHashMap<Integer, Object[]>();
        for (Object row : rows) {
            Object[] values = (Object[]) row;
            // values[1] is the AVG and values[2] the COUNT, both kept as driver objects. For
            // example, votes 3 and 4 on characteristic 7 give 7 -> {3.5, 2}.
            averages.put(new Integer(((Number) values[0]).intValue()), new Object[] {values[1], values[2]});
        }
        return averages;
    }

    /**
     * content id -> number of votes of the max contents with the most votes on the characteristic
     * in the last days (on the site, in the category when given).
     */
    public static Map<Integer, Object> getTopVoted(int characteristicId, int max, int days, Integer siteId,
            Integer contentCategoryId) throws ContentManagerException {
        StringBuffer sql = new StringBuffer("SELECT r.content_id, COUNT(*) FROM content_rating r");
        List params = new ArrayList();
        // The category JOIN's ? comes before the WHERE placeholders, so its parameter must be
        // added to params first.
        if (contentCategoryId != null) {
            sql.append(" JOIN content_to_category cc ON cc.content_id = r.content_id AND cc.content_category_id = ?");
            params.add(contentCategoryId);
        }
        sql.append(" WHERE r.ranking_characteristic_id = ? AND r.rating_date >= ?");
        params.add(new Integer(characteristicId));
        // The window starts days whole days before now. The 24L makes the product a long, so days
        // = 30 gives 2,592,000,000 ms without int overflow.
        params.add(new Timestamp(System.currentTimeMillis() - days * 24L * 60 * 60 * 1000));
        if (siteId != null) {
            sql.append(" AND r.site_id = ?");
            params.add(siteId);
        }
        // Ties in vote count are broken by content id, so the order, and which contents fit within
        // max, is repeatable.
        sql.append(" GROUP BY r.content_id ORDER BY COUNT(*) DESC, r.content_id");
        Map<Integer, Object> votes = new LinkedHashMap<Integer, Object>();
        for (Object row : ContentManager.select(sql.toString(), params.toArray(), max)) {
            Object[] values = (Object[]) row;
            votes.put(new Integer(((Number) values[0]).intValue()), new Integer(((Number) values[1]).intValue()));
        }
        return votes;
    }

    /** The content ids sorted by their average rating on the characteristic, best first, at most max. */
    public static List<Integer> getSortedTopRated(Collection contentIds, int characteristicId, int max)
            throws ContentManagerException {
        // An empty id list returns an empty result before any query, because IN () with no values
        // is not valid SQL.
        List<Integer> ids = ContentManager.toIntegers(contentIds);
        List<Integer> sorted = new ArrayList<Integer>();
        if (ids.isEmpty()) {
            return sorted;
        }
        StringBuffer in = new StringBuffer();
        // Builds a comma-separated list with no leading comma; for example, ids 5, 9 and 12 give
        // 5,9,12.
        for (Integer id : ids) {
            in.append(in.length() == 0 ? "" : ",").append(id.intValue());
        }
        // Ids with no vote on the characteristic produce no row, so the result can be shorter than
        // the input even below max. Equal averages are ordered by content id.
        for (Object row : ContentManager.select("SELECT content_id, AVG(rating_value) FROM content_rating WHERE ranking_characteristic_id = ?"
                + " AND content_id IN (" + in + ") GROUP BY content_id ORDER BY AVG(rating_value) DESC, content_id",
                new Object[] {new Integer(characteristicId)}, max)) {
            sorted.add(new Integer(((Number) ((Object[]) row)[0]).intValue()));
        }
        return sorted;
    }

    /**
     * The ids of the active contents of the types on the site with the best average rating on the
     * characteristic (max of them, null = all), the newest first among equal ratings.
     */
    public static List<Integer> getTopRatedContentByDate(Integer max, int characteristicId, int siteId,
            List contentTypeIds) throws ContentManagerException {
        StringBuffer types = new StringBuffer();
        for (Integer id : ContentManager.toIntegers(contentTypeIds)) {
            types.append(types.length() == 0 ? "" : ",").append(id.intValue());
        }
        // An empty type list is replaced by -1 so the IN list is never empty. published_date is in
        // the GROUP BY so that ORDER BY may sort on it.
        List rows = ContentManager.select("SELECT c.content_id FROM content c JOIN content_rating r ON r.content_id = c.content_id"
                + " WHERE r.ranking_characteristic_id = ? AND r.site_id = ? AND c.active = 'Y' AND c.content_type_id IN ("
                + (types.length() == 0 ? "-1" : types.toString()) + ") GROUP BY c.content_id, c.published_date"
                + " ORDER BY AVG(r.rating_value) DESC, c.published_date DESC",
                new Object[] {new Integer(characteristicId), new Integer(siteId)}, max == null ? 0 : max.intValue());
        List<Integer> ids = new ArrayList<Integer>();
        for (Object row : rows) {
            ids.add(new Integer(((Number) ((Object[]) row)[0]).intValue()));
        }
        return ids;
    }

    /**
     * Binds params by position starting at 1 and runs one update statement. The statement is
     * closed in finally even when binding or execution fails. The session's connection is not
     * closed here. Both SQLException and HibernateException are wrapped in
     * ContentManagerException.
     */
    private static void update(String sql, Object[] params) throws ContentManagerException {
        try {
            Connection connection = HibernateUtil.getSession().connection();
            PreparedStatement statement = connection.prepareStatement(sql);
            try {
                for (int i = 0; i < params.length; i++) {
                    statement.setObject(i + 1, params[i]);
                }
                statement.executeUpdate();
            } finally {
                statement.close();
            }
        } catch (SQLException se) {
            throw new ContentManagerException(se);
        } catch (HibernateException he) {
            throw new ContentManagerException(he);
        }
    }
}
