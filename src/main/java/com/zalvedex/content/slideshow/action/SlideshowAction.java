/*
 * Loads slideshow content for actions built on OpenContentCategoryAction and hands it to the view
 * as request attributes. Feature-group loading finds a group by slot or by id, using the request's
 * presentation date. It then passes the features' content through loadCategoryName and
 * loadBodyMedia, which set a category list and per-item media lists that run index for index with
 * the content list. Other helpers count or page content of type id 118 within a category id chosen
 * from the slideshow category id. Several helpers catch Throwable and print its stack trace
 * instead of propagating it.
 */
package com.zalvedex.content.slideshow.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentBody;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Feature;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.FeatureGroupHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.action.OpenContentCategoryAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public abstract class SlideshowAction extends OpenContentCategoryAction
{
	protected static final int FEATURE_GROUP_ID_OUR_GALLERIES = 2326; 
    
    /**
     * Finds the group stored under slot in the category's feature-group map and hands its id to
     * the id-based loader. If no group exists for the slot, the NullPointerException is caught
     * with everything else, and the method returns false.
     */
    protected boolean loadSlideshowsByCategoryAndFeatureGroupSlot(HttpServletRequest request, ContentCategory contentCategory, 
			String slot, 
			String editPicksAttribute, 
			String fromOurGalleriesAttribute) 
    throws Exception
    {
    	boolean result = false;
    	try {
			Map featureGroupMap = contentCategory.getFeatureGroups();
			FeatureGroup editPicksFeatureGroup = (FeatureGroup)featureGroupMap.get(slot);
			result = loadFeatureGroupSlideshows(request, editPicksFeatureGroup.getFeatureGroupId(), editPicksAttribute, fromOurGalleriesAttribute);
    	} catch (Throwable t) {
			t.printStackTrace();
		}
    	return result;
    }
    
    /**
     * Reads siteId from the servlet context init parameters; a missing or non-numeric value makes
     * parseInt throw, and that propagates. Returns true only when the group has both a schedule
     * and features, after setting the category, content, media and group attributes; otherwise
     * nothing is set.
     */
    protected boolean loadFeatureGroupSlideshows(HttpServletRequest request, int featureGroupId, String editPicksAttribute, String fromOurGalleriesAttribute) 
    throws Exception
    {
    	int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
    	FeatureGroup editPicksFeatureGroup = FeatureGroupHandler.getInstance().getFeatureGroupWithSchedule(siteId, featureGroupId, getPresentationDate(request));
    	
    	if(editPicksFeatureGroup.getSchedule() != null && editPicksFeatureGroup.getFeatures() != null) {
    		Map<Integer,Integer> editPicksIndexMap = new HashMap<Integer,Integer>();
        	List<Content> contentList = new ArrayList<Content>();
    		
	        // contentList keeps the features' order, so index i here matches index i in the
	        // category list and in the media attributes set below.
	        for(int i = 0; i < editPicksFeatureGroup.getFeatures().size(); i++) {
	        	Feature feature = editPicksFeatureGroup.getFeatures().get(i);
	        	contentList.add(feature.getContent());
	        	
	        	// only set editPickIndex for features without an image (feature thumbnail)
	        	if(feature.getImage() == null || feature.getImage().equals("")) {
	        		editPicksIndexMap.put(feature.getContent().getContentId(), i);
	        	}
	        }
	        
	        // Both loaders take the same list, so their attributes line up by position.
	        loadCategoryName(request, contentList, "FromOurSlideshowGalleryCategories");
	        loadBodyMedia(request, contentList, editPicksAttribute, fromOurGalleriesAttribute);
	        // The group is stored under its own slot name, which is how the view finds it.
	        request.setAttribute(editPicksFeatureGroup.getSlot(), editPicksFeatureGroup);
	        return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Only groups with both a schedule and features are walked. Each inner map, keyed by feature
     * group id, sends a content id to its feature's index in that group's list. If the same
     * content id appears twice within a group, the last index wins. Group order follows the Set's
     * iteration order.
     */
    protected void loadFeatureGroupSlideshows(HttpServletRequest request, Set<FeatureGroup> featureGroupSet, boolean lookupCustomFields) 
    throws Exception
    {
    	Map<Integer,Map<Integer,Integer>> slideshowIndexMapsKeyedByFeatureGroup = new HashMap<Integer,Map<Integer,Integer>>();
    	List<Integer> contentIdList = new ArrayList<Integer>(); 
    	Iterator<FeatureGroup> iterFeatureGroups = featureGroupSet.iterator();
    	
    	while(iterFeatureGroups.hasNext()) {
    		FeatureGroup featureGroup = iterFeatureGroups.next();
    		
	    	if(featureGroup.getSchedule() != null && featureGroup.getFeatures() != null) {
	    		Map<Integer,Integer> slideshowIndexMap = new HashMap<Integer,Integer>();
		        for(int i = 0; i < featureGroup.getFeatures().size(); i++) {
		        	Feature feature = featureGroup.getFeatures().get(i);
		        	
		        	// only set slideshowIndex for features without an image (feature thumbnail)
		        	if(feature.getImage() == null || feature.getImage().equals("")) {
		        		contentIdList.add(feature.getContent().getContentId());
		        		slideshowIndexMap.put(feature.getContent().getContentId(), i);
		        	}
		        }
	        	slideshowIndexMapsKeyedByFeatureGroup.put(featureGroup.getFeatureGroupId(), slideshowIndexMap);
	    	}
	    }
    }

    
	/**
	 * Counts type-118 content in a mapped category: 1897 to 1018, 1898 to 1017, 1899 to 1015 and
	 * 1900 to 1016. Any other id, including 1896, leaves the count at 0, and so does a caught
	 * failure. loadCategoryName applies the same pairs in reverse.
	 */
	protected int getTotalSlideshowCount(int slideshowCategoryId) {
		List contentTypeIds = new ArrayList(1);
		int slideshowCount = 0;
		try {
			contentTypeIds.add(Integer.valueOf(118));
			ContentHandler contentHandler = ContentHandler.getInstance();
			switch(slideshowCategoryId) {
				case 1897: 
					slideshowCount = contentHandler.countContentForOtherCategory(contentTypeIds, 1018); 
					break;
				case 1898: 
					slideshowCount = contentHandler.countContentForOtherCategory(contentTypeIds, 1017); 
					break;
				case 1899: 
					slideshowCount = contentHandler.countContentForOtherCategory(contentTypeIds, 1015); 
					break;
				case 1900: 
					slideshowCount = contentHandler.countContentForOtherCategory(contentTypeIds, 1016); 
					break;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return slideshowCount;
	}
	
	/**
	 * Asks for page 1 with one item of type-118 content, by date, in slideshowCategoryId passed as
	 * is with no id mapping, and returns that item. firstCategoryId is not read.
	 */
	protected Content getMostRecentSlideshows(int slideshowCategoryId, int firstCategoryId){
		
		List<Content> mostRecentSlideshows = null;
		
		try {
			List<Integer> contentTypeIdList = new ArrayList<Integer>(1);
			
			contentTypeIdList.add(Integer.valueOf(118));
			ContentHandler contentHandler = ContentHandler.getInstance();
			mostRecentSlideshows = contentHandler.getContentForOtherCategoryIdByDate(contentTypeIdList,2,slideshowCategoryId,null,1,1);
				
			return mostRecentSlideshows.get(0);
		
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		return mostRecentSlideshows.get(0);
	
	}
	
	/**
	 * Same query as the two-argument version, with the given items excluded. A null or empty list
	 * is sent as a null set, not an empty one. Exclusion in the set relies on Content's equals and
	 * hashCode.
	 */
	protected Content getMostRecentSlideshows(int slideshowCategoryId, int firstCategoryId, List<Content> excludeFromResults){
		
		List<Content> mostRecentSlideshows = null;
		Set excludeFromResultsSet = new HashSet<Content>();
		try {
			
			if(excludeFromResults != null && excludeFromResults.size() > 0) {
				excludeFromResultsSet.addAll(excludeFromResults);
			} else {
				excludeFromResultsSet = null;
			}
			
			List<Integer> contentTypeIdList = new ArrayList<Integer>(1);
			
			contentTypeIdList.add(Integer.valueOf(118));
			ContentHandler contentHandler = ContentHandler.getInstance();
			mostRecentSlideshows = contentHandler.getContentForOtherCategoryIdByDate(contentTypeIdList,2,slideshowCategoryId,excludeFromResultsSet,1,1);
				
			return mostRecentSlideshows.get(0);
		
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		return mostRecentSlideshows.get(0);
	
	}
	
	/**
	 * Returns at most three items. 1896 uses the site-wide by-type query with page argument 0.
	 * 1897 to 1900 map to categories as in getTotalSlideshowCount, with page 1. Any other id
	 * returns null, and so does a caught failure.
	 */
	protected List<Content> getMostRecentSlideshowsList(int slideshowCategoryId, int firstCategoryId) {
		List<Content> mostRecentSlideshows = null;
		
		try {
			List<Integer> contentTypeIdList = new ArrayList<Integer>(1);
			
			contentTypeIdList.add(Integer.valueOf(118));
			ContentHandler contentHandler = ContentHandler.getInstance();
			
			if (slideshowCategoryId == 1896) {
				mostRecentSlideshows = contentHandler.getContentForTypeAndSiteByDate(contentTypeIdList,2, 0, 3);
			} else if (slideshowCategoryId == 1897) {
				mostRecentSlideshows = contentHandler.getContentForOtherCategoryIdByDate(contentTypeIdList,2,1018,null,1,3);
			} else if (slideshowCategoryId == 1898) {
				mostRecentSlideshows = contentHandler.getContentForOtherCategoryIdByDate(contentTypeIdList,2,1017,null,1,3);
			} else if (slideshowCategoryId == 1899) {
				mostRecentSlideshows = contentHandler.getContentForOtherCategoryIdByDate(contentTypeIdList,2,1015,null,1,3);
			} else if (slideshowCategoryId == 1900) {
				mostRecentSlideshows = contentHandler.getContentForOtherCategoryIdByDate(contentTypeIdList,2,1016,null,1,3);
			}
				
		} catch (Throwable t) {
		t.printStackTrace();
		}	
		return mostRecentSlideshows;	
	}
	
	
	/**
	 * Same id mapping as the three-item variant, with paging chosen by the caller. Example: 1899
	 * with pageNo 2 and maxItemPerPage 10 queries category 1015 for page 2 of size 10. For 1896,
	 * pageNo is passed straight to the site-wide query.
	 */
	protected List<Content> getMostRecentSlideshowsList(int slideshowCategoryId, int pageNo, int maxItemPerPage) {
		List<Content> mostRecentSlideshows = null;
		
		try {
			List<Integer> contentTypeIdList = new ArrayList<Integer>(1);
			
			contentTypeIdList.add(Integer.valueOf(118));
			ContentHandler contentHandler = ContentHandler.getInstance();
			
			if (slideshowCategoryId == 1896) {
				mostRecentSlideshows = contentHandler.getContentForTypeAndSiteByDate(contentTypeIdList,2, pageNo, maxItemPerPage);
			} else if (slideshowCategoryId == 1897) {
				mostRecentSlideshows = contentHandler.getContentForOtherCategoryIdByDate(contentTypeIdList,2,1018,null,pageNo,maxItemPerPage);
			} else if (slideshowCategoryId == 1898) {
				mostRecentSlideshows = contentHandler.getContentForOtherCategoryIdByDate(contentTypeIdList,2,1017,null,pageNo,maxItemPerPage);
			} else if (slideshowCategoryId == 1899) {
				mostRecentSlideshows = contentHandler.getContentForOtherCategoryIdByDate(contentTypeIdList,2,1015,null,pageNo,maxItemPerPage);
			} else if (slideshowCategoryId == 1900) {
				mostRecentSlideshows = contentHandler.getContentForOtherCategoryIdByDate(contentTypeIdList,2,1016,null,pageNo,maxItemPerPage);
			}
				
		} catch (Throwable t) {
		t.printStackTrace();
		}	
		return mostRecentSlideshows;	
	}
	
	
	/**
	 * Sets the whole list under attr1. Then, for each index j, it sets attr2 + j to the media of
	 * all that item's bodies, in body order. Example: attr2 "gallery" with three items gives
	 * gallery0, gallery1 and gallery2. The list must be non-null, since size() is called on it.
	 */
	protected void loadBodyMedia(HttpServletRequest request, List<Content> mostRecentSlideshows, String attr1, String attr2) {
		
				
				request.setAttribute(attr1, mostRecentSlideshows);
				
		  		for(int j = 0; j < mostRecentSlideshows.size(); j++) {
		  			
		  				Content mostRecentSlideshow = mostRecentSlideshows.get(j);
		  				List contentBodies = mostRecentSlideshow.getContentBodies();
		  				
		  				Iterator contentBodiesIter = contentBodies.iterator();
		  				List contentBodyMedia = new ArrayList();
		  				
		  				
		  				while(contentBodiesIter.hasNext()) {
		  					ContentBody contentBody = (ContentBody)contentBodiesIter.next();
		  					contentBodyMedia.addAll(contentBody.getContentBodyMedia());					
		  				}
		  				
		  				request.setAttribute(attr2 + j, contentBodyMedia);
		  		}
	}
	
	/**
	 * Adds exactly one entry per content item, either a mapped category or null, so entry j
	 * belongs to item j.
	 */
	protected void loadCategoryName(HttpServletRequest request, List<Content> mostRecentSlideshows, String attr) {
		
		List<ContentCategory> slideshowCategoryForMSList = new ArrayList<ContentCategory>();
		
		try {
		
		for(int j = 0; j < mostRecentSlideshows.size(); j++) {
		  			
	  				Content mostRecentSlideshow = mostRecentSlideshows.get(j);
	  				ContentCategory contentCategory = mostRecentSlideshow.getMainContentCategory();
	  			
	  				List contentCategories = ContentCategoryHandler.getInstance().getDefaultContentCategoryHierarchy(contentCategory, 2);
	  				boolean found = false;
	  				
	  				// walk up the hierarchy and map the first gallery category found to its menustrip category
	  				for(int i=contentCategories.size()-1; i>=0; i--) {
	  					
						contentCategory = (ContentCategory)contentCategories.get(i);
	  		  				
	  					if(contentCategory.getContentCategoryId()==1015) {
	  		  					slideshowCategoryForMSList.add(ContentCategoryHandler.getInstance().getContentCategory(1899));
	  		  					found = true;
	  		  					break;
	  		  				} 
	  					else if(contentCategory.getContentCategoryId()==1016) {
	  						slideshowCategoryForMSList.add(ContentCategoryHandler.getInstance().getContentCategory(1900));
  		  					found = true;
	  		  				break;
	  		  				}
	  					else	if(contentCategory.getContentCategoryId()==1017) {
	  							slideshowCategoryForMSList.add(ContentCategoryHandler.getInstance().getContentCategory(1898));
	  		  					found = true;
	  		  					break;
	  		  				}
	  					else	if(contentCategory.getContentCategoryId()==1018) {
	  								slideshowCategoryForMSList.add(ContentCategoryHandler.getInstance().getContentCategory(1897));
	  		  						found = true;
	  		  						break;
	  	  						}
	  				}
	  				// The null placeholder keeps the positions aligned when no mapped category is
	  				// in the hierarchy.
	  				if(!found) {
	  					slideshowCategoryForMSList.add(null);
	  				}
		}
	  				
		} catch (ContentManagerException cme) {
			cme.printStackTrace();
		}
		
		// Set even after a ContentManagerException, in which case the list stops at the failing
		// item and is shorter than the content list.
		request.setAttribute(attr, slideshowCategoryForMSList);
		
	}
	
}
