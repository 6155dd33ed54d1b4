/*
 * Sets up the inherited content-cycling action for jokes: viewed-content key "jokes", at most 100
 * objects, no source or rating group, no extra modules and the "joke/" URL pattern.
 */
package com.zalvedex.rdau.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.action.CycleContentTypeAction;
import com.zalvedex.rdau.RdAuConstants;

import java.util.Random;

import javax.servlet.http.HttpServletRequest;

public class OpenAuJokeAction extends CycleContentTypeAction {
	private static final String CONTENT_PATTERN_URL = "joke/";
	
	@Override
	public String getViewedContentKey() {
		return "jokes";
	}
	@Override
	public int getMaxNumberOfObjects() {
		return 100;
	}
	
	@Override
	public Integer getContentType() {
		// A new Random on each call picks one entry of JOKE_CONTENT_TYPES; with its single entry,
		// nextInt(1) always returns 0.
		Random r = new Random();
		return Integer.parseInt(String.valueOf(RdAuConstants.JOKE_CONTENT_TYPES.get(r.nextInt(RdAuConstants.JOKE_CONTENT_TYPES.size()))));
	}	
	
	@Override
	public Integer getSource() {
		return null;
	}

	@Override
	public Integer getRatingGroupId() {
		return null;
	}
	@Override
	protected void loadModules(HttpServletRequest request, ContentHandler cHandler, Content content, int siteId) throws ContentManagerException {
	}
	@Override
	protected String getUrlPattern() {
		return CONTENT_PATTERN_URL;
	}
}
