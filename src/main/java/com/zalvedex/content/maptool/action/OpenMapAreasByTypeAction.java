/*
 * Lists the map areas of one map that belong to the requested area types, reading mapId and one or
 * more mapAreaTypeId parameters and storing the handler's result under "mapAreaList" before
 * forwarding to "success".
 */
package com.zalvedex.content.maptool.action;

import com.zalvedex.content.maptool.business.MapAreaHandler;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenMapAreasByTypeAction extends Action {
    private static final String PARAMETER_MAP_ID = "mapId";
    private static final String PARAMETER_MAP_AREA_TYPE_ID = "mapAreaTypeId";
    private static final String ATTRIBUTE_MAP_AREA_LIST = "mapAreaList";

    @Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
        try {
            MapAreaHandler areaHandler = MapAreaHandler.getInstance();
            String mapId = request.getParameter(PARAMETER_MAP_ID);
            // mapAreaTypeId may repeat, e.g. ?mapId=2&mapAreaTypeId=3&mapAreaTypeId=7 gives
            // typeIds {3, 7}.
            String[] areaTypes = request.getParameterValues(PARAMETER_MAP_AREA_TYPE_ID);
            // Missing either parameter logs a warning and forwards to "failure"; non-numeric
            // values throw NumberFormatException, which is logged and rethrown below.
            if (mapId != null && areaTypes != null) {
                int[] typeIds = new int[areaTypes.length];
                for (int i = 0; i < areaTypes.length; i++) {
                    typeIds[i] = Integer.parseInt(areaTypes[i]);
                }
                request.setAttribute(ATTRIBUTE_MAP_AREA_LIST, areaHandler.getMapAreasByType(Integer.parseInt(mapId), typeIds));
            } else {
                LoggerImpl.log(LoggerImpl.WARNING, "No area id or area types available for OpenMapAreasByTypeAction");
                return mapping.findForward("failure");
            }
            return mapping.findForward("success");
        } catch (Exception e) {
            // log exception
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
	}
}
