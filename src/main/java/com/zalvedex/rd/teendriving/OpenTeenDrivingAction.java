/*
 * Prepares request attributes for the teen-driving page from request parameters and the shared
 * TeenDrivingManager, then forwards to the print view or the normal view. It settles the selected
 * map, the sort column and direction, and puts on the request the cached sorted state list, the
 * column names, the expanded states, an optional selected state and the page content.
 */
package com.zalvedex.rd.teendriving;

import com.zalvedex.util.TextUtils;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Action to handle open teen-driving page
 *
 */
public class OpenTeenDrivingAction extends Action{

    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        DynaActionForm dForm = (DynaActionForm) form;
        String mapSelect = (String) dForm.get("mapSelect");        
        // An empty mapSelect defaults to 1 and is written back to the form, so the page shows that
        // choice.
        if ( TextUtils.isEmpty( mapSelect ) ) {
            mapSelect = "1";
            dForm.set( "mapSelect", mapSelect);
        }
        request.setAttribute("mapSelect", mapSelect);
        
        String sort = request.getParameter("sort");
        if ( TextUtils.isEmpty( sort ) ) {
            sort = "stateName";
        }
        request.setAttribute("sort", sort);
        // Only a dir of desc, in any case, sorts descending; a missing or other value sorts
        // ascending, and only then is sortDesc set to the column.
        boolean desc = "desc".equalsIgnoreCase( request.getParameter("dir") );
        if ( !desc ) {
            request.setAttribute("sortDesc", sort);
            request.setAttribute("sortArrow", "up");
        } else {
        	request.setAttribute("sortArrow", "down");
        }
        
        TeenDrivingManager tdManager = TeenDrivingManager.getInstance();
        
        request.setAttribute("columns", tdManager.getProperties() );        
        // A sort name that is not a known property yields the unsorted master list rather than an
        // error.
        List sortedList = tdManager.getSortedList(sort, desc);
        request.setAttribute("sortedList", sortedList);
        
        // Splits on any of the characters , | ; - _ and treats adjacent separators as one, so
        // CA,NY--TX gives [CA, NY, TX].
        String[] openArray = StringUtils.split( TextUtils.nvl(request.getParameter("open")),  ",|;-_" );
        request.setAttribute("openStates", Arrays.asList( openArray ) );
                
        // A missing, empty or unknown state code gives null, and then no state attribute is set;
        // the lookup ignores case.
        StateInfo stateInfo = tdManager.getStateInfo( request.getParameter( "state" ) );
        if ( stateInfo != null ) {
        	request.setAttribute( "state", stateInfo );
        }
        
        request.setAttribute( "content", tdManager.getContent() );
        
        if ( TextUtils.isNotEmpty( request.getParameter("print") ) )  { 
            return mapping.findForward("print");
        } else {        	
            return mapping.findForward( "success" );
        }
    }

}
