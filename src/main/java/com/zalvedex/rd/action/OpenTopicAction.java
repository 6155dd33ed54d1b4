/*
 * Builds the request model for a topic (content category) page as a Struts action. execute
 * resolves the category and presentation date, sends one category id to its own page, and
 * otherwise fills request attributes for breadcrumbs, feature groups, an image row, discussions
 * and polls, media, latest content, a store item, related topics, a random quote and sponsored
 * links before forwarding to "success". Two sets carry what has already been placed, and later
 * content queries receive one of them so the same item is not fetched twice. Helpers insert into
 * and merge content lists by published date under a size cap.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Feature;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.bean.UserComment;
import com.zalvedex.content.bean.Video;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;
import com.zalvedex.content.business.UserCommentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.video.bean.SearchVideoMetaData;
import com.zalvedex.content.video.business.VideoHandler;
import com.zalvedex.rd.RdConstants;
import com.zalvedex.rd.action.bean.ViewDiscussion;
import com.zalvedex.rd.action.bean.ViewTopic;
import com.zalvedex.util.SponLinks;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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

/*
 * Action class for Topic page requests.
 *  
 */

public class OpenTopicAction extends ContentCategoryAction {

	// used to parse content Url
	private static final String CONTENT_PATTERN_URL = "channel/";
	/**
	 * Category id that execute sends to openRaceMillion instead of building the general topic
	 * page.
	 */
	private static final int RACE_MILLION_TOPIC_ID = 1842;

