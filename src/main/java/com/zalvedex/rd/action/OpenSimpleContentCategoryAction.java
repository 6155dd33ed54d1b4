package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.dao.ContentManagerException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Implementation of OpenContentCategoryAction that disables all that is not pertinent 
 * to simple content categories.
 */
public class OpenSimpleContentCategoryAction extends OpenContentCategoryAction
{
	/**
	 * Disable the part that pulls the content for this category.
	 * @see com.zalvedex.rd.action.OpenContentCategoryAction#getRecentContent(
	 * 		javax.servlet.http.HttpServletRequest, com.zalvedex.content.bean.ContentCategory, 
	 * 		java.util.List)
	 */
	protected List getRecentContent(HttpServletRequest request, ContentCategory contentCategory, List excludedContentIds) throws ContentManagerException
	{	
		// Returning null means this category gets no recent content list.
		return null;	
	}
	



}
