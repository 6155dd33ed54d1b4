/*
 * Builds the request attributes for a topic (content category) page and forwards to its success
 * view. It loads the category and its parent, attaches each feature group's schedule for the
 * presentation date, then fills the image, poll, latest-content, store, related-topic,
 * random-cartoon and must-read slots. Two sets gather the content already placed, and later
 * queries receive them as arguments. Two helpers keep lists ordered newest first: one merges two
 * date-sorted lists up to a cap, the other inserts one item into a capped list.
 */
package com.zalvedex.rdau.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Feature;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.dao.RankingManager;
import com.zalvedex.rd.action.ContentCategoryAction;
import com.zalvedex.rd.action.bean.ViewTopic;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenTopicAction extends ContentCategoryAction
{
    private final static String CONTENT_PATTERN_URL = "channel/";
			
	/**
	 * <p>
	 * 
	 * Constructor for OpenTopicAction.
	 * 
	 * </p>
	 *
	 */
	public OpenTopicAction ()
	{
		super ();
	}
    
	/**
	 * @see org.apache.struts.action.Action#execute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
	 */
	public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{		
		try
		{
			boolean rowCDisplayed = false;
			// siteId comes from a context init parameter, and a missing or non-numeric value
			// throws NumberFormatException, which the outer catch logs and rethrows.
			int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
			
			// topicContent gathers features, latest and image items and is later scanned for a
			// store item; imageTopicContent gathers features and image items and is passed to the
			// latest-content query.
			HashSet<Content> imageTopicContent = new HashSet<Content>();
			HashSet<Content> topicContent = new HashSet<Content>();
			
			//load content category passed from request
			ContentCategory contentCategory = pullContentcategory (mapping, request);
			request.getSession().setAttribute("sessionCurrentContentCategoryID", String.valueOf(contentCategory.getContentCategoryId()));
			request.setAttribute("contentCategory", contentCategory);
			
			//load presentation date from request or set to default
			Date presentationDate = null;
			// Any failure reading the presentation date ends the request on the outsideDateRange
			// forward rather than the logged error path.
			try
			{
				presentationDate = getPresentationDate(request);
			}
			catch(Exception e)
			{
				return mapping.findForward("outsideDateRange");
			}
									
			//load parent content category
			ContentCategoryHandler ccHandler = ContentCategoryHandler.getInstance();
			ContentCategory parentCategory = ccHandler.getDefaultParentContentCategory(contentCategory.getContentCategoryId(), siteId);
			request.setAttribute("parentContentCategory", parentCategory);
			
			ContentHandler contentHandler = ContentHandler.getInstance();
			
			//FEATURES (including top featured)
			List<FeatureGroup> featureGroupList = contentCategory.getOrderedFeatureGroups();
			List<Feature> imageFeatures = new ArrayList<Feature>();
			
			if(featureGroupList != null && featureGroupList.size() > 0)
			{
				boolean displayEditorialFeatures = false;
				// Working on a new list lets the removal below leave the list returned by
				// getOrderedFeatureGroups unchanged.
				List<FeatureGroup> featureGroups = new ArrayList<FeatureGroup>();
				featureGroups.addAll(featureGroupList);
				FeatureGroup iFeatureGroup = null;
				
				int countNonEmptyGroups = 0;
				for(int i=0;i<featureGroups.size();i++)
				{
					iFeatureGroup = featureGroups.get(i);
					
					if(iFeatureGroup != null)
					{
						// Attaches the group's schedule for the date and returns true only when
						// that schedule has at least one feature.
						boolean hasFeatures = loadFeatureGroupSchedule(siteId, iFeatureGroup, presentationDate);
						
						if(hasFeatures)
						{
							countNonEmptyGroups++;
							// The first group counts as editorial only when it has features and at
							// least one more group follows it.
							if(i == 0 && featureGroups.size() > 1)
							{
								displayEditorialFeatures = true;
							}
							
							//put all features into content list, dont repeat
							for(int k=0;k<iFeatureGroup.getSchedule().getFeatures().size();k++)
							{
								Feature iFeature = iFeatureGroup.getSchedule().getFeatures().get(k);
								topicContent.add(iFeature.getContent());
								imageTopicContent.add(iFeature.getContent());
								
								// Only the last group's features fill the image slots; for
								// example, with three groups, only i == 2 adds to imageFeatures.
								if((i == (featureGroups.size() - 1)))
								{
									//for images feature slots
									imageFeatures.add(iFeature);
								}
							}
						}
					}
				}
				// The last group feeds the image slots, so it is dropped from the list offered as
				// editorial feature groups.
				featureGroups.remove(featureGroups.size() - 1);
				
				// The editorial list is published only when the first group has features and at
				// least two groups have features.
				if(displayEditorialFeatures && countNonEmptyGroups > 1)
				{
					request.setAttribute("featureGroupList", featureGroups);
				}
			}
										
			int imageFeatureCount = 0;
			if(imageFeatures != null)
			{
				imageFeatureCount = imageFeatures.size();
				request.setAttribute("imageFeatures", imageFeatures);
			}
			
			//IMAGE CONTENT
			List<Content> imageContent = new ArrayList<Content>();
			// The four image slots are shared with image features: 3 image features leave
			// imageContentMax = 1, and 4 or more make it zero or negative, which skips the image
			// queries.
			int imageContentMax = 4 - imageFeatureCount;
			
			if(imageContentMax > 0)
			{
		        //get latest content with body media images
				List<Content> bodyMediaImageContent = contentHandler.getBodyMediaContentForOtherCategoryByDate(10, siteId, contentCategory, topicContent, 1, imageContentMax);
		        
		        //get latest photos (cartoon,photo)
		        List<Integer> otherImageContentTypes = new ArrayList<Integer>();
		        otherImageContentTypes.add(new Integer(107)); // photo
		        otherImageContentTypes.add(new Integer(119)); // cartoon
				List<Content> otherImageContent = contentHandler.getContentForOtherCategoryByDate(otherImageContentTypes, siteId, contentCategory, null, 1, imageContentMax);
				
				// Fills imageContent with up to imageContentMax items, newest first, drawn from
				// the two result lists.
				mergeContentListsByDate(imageContentMax, imageContent, bodyMediaImageContent, otherImageContent);
			}
			
			// The image block is kept only if it reaches imageContentMax - 1 items: with a max of
			// 4, three or four items stay and two or fewer are discarded. A max of zero or less
			// keeps the empty list.
			if(imageContent == null || imageContent.size() < (imageContentMax-1))
			{
				imageContent = new ArrayList<Content>();
			}
			else
			{
				imageTopicContent.addAll(imageContent);
			}
		        
		    //POLLS and QUIZZES
		    List<Integer> pollContentTypes = new ArrayList<Integer>();
	        pollContentTypes.add(Integer.valueOf(1)); // polls
	        pollContentTypes.add(Integer.valueOf(2)); // quiz
			List<Content> pollContent = contentHandler.getContentForOtherCategoryByDate(pollContentTypes, siteId, contentCategory, null, 1, 1);
			request.setAttribute("relatedPolls", pollContent);
			
			//load latest content
			List<Integer> allContentTypes = new ArrayList<Integer>();
			
			allContentTypes.add(new Integer(6)); // features
			allContentTypes.add(new Integer(9)); // Ezines			
	        allContentTypes.add(new Integer(25)); // poems
	        allContentTypes.add(new Integer(29)); // slideshow
	        allContentTypes.add(new Integer(30)); // top10
	        allContentTypes.add(new Integer(32)); // books
	        allContentTypes.add(new Integer(4)); // articles
	        allContentTypes.add(new Integer(12)); // videos
	        allContentTypes.add(new Integer(21)); // jokes
	        allContentTypes.add(new Integer(22)); // anecdotes
	        allContentTypes.add(new Integer(23)); // quotes
	        allContentTypes.add(new Integer(107)); // photo
	        allContentTypes.add(new Integer(118)); // photo MJ
	        allContentTypes.add(new Integer(119)); // cartoon
			// Ten items are requested, but at most nine are shown; a tenth only signals that more
			// exist.
			List<Content> latestContent = contentHandler.getContentForOtherCategoryByDate(allContentTypes, siteId, contentCategory, imageTopicContent, 1, 10);
	        
			//save whether more available
			String latestContentSeeAll = null;
			// A full result of ten sets the see-all flag and drops the tenth item, leaving nine.
			if(latestContent != null && latestContent.size() == 10)
			{
				latestContentSeeAll = "true";
				latestContent.remove(9);
			}
			
			topicContent.addAll(latestContent);
			topicContent.addAll(imageContent);
			
			Content storeContent = null;
			//stores
			if(topicContent != null)
			{
			// Picks the newest item whose source has both a URI and an image URI and whose URI
			// contains a fixed marker string after its first character.
			Iterator contentIt = topicContent.iterator();
			while(contentIt.hasNext())
			{
				Content tContent = (Content) contentIt.next();
				if(tContent.getSource() != null && tContent.getSource().getUri() != null && tContent.getSource().getImageUri() != null)
				{

					if(tContent.getSource().getUri().indexOf("myshoptoday") > 0)
					{
						if(storeContent == null)
							storeContent = tContent;
						else
						{
							// Only a strictly later date replaces the current pick, so on a tie
							// the item met first in the set's iteration wins.
							if(tContent.getPublishedDate().after(storeContent.getPublishedDate()))
								storeContent = tContent;
						}
					}
				}
			}
			}

			if(storeContent != null)
			{
				// Once a store item is shown, the image block is no longer moved into the latest
				// list below.
				rowCDisplayed = true;
				request.setAttribute("storeContent",storeContent);
			}

			//add image content if more to display
			if(imageContent != null && imageContent.size() == imageContentMax && imageContentMax > 0 && !rowCDisplayed)
			{
				if(latestContent != null && latestContent.size() == 9)
				{
					latestContentSeeAll = "true";
				}
				
				// imageContent comes from the newest-first merge, so the removed item is the
				// oldest of the block.
				Content removedContent = imageContent.remove(imageContentMax-1);
				//add to correct place in list
				addContentToListByDate(9, removedContent, latestContent);
			}

			request.setAttribute("latestContentSeeAll", latestContentSeeAll);
			request.setAttribute("latestContent", latestContent);
			
			//load image content for sidebar
			request.setAttribute("imageContent", imageContent);

      if(rowCDisplayed)
        request.setAttribute("rowC","display");
			
			//load most common content categories
			//RELATED TOPICS
			List relatedTopics = ccHandler.getMostCommonContentCategories(contentCategory.getContentCategoryId(), 9, siteId, 5);
			if(relatedTopics != null)
			{
				ViewTopic viewTopic = null;
				List<ViewTopic> viewTopics = new ArrayList<ViewTopic>();
				ContentCategory category = null;
				for(int i=0;i<relatedTopics.size();i++)
				{
					category = (ContentCategory)relatedTopics.get(i);
					// Inactive categories are skipped, and a property under key 1 equal to "Y"
					// puts the topic in bold.
					if(category.getActive())
					{
						viewTopic = new ViewTopic();
						viewTopic.setCategory(category);
						if (category.getProperties() != null)
						{
							String editorial = category.getProperties().get(new Integer(1));
							if( editorial != null && editorial.equals("Y"))
								viewTopic.setPutInBold(true);
						}
						viewTopics.add(viewTopic);
					}
				}
				request.setAttribute("relatedTopics", viewTopics);
			}
			
			//load one random cartoon for sidebar
			Random random = new Random();
			// The cartoon ids come from a context attribute, and an empty list makes nextInt
			// throw, because it needs a positive bound. Each id goes through String.valueOf, so
			// both Integer and numeric String entries parse.
			List allCartoons = (List) request.getSession().getServletContext().getAttribute("allCartoonsIds");
			Integer randomCartoonId = Integer.parseInt(String.valueOf(allCartoons.get(random.nextInt(allCartoons.size()))));
			Content cartoon = contentHandler.getContent((randomCartoonId).intValue());
			request.setAttribute("cartoon", cartoon);
						
			//MUST READ
			request.setAttribute("topicMustReadContent", loadMustReadContentInRequest(parentCategory.getContentCategoryId(), request));
						
			return mapping.findForward("success");
		}
		catch (Exception e)
		{
			// Logs at SEVERE and rethrows, so the framework's own error handling still runs.
			LoggerImpl.log (LoggerImpl.SEVERE, getClass ().getName (), "execute()", e);
			throw e;
		}
	}
	
	/**
	 * Inserts content before the first item whose date is earlier, then trims the list to listMax.
	 * Once the index reaches listMax - 1, each pass drops the last element. Example with listMax 9
	 * and nine items, content newer than item 3: it goes in at index 3 (size 10), and at index 8
	 * the last item is removed, leaving nine. If content is older than items 0 to 7, the ninth
	 * item is removed at index 8 and content is appended in its place.
	 */
	protected void addContentToListByDate(int listMax, Content content, List<Content> contentList)
	{
		boolean contentInserted = false;
		
		if(contentList == null || content == null)
		{
			return;
		}
		
		int contentListSize = contentList.size();
		
		int loopCount = listMax;
		if(contentListSize > loopCount)
		{
			loopCount = contentListSize;
		}
		
		for(int i=0;i<loopCount && i<contentList.size();i++)
		{
			if(i >= listMax-1)
			{
				contentList.remove(contentList.size()-1);
				continue;
			}
			
			Content lContent = contentList.get(i);
			// Meeting an equal item ends the scan before any later insertion point.
			if(lContent.equals(content))
			{
				break;
			}
			
			if(!contentInserted && content.getPublishedDate().after(lContent.getPublishedDate()))
			{
				contentList.add(i, content);
				contentInserted = true;
			}
		}
		
		//check if not inserted, and list is not full
		if(!contentInserted && (contentList.size() < listMax))
		{
			contentList.add(content);
		}
	}
	
	/**
	 * Two-way merge of lists that are each newest first. Each step appends the head with the later
	 * published date, with ties going to list2, until listMax items are added or both lists run
	 * out. Example with list1 dated [5, 3], list2 [4] and max 4: it appends 5, 4 and 3, then
	 * stops.
	 */
	protected void mergeContentListsByDate(int listMax, List<Content> mergedList, List<Content> list1, List<Content> list2)
	{
		if(mergedList == null)
		{
			mergedList = new ArrayList<Content>();
		}
		
		int list1Index = 0;
		int list1Size = 0;
		if(list1 != null)
		{
			list1Size = list1.size();
		}
		
		int list2Index = 0;
		int list2Size = 0;
		if(list2 != null)
		{
			list2Size = list2.size();
		}
		
		Content list2Content = null;
		Content list1Content = null;
		
		for(int i=0;i<listMax;i++)
		{
			if(list1Index < list1Size)
			{
				list1Content = list1.get(list1Index);	
    			if(list2Index < list2Size)
    			{
    				list2Content = list2.get(list2Index);
    				//check if list 1 content is after list 2
    				if(list1Content.getPublishedDate().after(list2Content.getPublishedDate()))
    				{
    					mergedList.add(list1Content);
    					list1Index++;
    				}
    				else
    				{
    					mergedList.add(list2Content);
    					list2Index++;
    				}		
    			}
    			else
    			{
    				mergedList.add(list1Content);
    				list1Index++;
    			}	
			}
    		else //check if more list 2 items
    		{
    			if(list2Index < list2Size)
    			{
    				list2Content = list2.get(list2Index);
    				mergedList.add(list2Content);
    				list2Index++;
    			}
    			else
    			{
    				break;
    			}
    		}
		}
	}
	
	/**
	 * An exception thrown here is what execute turns into the outsideDateRange forward.
	 */
	protected Date getPresentationDate (HttpServletRequest request) throws Exception
	{
		return DateUtils.getPresentationDate (request);
	}
	
	/**
	 * <p>
	 * 
	 * Load in request feature groups and their corresponding feature group schedules for the given content category.
	 * 
	 * </p>
	 * @param request
	 * @param pContentCategory
	 * @param pPresentationDate
	 * @throws ContentManagerException
	 */
	protected void loadFeatureGroupsInRequest (HttpServletRequest request, ContentCategory pContentCategory, Date pPresentationDate) throws ContentManagerException
	{
		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
		
		// Each group is stored under "featureGroup" plus its slot, so groups that share a slot
		// overwrite each other in the request.
		Map featureGroups = pContentCategory.getFeatureGroups ();

		Iterator keys = featureGroups.keySet ().iterator ();
		while (keys.hasNext ())
		{
			FeatureGroup featureGroup = (FeatureGroup) featureGroups.get (keys.next ());
			
			loadFeatureGroupSchedule(siteId, featureGroup, pPresentationDate);
			
			request.setAttribute ("featureGroup" + featureGroup.getSlot (), featureGroup);
		}
	}
	
	protected boolean loadFeatureGroupSchedule(int siteId, FeatureGroup featureGroup, Date pPresentationDate) throws ContentManagerException
	{
		if(featureGroup == null)
		{
			return false;
		}
		
		FeatureGroupSchedule schedule = FeatureGroupScheduleHandler.getInstance().getScheduleForFeatureGroupAndDate(siteId, featureGroup.getFeatureGroupId(), pPresentationDate);
		// The schedule is set even when null, replacing any schedule the group held before.
		featureGroup.setSchedule(schedule);
		
		return (schedule != null && schedule.getFeatures() != null && (schedule.getFeatures().size() > 0));
	}
	
	private List<Content> loadMustReadContentInRequest(int contentCategoryId, HttpServletRequest request) throws Exception
	{
		int mustReadMaxSize = TextUtils.intValue(request.getParameter("mustReadMaxSize"), 5);
		Map<Integer, List<Integer>> subchannelMustRead = (Map) request.getSession().getServletContext().getAttribute("subchannelMustRead");
		// The immutable empty list is returned when the context map is absent or holds no ids for
		// this category.
		List<Content> mustReadContent = Collections.EMPTY_LIST;
		if(subchannelMustRead != null)
		{
			List<Integer> mustReadContentIds = subchannelMustRead.get(new Integer(contentCategoryId));
			if(mustReadContentIds != null && mustReadContentIds.size() > 0)
			{
				// Clamped to the range from zero to the number of ids: a request for 8 with 3 ids
				// gives 3, and a negative value gives 0.
				mustReadMaxSize = Math.max(0, Math.min(mustReadMaxSize, mustReadContentIds.size()));
				mustReadContent = new ArrayList<Content>(mustReadMaxSize);
				// Ranks the ids by MUST_READ_VOTE_CHARACTERISTIC_ID and keeps the top
				// mustReadMaxSize, then loads each one as Content.
				List<Integer> mustReadContentIdsTop = RankingManager.getSortedTopRated(mustReadContentIds, MUST_READ_VOTE_CHARACTERISTIC_ID, mustReadMaxSize);
				for (Integer contentId : mustReadContentIdsTop)
				{
					mustReadContent.add(ContentHandler.getInstance().getContent(contentId.intValue()));
				}
			}			
		}
		return mustReadContent;
	}
	
	protected String getUrlPattern ()
	{
		return CONTENT_PATTERN_URL;
	}
	
	public static final int MUST_READ_VOTE_CHARACTERISTIC_ID = 12;
}