	/**
	 * Publishes one feature group's features for the presentation date under featuresListName;
	 * lookup failures are printed and swallowed, so a failing group leaves its attributes unset
	 * without aborting the page.
	 */
	protected void loadFeatures(int featureGroupId, String featuresListName, String firstFeatureName, int siteID,
			Date presentationDate, HttpServletRequest request) throws Exception {

		FeatureGroupSchedule featureGroupSchedule;
		Feature feature;
		List features;

		featureGroupSchedule = null;

		try {
			featureGroupSchedule = FeatureGroupScheduleHandler.getInstance().getScheduleForFeatureGroupAndDate(
					siteID, featureGroupId, presentationDate);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		if (featureGroupSchedule != null) {
			features = featureGroupSchedule.getFeatures();
			request.setAttribute(featuresListName, features);
			// The first feature is published separately only when the list holds at least two
			// entries; with exactly one feature only the list attribute is set.
			if (firstFeatureName != null && features != null && features.size() > 1) {
				feature = (Feature) features.get(0);
				request.setAttribute(firstFeatureName, feature);
			}
		}
	}

	// Loads features for Race Million and returns the content id of the first feature
	protected int loadFeaturesForRaceMillion(int featureGroupId, String featuresListName, String firstFeatureName,
			int siteID, Date presentationDate, HttpServletRequest request) throws Exception {

		// Same publishing as loadFeatures, but schedule lookup errors propagate to the caller and
		// the first feature's content id is returned.
		Feature feature;
		FeatureGroupSchedule featureGroupSchedule = null;
		List features;

		int contentID = 0;

		featureGroupSchedule = FeatureGroupScheduleHandler.getInstance().getScheduleForFeatureGroupAndDate(siteID,
				featureGroupId, presentationDate);

		if (featureGroupSchedule != null && featureGroupSchedule.getFeatures() != null
				&& featureGroupSchedule.getFeatures().size() > 0) {
			features = featureGroupSchedule.getFeatures();
			request.setAttribute(featuresListName, features);
			if (firstFeatureName != null && features != null && features.size() > 1) {
				feature = (Feature) features.get(0);
				request.setAttribute(firstFeatureName, feature);
			}
			// contentID stays 0 when the schedule is missing or has no features; otherwise it is
			// the content of feature 0.
			contentID = ((Feature) features.get(0)).getContent().getContentId();
		}
		return contentID;
	}

	// Race Million has its own page instead of the general Topic page
	protected ActionForward openRaceMillion(ContentCategory contentCategory, int siteID,
			Date presentationDate, ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Each call reads one feature group id and writes its own distinct attribute names, so
		// these calls do not overwrite one another.
		loadFeatures(701, "countOnMeFeatures", "countOnMeWide", siteID, presentationDate, request);
		loadFeatures(702, "videoFeatures", "video1", siteID, presentationDate, request);
		loadFeatures(703, "gotIdeaFeatures", null, siteID, presentationDate, request);
		loadFeatures(704, "meetDreamersFeatures", "meetDreamers1", siteID, presentationDate, request);
		loadFeatures(705, "faqFeatures", null, siteID, presentationDate, request);
		loadFeatures(79217, "dailyTipFeatures", null, siteID, presentationDate, request);
		int contentID = loadFeaturesForRaceMillion(706, "talkToFeatures", "talkToFeature", siteID,
				presentationDate, request);

		// The comment total is taken from the content returned by the last feature-group call and
		// is published as totalDiscussionPosts.
		Content content = ContentHandler.getInstance().getContent(contentID);
		UserCommentHandler userCommentHandler = UserCommentHandler.getInstance();
		int TotalPosts = userCommentHandler.countEditedUserComments(content);
		request.setAttribute("totalDiscussionPosts", TotalPosts);

		return mapping.findForward("raceMillion");
	}

	/**
	 * Builds the topic page in a fixed order, because each content section passes the sets filled
	 * by earlier sections as an exclusion list and the row flags set earlier decide later section
	 * sizes.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		try {
			ContentCategory contentCategory;
			ContentCategory parentCategory;
			FeatureGroup featureGroup;
			ContentHandler contentHandler;
			ContentCategoryHandler ccHandler;
			List featureGroupList;
			List<Content> latestContent;
			List<Content> imageContent;
			List<Content> contents;
			List<Content> pollContent;
			List<Content> mediaContent;
			List<Content> moreOnContent;
			List viewTopics;
			List relatedTopics;
			List<Integer> latestContentTypes;
			int imageContentMax;
			List<Content> extraMediaContent;
			Map<Long, Integer> mediaVideoIndex;
			List<Long> videoIds;
			boolean rowADisplayed = false;
			boolean rowBDisplayed = false;
			boolean rowCDisplayed = false;
			// HashSet is a set that it contains only unique items. This is preventing from duplicated content
			HashSet<Content> imageTopicContent;
			HashSet<Content> topicContent;
			ArrayList<Feature> imageFeatures = null;
			ViewTopic viewTopic;
			int imageFeatureCount;
			int mediaContentMax;
			// The site id comes from the servlet context init parameter; a missing or non-numeric
			// value throws, and the outer catch logs and rethrows it.
			int siteID = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
			Date presentationDate;

			// topicContent gathers everything placed on the page and is excluded from the
			// body-media image query; imageTopicContent gathers features and kept images and is
			// excluded from the media and latest queries. Duplicates collapse through Content's
			// equals and hashCode.
			imageTopicContent = new HashSet<Content>();
			topicContent = new HashSet<Content>();
			contentCategory = pullContentcategory(mapping, request);

			request.getSession().setAttribute("sessionCurrentContentCategoryID", String.valueOf(contentCategory.getContentCategoryId()));
			request.setAttribute("contentCategory", contentCategory);

			// Any failure reading the presentation date ends the request with the
			// "outsideDateRange" forward before any content is loaded.
			try {
				presentationDate = getPresentationDate(request);
			} catch (Exception e) {
				return mapping.findForward("outsideDateRange");
			}

			// Race Million topic has its own page

			if (contentCategory != null && contentCategory.getContentCategoryId() == RACE_MILLION_TOPIC_ID) {
				return this.openRaceMillion(contentCategory, siteID, presentationDate, mapping, form, request,
						response);
			} else {
				// display the topic breadcrumb
				ccHandler = ContentCategoryHandler.getInstance();
				// The parent feeds the breadcrumb; the parent's parent supplies the corner and
				// channel feature groups via the private loadFeatureGroupsInRequest overload.
				parentCategory = ccHandler.getDefaultParentContentCategory(contentCategory.getContentCategoryId(),
						siteID);
				request.setAttribute("parentContentCategory", parentCategory);
				// get ready to load channel and corner info
				ContentCategory parentsParentCategory = ccHandler.getDefaultParentContentCategory(
						parentCategory.getContentCategoryId(), siteID);
				loadFeatureGroupsInRequest(parentsParentCategory, request, siteID);
				contentHandler = ContentHandler.getInstance();
				// get all feature groups belonging to this category
				featureGroupList = contentCategory.getOrderedFeatureGroups();

				imageFeatures = new ArrayList<Feature>();
				// for image area, row D
				List<Content> bodyMediaImageContent;
				if (featureGroupList != null && featureGroupList.size() > 0) {

					boolean displayEditorialFeatures = false;
					int countNonEmptyGroups = 0;
					// iterate through feature groups, get list of features
					ArrayList<FeatureGroup> featureGroups = new ArrayList<FeatureGroup>();
					// Copying into a new list lets the last group be removed below without
					// changing the category's own list.
					featureGroups.addAll(featureGroupList);
					for (int i = 0; i < featureGroups.size(); i++) {
						featureGroup = featureGroups.get(i);
						if (featureGroup == null) {
							continue;
						}
						// loadFeatureGroupSchedule also attaches the schedule to the group, which
						// the inner loop reads through getSchedule.
						boolean hasFeatures = loadFeatureGroupSchedule(siteID, featureGroup, presentationDate);
						if (hasFeatures) {
							countNonEmptyGroups++;
							// we need this to decide if we should display editorial features
							if (i == 0 && featureGroups.size() > 1) {
								// Editorial features are considered only when the first group has
								// features and more than one group exists.
								displayEditorialFeatures = true;
							}

							// Every scheduled feature's content goes into both sets; only the last
							// group's features are collected as image features for row D.
							for (int k = 0; k < featureGroup.getSchedule().getFeatures().size(); k++) {
								Feature iFeature = featureGroup.getSchedule().getFeatures().get(k);
								topicContent.add(iFeature.getContent());
								imageTopicContent.add(iFeature.getContent());

								// only features of the last group go to row D
								if (i == (featureGroups.size() - 1)) {
									// this reduces the number of bodyMedia images queried
									imageFeatures.add(iFeature);
								}
							}
						}
					}									
					
					// The last group is dropped from the published list; the list appears only if
					// the first group had features and at least three groups did. Example: four
					// groups where groups 0, 1 and 3 have features gives a count of 3, so groups 0
					// to 2 are published.
					featureGroups.remove(featureGroups.size() -1);
					if (displayEditorialFeatures && countNonEmptyGroups > 2) {
						request.setAttribute("featureGroupList", featureGroups);
					}
				}

				// continue with adding images to display row of images
				imageFeatureCount = 0;
				if (imageFeatures != null) {
					imageFeatureCount = imageFeatures.size();
					request.setAttribute("imageFeatures", imageFeatures);
				}

				imageContent = new ArrayList<Content>();
				// The image row has four slots and image features take them first. Example: three
				// image features leave imageContentMax 1, so one body-media item is requested;
				// four or more skip the query.
				imageContentMax = 4 - imageFeatureCount;
				if (imageContentMax > 0) {
					bodyMediaImageContent = contentHandler.getBodyMediaContentForOtherCategoryByDate(10, siteID,
							contentCategory, topicContent, 1, imageContentMax);
					imageContent.addAll(bodyMediaImageContent);
				}

				// If fewer than imageContentMax - 1 images came back the row is emptied. Example:
				// max 4 with two results is cleared, with three it is kept; when imageContentMax
				// is 1 or less the threshold is not positive and results are always kept.
				if (imageContent == null || imageContent.size() < (imageContentMax - 1)) {
					imageContent = new ArrayList<Content>();
				} else {
					imageTopicContent.addAll(imageContent);
				}

				// get most recent discussion from content manager
				// first get a poll
				pollContent = null;
				moreOnContent = null;
				List<Integer> pollContentTypes = new ArrayList<Integer>();
				pollContentTypes.add(new Integer(1));
				pollContentTypes.add(new Integer(2));
				// content types for the more on content section
				List<Integer> moreOnContentTypes = new ArrayList<Integer>();
				// The more-on types are the poll types plus six further type ids.
				moreOnContentTypes.addAll(pollContentTypes);
				moreOnContentTypes.add(new Integer(4));
				moreOnContentTypes.add(new Integer(12));
				moreOnContentTypes.add(new Integer(21));
				moreOnContentTypes.add(new Integer(22));
				moreOnContentTypes.add(new Integer(23));
				moreOnContentTypes.add(new Integer(116));

				// get 4 recent discussions:
				contents = new ArrayList<Content>();
				// Requests a single poll with no exclusions; the discussion row is built only when
				// exactly one poll is returned.
				pollContent = contentHandler.getContentForOtherCategoryByDate(pollContentTypes, siteID,
						contentCategory, null, 1, 1);

				// do not show discussions if they are out of date
				if (pollContent != null && pollContent.size() == 1) {
					// get 4 recent discussions from the database
					List<Integer> discussionContentTypeId = new ArrayList<Integer>();
					discussionContentTypeId.add(new Integer(8));
					// Fetches up to four content ids of type 8 in this category, ordered by latest
					// comment date, starting at offset 0.
					List<Integer> contentIds = contentHandler.getContentsByTypesAndCategoryByLatestCommentDate(8,
							contentCategory.getContentCategoryId(), 4, 0);
					try {
						for (int counter = 0; counter < contentIds.size(); counter++) {
							contents.add(contentHandler.getContent(contentIds.get(counter)));
						} // end for

						//
						// Collect more discussions if there are less than 4.
						//
						int numChannelThreads = 4;
						// When fewer than four discussions exist, the list is topped up from the
						// parent's parent (channel) category.
						if (contents.size() < 4 && parentCategory != null) {

							List<Integer> channelContentIds = contentHandler
									.getChannelContentsByTypesAndCategoryByLatestCommentDate(8,
											parentsParentCategory.getContentCategoryId(), 4, 0);
							if (channelContentIds != null) {
								// Stops once four are collected; items already present are
								// skipped, and addContentToListByDate keeps the list ordered by
								// published date with a cap of four.
								for (int i = 0; i < channelContentIds.size() && contents.size() != 4; i++) {
									if (!contents.contains(contentHandler.getContent(channelContentIds.get(i)))) {
										addContentToListByDate(4,
												contentHandler.getContent(channelContentIds.get(i)), contents);
									}
								}
							}
						}

					} catch (Throwable e) {
						// A failure while collecting discussions is logged, and the page continues
						// with whatever discussions were gathered.
						LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
					}

					if (contents != null && contents.size() > 0) {
						List<ViewDiscussion> discussions;
						List<UserComment> userComments;
						Content discussionContent;
						ViewDiscussion discussion;
						UserCommentHandler userCommentHandler;
						discussions = new ArrayList<ViewDiscussion>();
						userComments = new ArrayList<UserComment>();
						userCommentHandler = UserCommentHandler.getInstance();

						// For each discussion the newest edited comment (offset 0, count 1)
						// supplies the last post date, and a separate count supplies the post
						// total.
						for (int i = 0; i < contents.size(); i++) {
							// load recent comments one by one
							userComments = userCommentHandler.getEditedUserComentsOrderedByDate(contents.get(i), 0, 1);
							discussionContent = contents.get(i);
							discussion = new ViewDiscussion();
							discussion.setTotalDiscussionPost(userCommentHandler.countEditedUserComments(contents
									.get(i)));
							if (userComments != null && userComments.size() > 0) {
								discussion.setlastPostDate(userComments.get(0).getCreateDate());
							}
							discussion.setContent(discussionContent);
							discussions.add(discussion);
						}
						// Row B is marked only when at least one discussion exists, and only then
						// are the poll and the more-on content (up to ten items) loaded onto the
						// page.
						rowBDisplayed = true;
						request.setAttribute("relatedPolls", pollContent);
						request.setAttribute("discussions", discussions);
						topicContent.addAll(pollContent);

						// load more on content, but only if Row B is needed
						moreOnContent = contentHandler.getContentForOtherCategoryByDate(moreOnContentTypes, siteID,
								contentCategory, null, 1, 10);
					}
				}

				List<Integer> mediaContentTypes = new ArrayList<Integer>();
				mediaContentTypes.add(new Integer(46));
				mediaContentTypes.add(new Integer(118));
				// Row A takes three media items; when row B shows, any of its ten more-on slots
				// left unfilled are added. Example: six more-on items give 3 + 10 - 6 = 7; ten
				// give 3.
				mediaContentMax = 3;
				if (rowBDisplayed && moreOnContent != null) {
					// it will take more media, if more on content does not fill the row up
					// Row B always stays in 10 spaces
					mediaContentMax = mediaContentMax + 10 - moreOnContent.size();
				}

				// grab some videos
				mediaContent = contentHandler.getContentForOtherCategoryByDate(mediaContentTypes, siteID,
						contentCategory, imageTopicContent, 1, mediaContentMax);

				// Row A is shown only with at least three media items; with fewer, the else branch
				// may still feed them into row B.
				if (mediaContent != null && mediaContent.size() >= 3) {
					// first three go into Row A and remaining goes into More on content
					// Row A needs at least three videos
					rowADisplayed = true;
					extraMediaContent = new ArrayList<Content>();
					List<Content> mediaAndMoreOnContent = new ArrayList<Content>();

					// Add video metadata
					mediaVideoIndex = new HashMap<Long, Integer>();
					videoIds = new ArrayList<Long>();
					int mediaContentSize = mediaContent.size();
					// Items past the first three are moved out by removing index 3 repeatedly,
					// which keeps their original order. Example: five items move the items
					// originally at 3 and 4, leaving three in mediaContent. Grades and video ids
					// are gathered for the first three only.
					for (int i = 0; i < mediaContentSize; i++) {
						if (i >= 3) {
							extraMediaContent.add(i - 3, mediaContent.remove(3));
						} else {
							contentHandler.addGradesToContent(
									mediaContent.get(i),
									siteID, new Integer(2));
							checkIndexForVideo(i, mediaContent.get(i),
									videoIds, mediaVideoIndex);
						}
					}
					// Metadata is written back by the indices recorded for positions 0 to 2, which
					// stay valid because mediaContent now holds exactly those three items.
					addVideoMetaToList(videoIds, mediaVideoIndex, mediaContent);

					if (rowBDisplayed) {
						// Extra media and more-on content are merged newest first into at most ten
						// items for row B.
						mergeContentListsByDate(10, mediaAndMoreOnContent, extraMediaContent,
								moreOnContent);
						request.setAttribute("moreOnContent", mediaAndMoreOnContent);
						topicContent.addAll(mediaAndMoreOnContent);
					}
					request.setAttribute("mediaContent", mediaContent);
					topicContent.addAll(mediaContent);

				} else if (rowBDisplayed) {
					// row B is displayed but row A is not
					// put whatever was fetched into More on content section
					extraMediaContent = new ArrayList<Content>();
					List<Content> mediaAndMoreOnContent = new ArrayList<Content>();

					if (mediaContent != null) {
						int mediaContentSize = mediaContent.size();

						// At most mediaContentMax - 3 fetched items are kept. Example: a cap of 7
						// with two results keeps both.
						for (int i = 0; i < mediaContentSize && i < mediaContentMax - 3; i++) {
							extraMediaContent.add(mediaContent.get(i));
						}
					}
					mergeContentListsByDate(10, mediaAndMoreOnContent, extraMediaContent, moreOnContent);
					request.setAttribute("moreOnContent", mediaAndMoreOnContent);
					topicContent.addAll(mediaAndMoreOnContent);
				}

				// build has last updated from latest content
				latestContentTypes = new ArrayList<Integer>();
				latestContentTypes.add(new Integer(6));
				latestContentTypes.add(new Integer(9));
				latestContentTypes.add(new Integer(25));
				latestContentTypes.add(new Integer(29));
				latestContentTypes.add(new Integer(30));
				latestContentTypes.add(new Integer(32));
				latestContentTypes.add(new Integer(45));

				latestContentTypes.add(new Integer(4));
				latestContentTypes.add(new Integer(12));
				latestContentTypes.add(new Integer(21));
				latestContentTypes.add(new Integer(22));
				latestContentTypes.add(new Integer(23));
				latestContentTypes.add(new Integer(116));

				latestContentTypes.add(new Integer(118));
				latestContentTypes.add(new Integer(RdConstants.CONTENT_TYPE_POINT_OF_INTEREST));
				latestContentTypes.add(new Integer(RdConstants.CONTENT_TYPE_ROAD_TRIP));

				// Up to ten latest items are requested, excluding features, kept images and media.
				latestContent = contentHandler.getContentForOtherCategoryByDate(latestContentTypes, siteID,
						contentCategory, imageTopicContent, 1, 10);

				String latestContentSeeAll = null;
				// if 10 records, remove the last one
				if (latestContent != null && latestContent.size() == 10) {
					// the "see all" button needs to show up, removing last item
					latestContentSeeAll = "true";
					// A tenth result only signals that more exist: the see-all flag is set and the
					// list is trimmed to nine.
					latestContent.remove(9);
				}

				topicContent.addAll(latestContent);
				topicContent.addAll(imageContent);

				// check row C
				Content storeContent = null;
				// Row C shows the most recently published item on the page whose source has both a
				// URI and an image URI and whose URI contains "rdstore" after its first character.
				if (topicContent != null) {
					for (Iterator contentIt = topicContent.iterator(); contentIt.hasNext();) {
						Content tContent = (Content) contentIt.next();
						if (tContent.getSource() != null) {
							if (tContent.getSource().getUri() != null
									&& tContent.getSource().getImageUri() != null) {
								if (tContent.getSource().getUri().indexOf("rdstore") > 0) {
									if (storeContent == null) {
										storeContent = tContent;
									} else {
										if (tContent.getPublishedDate().after(storeContent.getPublishedDate())) {
											storeContent = tContent;
										}
									}
								}
							}
						}
					}
				}
				if (storeContent != null) {
					rowCDisplayed = true;
					request.setAttribute("storeContent", storeContent);
				}

				// if image area is full AND no other rows are filled, the last image will go into latest content
				if (imageContent != null && imageContent.size() == imageContentMax && imageContentMax > 0
						&& !rowADisplayed && !rowBDisplayed && !rowCDisplayed) {
					// image area needs to be extended from last latest content
					if (latestContent != null && latestContent.size() == 9) {
						latestContentSeeAll = "true";
					}
					// When the image row is full and rows A, B and C are all empty, the last image
					// moves into the latest list with a cap of nine. See-all is set if that list
					// already held nine, since the insert can push an item out.
					Content removedContent = imageContent.remove(imageContentMax - 1);
					addContentToListByDate(9, removedContent, latestContent);

				}

				request.setAttribute("latestContentSeeAll", latestContentSeeAll);
				request.setAttribute("latestContent", latestContent);
				request.setAttribute("imageContent", imageContent);

				if (rowADisplayed) {
					request.setAttribute("rowA", "display");
				}
				if (rowBDisplayed) {
					request.setAttribute("rowB", "display");
				}
				if (rowCDisplayed) {
					request.setAttribute("rowC", "display");
				}
				// get related topics
				relatedTopics = ccHandler.getMostCommonContentCategories(contentCategory.getContentCategoryId(), 9,
						siteID, 5);
				// Inactive categories are skipped; a category whose property 1 equals "Y" is shown
				// in bold.
				if (relatedTopics != null) {
					viewTopics = new ArrayList<ViewTopic>();
					for (int i = 0; i < relatedTopics.size(); i++) {
						ContentCategory category = (ContentCategory) relatedTopics.get(i);
						if (!category.getActive())
							continue;
						viewTopic = new ViewTopic();
						viewTopic.setCategory(category);

						if (category.getProperties() != null) {
							String editorial = category.getProperties().get(
									new Integer(1));
							if (editorial != null && editorial.equals("Y")) {
								viewTopic.setPutInBold(true);
							}
						}

						viewTopics.add(viewTopic);
					}
					request.setAttribute("relatedTopics", viewTopics);
				}
			}

			Random random = new Random();
			// The quote id list lives in the servlet context; each entry goes through
			// String.valueOf before parsing, so entries may be numbers or strings.
			List allQuotableQuotes = (List) request.getSession().getServletContext().getAttribute("allQuotableQuotesIds");
			if (allQuotableQuotes != null && allQuotableQuotes.size() > 0) {
				Integer randomQuotableQuoteId = Integer.parseInt(String.valueOf(allQuotableQuotes.get(random
						.nextInt(allQuotableQuotes.size()))));
				// now get the attached quote from database
				Content quote = contentHandler.getContent(randomQuotableQuoteId.intValue());
				request.setAttribute("quotableQuote", quote);
			}

			
			// now get Sponsored Links from link service code 
			String result = SponLinks.tla_ads(request, response, contentCategory.getContentCategoryId());
                         
			// The sponsored links attribute is set only when the link call returns a non-null
			// string.
			if(result != null)
				request.setAttribute("sponLinks", result);
                           
			
		} catch (Exception e) {
			// Every exception is logged and rethrown, so the "success" forward is reached only
			// when the whole page was built.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
		return mapping.findForward("success");
	}

	/**
	 * collect Video metadata into list so they can be mapped to proper indexes afterwards
	 * 
	 * @param videoIds
	 * @param indexMap
	 * @param contentList
	 */
	private void addVideoMetaToList(List<Long> videoIds, Map<Long, Integer> indexMap, List<Content> contentList) {
		// Looks up metadata for all collected video ids in one call and places each result on the
		// Video at the list index stored for its id.
		if (videoIds != null && videoIds.size() > 0) {
			VideoHandler handler = new VideoHandler();
			if (videoIds == null || videoIds.isEmpty()) {
				return;
			}
			List<SearchVideoMetaData> metadataList = handler.getVideosByIds(videoIds, false).getItems();
			Integer videoIndex;

			for (SearchVideoMetaData metaData : metadataList) {
				videoIndex = indexMap.get(metaData.getId());
				((Video) contentList.get(videoIndex.intValue())).setMetaData(metaData);
			}
		}
	}

	/**
	 * if content is video, it saves index of it within the list of objects and adds it into a fetch array so its
	 * metadata can be collected later
	 * 
	 * @param index
	 *            current index of content in content map
	 * @param content
	 * @param videoIds
	 * @param indexMap
	 */
	private void checkIndexForVideo(int index, Content content, List<Long> videoIds, Map<Long, Integer> indexMap) {
		Video video;

		// Records each video's id and its list position so addVideoMetaToList can put fetched
		// metadata back in place; a repeated id keeps only its last index.
		if (content != null && content instanceof Video) {
			video = (Video) content;
			videoIds.add(Long.valueOf(video.getVideoId()));
			indexMap.put(Long.valueOf(video.getVideoId()), Integer.valueOf(index));
		}
	}

	/**
	 * Inserts content into a list ordered newest first. Positions from listMax - 1 onward are not
	 * compared: each pass there removes the list's last item. If nothing was inserted, the item is
	 * appended only while the list is shorter than listMax.
	 */
	protected void addContentToListByDate(int listMax, Content content, List<Content> contentList) {
		Content lContent;
		boolean contentInserted = false;
		if (contentList == null || content == null) {
			return;
		}
		// first check if item is already on a list
		int contentListSize = contentList.size();
		int loopCount = listMax;
		if (contentListSize > loopCount) {
			loopCount = contentListSize;
		}

		// Example with listMax 4, a list dated 5, 3, 1 and a new item dated 4: it is inserted at
		// index 1, then at i = 3 the tail is removed, leaving dates 5, 4, 3.
		for (int i = 0; i < loopCount && i < contentList.size(); i++) {
			if (i >= listMax - 1) {
				// item did not have a place within allowed slots
				// take last item out
				contentList.remove(contentList.size() - 1);
				continue;
			}
			lContent = contentList.get(i);
			if (lContent.equals(content)) {
				// item exists return without doing anything
				break;
			}
			if (!contentInserted && content.getPublishedDate().after(lContent.getPublishedDate())) {
				contentList.add(i, content);
				contentInserted = true;
			}
		}

		if (!contentInserted) {
			if (contentList.size() < listMax) {
				contentList.add(content);
			}
		}
	}

	/**
	 * Two-way merge that picks the later-published head on each step and stops after listMax items
	 * or when both lists run out. The result is ordered only if both inputs are ordered newest
	 * first.
	 */
	protected void mergeContentListsByDate(int listMax, List<Content> mergedList, List<Content> list1,
			List<Content> list2) {
		if (mergedList == null) {
			// A list created here is not visible to the caller, so callers pass their own list to
			// receive the merged result.
			mergedList = new ArrayList<Content>();
		}
		Content listContent1;
		Content listContent2;
		int listSize1 = 0;
		if (list1 != null) {
			listSize1 = list1.size();
		}
		int listSize2 = 0;
		if (list2 != null) {
			listSize2 = list2.size();
		}
		int listIndex1 = 0;
		int listIndex2 = 0;
		for (int i = 0; i < listMax; i++) {
			if (listIndex1 < listSize1) {
				listContent1 = list1.get(listIndex1);
				if (listIndex2 < listSize2) {
					listContent2 = list2.get(listIndex2);
					// Equal dates go to list2 because after is strict. Example with max 3, list1
					// dated 9, 5 and list2 dated 7, 5: the result is 9, 7, then list2's 5.
					if (listContent1.getPublishedDate().after(listContent2.getPublishedDate())) {
						mergedList.add(listContent1);
						listIndex1++;
					} else {
						mergedList.add(listContent2);
						listIndex2++;
					}
				} else {
					mergedList.add(listContent1);
					listIndex1++;
				}
			} else {
				if (listIndex2 < listSize2) {
					listContent2 = list2.get(listIndex2);
					mergedList.add(listContent2);
					listIndex2++;
				} else {
					break;
				}
			}

		}
	}

	/**
	 * Get preview mode Date
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return Presentation Date
	 */
	protected Date getPresentationDate(HttpServletRequest request) throws Exception {
		// execute treats any exception from this lookup as a date outside the allowed range.
		return DateUtils.getPresentationDate(request);
	}

	/**
	 * This loads the feature groups into the request and sets the current schedule for them.
	 * 
	 * @param request
	 * @param contentCategory
	 */
	protected void loadFeatureGroupsInRequest(HttpServletRequest request, ContentCategory contentCategory,
			Date presentationDate) throws ContentManagerException {
		// Loads the schedule for every group in the category's map and publishes each group as
		// "featureGroup" plus its slot; groups with the same slot overwrite one another.
		FeatureGroup featureGroup;
		int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
		Map featureGroups = contentCategory.getFeatureGroups();
		Iterator keys = featureGroups.keySet().iterator();
		while (keys.hasNext()) {
			featureGroup = (FeatureGroup) featureGroups.get(keys.next());
			this.loadFeatureGroupSchedule(siteId, featureGroup, presentationDate);
			request.setAttribute("featureGroup" + featureGroup.getSlot(), featureGroup);
		}
	}

	/**
	 * The schedule is always set on the group, even when null; the method returns true only when
	 * it has at least one feature. A null group returns false without a lookup.
	 */
	protected boolean loadFeatureGroupSchedule(int siteID, FeatureGroup featureGroup, Date presentationDate)
			throws ContentManagerException {
		FeatureGroupSchedule schedule;
		if (featureGroup == null) {
			return false;
		}

		schedule = FeatureGroupScheduleHandler.getInstance().getScheduleForFeatureGroupAndDate(siteID,
				featureGroup.getFeatureGroupId(), presentationDate);
		featureGroup.setSchedule(schedule);

		if (schedule != null && schedule.getFeatures() != null && schedule.getFeatures().size() > 0) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	protected String getUrlPattern() {
		return CONTENT_PATTERN_URL;
	}

	/*
	 * This loads feature groups from the parent content category into the request and sets the current schedule for
	 * them.
	 * 
	 * @param request @param contentCategory
	 */
	private void loadFeatureGroupsInRequest(ContentCategory parentCategory, HttpServletRequest request, int siteID)
			throws ContentManagerException {
		// Falls back to the current time when the presentation date cannot be read, instead of
		// failing the page.
		Date presentationDate;
		FeatureGroup featureGroup;
		try {
			presentationDate = getPresentationDate(request);
		} catch (Exception e) {
			presentationDate = new Date();
		}
		List parentFeatureGroups = parentCategory.getOrderedFeatureGroups();
		for (int i = 0; parentFeatureGroups != null && i < parentFeatureGroups.size(); i++) {
			featureGroup = (FeatureGroup) parentFeatureGroups.get(i);
			// Only slots equal to CommunityCorner or containing ChannelSubchannel are loaded and
			// published, each as "featureGroup" plus its slot.
			if (featureGroup.getSlot() != null
					&& (featureGroup.getSlot().equals("CommunityCorner") || featureGroup.getSlot().contains(
							"ChannelSubchannel"))) {
				loadFeatureGroupSchedule(siteID, featureGroup, presentationDate);
				request.setAttribute("featureGroup" + featureGroup.getSlot(), featureGroup);
			}
		}
	}
}
