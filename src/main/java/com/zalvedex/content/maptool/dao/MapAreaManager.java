/*
 * Reads map areas through the Hibernate session from HibernateUtil, mostly with Criteria queries
 * on the MapArea mapping and, for siblings, with raw SQL on the session's JDBC connection. Each
 * method logs a FINE entry under BUNDLE_NAME. Each HibernateException, and the SQLException in the
 * sibling query, is logged as SEVERE and rethrown wrapped in ContentManagerException. The list
 * queries keep only active areas, while the single lookups by id or urlName do not filter on
 * active. The id array from getMapAreaSiblings is the kind of input getLatestMapAreas expects.
 */
package com.zalvedex.content.maptool.dao;

import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.maptool.bean.MapArea;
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

public class MapAreaManager extends BaseHibernateManager {
	/**
	 * Passed as the source name to every log call in this class.
	 */
	private static final String BUNDLE_NAME = "com.zalvedex.content.maptool.dao.MapAreaManager";

	/**
	 * @return instance of MapArea from the database
	 */
	public static MapArea getMapArea(int areaId) throws ContentManagerException {
		try {
			LoggerImpl.log(LoggerImpl.FINE, BUNDLE_NAME, "getArea(int areaId)",
					"Begin: getArea");

			Session session = HibernateUtil.getSession();
			// Unlike the Criteria lookups, load does not answer null for a missing id; Hibernate
			// reports the missing row as an exception, either here or when a returned proxy is
			// first used.
			MapArea area = (MapArea) session
					.load(MapArea.class, new Integer(areaId));
			return area;
		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, BUNDLE_NAME, "getArea(int areaId)",
					"HibernateException getting map area (" + areaId + "):  "
							+ he.getMessage());
			throw new ContentManagerException(he);
		}
	}
	
	/**
	 * @return the MapArea by urlName, null if unavailable
	 * @throws ContentManagerException 
	 */
	public static MapArea getMapAreaByUrlName(String urlName) 
		throws ContentManagerException {
		
		try {
			LoggerImpl.log(LoggerImpl.FINE, BUNDLE_NAME, "getMapAreaByUrlName(int urlName)",
					"Begin: getMapAreas");
			
			Session session = HibernateUtil.getSession();
			
			Criteria criterias = session.createCriteria(MapArea.class);
			
			criterias.add(Expression.eq("urlName", urlName));
			
			// uniqueResult gives null when no row has this urlName, and raises a
			// HibernateException, wrapped below, if more than one area shares it.
			return (MapArea) criterias.uniqueResult();
			
		} catch (HibernateException he) {
			LoggerImpl
					.log(
							LoggerImpl.SEVERE,
							BUNDLE_NAME,
							"getMapAreaByUrlName(int urlName)",
							"HibernateException getting map area (" + urlName + "):  "
									+ he.getMessage());
			throw new ContentManagerException(he);
		}

	}


	/**
	 * Allow caller to retrieve all child areas associated to given map.
	 * 
	 * @param mapId
	 *            Map identifier
	 * @return List of areas
	 * @throws ContentManagerException
	 */
	public static List<MapArea> getMapAreas(int mapId)
			throws ContentManagerException {

		try {
			LoggerImpl.log(LoggerImpl.FINE, BUNDLE_NAME, "getMapAreas(int mapId)",
					"Begin: getMapAreas");

			Session session = HibernateUtil.getSession();

			Criteria criterias = session.createCriteria(MapArea.class);

			// Only active areas of the given map are returned, ordered alphabetically by
			// titleText.
			criterias.add(Expression.eq("mapId", mapId));
			criterias.add(Expression.eq("active", true));
			criterias.addOrder(Order.asc("titleText"));

			return criterias.list();

		} catch (HibernateException he) {
			LoggerImpl.log(LoggerImpl.SEVERE, BUNDLE_NAME, 
					"getMapAreas(int mapId)", "HibernateException getting map areas (" + mapId + "):  "
							+ he.getMessage());
			throw new ContentManagerException(he);
		}
	}

	/**
	 * Allow caller to retrieve all child areas associated to given map with
	 * specific type(s).
	 * 
	 * @param mapId
	 *            Map identifier
	 * @param typeIds
	 *            One or more type identifiers
	 * @return List of areas
	 * @throws ContentManagerException
	 */
	@SuppressWarnings("unchecked")
	public static List<MapArea> getMapAreasByType(int mapId, int... typeIds)
			throws ContentManagerException {

		try {
			LoggerImpl.log(LoggerImpl.FINE, BUNDLE_NAME, 
					"getMapAreasByType(int mapId, int typeId)",
					"Begin: getMapAreasByType");

			Session session = HibernateUtil.getSession();

			// convert type ids into list of Integer
			List ids = new ArrayList();
			// Boxes each primitive id so the ids can be passed to Expression.in; for typeIds {3,
			// 5} the list becomes [3, 5].
			for (int i = 0; i < typeIds.length; i++) {
				ids.add(new Integer(typeIds[i]));
			}

			Criteria criterias = session.createCriteria(MapArea.class);

			criterias.add(Expression.eq("mapId", mapId));
			criterias.add(Expression.eq("active", true));
			// Matches the id of the area's associated type, so an area qualifies if its type is
			// any of the requested ones.
			criterias.add(Expression.in("type.id", ids));
			criterias.addOrder(Order.asc("titleText"));

			return criterias.list();

		} catch (HibernateException he) {
			LoggerImpl
					.log(
							LoggerImpl.SEVERE,
							BUNDLE_NAME,
							"getMapAreasByType(int mapId, int typeId)",
							"HibernateException getting map areas (" + mapId + "):  "
									+ he.getMessage());
			throw new ContentManagerException(he);
		}
	}


	/**
	 * 
	 * @param mapAreaIds
	 *            Array of map area ids
	 * @param resultLimit
	 *            maximum number of records to retrieve
	 * @return latest list of map areas
	 * @throws ContentManagerException
	 */
	public static List<MapArea> getLatestMapAreas(Integer[] mapAreaIds,
			int resultLimit) throws ContentManagerException {

		try {
			// An empty id array returns null rather than an empty list, so a caller that passes
			// sibling ids must handle null when an area has no active siblings.
			if(mapAreaIds.length < 1){
				return null;
			}
			LoggerImpl
					.log(
							LoggerImpl.FINE,
							BUNDLE_NAME,
							"getLatestMapAreas(Integer[] mapAreaIds, int resultLimit))",
							"Begin: getAreasByType");

			Session session = HibernateUtil.getSession();

			Criteria criterias = session.createCriteria(MapArea.class);

			criterias.add(Expression.in("id", mapAreaIds));
			criterias.add(Expression.eq("active", true));
			criterias.addOrder(Order.desc("publishedDate"));
			// The cap applies after the newest-first ordering, e.g. ids {4, 7, 9} with limit 2
			// yield the two most recently published active areas among them.
			criterias.setMaxResults(resultLimit);

			return criterias.list();

		} catch (HibernateException he) {
			LoggerImpl
					.log(
							LoggerImpl.SEVERE,
							BUNDLE_NAME,
							"getLatestMapAreas(Integer[] mapAreaIds, int resultLimit)",
							"HibernateException getting map areas :  " + he.getMessage());
			throw new ContentManagerException(he);
		}
	}


	/**
	 * 
	 * @param mapAreaId map area identifier
	 * @return all sibling IDs of the given map area
	 * @throws ContentManagerException
	 */
	public static Integer[] getMapAreaSiblings(int mapAreaId) throws ContentManagerException {
		try {
			LoggerImpl
				.log(
						LoggerImpl.FINE,
						BUNDLE_NAME, 
						"getMapAreaSiblings(int mapAreaId)",
						"Begin: getMapAreaSiblings");
			
			Session session = HibernateUtil.getSession();

			// query to get all map area siblings for a the given map area id
			String query = "SELECT [child_content_id] FROM [rda_content].[dbo].[map_area_hierarchy], [rda_content].[dbo].[content] WHERE [parent_content_id] IN ( SELECT [parent_content_id] FROM [rda_content].[dbo].[map_area_hierarchy] WHERE child_content_id = ?) AND [child_content_id] != ? AND [active] = 'Y' AND [map_area_hierarchy].[child_content_id] = [content].[content_id]";
			
			// The query finds every parent of the given area, returns all children of those
			// parents except the area itself, and keeps only children whose content row is active;
			// e.g. if areas 5, 6 and 8 share parent 2 and 8 is inactive, asking for 5 gives [6]. A
			// child listed under two matching parents comes back once per listing.
			PreparedStatement statement = session.connection().prepareStatement(query);
			// Both placeholders take the same id: the first selects the area's parents, the second
			// excludes the area from its own siblings.
			statement.setInt(1, mapAreaId);
			statement.setInt(2, mapAreaId);
			ResultSet result = statement.executeQuery();
			List<Integer> list = new ArrayList<Integer>();
			while (result.next()){
		        int mapAreaSiblingId = result.getInt(1);
		        list.add(mapAreaSiblingId);
		    }
			// The result set and statement are closed here; the connection belongs to the session
			// and is not closed by this method.
			result.close();
			statement.close();
			// Passing a zero-length array lets toArray size the result; no rows give an empty
			// array, which getLatestMapAreas turns into null.
			return list.toArray(new Integer[0]);
		} catch (HibernateException he) {
			LoggerImpl
					.log(
							LoggerImpl.SEVERE,
							BUNDLE_NAME,
							"getMapAreaSiblings(int mapAreaId)",
							"HibernateException getting map point ids:  " + he.getMessage() );			
			throw new ContentManagerException(he);
		} catch (SQLException sqle) {
			LoggerImpl
				.log(
						LoggerImpl.SEVERE,
						BUNDLE_NAME,
						"getMapAreaSiblings(int mapAreaId)",
						"SQLException getting map point ids:  " + sqle.getMessage() );
		throw new ContentManagerException(sqle);
		}
	}

	
	@Override
	protected String getConfig() {
		return null;
	}
}
