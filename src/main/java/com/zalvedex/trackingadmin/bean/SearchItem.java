/*
 * Bean of an id, name and description, with TeamsiteFile entries attached one at a time by
 * addTeamsiteFile.
 */
package com.zalvedex.trackingadmin.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchItem {

    private String id;
    private String name;
    private String description;
    /**
     * Created with each item, so it is never null; getTeamsiteFiles returns this same list, so
     * adding to it changes the item, and duplicates are kept.
     */
    private List teamsiteFiles = new ArrayList();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public void addTeamsiteFile(TeamsiteFile teamsiteFile) {
        teamsiteFiles.add(teamsiteFile);
    }

    public List getTeamsiteFiles() {
        return teamsiteFiles;
    }
}
