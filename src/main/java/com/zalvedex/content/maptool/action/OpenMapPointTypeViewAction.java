/*
 * Shows one page of map points of a given point type on a map. The type arrives as a url name and
 * is resolved to its id, which drives both the total row count and the page of view items. mapId
 * and limit are required numbers, page defaults to 1, and only sort=area switches ordering to the
 * area. Any failure is logged at SEVERE and rethrown.
 */
package com.zalvedex.content.maptool.action;

import com.zalvedex.content.maptool.bean.MapPointType;
import com.zalvedex.content.maptool.business.MapPointHandler;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenMapPointTypeViewAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
        try {
            int mapId = Integer.parseInt(request.getParameter("mapId"));
    		String pointTypeParam = request.getParameter("typeId");
    		// A missing or non-numeric mapId or limit throws NumberFormatException, which the
    		// catch below logs and rethrows.
    		int itemLimit = Integer.parseInt(request.getParameter("limit"));
    		String pageParamValue = request.getParameter("page");
    		int page = 1;
    		if (pageParamValue != null)
    		{
    			page = Integer.parseInt(pageParamValue);
    		}
    		String sortParamValue = request.getParameter("sort");
    		boolean sortOnArea = false;
    		if (sortParamValue != null && sortParamValue.equals("area"))
    		{
    			sortOnArea = true;
    		}
    		MapPointHandler pointHandler = MapPointHandler.getInstance();
    		MapPointType pointType = pointHandler.getMapPointTypeByUrlName(pointTypeParam);
    		int rowCount = pointHandler.getPointTypeViewBeansRowCount(mapId, pointType.getId());
    		request.setAttribute("rowCount", new Integer(rowCount));
    		request.setAttribute("viewItems",pointHandler.getPointTypeViewBeansForMap(mapId, pointType.getId(), sortOnArea, page, itemLimit));
    		// The point type is looked up again by id, and that result, not the url-name lookup,
    		// is what the view receives.
    		request.setAttribute("pointType",pointHandler.getMapPointType(pointType.getId()));
    		return mapping.findForward("success");
        } catch (Exception e) {
            // log exception
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
	}
}
