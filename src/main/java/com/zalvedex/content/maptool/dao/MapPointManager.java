/*
 * Looks up map points and their types for a content system. Single objects and id-filtered lists
 * come through Hibernate sessions and criteria, while queries by area and point type run as raw
 * SQL over the session's JDBC connection. The raw queries return one of three things: arrays of
 * point ids, which getMapPoints accepts to load the full objects; row counts for paging; or
 * MapPointTypeView beans cut to one page. Every public method is static, takes its session from
 * HibernateUtil and logs a FINE entry line. On a HibernateException or SQLException it logs at
 * SEVERE and rethrows the error wrapped in ContentManagerException. The two private extract
 * helpers execute a statement the caller has already bound and close only the result set, leaving
 * the statement to the caller.
 */
package com.zalvedex.content.maptool.dao;

import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.maptool.bean.MapPoint;
import com.zalvedex.content.maptool.bean.MapPointType;
import com.zalvedex.content.maptool.bean.MapPointTypeView;
import com.zalvedex.dao.BaseHibernateManager;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.expression.Expression;
import net.sf.hibernate.expression.Order;

/**
 * The MapPointManager class provides access to map points and map point types, partly via
 * Hibernate persistent objects and partly via direct SQL queries.
 */
public class MapPointManager extends BaseHibernateManager {
	/******************************************************************************************************************
	 * String Constants
	 ******************************************************************************************************************/
	private static final String BUNDLE_NAME = "com.zalvedex.content.maptool.dao.MapPointManager";
    /**
     * Shared by getMapAreaPoints and getLatestMapAreaPoints, this selects the ids of points linked
     * to one map area (map_area_map_point.content_id) that also carry one point type. Its two
     * placeholders are the area id and then the type id. It ends without an ORDER BY so
     * getLatestMapAreaPoints can append one, and map_point is joined so that published_date is
     * available for that ordering.
     */
    private static final String QUERY_MAP_AREA_TYPE_POINTS = "SELECT map_point.map_point_id " +
	"FROM [rda_content].[dbo].[map_area_map_point], " +
	" 	[rda_content].[dbo].[map_point_to_type], " +
	"	[rda_content].[dbo].[map_point] " +
	"WHERE map_area_map_point.map_point_id = map_point_to_type.map_point_id " + 
	"  AND map_area_map_point.map_point_id = map_point.map_point_id " +
	"  AND map_area_map_point.content_id = ? " + 
	"  AND map_point_to_type.map_point_type_id = ? ";

	/******************************************************************************************************************
	 * Methods
	 ******************************************************************************************************************/
	public static MapPoint getMapPoint(int mapPointId) throws ContentManagerException {
		// Session.load expects the row to exist, so a missing id shows up as a Hibernate error
		// rather than a null return, either here or when the returned object is first used.
		try {
			LoggerImpl.log(LoggerImpl.FINE, "com.zalvedex.content.maptool.dao.MapPointManager", "getMapPoint(int mapPointId)", "Begin: getMapPoint");
			Session session = HibernateUtil.getSession();
			return (MapPoint)session.load(MapPoint.class, new Integer(mapPointId));
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.content.maptool.dao.MapPointManager", "getMapPoint(int mapPointId)", "HibernateException getting map point ("+mapPointId+"):  " + he.getMessage());
			throw new ContentManagerException(he);
		}
	}

	/**
	 * Follows the same pattern as getMapPoint, keyed on the map point type's id.
	 */
	public static MapPointType getMapPointType(int mapPointTypeId) throws ContentManagerException {
		try {
			LoggerImpl.log(LoggerImpl.FINE, "com.zalvedex.content.maptool.dao.MapPointManager", "getMapPointType(int mapPointTypeId)", "Begin: getMapPoint");
			Session session = HibernateUtil.getSession();
			return (MapPointType)session.load(MapPointType.class, new Integer(mapPointTypeId));
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.content.maptool.dao.MapPointManager", "getMapPointType(int mapPointTypeId)", "HibernateException getting map point type ("+mapPointTypeId+"):  " + he.getMessage());
			throw new ContentManagerException(he);
		}
	}

