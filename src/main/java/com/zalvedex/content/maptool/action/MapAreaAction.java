package com.zalvedex.content.maptool.action;

import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.maptool.bean.MapArea;
import com.zalvedex.content.maptool.business.MapAreaHandler;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;

/**
 * Base action class for viewing MapAreas.
 */
abstract class MapAreaAction extends Action
{

    /**
     * Pulls in MapArea bean based on url name or content id. The urlName
     * parameter is checked for first and if it's present it's used to find the
     * MapArea. Otherwise, find via contentID.
     * 
     * @param request
     *            HttpServletRequest
     * @return MapArea
     * @exception ContentManagerException
     * @exception NumberFormatException
     */
    protected MapArea pullContent(HttpServletRequest request) throws ContentManagerException, NumberFormatException
    {
        MapAreaHandler handler = MapAreaHandler.getInstance();
        MapArea content = null;
        String urlName = request.getParameter("urlName");
        // The urlName parameter takes priority: when present, contentId is ignored entirely.
        if (urlName != null)
        {
            // fails with NumberFormatException if the siteId init parameter is not a number
            Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
            content = handler.getMapAreaByUrlName(urlName);
        }
        else
        {
            // A missing contentId parameter reaches parseInt as null and throws
            // NumberFormatException.
            String paramContentId = request.getParameter("contentId");
            int contentId = Integer.parseInt(paramContentId);
            content = handler.getMapArea(contentId);
        }
        return content;
    }

}
