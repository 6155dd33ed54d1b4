package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.rd.RdConstants;

import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Jokes shown by this action are drawn from a randomly chosen joke content type on each call.
 */
public class OpenJokeMaticAction extends CycleContentTypeAction {

	/* (non-Javadoc)
	 * @see com.zalvedex.rd.action.CycleContentTypeAction#redirect301(com.zalvedex.content.bean.Content, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected boolean redirect301(Content content, HttpServletRequest request,
            HttpServletResponse response)
    {
	    // not needed in this case
	    return false;
    }

	/* (non-Javadoc)
	 * @see com.zalvedex.rd.action.CycleContentTypeAction#getViewedContentKey()
	 */
	public String getViewedContentKey() {
		// Key under which the viewed jokes are tracked.
		return "jokes";
	}

	/* (non-Javadoc)
	 * @see com.zalvedex.rd.action.CycleContentTypeAction#getMaxNumberOfObjects()
	 */
	public int getMaxNumberOfObjects() {
		// Upper bound on the number of jokes this action handles.
		return 150;
	}

	/* (non-Javadoc)
	 * @see com.zalvedex.rd.action.CycleContentTypeAction#getContentType()
	 */
	public Integer getContentType() {
		// get a random jokematic content type from constants
		Random random = new Random();
		// A new type is picked uniformly at random on every call, so two calls in one request may
		// return different types. An empty JOKE_CONTENT_TYPES makes nextInt throw.
		return Integer.parseInt(String.valueOf(
				RdConstants.JOKE_CONTENT_TYPES.get(random.nextInt(RdConstants.JOKE_CONTENT_TYPES.size()))));
	}

	/* (non-Javadoc)
	 * @see com.zalvedex.rd.action.CycleContentTypeAction#getSource()
	 */
	public Integer getSource() {
		// no need for a source here
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zalvedex.rd.action.CycleContentTypeAction#getRatingGroupId()
	 */
	public Integer getRatingGroupId() {
		// jokes
		return new Integer(2);
	}

	/* (non-Javadoc)
	 * @see com.zalvedex.rd.action.CycleContentTypeAction#getUrlPattern()
	 */
	protected String getUrlPattern() {
		// not needed for this content type
		return null;
	}

}
