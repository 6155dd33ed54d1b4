/*
 * Serializable bean of a question theme, an int id and a name; Question refers to a theme by that
 * id.
 */
package com.zalvedex.rd.gaming.wordpower.bean;

public class Theme implements java.io.Serializable {

    private int themeId;
    private String name;

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
