/*
 * Prepares a rating form for one content item. It requires a `contentId` parameter and a rating
 * group id, taken from the request or else from the mapping parameter. The content and its related
 * content are placed in the request, and the rating group is loaded and exposed both as an object
 * and as its raw id string.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.RankingCharacteristicGroup;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.ContentRequestUtil;
import com.zalvedex.content.business.RankingHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RateContentAction extends Action
{

	public ActionForward execute( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response )
			throws Exception
	{
		// Get the id of the content from the request.
		String contentId = request.getParameter( "contentId" );
		
		// Missing, empty or whitespace-only ids raise `NullPointerException`. A non-numeric id
		// fails later in `parseInt` with `NumberFormatException`.
		if( contentId == null || contentId.trim().length() == 0 )
		    throw new NullPointerException( "contentId is null" );
		
		String groupId = request.getParameter( "ratingGroupId" );
		
		// The `ratingGroupId` request parameter takes precedence. The mapping's configured
		// parameter is used only when the request value is blank.
		if( groupId == null || groupId.trim().length() == 0 )
		{
			// Try to get it from the action
		    groupId = mapping.getParameter();

			// If groupId is still null, throw an error
			if( groupId == null || groupId.trim().length() == 0 )
			    throw new NullPointerException( "ratingGroupId is null" );
		}
		
		// Get the content from the Db
		ContentHandler contentHandler = ContentHandler.getInstance();
		Content content = contentHandler.getContent( Integer.parseInt( contentId ) );
		// The content attribute is set before related content is looked up, even though the group
		// lookup below may still throw.
		request.setAttribute( "content", content);
        ContentRequestUtil.setRelatedContentInRequest(content, request);

		RankingHandler rankingHandler = RankingHandler.getInstance();
		RankingCharacteristicGroup group = rankingHandler.getRatingGroup( Integer.parseInt( groupId ) );

		request.setAttribute( "ratingGroup", group );
		request.setAttribute( "ratingGroupId", groupId );

		return mapping.findForward( "success" );
	}
}