	/**
	 * uniqueResult gives null when no type has this urlName and throws a HibernateException when
	 * more than one matches, so urlName is treated as unique.
	 */
	public static MapPointType getMapPointTypeByUrlName(String urlName) throws ContentManagerException {
		try {
			LoggerImpl.log(LoggerImpl.FINE, "com.zalvedex.content.maptool.dao.MapPointManager", "getMapPointTypeByUrlName(String urlName)", "Begin: getMapAreas");
			Session session = HibernateUtil.getSession();
			Criteria criterias = session.createCriteria(MapPointType.class);
			criterias.add(Expression.eq("urlName", urlName));
			return (MapPointType)criterias.uniqueResult();
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.content.maptool.dao.MapPointManager", "getMapPointTypeByUrlName(String urlName)", "HibernateException getting map point type ("+urlName+"):  " + he.getMessage());
			throw new ContentManagerException(he);
		} 
	}

	/**
	 * Uses the name ordering, since dateOrder is passed as false.
	 */
	public static List<MapPoint> getMapPoints(Integer[] mapPointIds) throws ContentManagerException {
		return getMapPoints(mapPointIds, false);
	}

	public static List<MapPoint> getMapPoints(Integer[] mapPointIds, boolean dateOrder) throws ContentManagerException {
		try {
			LoggerImpl.log(LoggerImpl.FINE, "com.zalvedex.content.maptool.dao.MapPointManager", "getMapPoints(Integer[] mapPointIds, boolean dateOrder)", "Begin: getMapPoints");
			// An empty array yields null, not an empty list, so callers must check for null; a
			// null array throws a NullPointerException here, which is not caught.
			if(mapPointIds.length < 1) {
				return null;
			}
			Session session = HibernateUtil.getSession();
			Criteria criterias = session.createCriteria(MapPoint.class);
			// Expression.in matches all the ids in one query; ids with no row are simply absent,
			// so the list can be shorter than the array.
			criterias.add(Expression.in("id", mapPointIds));
			// True lists the newest publishDate first; false lists by name ascending.
			if(dateOrder) {
				criterias.addOrder(Order.desc("publishDate"));
			} else {
				criterias.addOrder(Order.asc("name"));
			}
			return criterias.list();
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.content.maptool.dao.MapPointManager", "getMapPoints(Integer[] mapPointIds, boolean dateOrder)", "HibernateException getting map points:  " + he.getMessage());
			throw new ContentManagerException(he);
		}
	}
	
