/*
 * Serializable data holder that pairs a map point's id and name with a content id, an area name
 * and a URL name. It has only getters and setters and no logic, so the int fields stay 0 and the
 * strings stay null until they are set.
 */
package com.zalvedex.content.maptool.bean;

import java.io.Serializable;

public class MapPointTypeView implements Serializable {
    private int mapPointId;
    private String mapPointName;

    private int contentId;
    private String areaName;
    private String urlName;
    public int getMapPointId() {
        return mapPointId;
    }
    public void setMapPointId(int mapPointId) {
        this.mapPointId = mapPointId;
    }
    public String getMapPointName() {
        return mapPointName;
    }
    public void setMapPointName(String mapPointName) {
        this.mapPointName = mapPointName;
    }
    public int getContentId() {
        return contentId;
    }
    public void setContentId(int contentId) {
        this.contentId = contentId;
    }
    public String getAreaName() {
        return areaName;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    public String getUrlName() {
        return urlName;
    }
    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }
    

}
