package com.zalvedex.content.maptool.business;

import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.maptool.bean.MapArea;
import com.zalvedex.content.maptool.dao.MapAreaManager;

import java.util.List;

/**
 * Stateless facade over the static MapAreaManager queries. Every method delegates directly, so the
 * results and exceptions are whatever the DAO produces.
 */
public class MapAreaHandler {
	
	/** singleton instance variable */
	private static MapAreaHandler instance = new MapAreaHandler();

	/**
	 * private constructor to enforce singleton
	 */
	private MapAreaHandler() {
		// Nothing to do
	}
	
	/**
	 * 
	 * @param areaId area id
	 * @return instance of MapArea from the database
	 */
	public MapArea getMapArea(int areaId) throws ContentManagerException {
		// Hibernate load is used underneath, so an id with no row does not yield null here; the
		// failure shows up when the returned object is first used.
		return MapAreaManager.getMapArea(areaId);
	}
	
	/**
	 * 
	 * @param urlName only return Maps with this urlName
	 * @return the MapArea by urlName, null if unavailable
	 * @throws ContentManagerException 
	 */
	public MapArea getMapAreaByUrlName(String urlName) 
		throws ContentManagerException {
		// Returns null when no area has this urlName. More than one match makes Hibernate's
		// uniqueResult fail.
		return MapAreaManager.getMapAreaByUrlName(urlName);
	}
	
	
	/**
	 * Allow caller to retrieve all child areas associated
	 * to given map.
	 * 
	 * @param mapId Map identifier
	 * @return List of areas
	 * @throws ContentManagerException
	 */
	public List<MapArea> getMapAreas(int mapId)
		throws ContentManagerException {
		// Only active areas are returned, ordered by titleText.
		return MapAreaManager.getMapAreas(mapId);
	}
	
	
	/**
	 * Allow caller to retrieve all child areas associated
	 * to given map with specific type(s).
	 * 
	 * @param mapId Map identifier
	 * @param typeIds Area type identifier(s)
	 * @return List of areas
	 * @throws ContentManagerException
	 */
	public List<MapArea> getMapAreasByType(int mapId, int... typeIds)
		throws ContentManagerException {
		// With no typeIds, the IN filter gets an empty list; how that behaves is up to Hibernate
		// and the database.
		return MapAreaManager.getMapAreasByType(mapId, typeIds);
	}


	/**
	 * Allow caller to retrieve all sibling map
	 * areas of the given map area and sort them
	 * from newest to oldest
	 * 
	 * @param mapAreaId map area identifier
	 * @param resultLimit maximum number of records to retrieve
	 * @return List of map areas
	 * @throws ContentManagerException
	 */
	public List<MapArea> getLatestMapAreasSiblings(int mapAreaId, int resultLimit)
		throws ContentManagerException {
		// first we need to retrieve the sibling map area id's
		// to a given map area id.
		Integer[] areaIds = MapAreaManager.getMapAreaSiblings(mapAreaId);
		// Then pass those ids to the dao
		return MapAreaManager.getLatestMapAreas(areaIds, resultLimit);
	}

	
	/**
	 * accessor for MapAreaHandler
	 * 
	 * @return singleton instance of MapAreaHandler
	 */
	public static MapAreaHandler getInstance() {
		// Created eagerly at class load, so every caller shares this one instance.
		return MapAreaHandler.instance;
	}
}
