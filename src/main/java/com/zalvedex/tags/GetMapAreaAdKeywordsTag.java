/*
 * Builds a comma-separated ad keyword string from a map area and all of its ancestor areas, each
 * written as con followed by its content id. The string is stored in the page-scope variable var
 * or written to the page. Ancestors are gathered breadth-first into a set, one parent level per
 * pass.
 */
package com.zalvedex.tags;

import com.zalvedex.content.maptool.bean.MapArea;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class GetMapAreaAdKeywordsTag extends TagSupport {
    private String mapAreaName = null;

    private String var;

    public GetMapAreaAdKeywordsTag() {
        super();
    }

    public void setMapAreaName(String mapAreaName) {
        this.mapAreaName = mapAreaName;
    }

    public void setVar(String var) {
        this.var = var;
    }

    public int doEndTag() throws JspException {
        String adKeywords = "";
        MapArea mapArea = (MapArea) pageContext.findAttribute(mapAreaName);
        // A missing map area yields an empty string rather than an error.
        if (mapArea != null) {
            adKeywords = "con" + mapArea.getContentId();

            // Collects each ancestor once, as judged by MapArea's equals and hashCode, so an area
            // reached through two parents gives one keyword.
            HashSet<MapArea> parentMapAreas = new HashSet<MapArea>(mapArea.getParentAreas());

            // traverse up the MapArea chain level by level looking for parents
            HashSet<MapArea> checkParents = new HashSet<MapArea>(mapArea.getParentAreas());
            Iterator checkParentIt = checkParents.iterator();
            HashSet<MapArea> checkNextParents = new HashSet<MapArea>();
            while (checkParentIt.hasNext()) {
                MapArea ma = (MapArea) checkParentIt.next();
                parentMapAreas.addAll(ma.getParentAreas());
                checkNextParents.addAll(ma.getParentAreas());
                // When the current level is used up, the parents gathered from it become the next
                // level and a fresh iterator starts; an empty level ends the loop.
                if (!checkParentIt.hasNext()) {
                    checkParents.clear();
                    checkParents.addAll(checkNextParents);
                    checkNextParents.clear();
                    checkParentIt = checkParents.iterator();
                }
            }

            // Keywords follow HashSet iteration order: area content 5 with parent 7 and
            // grandparent 9 gives con5 first, then con7 and con9 in no fixed order.
            Iterator parentMapAreasIt = parentMapAreas.iterator();
            while (parentMapAreasIt.hasNext()) {
                MapArea pma = (MapArea) parentMapAreasIt.next();
                if (adKeywords != null && !adKeywords.equals("")) {
                    adKeywords += ",";
                }
                adKeywords += "con" + pma.getContentId();
            }

        }
        try {
            if (var != null) {
                pageContext.setAttribute(var, adKeywords, PageContext.PAGE_SCOPE);
            } else {
                pageContext.getOut().write(adKeywords);
            }
            return EVAL_PAGE;
        } catch (IOException ioe) {
            throw new JspException(ioe.getMessage(), ioe);
        }
    }
}
