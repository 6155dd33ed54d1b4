package com.zalvedex.rd.content.action.mostpopular;

import com.zalvedex.util.TextUtils;
import com.zalvedex.util.search.MostSearchedContent;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Puts the most searched contents of the mapped content type in the servlet context.
 */
public class OpenMostSearchedAction extends Action{
	private static String REQUEST_PARAM_TOP = "top";
	private ResourceBundle bundle = ResourceBundle.getBundle("com.zalvedex.rd.MostPopular");
	private final String DEFAULT_TOP_VALUE = bundle.getString("max.results");
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception{	
		// The category id comes from the request here, while the content type comes from the
		// mapping.
		String strContentCategoryId = request.getParameter("contentCategoryId");		
		if(strContentCategoryId == null || strContentCategoryId.trim().length() == 0){
			throw new NullPointerException("Cannot find contentCategoryId anywhere.");
		}
		else {
			String contentTypeId = mapping.getParameter();
			if(contentTypeId != null && contentTypeId.length() > 0){
				int maxResults = TextUtils.intValue(request.getParameter(REQUEST_PARAM_TOP), Integer.parseInt(DEFAULT_TOP_VALUE));
				String contentTypeName = bundle.getString("name."+contentTypeId);
				String contentTypeTitle = bundle.getString("most.searched."+contentTypeId);
				// The cache key uses the bundle name of the type, not its id, so two ids with the
				// same name share one cached object.
				String cacheKey = "mostSearched"+contentTypeName+"."+Integer.parseInt(strContentCategoryId)+"."+maxResults;
				MostSearchedContent mostSearched = (MostSearchedContent) request.getSession().getServletContext().getAttribute(cacheKey);
				// The first request for a type, category and size builds the object; later requests
				// with the same values get the cached object.
				if(mostSearched == null){
					mostSearched = new MostSearchedContent(Integer.parseInt(strContentCategoryId), maxResults, contentTypeId);
					request.getSession().getServletContext().setAttribute(cacheKey, mostSearched);
				}
				request.setAttribute("contentTypeName", contentTypeTitle);
				// Stores the object under the type name for the view.
				request.getSession().getServletContext().setAttribute("mostSearched"+contentTypeName, mostSearched); 
				return mapping.findForward("success");
			}
			else throw new NullPointerException("contentTypeId not found.");
		}
	}	
}
