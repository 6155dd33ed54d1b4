package com.zalvedex.content.maptool.business;

import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.maptool.bean.MapPoint;
import com.zalvedex.content.maptool.bean.MapPointType;
import com.zalvedex.content.maptool.bean.MapPointTypeView;
import com.zalvedex.content.maptool.dao.MapPointManager;

import java.util.List;

/**
 * Stateless facade over the static MapPointManager queries; each call is a straight delegation to
 * the DAO.
 */
public class MapPointHandler {
	
	/** singleton instance variable */
	private static MapPointHandler instance = new MapPointHandler();

	/**
	 * private constructor to enforce singleton
	 */
	private MapPointHandler() {
		// Nothing to do
	}
	
	/**
	 * 
	 * @param mapPointId point id
	 * @return instance of MapPoint from the database
	 */
	public MapPoint getMapPoint(int mapPointId) throws ContentManagerException {
		// Returns the point as MapPointManager loads it; this class adds no null handling.
		return MapPointManager.getMapPoint(mapPointId);
	}
	
	
	/**
	 * 
	 * @param mapPointTypeId point type id
	 * @return instance of MapPointType from the database
	 */
	public MapPointType getMapPointType(int mapPointTypeId) throws ContentManagerException {
		// Delegates directly; a missing type is handled, or not, by the DAO.
		return MapPointManager.getMapPointType(mapPointTypeId);
	}
	
	
	/**
	 * 
	 * @param urlName only return MapPointType with this urlName
	 * @return the map point type by urlName, null if unavailable
	 * @throws ContentManagerException 
	 */
	public MapPointType getMapPointTypeByUrlName(String urlName) 
		throws ContentManagerException {
		// Returns null when no point type has this urlName.
		return MapPointManager.getMapPointTypeByUrlName(urlName);
	} 
	
	
	/**
	 * Allow caller to retrieve all latest map area
	 * points for a given map area and sort them
	 * from newest to oldest
	 * 
	 * @param mapAreaId map area identifier
	 * @param pointTypeId map point type identifier
	 * @param resultLimit maximum number of records to retrieve
	 * @return List of map points
	 * @throws ContentManagerException
	 */
	public List<MapPoint> getLatestMapAreaPoints(int mapAreaId,
												int pointTypeId,
												int resultLimit)
		throws ContentManagerException {
		// first we need to retrieve the point id's
		// to a given map area.
		Integer[] pointIds = MapPointManager.getLatestMapAreaPoints(mapAreaId, pointTypeId, resultLimit);
		// Then pass those ids to the dao
		List<MapPoint> points = MapPointManager.getMapPoints(pointIds, true);
		// Two steps: the first query picks the newest ids, already limited and filtered by type.
		// The second call loads the full points; its true flag differs from the call in
		// getMapAreaPoints. resultLimit applies to the id query, so the list can never be longer
		// than that.
		return points;
	}
	
	
	/**
	 * Allow caller to retrieve all map area
	 * points for a given map area.
	 * 
	 * @param mapAreaId map area identifier
	 * @param pointTypeId map point type identifier
	 * @return List of map points
	 * @throws ContentManagerException
	 */
	public List<MapPoint> getMapAreaPoints(int mapAreaId,
			int pointTypeId)
		throws ContentManagerException {
		// first we need to retrieve the point id's
		// to a given map area.
		Integer[] pointIds = MapPointManager.getMapAreaPoints(mapAreaId, pointTypeId);
		
		// Then pass those ids to the dao
		List<MapPoint> points = MapPointManager.getMapPoints(pointIds);
		// Same id-then-load pattern as above, but with no limit, so every point in the area of
		// this type is loaded.
		return points;
	}
	
	
	/**
	 * Allow caller to retrieve count of all map area
	 * points for a given map area.
	 * 
	 * @param mapAreaId map area identifier
	 * @param pointTypeId map point type identifier
	 * @return Row count of map points
	 * @throws ContentManagerException
	 */
	public int getMapAreaPointsRowCount(int mapAreaId, int pointTypeId)
		throws ContentManagerException {
		// Counts the points for the same area and type as getMapAreaPoints, so callers can page or
		// size a display without loading the points.
		return MapPointManager.getMapAreaPointsRowCount(mapAreaId, pointTypeId);
	}
	
	/**
	 * Paged view beans for a whole map. currentPage and itemLimit go to the DAO unchanged, so
	 * their base and bounds are set there.
	 */
	public List<MapPointTypeView> getPointTypeViewBeansForMap(int mapId, int pointTypeId, boolean sortOnArea, int currentPage,int itemLimit)
		throws ContentManagerException{
		return MapPointManager.getPointTypeViewBeansForMap(mapId, pointTypeId, sortOnArea, currentPage, itemLimit);
	}

	/**
	 * Total count matching getPointTypeViewBeansForMap for the same mapId and pointTypeId, used to
	 * work out page counts.
	 */
	public int getPointTypeViewBeansRowCount(int mapId, int pointTypeId)
				throws ContentManagerException {
			return MapPointManager.getPointTypeViewBeansRowCount(mapId, pointTypeId);
		}
	
	/**
	 * accessor for MapPointHandler
	 * 
	 * @return singleton instance of MapPointHandler
	 */
	public static MapPointHandler getInstance() {
		// Created eagerly at class load; all callers share this one instance.
		return MapPointHandler.instance;
	}
}
