/*
 * Saves content relationships sent in a request. The main content comes from `mainContentId`. An
 * optional gallery is set when `galleryContentId` and `galleryRelationType` are both given.
 * Related items come from numbered `relatedContentIdN` / `relationTypeN` pairs starting at 1. When
 * a gallery is given, each related item except the gallery itself is first linked to the gallery.
 * The main content's relationships are then saved with the gallery id and the full list of related
 * items. It forwards to `success`.
 */
package com.zalvedex.content.action;

import com.zalvedex.content.business.ContentHandler;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RelatedContentAction extends Action
{


	public ActionForward execute( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response )
			throws Exception
	{

		String contentId = request.getParameter( "mainContentId" );

	   	String galleryContentIdParam = request.getParameter( "galleryContentId" );
	   	String galleryRelationTypeParam = request.getParameter("galleryRelationType");
         int siteId = Integer.parseInt( request.getSession().getServletContext().getInitParameter( "siteId" ));
        
         Integer galleryContentId = null;
         Integer galleryRelationType = null;
         ArrayList<Integer> galleryContentIds = new ArrayList<Integer>();
         ArrayList<Integer> galleryRelationTypes = new ArrayList<Integer>();
         
	   	// The gallery is used only when both of its parameters are non-empty. A single list
	   	// holding the gallery and its relation type is then reused as the related list for every
	   	// related item.
	   	if (galleryContentIdParam != null && !galleryContentIdParam.equals("") &&
                galleryRelationTypeParam != null && !galleryRelationTypeParam.equals(""))
            {
             galleryContentId = new Integer(galleryContentIdParam);
             galleryRelationType = new Integer(galleryRelationTypeParam);
             galleryContentIds.add(galleryContentId);
             galleryRelationTypes.add(galleryRelationType);
            }
	   	
		int relatedContentIndex = 1;
		// The pairs are numbered from 1, and reading stops at the first missing or empty id or
		// type. For example, pairs 1, 2 and 4 yield only 1 and 2.
		String relatedContentId = request.getParameter( "relatedContentId" + relatedContentIndex );
		String relatedType = request.getParameter( "relationType" + relatedContentIndex );
		ArrayList<Integer> relatedContentIds = new ArrayList<Integer>();
		ArrayList<Integer> relationTypes = new ArrayList<Integer>();

		// Read numbered relatedContentId/relationType pairs until one is missing
		while (
		        relatedContentId != null && !relatedContentId.equals("") &&
		        relatedType != null && !relatedType.equals(""))
		{
			Integer rContentId = new Integer(relatedContentId);
			relatedContentIds.add(rContentId);
			relationTypes.add(new Integer(relatedType)); 
		
           // When a related item is the gallery itself, that update is skipped. Each other item is
           // saved with a null gallery id, and the gallery is its one related entry.
           if(galleryContentId != null && !(rContentId.intValue() == galleryContentId.intValue())) {
               ContentHandler.getInstance().updateRelatedContent(siteId, rContentId, null, galleryContentIds, galleryRelationTypes);
           }	
		relatedContentIndex ++;
		relatedContentId = request.getParameter( "relatedContentId" + relatedContentIndex );			
		relatedType = request.getParameter( "relationType" + relatedContentIndex );
		} 
		
		ContentHandler cHandler = ContentHandler.getInstance();
		// The main content is updated after the loop, using every pair read. A missing or
		// non-numeric `mainContentId` throws `NumberFormatException`, but only after the per-item
		// gallery updates have already run.
		cHandler.updateRelatedContent(siteId, Integer.parseInt(contentId),
                galleryContentId, relatedContentIds, relationTypes);
	  
		
		return mapping.findForward( "success" );
	}
}
