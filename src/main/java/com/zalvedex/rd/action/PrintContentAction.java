/*
 * Print variant of the inherited content page: it never issues the 301 redirect and loads no
 * modules, so only the base content handling runs.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.dao.ContentManagerException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PrintContentAction extends OpenContentAction {

	@Override
	protected boolean redirect301(Content content, HttpServletRequest request, HttpServletResponse response){
		return false;
	}
	
	@Override
	protected void loadModules(Content content, HttpServletRequest request, int currentSiteId)throws ContentManagerException{
		// Don't need to load modules for print
	}
}
