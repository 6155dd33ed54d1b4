/*
 * Serializable bean that ties an area, by its plain int id, to a centre MapPoint shown at a given
 * zoom level with a MapDisplay.
 */
package com.zalvedex.content.maptool.bean;

import java.io.Serializable;

public class MapAreaCenter implements Serializable {

	private int id;
	
	private MapPoint point;
	
	private int zoomLevel;
	
	private int areaId;
	
	private MapDisplay display;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public MapPoint getPoint() {
		return point;
	}

	public void setPoint(MapPoint point) {
		this.point = point;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public MapDisplay getDisplay() {
		return display;
	}

	public void setDisplay(MapDisplay display) {
		this.display = display;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	
}
