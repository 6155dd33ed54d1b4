/*
 * Builds the model for a category landing page as a Struts action. It resolves the category, its
 * parent and grandparent and the presentation date, loads dated feature group schedules, then
 * fills page rows as request attributes: an image strip, media row A, poll and discussion row B,
 * store row C, latest content row D, related topics, a random quote and sponsored links. Two
 * content sets grow as rows are filled and are passed to later content queries, so the order of
 * the sections matters. Row A's spare media share a ten-entry budget with row B's more-on list.
 * Rows A, B and C together decide whether the last image item moves into the latest list.
 */
package com.zalvedex.rd.action.familytravel;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Feature;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.bean.UserComment;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;
import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.action.ContentCategoryAction;
import com.zalvedex.rd.action.bean.ViewDiscussion;
import com.zalvedex.rd.action.bean.ViewTopic;
import com.zalvedex.util.SponLinks;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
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
import com.zalvedex.rd.RdConstants;

/**
 * When this action is executed, it will get the next screen ready for display
 *
 */
public class OpenFTLandingPageAction extends ContentCategoryAction {
	
	private static final String CONTENT_PATTERN_URL = "channel/";

    /**
     * A failed presentation date forwards to "outsideDateRange"; any other exception reaching the
     * outer catch is logged at SEVERE and rethrown.
     */
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
    	try
    	{
	        boolean rowADisplayed = false;
	        boolean rowBDisplayed = false;
	        boolean rowCDisplayed = false;
	        // Integer.parseInt throws if the "siteId" context init parameter is absent or not
	        // numeric, and the outer catch logs and rethrows it.
	        int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
	        // Both sets hold each Content once by equals and hashCode. topicContent goes to the
	        // image strip query and imageTopicContent to the media query, so each must be filled
	        // before its call.
	        HashSet<Content> imageTopicContent = new HashSet<Content>();
	        HashSet<Content> topicContent = new HashSet<Content>();
	        ContentCategory contentCategory = pullContentcategory(mapping, request);
	        request.getSession().setAttribute("sessionCurrentContentCategoryID",String.valueOf(contentCategory.getContentCategoryId()));
	        request.setAttribute("contentCategory", contentCategory);
	        
	        Date presentationDate = null;
	        // This covers exceptions from subclass overrides too; by then only the category
	        // attributes have been set.
	        try {
	            presentationDate = getPresentationDate(request);
	        }
	        catch (Exception e) {
	            //Exception setting date, redirect to outside date range screen
	            return mapping.findForward("outsideDateRange");
	        }
	
	        
	        ContentCategoryHandler ccHandler = ContentCategoryHandler.getInstance();
	        ContentCategory parentCategory = ccHandler.getDefaultParentContentCategory(contentCategory.getContentCategoryId(), siteId);
	        request.setAttribute("parentContentCategory", parentCategory);
	        
	        // Null when there is no parent; the grandparent is the category later queried for
	        // channel discussions.
	        ContentCategory parentsParentCategory = parentCategory == null ? null : ccHandler.getDefaultParentContentCategory(parentCategory.getContentCategoryId(), siteId);
	        
	        boolean displayEditorialFeatures;
	        ContentHandler contentHandler = ContentHandler.getInstance();
	        List<FeatureGroup> featureGroupList = contentCategory.getOrderedFeatureGroups();
	        
	        ArrayList<Feature> imageFeatures = new ArrayList<Feature>();
	        // The section runs only when there are groups, which also keeps the removal of the
	        // last group below from failing on an empty list.
	        if(featureGroupList != null && featureGroupList.size() > 0)
	        {
	        	displayEditorialFeatures = false;
	        	ArrayList<FeatureGroup> featureGroups = new ArrayList<FeatureGroup>();
	            featureGroups.addAll(featureGroupList);
	            boolean hasFeatures;
	            int countNonEmptyGroups=0;
	            for(int i=0; i<featureGroups.size(); i++) 
	            {
	            	FeatureGroup featureGroup = featureGroups.get(i);
	            	if(featureGroup != null)
	            	{
		            	// True means the attached schedule has at least one feature, so
		            	// getSchedule().getFeatures() below is never null.
		            	hasFeatures = loadFeatureGroupSchedule(siteId, featureGroup, presentationDate);
		            	if(hasFeatures) 
		            	{
		            		countNonEmptyGroups++;
		            		// displayEditorialFeatures is set only when the first group has
		            		// features and there are at least two groups.
		            		if (i == 0 && featureGroups.size() > 1)
		            			displayEditorialFeatures = true;
		            		// Groups with these two ids are also exposed under their own attribute
		            		// names.
		            		if (41779 == featureGroup.getFeatureGroupId())
		            		{
		            			request.setAttribute("featureGroupFRT", featureGroup);
		            		}
		            		else if (41775 == featureGroup.getFeatureGroupId())
		            		{
		            			request.setAttribute("featureGroupFPOI", featureGroup);
		            		}
		            		
		            		// Every feature's content goes into both sets, but only the last
		            		// group's features become image features. Example: a last group with
		            		// two scheduled features gives imageFeatures size 2.
		            		for (int k = 0; k < featureGroup.getSchedule().getFeatures().size(); k++)
		            		{
		            			Feature iFeature = featureGroup.getSchedule().getFeatures().get (k);
		            			topicContent.add(iFeature.getContent());
		            			imageTopicContent.add(iFeature.getContent());
		            			if (i == featureGroups.size() - 1)
		            				imageFeatures.add(iFeature);
		            		}
		            	}           	
	            	}
	            }
	            // The last group, whose features fill imageFeatures, is dropped from the list
	            // exposed as featureGroupList but stays counted in countNonEmptyGroups. Example:
	            // groups [A, B, C] with A and C scheduled give a count of 2 and the list [A, B].
	            featureGroups.remove(featureGroups.size() - 1);
	            if (displayEditorialFeatures && countNonEmptyGroups>1) 
	            	request.setAttribute("featureGroupList", featureGroups);
	        }
	        
	        int imageFeatureCount = 0;
	        // imageFeatures is never null here, so the attribute is always set, possibly to an
	        // empty list.
	        if (imageFeatures != null)
	        {
	        	imageFeatureCount = imageFeatures.size();
	        	request.setAttribute("imageFeatures", imageFeatures);
	        }
	        ArrayList<Content> imageContent = new ArrayList<Content>();
	        // The image strip has four slots in total, and image features take them first.
	        // Example: one image feature leaves imageContentMax 3; four or more leave zero or less
	        // and skip the queries.
	        int imageContentMax = 4 - imageFeatureCount;
	        if (imageContentMax > 0) 
	        {
		        // ROW A MEDIA
		        	List<Content> bodyMediaImageContent = contentHandler.getBodyMediaContentForOtherCategoryByDate(10, siteId, contentCategory, topicContent, 1, imageContentMax);
		        	
		        	ArrayList<Integer> otherImageContentTypes = new ArrayList<Integer>();
		        	otherImageContentTypes.add(new Integer(107));
		        	otherImageContentTypes.add(new Integer(119));
		        	List<Content> otherImageContent = contentHandler.getContentForOtherCategoryByDate(otherImageContentTypes, siteId, contentCategory, null, 1, imageContentMax);
	        	// Each query returns up to imageContentMax items, and the merge keeps the newest
	        	// imageContentMax across both.
	        	mergeContentListsByDate(imageContentMax, imageContent, bodyMediaImageContent, otherImageContent);
	        }
	        // The strip is kept when at most one slot stays empty; otherwise it is cleared.
	        // Example: imageContentMax 4 with 3 items keeps them and adds them to
	        // imageTopicContent, while 2 items empty the list. An empty list passes when
	        // imageContentMax is zero or less.
	        if (imageContent != null && imageContent.size() >= (imageContentMax - 1))
	        	imageTopicContent.addAll(imageContent);
	        else
	        	imageContent = new ArrayList<Content>();
	        
	        // ROW B
	        // Result is [ROW B | ROW C]
	        List<Content> moreOnContent = null;
	        // try to get the poll for row B
	        List<Integer> pollContentTypes = new ArrayList<Integer>();
	        // These two type ids form the poll query and also lead the more-on type list.
	        pollContentTypes.add(new Integer(1));
	        pollContentTypes.add(new Integer(2));

	        List<Integer> moreOnContentTypes = new ArrayList<Integer>();
	        moreOnContentTypes.addAll(pollContentTypes);
	        moreOnContentTypes.add(new Integer(4));
	        moreOnContentTypes.add(new Integer(12));
	        moreOnContentTypes.add(new Integer(21));
	        moreOnContentTypes.add(new Integer(22));
	        moreOnContentTypes.add(new Integer(23));
	        moreOnContentTypes.add(new Integer(116));
        	List<Content> contents = new ArrayList<Content>();
	        // Row B is tried only when exactly one poll comes back. Otherwise moreOnContent stays
	        // null and row B stays hidden.
	        List<Content> pollContent = contentHandler.getContentForOtherCategoryByDate(pollContentTypes, siteId, contentCategory, null, 1, 1);
	        if (pollContent != null && pollContent.size() == 1
	        		) {
	        	// get the latest discussion (most recent comment)
	        	List<Integer> discussionContentTypeId = new ArrayList<Integer>();
	        	discussionContentTypeId.add(new Integer(8));
	        	// Fetches ids of type 8 content for this category with arguments 4 and 0, and each
	        	// id is loaded into contents.
	        	List<Integer> contentIds = contentHandler.getContentsByTypesAndCategoryByLatestCommentDate(8,contentCategory.getContentCategoryId(), 4, 0);
	            try {
	            	for(int counter=0;counter<contentIds.size();counter++){
	            		contents.add(contentHandler.getContent(contentIds.get(counter)));
	            	}
	            	
	                int numChannelThreads = 4;
	                // if we don't have enough in just our own category then get some from the cateogires above us
	                if (contents.size() < 4 && parentCategory != null) {
	                    contentIds = contentHandler.getChannelContentsByTypesAndCategoryByLatestCommentDate(8, parentsParentCategory.getContentCategoryId(), 4, 0);
	                    if (contentIds != null)
	                    {
	                    	for (int i = 0; i < contentIds.size() && contents.size() != 4; i++)
	                    	{
	                    		if (!contents.contains(contentHandler.getContent(contentIds.get(i))))
	                    			addContentToListByDate(4, contentHandler.getContent(contentIds.get(i)), contents);
	                    	}
	                    }
	                }
	                							
	            }catch (Throwable e) {
	                // Any failure while gathering discussions is only logged, and execution
	                // continues with whatever contents already holds.
	                LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
	            }
	            
	            if (contents != null && contents.size()>0) {	                
	                List<ViewDiscussion> discussions = new ArrayList<ViewDiscussion>();
	                List<UserComment> userComments = new ArrayList<UserComment>();
	                UserCommentHandler userCommentHandler = UserCommentHandler.getInstance();
	                // Each discussion gets the count of edited comments and, when the one-comment
	                // query returns an entry, that comment's create date as the last post date.
	                for (int i = 0; i < contents.size(); i++) {
	                	userComments = userCommentHandler.getEditedUserComentsOrderedByDate(contents.get(i), 0, 1);
	                    Content discussionContent = contents.get(i);
	                    ViewDiscussion discussion = new ViewDiscussion();
	                    discussion.setTotalDiscussionPost(userCommentHandler.countEditedUserComments(contents.get(i)));
	                    if (userComments != null && userComments.size() > 0)
	                    {
	                    	discussion.setlastPostDate(userComments.get(0).getCreateDate());
	                    }
	                    discussion.setContent(discussionContent);
	                    discussions.add(discussion);
	                }
	
	                // ROW B DISPLAY
	                rowBDisplayed = true;
	                // This branch is reached only when at least one discussion exists. The poll
	                // then joins topicContent, and up to ten more-on items are fetched.
	                request.setAttribute("relatedPolls", pollContent);
	                request.setAttribute("discussions", discussions);
	                topicContent.addAll(pollContent);
	                
	                moreOnContent = contentHandler.getContentForOtherCategoryByDate(moreOnContentTypes, siteId, contentCategory, null, 1, 10);
	                
	            } else {
	                System.out.println("OpenTopicAction:  not displaying row b because there aren't any topic threads");
	            }            
	
	        }
	
	        // ROW A
	        // Result is [ROW A]
	        List<Integer> mediaContentTypes = new ArrayList<Integer>();
	        mediaContentTypes.add(new Integer(107));
	        mediaContentTypes.add(new Integer(119));
	        mediaContentTypes.add(new Integer(46));
	        mediaContentTypes.add(new Integer(118));
	        int mediaContentMax = 3;
	        if (rowBDisplayed == true && moreOnContent != null) {
	            // Media fill the unused part of the ten-entry more-on list. Example: 7 more-on
	            // items give mediaContentMax 3 + 3 = 6, so up to three extra media items can join
	            // more-on.
	            mediaContentMax += (10 - moreOnContent.size());
	        }
	        
	        // Excludes nothing from row B or D, because imageTopicContent holds only feature and
	        // image strip content.
	        List<Content> mediaContent = contentHandler.getContentForOtherCategoryByDate(mediaContentTypes, siteId, contentCategory, imageTopicContent, 1, mediaContentMax);
	
	        if (mediaContent != null && mediaContent.size() >= 3) {
	            // ROW A DISPLAY
	            rowADisplayed = true;
	
	            List<Content> extraMediaContent = new ArrayList<Content>();
	            List<Content> mediaAndMoreOnContent = new ArrayList<Content>();
	            // The size is fixed before the loop because items are removed as it runs. Each
	            // removal takes index 3, so extras are appended in their original order. Example:
	            // six items leave three graded items in mediaContent and three in
	            // extraMediaContent.
	            int mediaContentSize = mediaContent.size();
	            for (int i = 0; i < mediaContentSize; i++) {                                                 
	                if (i >= 3) {
	                	// put the 4th+ media records into the extraMediaContent list for later            	
	                    extraMediaContent.add(i - 3, mediaContent.remove(3) );
	                    
	                } 
	                else {
	                	int ratingType = 2;
		                contentHandler.addGradesToContent(mediaContent.get(i), siteId, new Integer(ratingType));
	                }
	            }
	            if (rowBDisplayed == true) {
 	                // Extras and more-on items are merged newest first into at most ten entries.
 	                mergeContentListsByDate(10, mediaAndMoreOnContent, extraMediaContent, moreOnContent);
	                request.setAttribute("moreOnContent", mediaAndMoreOnContent);
	                topicContent.addAll(mediaAndMoreOnContent);
	            }
	            //Image content
	            request.setAttribute("mediaContent", mediaContent);
	            topicContent.addAll(mediaContent);
	        } else if (rowBDisplayed == true) {
                // With fewer than three media items, row A is hidden, but up to mediaContentMax -
                // 3 of the fetched items still join the more-on merge. Example: mediaContentMax 6
                // with two items fetched puts both in.
                List<Content> extraMediaContent = new ArrayList<Content>();
                List<Content> mediaAndMoreOnContent = new ArrayList<Content>();
                if (mediaContent != null) {
                	int mediaContentSize = mediaContent.size();
                	for (int i = 0; i < mediaContentSize && i < mediaContentMax - 3; i++)
                		extraMediaContent.add(mediaContent.get(i));
                }
	            mergeContentListsByDate(10, mediaAndMoreOnContent, extraMediaContent, moreOnContent);
	            request.setAttribute("moreOnContent", mediaAndMoreOnContent);
	            topicContent.addAll(mediaAndMoreOnContent);
	        }
	
	
	        // ROW D
	        List<Integer> allContentTypes = new ArrayList<Integer>();
	        allContentTypes.add(new Integer(RdConstants.CONTENT_TYPE_POINT_OF_INTEREST));
	        allContentTypes.add(new Integer(RdConstants.CONTENT_TYPE_ROAD_TRIP));
	        List<Content> latestContent = contentHandler.getContentForOtherCategoryByDate(allContentTypes, siteId, contentCategory, null, 1, 10);
	        String latestContentSeeAll = null;
	        // A full ten results sets latestContentSeeAll and drops the tenth, leaving nine.
	        if (latestContent != null && latestContent.size() == 10) {
	            latestContentSeeAll = "true";
	            latestContent.remove(9);
	        }
	        
	        // After this point topicContent is passed to no query; it is only scanned for a store
	        // item.
	        topicContent.addAll(latestContent);
	        topicContent.addAll(imageContent);
	        
	        // Force special amazon treatment of stores category store
	        Content storeContent = null;
	        if (topicContent != null) {
	        	Iterator contentIt = topicContent.iterator();
	        	while(contentIt.hasNext()) {
	        			
	        		Content tContent = (Content)contentIt.next();
	        		// A candidate needs a source with both URIs, and "amazon" must occur after the
	        		// first character of its URI, since indexOf must exceed zero. The newest by
	        		// published date wins. On equal dates the first one met in the set's
	        		// unspecified iteration order stays.
	        		if (tContent.getSource() != null && tContent.getSource().getUri() != null && tContent.getSource().getImageUri() != null && tContent.getSource().getUri().indexOf("amazon") > 0) {
	
	        			if (storeContent == null) {
	        				storeContent = tContent;
	        			} else if (tContent.getPublishedDate().after(storeContent.getPublishedDate())) {
	        				storeContent = tContent;
	        			}
	        		}
	        		
	        	}
	        }
	
	        if (storeContent != null) {
	            rowCDisplayed = true;
	            request.setAttribute("storeContent", storeContent);
	        }
	        
	        // When the strip is completely full and none of rows A, B or C is shown, its last item
	        // moves into the latest list.
	        if (imageContent != null && imageContent.size() == imageContentMax && imageContentMax > 0 && rowADisplayed == false && rowBDisplayed == false && rowCDisplayed == false) {
	        	// shrink the image content
	        	if (latestContent != null && latestContent.size() == 9)
	        		latestContentSeeAll = "true";
	            Content removedContent = imageContent.remove(imageContentMax - 1);
	            // With nine entries already present, the cap of nine drops the ninth, so the list
	            // stays at nine.
	            addContentToListByDate(9, removedContent, latestContent);
	        }
	        
	        request.setAttribute("latestContentSeeAll", latestContentSeeAll);
	        request.setAttribute("latestContent", latestContent);
	        request.setAttribute("imageContent", imageContent);
	        // set a flag as to whether we are displaying row A, B and/or C
	        if (rowADisplayed == true)
	            request.setAttribute("rowA", "display");
	        if (rowBDisplayed == true)
	            request.setAttribute("rowB", "display");
	        if (rowCDisplayed == true)
	            request.setAttribute("rowC", "display");


	        // related topics
	        List relatedTopics = ccHandler.getContentCategoriesForParent(contentCategory.getContentCategoryId());
	        // Only active child categories become topics, in the order returned. Bold is set when
	        // property 1 equals "Y".
	        if (relatedTopics != null) {
	            ArrayList<ViewTopic> viewTopics = new ArrayList<ViewTopic>();
	            for (int i = 0; i < relatedTopics.size(); i++) {
	                ContentCategory category = (ContentCategory)relatedTopics.get(i);
	                if (category.getActive() == true) {
	                    ViewTopic viewTopic = new ViewTopic();
	                    viewTopic.setCategory(category);
	                    if (category.getProperties() != null) {
	                        // which topic in related topics must be in bold?
	                        String editorial = category.getProperties().get(new Integer(1)); // 1 is editorial
	                        if (editorial != null && editorial.equals("Y")) {
	                            viewTopic.setPutInBold(true);
	                        }
	                    }
	                    viewTopics.add(viewTopic);
	                }
	            }
	            request.setAttribute("relatedTopics", viewTopics);
	        }

	
	        // declare a JAVA random number generator
	        Random random = new Random();
	        // A null or empty context list makes the following lines throw, and the outer catch
	        // rethrows. The chosen entry is converted through its string form, so it may be an
	        // Integer or a numeric String.
	        List allQuotableQuotes = (List)request.getSession().getServletContext().getAttribute("allQuotableQuotesIds");
	        // pick out a Quote to be displayed in the left nav
	        Integer randomQuotableQuoteId = Integer.parseInt(String.valueOf(allQuotableQuotes.get(random.nextInt(allQuotableQuotes.size()))));
	        Content quote = contentHandler.getContent(randomQuotableQuoteId);
	        request.setAttribute("quotableQuote", quote);

	        // sponLinks is set only when the sponsored-links call returns text.
	        String result = SponLinks.tla_ads(request, response, contentCategory.getContentCategoryId());
	        if(result != null){
	        	request.setAttribute("sponLinks", result);
	        }

	        return mapping.findForward("success");
	
    	}
        catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }
    
    
    /**
     * Inserts a Content into a list kept in decreasing order of published date.
     * Stops when the Content is found already in the list ahead of its place;
     * entries at or beyond listMax - 1 are trimmed from the end while scanning.
     * The Content is appended at the end if not inserted and the list is below listMax.
     */
    protected void addContentToListByDate(int listMax, Content content, List<Content> contentList) {
    	// A null list or null content leaves the list unchanged.
    	if (contentList == null || content == null)
    		return;
    	boolean contentInserted = false;
    	int contentListSize = contentList.size();
    	// loopCount is the larger of listMax and the size, so the scan can reach the tail; the
    	// size check follows the list as it shrinks.
    	int loopCount = listMax;
    	if (contentListSize > loopCount)
    		loopCount = contentListSize;
    	for (int i = 0; i < loopCount && i < contentList.size(); i++)
    	{
    		// Example with listMax 4 and list [a, b, c, d], all older: the content is inserted at
    		// index 0, and at index 3 the tail is removed, giving [new, a, b, c]. If the content
    		// is older than a, b and c, d is removed here and the content is appended, giving [a,
    		// b, c, new].
    		if (i >= (listMax - 1))
    		{
    			contentList.remove(contentList.size() - 1);
    			continue;
    		}
    		Content lContent = contentList.get(i);
    		if (lContent.equals(content))
    			break;
			// Insertion happens at most once, before the first older entry; equal dates place the
			// content after the existing entry.
			if (!contentInserted && content.getPublishedDate().after(lContent.getPublishedDate()))
			{
				contentList.add(i, content);
				contentInserted = true;
			}
    	}
		if (!contentInserted && contentList.size() < listMax)
			contentList.add(content);
    }

    /**
     * Merges two lists of content by published date and returns the list in the
     * head list up to provided size.
     * This method assumes that each list already has been sorted in decreasing
     * chronological order (top of list has the newest published date).
     */
    protected void mergeContentListsByDate(int listMax, List<Content> mergedList, List<Content> list1, List<Content> list2) {
    	// A null mergedList is replaced only locally, so merged entries reach the caller only
    	// through a non-null list, and they are appended without clearing it.
    	if (mergedList == null)
    		mergedList = new ArrayList<Content>();
    	int listSize1 = 0;
    	if (list1 != null)
    		listSize1 = list1.size();
    	int listSize2 = 0;
    	if (list2 != null)
    		listSize2 = list2.size();
    	int listIndex1 = 0;
    	int listIndex2 = 0;
    	Content listContent1;
    	Content listContent2;
    	// Each pass appends the newer of the two list heads, taking list2's head on equal dates,
    	// and stops early when both lists are used up. Example: list1 dated [5, 3], list2 [4, 3]
    	// and listMax 3 give 5 from list1, 4 from list2, then list2's 3.
    	for (int i = 0; i < listMax; i++)
    	{
    		if (listIndex1 < listSize1)
    		{
    			listContent1 = list1.get(listIndex1);
    			if (listIndex2 < listSize2)
    			{
    				listContent2 = list2.get(listIndex2);
    				if (listContent1.getPublishedDate().after(listContent2.getPublishedDate())) {
    					mergedList.add(listContent1);
    					listIndex1++;
    				}
    				else
    				{
    					mergedList.add(listContent2);
    					listIndex2++;
    				}
    			}
    			else
    			{
    				mergedList.add(listContent1);
    				listIndex1++;
    			}
    		}
    		else if (listIndex2 < listSize2)
    		{
    			listContent2 = list2.get(listIndex2);
    			mergedList.add(listContent2);
    			listIndex2++;
    		}
    		else
    			break;
    			
    	}
    }
  
    /**
     * Method for getting presentation date (may be overridden in subclasses)
     * @param HttpServletRequest request
     * @return java.util.Date presentationDate
     */
    protected Date getPresentationDate(HttpServletRequest request) throws Exception {
        // execute treats any exception from here as outside the date range.
        return DateUtils.getPresentationDate(request);
    }


    /**
     * Utility method for loading all feature group data into request attribute
     * @param HttpServletRequest request
     * @param ContentCategory contentCategory
     * @param Date presentationDate
     */
    protected void loadFeatureGroupsInRequest(HttpServletRequest request, ContentCategory contentCategory, Date presentationDate) throws ContentManagerException {
        int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
        Map featureGroups = contentCategory.getFeatureGroups();
        Iterator keys = featureGroups.keySet().iterator();
        FeatureGroup featureGroup;
        while (keys.hasNext()) {
            // Groups follow the map's iteration order. Each is exposed as "featureGroup" plus its
            // slot, e.g. slot 2 becomes "featureGroup2", and groups sharing a slot overwrite each
            // other.
            featureGroup = (FeatureGroup) featureGroups.get(keys.next());
            loadFeatureGroupSchedule(siteId, featureGroup, presentationDate);
            request.setAttribute("featureGroup" + featureGroup.getSlot(), featureGroup);
        }
    }


    /**
     * Utility method for loading feature group schedule
     * @param int siteId
     * @param FeatureGroup featureGroup
     * @param Date presentationDate
     */
    protected boolean loadFeatureGroupSchedule(int siteId, FeatureGroup featureGroup, Date presentationDate) throws ContentManagerException {
        // A null group returns false without a schedule lookup.
        if (featureGroup == null) return false;
        FeatureGroupSchedule schedule = (FeatureGroupScheduleHandler.getInstance()).getScheduleForFeatureGroupAndDate(siteId, featureGroup.getFeatureGroupId(), presentationDate);
        // The schedule replaces any earlier one even when it is null or empty. The return value
        // tells callers whether getSchedule().getFeatures() has entries.
        featureGroup.setSchedule(schedule);
        return (schedule != null && schedule.getFeatures() != null && schedule.getFeatures().size() > 0);
    }
    
    /**
     * Supplies the channel/ prefix through the URL pattern hook of ContentCategoryAction.
     */
    @Override
	protected String getUrlPattern() { 
		return CONTENT_PATTERN_URL;
	}
}
