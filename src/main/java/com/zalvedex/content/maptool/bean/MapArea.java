/*
 * Hibernate-mapped map area that extends Content with a map id, a type, centre entries keyed by
 * integer, interest points, and sets of sub-areas and parent areas, so that areas form a graph in
 * which one area can have several parents. The sorted getters query the current Hibernate session
 * instead of sorting in memory.
 */
package com.zalvedex.content.maptool.bean;

import com.zalvedex.content.bean.Content;
import com.zalvedex.util.hibernate.HibernateUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import net.sf.hibernate.HibernateException;

public class MapArea extends Content implements Serializable {

	private int mapId;
	
	private java.util.Map<Integer, MapAreaCenter> centralPoints;
	
	private Set<MapPoint> interestPoints;
	
	private Set<MapArea> subAreas;
	
	private Set<MapArea> parentAreas;
	
	private MapAreaType type;

	public java.util.Map<Integer, MapAreaCenter> getCentralPoints() {
		return centralPoints;
	}

	public void setCentralPoints(java.util.Map<Integer, MapAreaCenter> centralPoints) {
		this.centralPoints = centralPoints;
	}
	
	public Set<MapPoint> getInterestPoints() {
		return interestPoints;
	}

	public void setInterestPoints(Set<MapPoint> interestPoints) {
		this.interestPoints = interestPoints;
	}

	public Set<MapArea> getSubAreas() {
		return subAreas;
	}

	public void setSubAreas(Set<MapArea> subAreas) {
		this.subAreas = subAreas;
	}

	/**
	 * Runs the HQL filter on HibernateUtil's session and returns a new list holding only the
	 * active sub-areas ordered by titleText; the set itself is left unchanged.
	 */
	public List<MapArea> getSortedSubAreas() throws HibernateException {
	    String orderBy = "where this.active = true order by this.titleText";
	    return (List<MapArea>) HibernateUtil.getSession().filter( subAreas, orderBy );
	}
	
	public Set<MapArea> getParentAreas() {
		return parentAreas;
	}
	
	/**
	 * Same filter, applied to the parent areas.
	 */
	public List<MapArea> getSortedParentAreas() throws HibernateException {
	    String orderBy = "where this.active = true order by this.titleText";
	    return (List<MapArea>) HibernateUtil.getSession().filter(parentAreas, orderBy);
	}

	public void setParentAreas(Set<MapArea> parentAreas) {
		this.parentAreas = parentAreas;
	}

	public MapAreaType getType() {
		return type;
	}

	public void setType(MapAreaType type) {
		this.type = type;
	}
	
	public int getMapId() {
		return mapId;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}
	
}