	/**
	 * Returns ids rather than objects, in whatever order the database yields, because the shared
	 * query has no ORDER BY. An area with no matching points gives an empty array, whereas
	 * getMapPoints gives null for empty input.
	 */
	public static Integer[] getMapAreaPoints(int mapAreaId, int pointTypeId) throws ContentManagerException {
		try {
			LoggerImpl.log(LoggerImpl.FINE, "com.zalvedex.content.maptool.dao.MapPointManager", "getMapAreaPoints(int mapAreaId, int pointTypeId)", "Begin: getMapAreaPoints");
			Session session = HibernateUtil.getSession();
			// The SQL runs on the JDBC connection underneath the Hibernate session, so it uses the
			// same connection as the session's own queries.
			PreparedStatement statement = session.connection().prepareStatement(QUERY_MAP_AREA_TYPE_POINTS);
			statement.setInt(1, mapAreaId);
			statement.setInt(2, pointTypeId);
			List<Integer> list = extractPointIdList(statement);
			statement.close();
			return list.toArray(new Integer[0]);
		} catch(HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.content.maptool.dao.MapPointManager", "getMapAreaPoints(int mapAreaId, int pointTypeId)", "HibernateException getting map points: " + he.getMessage());
			throw new ContentManagerException(he);
		} catch(SQLException sqle) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.content.maptool.dao.MapPointManager", "getMapAreaPoints(int mapAreaId, int pointTypeId)", "SQLException getting map points: " + sqle.getMessage());
			throw new ContentManagerException(sqle);
		}
	}
	
	/**
	 * Counts area-to-type links by joining only map_area_map_point and map_point_to_type, using
	 * the rda_content..table form that SQL Server reads as the default schema.
	 */
	public static int getMapAreaPointsRowCount(int mapAreaId, int pointTypeId) throws ContentManagerException {
		try {
			LoggerImpl.log(LoggerImpl.FINE, "com.zalvedex.content.maptool.dao.MapPointManager", "getMapAreaPointsRowCount(int mapAreaId, int pointTypeId)", "Begin: getMapAreaPointsRowCount");
			Session session = HibernateUtil.getSession();
			String query = "SELECT count(*) row_count " +
					"FROM rda_content..map_area_map_point mamp " +
					"JOIN rda_content..map_point_to_type mptt " +
					"ON mamp.map_point_id=mptt.map_point_id " +
					"WHERE mamp.content_id=? " +
					"AND mptt.map_point_type_id=? ";
			PreparedStatement statement = session.connection().prepareStatement(query);
			statement.setInt(1, mapAreaId);
			statement.setInt(2, pointTypeId);
			ResultSet result = statement.executeQuery();
			// count(*) always returns exactly one row, even when nothing matches, so a single
			// unchecked next() is enough to reach it.
			result.next();
			int count = result.getInt("row_count");
			result.close();
			statement.close();
			return count;
		} catch(HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.content.maptool.dao.MapPointManager", "getMapAreaPointsRowCount(int mapAreaId, int pointTypeId)", "HibernateException getting map points: " + he.getMessage());
			throw new ContentManagerException(he);
		} catch(SQLException sqle) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.content.maptool.dao.MapPointManager", "getMapAreaPointsRowCount(int mapAreaId, int pointTypeId)", "SQLException getting map points: " + sqle.getMessage());
			throw new ContentManagerException(sqle);
		}
	}
	
	
	/**
	 * Returns at most resultLimit ids for the area and type, newest published first.
	 */
	public static Integer[] getLatestMapAreaPoints(int mapAreaId, int pointTypeId, int resultLimit) throws ContentManagerException {
		try {
			LoggerImpl.log(LoggerImpl.FINE, "com.zalvedex.content.maptool.dao.MapPointManager", "getLatestMapAreaPoints(int mapAreaId, int pointTypeId, int resultLimit)", "Begin: getLatestMapAreaPoints");
			Session session = HibernateUtil.getSession();
			// On SQL Server, SET ROWCOUNT caps the rows returned by the SELECT that follows it.
			// The trailing SET ROWCOUNT 0 removes the cap so that later statements on the same
			// connection are not limited.
			String query = "SET ROWCOUNT ? " + QUERY_MAP_AREA_TYPE_POINTS + " ORDER BY map_point.published_date desc " + "SET ROWCOUNT 0";
			PreparedStatement statement = session.connection().prepareStatement(query);
			// Placeholders are numbered in text order, so the ROWCOUNT one is 1 and the area and
			// type shift to 2 and 3. For example, resultLimit 5, area 42 and type 7 bind as 5, 42,
			// 7. Under SET ROWCOUNT, a limit of 0 means no limit.
			statement.setInt(1, resultLimit);
			statement.setInt(2, mapAreaId);
			statement.setInt(3, pointTypeId);
			List<Integer> list = extractPointIdList(statement);
			statement.close();
			return list.toArray(new Integer[0]);
		} catch(HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.content.maptool.dao.MapPointManager", "getLatestMapAreaPoints(int mapAreaId, int pointTypeId, int resultLimit)", "HibernateException getting map points: " + he.getMessage());
			throw new ContentManagerException(he);
		} catch(SQLException sqle) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.content.maptool.dao.MapPointManager", "getLatestMapAreaPoints(int mapAreaId, int pointTypeId, int resultLimit)", "SQLException getting map points: " + sqle.getMessage());
			throw new ContentManagerException(sqle);
		}
	}

	/**
	 * Executes the bound statement and collects the map_point_id column of every row in result
	 * order; both id queries select that column by name.
	 */
	private static List<Integer> extractPointIdList(PreparedStatement statement) throws SQLException {
		ResultSet result = statement.executeQuery();
		List<Integer> list = new ArrayList<Integer>();
		while(result.next()) {
			list.add(result.getInt("map_point_id"));
		}
		result.close();
		return list;
	}

    /**
     * 
     * @param mapId the map whose areas are searched
     * @param pointTypeId
     * @param sortOnArea True to sort on area title, False to sort on map point name
     * @param currentPage the 1-based page to return
     * @param itemLimit the number of items per page
     * @return A list of MapPointTypeViews (map points which have the given point type in the active areas of a given map)
     * @throws ContentManagerException
     */
	public static List<MapPointTypeView> getPointTypeViewBeansForMap(int mapId,
			int pointTypeId, boolean sortOnArea, int currentPage, int itemLimit) throws ContentManagerException {
		try {
			LoggerImpl.log(LoggerImpl.FINE, "com.zalvedex.content.maptool.dao.MapPointManager", "getViewPointBeansForMap(int mapId, int pointTypeId, boolean sortOnArea, int currentPage, int itemLimit)", "Begin: getMapAreaPoints");
			Session session = HibernateUtil.getSession();
			// Joining content keeps only areas whose content row has active 'Y' and supplies the
			// area title and url_name; map_area ties each area to the requested map. The ORDER BY
			// is appended below, depending on sortOnArea.
			String query = "SELECT map_point.map_point_id, map_point.map_point_name, " +
					"       content.content_id, title_text, url_name " +
					"FROM [rda_content].[dbo].[map_area_map_point], " +
					"     [rda_content].[dbo].[map_point_to_type], " +
					"     [rda_content].[dbo].[map_point], " +
					"     [rda_content].[dbo].[content], " +
					"     [rda_content].[dbo].[map_area] " +
					"WHERE map_area_map_point.content_id = content.content_id " +
					"  AND map_area_map_point.map_point_id = map_point_to_type.map_point_id " +
					"  AND map_area_map_point.map_point_id = map_point.map_point_id " +
					"  AND map_area.content_id = map_area_map_point.content_id " +
					"  AND map_area.map_id = ? " + 
					"  AND map_point_to_type.map_point_type_id = ? " +
					"  AND content.active='Y' ";
			if(sortOnArea) {
				query += " ORDER BY content.title_text ";
			} else {
				query += " ORDER BY map_point.map_point_name ";
			}
			// A scroll-insensitive result set is required because extractMapPointTypeViewList
			// jumps ahead with ResultSet.absolute, which a forward-only result set does not allow.
			PreparedStatement statement = session.connection().prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setInt(1, mapId);
			statement.setInt(2, pointTypeId);
			List<MapPointTypeView> list = extractMapPointTypeViewList(statement,
					currentPage, itemLimit);
			statement.close();
			return list;
		} catch(HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.content.maptool.dao.MapPointManager", "getViewPointBeansForMap(int mapId, int pointTypeId, boolean sortOnArea, int currentPage, int itemLimit)", "HibernateException getting map points: " + he.getMessage());
			throw new ContentManagerException(he);
		} catch(SQLException sqle) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.content.maptool.dao.MapPointManager", "getViewPointBeansForMap(int mapId, int pointTypeId, boolean sortOnArea, int currentPage, int itemLimit)", "SQLException getting map points: " + sqle.getMessage());
			throw new ContentManagerException(sqle);
		}
	}

	/**
	 * Builds one page of view beans by running the whole query and then skipping to the page in
	 * the cursor, rather than limiting rows in the SQL.
	 */
	private static List<MapPointTypeView> extractMapPointTypeViewList(
			PreparedStatement statement, int currentPage, int itemLimit) throws SQLException {
		ResultSet result = statement.executeQuery();
		List<MapPointTypeView> list = new ArrayList<MapPointTypeView>();
		// skip the rows of the preceding pages
		if(currentPage>1) {
			// absolute(n) puts the cursor on row n, so the next() in the loop reads row n+1. For
			// currentPage 3 and itemLimit 10 it lands on row 20 and the page holds rows 21 to 30.
			// If n is past the last row the cursor ends up after the last row and the page is
			// empty.
			result.absolute(itemLimit*(currentPage-1));
		}
		// Stops after itemLimit rows or at the end of the results, so the last page can be short,
		// and an itemLimit of 0 gives an empty list.
		for(int i=0;i<itemLimit && result.next();i++) {
			MapPointTypeView viewItem = new MapPointTypeView();
			viewItem.setMapPointId(result.getInt("map_point_id"));
			viewItem.setMapPointName(result.getString("map_point_name"));
			viewItem.setContentId(result.getInt("content_id"));
			viewItem.setAreaName(result.getString("title_text"));
			viewItem.setUrlName(result.getString("url_name"));
			list.add(viewItem);
		}
		result.close();
		return list;
	}

	/**
	 * Counts the rows getPointTypeViewBeansForMap pages through, with the same map, type and
	 * active-content filters, so callers can size the pages. For example, 25 rows with an
	 * itemLimit of 10 fill pages 1 to 3.
	 */
	public static int getPointTypeViewBeansRowCount(int mapId, int pointTypeId) throws ContentManagerException {
		try {
			LoggerImpl.log(LoggerImpl.FINE, "com.zalvedex.content.maptool.dao.MapPointManager", "getPointTypeViewBeansRoCount(int mapId, int pointTypeId)", "Begin: getMapAreaPoints");
			Session session = HibernateUtil.getSession();
			// Joining content on map_area.content_id selects the same rows as the list query's
			// join on map_area_map_point.content_id, because a later condition makes those two
			// columns equal.
			String query = "SELECT count(map_point.map_point_id) row_count " +
					"FROM [rda_content].[dbo].[map_area_map_point], " +
					"        [rda_content].[dbo].[map_point_to_type], " +
					"        [rda_content].[dbo].[map_point], " +
					"        [rda_content].[dbo].[content], " +
					"        [rda_content].[dbo].[map_area] " +
					"WHERE content.content_id=map_area.content_id " +
					"  AND map_area_map_point.map_point_id = map_point_to_type.map_point_id " +
					"  AND map_area_map_point.map_point_id = map_point.map_point_id " +
					"   AND map_area.content_id = map_area_map_point.content_id " +
					"  AND map_area.map_id = ? " +
					"  AND map_point_to_type.map_point_type_id = ? " +
					"  AND content.active='Y' ";
			PreparedStatement statement = session.connection().prepareStatement(query);
			statement.setInt(1, mapId);
			statement.setInt(2, pointTypeId);
			ResultSet result = statement.executeQuery();
			// The count query always yields one row, so the unchecked next() lands on it.
			result.next();
			int count = result.getInt("row_count");
			result.close();
			statement.close();
			return count;
		} catch(HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.content.maptool.dao.MapPointManager", "getPointTypeViewBeansRoCount(int mapId, int pointTypeId)", "HibernateException getting map points: " + he.getMessage());
			throw new ContentManagerException(he);
		} catch(SQLException sqle) {
			LoggerImpl.log(LoggerImpl.SEVERE, "com.zalvedex.content.maptool.dao.MapPointManager", "getPointTypeViewBeansRoCount(int mapId, int pointTypeId)", "SQLException getting map points: " + sqle.getMessage());
			throw new ContentManagerException(sqle);
		}
	}

	/**
	 * Supplies no configuration value to BaseHibernateManager; the methods here obtain their
	 * sessions through HibernateUtil instead.
	 */
	protected String getConfig() {
		return null;
	}
}
