/*
 * Shows one map area together with its map points, sibling areas and an optionally selected point
 * and point type. execute loads the area through the inherited pullContent, forwards inactive
 * areas to "inactiveContent", and otherwise calls setRequestSessionData. That method sets the area
 * and related content, then runs four helpers in turn, each filling its own request attributes
 * from request parameters. Which point types are listed, and under which attribute names, comes
 * from the MapTool resource bundle keyed by the mapId parameter. Each helper catches only
 * ContentManagerException and logs it, so one failing lookup leaves its attributes unset while the
 * rest still run; other exceptions reach execute, which logs and rethrows them.
 */
package com.zalvedex.content.maptool.action;

import com.zalvedex.content.business.ContentRequestUtil;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.maptool.bean.MapArea;
import com.zalvedex.content.maptool.bean.MapPointType;
import com.zalvedex.content.maptool.business.MapAreaHandler;
import com.zalvedex.content.maptool.business.MapPointHandler;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenMapAreaWithMapPointsAction extends MapAreaAction {
    /**
     * Number of sibling areas fetched when relatedMapAreaMax is absent or empty.
     */
    private static final int DEFAULT_RELATED_MAP_AREA_MAX = 5;
    private static final String REQUEST_MAP_POINT_MAX = "mapPointMax";
    private static final String REQUEST_RELATED_MAP_AREA_MAX = "relatedMapAreaMax";
    private static final String REQUEST_RELATED_MAP_AREA_LIST = "relatedMapAreaList";
    private static final String REQUEST_MAP_POINT = "mapPoint";
    private static final String REQUEST_MAP_POINT_TYPE = "mapPointType";
    private static final String REQUEST_MAP_ID = "mapId";
    private static final String REQUEST_MAP_POINT_ID = "mapPointId";
    /**
     * Same name as REQUEST_MAP_POINT_TYPE, so the url name read from the request and the
     * MapPointType object stored back share one key.
     */
    private static final String REQUEST_MAP_POINT_TYPE_URL_NAME = "mapPointType";
    /**
     * Loaded once with the class; ResourceBundle.getBundle throws MissingResourceException if the
     * bundle cannot be found, so the class then fails to initialise.
     */
    private static final ResourceBundle MAPTOOL_CONFIG = ResourceBundle.getBundle("com.zalvedex.content.maptool.MapTool");
    
    @Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			MapArea content = pullContent(request);
    		if (!content.getActive()) {
    			return mapping.findForward("inactiveContent");
    		}
    		setRequestSessionData(content, request);
			return mapping.findForward("success");
		} catch (Exception e) {
            // log exception
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
	}
	
	/**
	 * Sets the following types of data into the request:
	 * <ul>
	 * <li>MapArea, content</li>
	 * <li>related content, via ContentRequestUtil</li>
	 * <li>Lists of MapPoint objects per visible map point type, with their total counts</li>
	 * <li>List of sibling MapArea objects, relatedMapAreaList</li>
	 * <li>MapPoint, mapPoint</li>
	 * <li>MapPointType, mapPointType</li>
	 * </ul>
	 * 
	 * @param content
	 * @param request
	 */
    private void setRequestSessionData(MapArea content, HttpServletRequest request) {
        request.setAttribute("content", content);
        if (content.getMainContentCategory() != null) {
            request.getSession().setAttribute("sessionCurrentContentCategoryID", String.valueOf(content.getMainContentCategory().getContentCategoryId()));
    	}
        try {
	        ContentRequestUtil.setRelatedContentInRequest(content, request);
        } catch (ContentManagerException cme) {
        	LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "setRequestSessionData(content(" + content.getContentId() + "),request)", cme);
        }

        setLatestMapPointsInRequest(content, request);
        setLatestRelatedMapAreasInRequest(content, request);
        setMapPointInRequest(request);
        setMapPointTypeInRequest(request);
    }
    
    private void setMapPointTypeInRequest(HttpServletRequest request) {
        String mapPointTypeUrlName = request.getParameter(REQUEST_MAP_POINT_TYPE_URL_NAME);
        if (mapPointTypeUrlName != null) {
	        try {
	            MapPointType pointType = MapPointHandler.getInstance().getMapPointTypeByUrlName(mapPointTypeUrlName);
	            request.setAttribute(REQUEST_MAP_POINT_TYPE, pointType);
	        } catch (ContentManagerException cme) {
	        	LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "setMapPointTypeInRequest(request(mapPointType=" + mapPointTypeUrlName + "))", cme);
	        }
        }
    }
    
    private void setMapPointInRequest(HttpServletRequest request) {
        String mapPointId = request.getParameter(REQUEST_MAP_POINT_ID);
        if (mapPointId != null) {
	        try {
	            // A non-numeric mapPointId throws NumberFormatException, which this catch does not
	            // cover, so it ends the request through execute's handler.
	            request.setAttribute(REQUEST_MAP_POINT, MapPointHandler.getInstance().getMapPoint(Integer.parseInt(mapPointId)));
	        } catch (ContentManagerException cme) {
	        	LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "setMapPointInRequest(request(mapPointId=" + mapPointId + "))", cme);
	        }
        }
    }
    
    private void setLatestRelatedMapAreasInRequest(MapArea content, HttpServletRequest request) {
        String maxRelatedMapAreaParam = request.getParameter(REQUEST_RELATED_MAP_AREA_MAX);
        int maxRelatedMapAreas = DEFAULT_RELATED_MAP_AREA_MAX;
        // An empty value counts as absent, e.g. relatedMapAreaMax= gives 5; a non-numeric value
        // throws NumberFormatException out of this method.
        if (maxRelatedMapAreaParam != null && !maxRelatedMapAreaParam.equals("")) {
            maxRelatedMapAreas = Integer.parseInt(maxRelatedMapAreaParam);
        }
        try {
            request.setAttribute(REQUEST_RELATED_MAP_AREA_LIST, MapAreaHandler.getInstance().getLatestMapAreasSiblings(content.getContentId(), maxRelatedMapAreas));
        } catch (ContentManagerException cme) {
        	LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "setLatestRelatedMapAreasInRequest(content(" + content.getContentId() + "),request)", cme);
        }
    }

    private void setLatestMapPointsInRequest(MapArea content, HttpServletRequest request) {
        String mapId = request.getParameter(REQUEST_MAP_ID);
        String maxMapPointParam = request.getParameter(REQUEST_MAP_POINT_MAX);
        // Stays null when mapPointMax is absent or empty, which selects the unlimited branch
        // below; zero or negative values select it too.
        Integer maxMapPoints = null;
        if (maxMapPointParam != null && !maxMapPointParam.equals("")) {
            maxMapPoints = new Integer(maxMapPointParam);
        }
        // Keys are built from the raw mapId, e.g. mapId=3 reads
        // map3.mapAreaMapPoints.visibleMapPointTypes.ids; getString throws
        // MissingResourceException for a missing key, which propagates to execute.
        String mapPointTypeIds = MAPTOOL_CONFIG.getString("map" + mapId + ".mapAreaMapPoints.visibleMapPointTypes.ids");
        String mapPointTypeListKeys = MAPTOOL_CONFIG.getString("map" + mapId + ".mapAreaMapPoints.visibleMapPointTypes.listKeys");
        StringTokenizer st = new StringTokenizer(mapPointTypeIds, ",");
        StringTokenizer stKeys = new StringTokenizer(mapPointTypeListKeys, ",");
        // The ids and listKeys lists are paired by position: the nth type id's points go under the
        // nth list key, so listKeys needs at least as many entries as ids or nextToken throws
        // NoSuchElementException.
        while (st.hasMoreTokens()) {
            String typeId = st.nextToken();
            String listKey = stKeys.nextToken();
            try {
				if (maxMapPoints != null && maxMapPoints.intValue() > 0) { // we have limiting factors to add so we switch to the handler that uses the provided limits
				    List mapPoints = MapPointHandler.getInstance().getLatestMapAreaPoints(content.getContentId(), Integer.parseInt(typeId), maxMapPoints);
				    request.setAttribute(listKey, mapPoints);
				    if (mapPoints != null) {
				    	// The total comes from a separate row-count query rather than the list
				    	// size, since the list is capped at maxMapPoints.
				    	request.setAttribute(listKey + "TotalCount", new Integer(MapPointHandler.getInstance().getMapAreaPointsRowCount(content.getContentId(), Integer.parseInt(typeId))));
				    } else {
				    	request.setAttribute(listKey + "TotalCount", new Integer(0));
				    }
				} else { // no limiting factors so just use the good ol' standby
				    List mapPoints = MapPointHandler.getInstance().getMapAreaPoints(content.getContentId(), Integer.parseInt(typeId));
				    request.setAttribute(listKey, mapPoints);
				    if (mapPoints != null) {
				    	// Without a limit the whole list is fetched, so its size serves as the
				    	// total.
				    	request.setAttribute(listKey + "TotalCount", new Integer(mapPoints.size()));
				    } else {
				    	request.setAttribute(listKey + "TotalCount", new Integer(0));
				    }
				}
			} catch (ContentManagerException cme) {
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "setLatestMapPointsInRequest(content(" + content.getContentId() + "),request)", cme);
			}
        }
    }

}
