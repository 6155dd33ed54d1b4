/*
 * Bean pairing an area with a path, both stored as given; SearchItem collects these.
 */
package com.zalvedex.trackingadmin.bean;

public class TeamsiteFile {

    private String area;
    private String path;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
