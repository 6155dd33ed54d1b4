/*
 * Fills the servlet context with application-wide values: country codes, newsletter categories,
 * dropdown lookups, payment methods, content types, feature groups for the current date, and
 * per-channel newsletter preferences, navigation, must-read rankings and popular topics. It also
 * publishes content id lists by type, random quote and tip content, and a production flag.
 * Everything runs inside one try block in loadValues. Per-channel results collect in local maps
 * and are published only after the channel loop ends. shuffleListforArticles writes into the
 * instance field articleShuffleMap, which is then published as an attribute.
 */
package com.zalvedex.rd.delegate;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentBody;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.Feature;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.FeatureGroupHandler;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.preferences.bean.UserPreferenceGroup;
import com.zalvedex.preferences.bean.UserPreferenceGroupMember;
import com.zalvedex.preferences.business.UserPreferenceHandler;
import com.zalvedex.preferences.dao.UserPreferenceGroupManager;
import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ApplicationManager;
import com.zalvedex.rd.RdConstants;
import com.zalvedex.util.LookupDataManager;
import com.zalvedex.util.ServerIdentity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.ServletContext;

/*
 * Loads application-wide values into the servlet context.
 */
public class RdComApplicationValueLoader implements
		RdApplicationValueLoader {

	/**
	 * Parent category whose child categories are published as the newsletter categories.
	 */
	private static final int RD_COM_TOP_PARENT_NEWSLETTER_CATEGORY_ID = 27;
	/**
	 * Published as the String "13", not as an Integer, and used to look up the application's
	 * payment methods.
	 */
	private static final int RD_APPLICATION_ID = 13;
	/**
	 * Base name of the resource bundle that maps each channel id string to a preference source id.
	 * Every entry of CHANNEL_IDS must be a key there, or getString throws and the whole load
	 * fails.
	 */
	private static final String CATEGORY_PREFERENCE_MAP = "com.zalvedex.rd.filter.CategoryToPreferenceSourceMap";

	/**
	 * Channel category ids, processed in this order. They are kept as strings because they also
	 * serve as bundle keys and as attribute-name suffixes.
	 */
	private static final List<String> CHANNEL_IDS = Arrays.asList(new String[]{"1018",
		"1017",	"1015",	"1016" ,"1019", "1357", "163","110012"});
	/**
	 * Each group is stored under its slot, so if two ids here share a slot, the later one in the
	 * list replaces the earlier attribute.
	 */
	private static final List<String> FEATURE_GROUP_IDS = Arrays.asList(new String[]{"1500",	"1499",
	"1498",	"655",	"638" ,"854", "855"});

	/**
	 * Category type ids that sort a channel's children: subchannels (10) and topics (9).
	 */
	private static final int CONTENT_CATEGORY_TYPE_TOPIC = 9;
	private static final int CONTENT_CATEGORY_TYPE_SUBCHANNEL = 10;
	/**
	 * Ranking window and sizes: votes of characteristic 12 over the last 30 days; 20 serves both
	 * as the global must-read count and as the popular-topic count.
	 */
	private static final int MUST_READ_DAYS = 30;
	private static final int MUST_READ_VOTE_CHARACTERISTIC_ID = 12;
	private static final int TAG_CLOUD_REC_COUNT = 20;
	private static final int CONTENT_CATEGORY_PROPERTY_ID = 2;
	/**
	 * Maps each boxed channel id to a shuffled index list. It lives on the instance, so a second
	 * loadValues call replaces entries by channel rather than starting empty.
	 */
	HashMap articleShuffleMap = new HashMap();
	
	

	/**
	 * Any exception is printed and wrapped in RdApplicationValueLoaderException, so attributes set
	 * before the failing step stay in the context, while later ones are never set.
	 */
	public void loadValues(ServletContext context)
			throws RdApplicationValueLoaderException {
		System.out.println("RdComApplicationValueLoader.loadValues() Starting at: " + new Timestamp(new Date().getTime()));
		try {
			context.setAttribute("ApplicationIdNumber", String.valueOf(RD_APPLICATION_ID));

			// *************** Country Codes *******************

			List<String> countryIds = new ArrayList<String>();
			// Only the codes are kept here; the full list is fetched a second time below for
			// countryList.
			List countries = AddressManager.getAllCountries();
			Iterator i= countries.iterator(); 
			while (i.hasNext()) {
				Country currentCountry = (Country) i.next();
				countryIds.add(currentCountry.getCountryCode());
			}
			context.setAttribute("countryIds", countryIds);

			// *************** Newslettters *******************

			context.setAttribute(
					"applicationNewsletterCategories",
					ContentCategoryHandler.getInstance()
							.getContentCategoriesForParent(
									RD_COM_TOP_PARENT_NEWSLETTER_CATEGORY_ID));

			// *************** ISO Country Codes *******************

			context.setAttribute("countryList",
					AddressManager.getAllCountries());

			// *************** Dropdowns  *******************

			LookupDataManager lookupData = LookupDataManager.getInstance();
			context.setAttribute("dropdownFutureYears", lookupData.getFutureYears());
			context.setAttribute("dropdownMonths", lookupData.getMonths());
			context.setAttribute("dropdownHintQuestions", lookupData.getHintQuestions());

			ApplicationManager applicationManager = new ApplicationManager();
			// The payment methods are exposed as an array. A null application from getApplication
			// would end the load with an exception.
			context.setAttribute("dropdownCards",applicationManager.getApplication(RD_APPLICATION_ID).getPaymentMethods().toArray());

			// *************** content types  ***************** 

			ContentManager cm = new ContentManager();
			List contentTypes = cm.getContentTypes();
			context.setAttribute("contentTypes",contentTypes);

			//***************Feature Groups
			ContentHandler ch=new ContentHandler(); 
			FeatureGroup fg=null;
			// The siteId init parameter must be present and numeric. Otherwise parseInt throws,
			// and the catch below passes the failure on to the caller.
			Integer siteId = Integer.parseInt(context.getInitParameter("siteId"));
			Iterator fetureGroupIterator =FEATURE_GROUP_IDS.iterator();
			while(fetureGroupIterator.hasNext()){
				String featureGroupIdStr=(String)fetureGroupIterator.next();
				// The group is looked up for the current moment; a null result means no group is
				// published for this id.
				fg = FeatureGroupHandler.getInstance().getFeatureGroupWithSchedule(siteId, Integer.parseInt(featureGroupIdStr),new Date());

				if (fg != null) {

					// Features are walked only when a schedule is attached. The walk checks for
					// null at each level, down to the media of the first body of each feature's
					// content.
					if (fg.getSchedule() != null ) {
						Iterator featureIterator = fg.getFeatures().iterator();
						while (featureIterator.hasNext()) {             
							Feature f = (Feature)featureIterator.next();
							if(f!=null){
								Content content = f.getContent();
								if (content != null) {
									List contentBodiesList = content.getContentBodies();
									if (contentBodiesList!=null && contentBodiesList.size()>0) {
										ContentBody cb = (ContentBody)contentBodiesList.get(0);
										if(cb!=null){
											if (cb.getContentBodyMedia() != null) {
												cb.getContentBodyMedia().size();
											}
										}
									}
								}
							}
						}
					} 
				}
				if (fg != null) {
					// For example, a group with slot 3 is stored as "featureGroup3".
					context.setAttribute("featureGroup"+fg.getSlot(), fg);
				}

			}
			
				
				
				// *************** Tag Cloud (Top Topics)
				// *************** Channels **********************//

				Map<Integer, List<ContentCategory>> channelSubchannels = new HashMap<Integer, List<ContentCategory>>();
				Map<Integer, List<ContentCategory>> channelSubnavigation = new HashMap<Integer, List<ContentCategory>>();

				// The capacity of 3 is only an initial size; the list grows as needed.
				List<ContentCategory> channelsWithSubchannels = new ArrayList<ContentCategory>(3);


				// *************** Must Read (Top voted) Subchannels **************** 
				Map<Integer, List<Integer>> subchannelMustRead = new HashMap<Integer, List<Integer>>();
				Map<Integer, List<ContentCategory>> subchannelTopics = new HashMap<Integer, List<ContentCategory>>();

				// Keys are content ids. A null result is replaced with an empty map so that the
				// per-subchannel ids found below can still be merged into it.
				Map<Integer, Object> mustReadContentIds = RankingHandler
						.getTopVotedContentIds(MUST_READ_VOTE_CHARACTERISTIC_ID,
								TAG_CLOUD_REC_COUNT, MUST_READ_DAYS);

				if (mustReadContentIds == null) {
					mustReadContentIds = new HashMap<Integer, Object>();
				}

				// Union of the global and per-subchannel must-read ids; 200 is an initial
				// capacity, not a limit.
				Set<Integer> allMustReadContentIdSet = new HashSet<Integer>(200);
				allMustReadContentIdSet.addAll(mustReadContentIds.keySet());
				
				ResourceBundle bundle = ResourceBundle
				.getBundle(CATEGORY_PREFERENCE_MAP);
	
				Iterator channelIterator = CHANNEL_IDS.iterator();
				while(channelIterator.hasNext()){
					String contentCategoryIdStr=(String)channelIterator.next();
					int channelId = Integer
					.parseInt(contentCategoryIdStr);
	
					// The bundle value must parse as an int, or the load fails.
					int sourceId = Integer.parseInt(bundle.getString(contentCategoryIdStr));
					
					// Get the newsletter preferences from the database
					UserPreferenceGroupManager groupManager = new UserPreferenceGroupManager();
					
					// A null result skips URL building but is still stored under the channel's
					// attribute.
					List groups = groupManager.getUserPreferenceGroupsForSource(sourceId);
					if (groups != null) {
						Iterator groupsIterator = groups.iterator();
						while (groupsIterator.hasNext()) {
							UserPreferenceGroup preferenceGroup = (UserPreferenceGroup)groupsIterator.next();
							//Iterate Newsletters for each Preference
							List memberPreferences = preferenceGroup.getMemberPreferences();
							Iterator preferenceIterator = memberPreferences.iterator();
							while (preferenceIterator.hasNext()) {
								UserPreferenceGroupMember preferenceGroupMember = (UserPreferenceGroupMember)preferenceIterator.next();
								UserPreferenceHandler.getInstance().buildNewsletterUrl(preferenceGroupMember.getUserPreference());
							}
						}
					}
	
	
					// For example, channel 1018 is stored under "channelPreferences_1018".
					context.setAttribute("channelPreferences_"
							+ contentCategoryIdStr, groups);
	
					List<ContentCategory> channelCats = ContentCategoryHandler
							.getInstance().getContentCategoriesForParent(channelId);
					List<ContentCategory> subchannels = new ArrayList<ContentCategory>();
					List<ContentCategory> navCats = new ArrayList<ContentCategory>();
	
					boolean channelHasSubchannels = false;
	
					// A channel with no child categories gets no entry in channelSubnavigation or
					// channelSubchannels, so a lookup by its id returns null.
					if (channelCats != null && channelCats.size() > 0) {
						ContentCategory channelCat = null;
						Iterator categoryIterator = channelCats.iterator(); 
						while (categoryIterator.hasNext()) {
							channelCat = (ContentCategory)categoryIterator.next();
							// Children of a type other than subchannel or topic are ignored by
							// both branches.
							if (channelCat.getType().getContentCategoryTypeId() == CONTENT_CATEGORY_TYPE_SUBCHANNEL) {
								channelHasSubchannels = true;
	
								subchannels.add(channelCat);
								navCats.add(channelCat);
								
								// *******Must Read - get top voted 10 Content IDs for the last 30 days******
	
								List<Integer> topContentIds = RankingHandler
										.getInstance()
										.getCategoryTopVotedContentIds(
												MUST_READ_VOTE_CHARACTERISTIC_ID,
												10,
												MUST_READ_DAYS,
												siteId,
												channelCat
														.getContentCategoryId());
	
								if (topContentIds != null) {
	
									for (int kk = 0; kk < topContentIds.size(); kk++) {
	
										// Each id is both key and value, so an id already in the
										// global map collapses into one entry.
										mustReadContentIds.put(topContentIds
												.get(kk), topContentIds.get(kk)); 
	
									}
	
									allMustReadContentIdSet
											.addAll(topContentIds);
								}
	
								// A null list is stored as is, so readers of subchannelMustRead
								// must allow for null values.
								subchannelMustRead.put(new Integer(channelCat
										.getContentCategoryId()),
										topContentIds);
								subchannelTopics.put(new Integer(channelCat.getContentCategoryId()), ContentCategoryHandler
										.getInstance().getContentCategoriesForParent(channelCat.getContentCategoryId(), CONTENT_CATEGORY_TYPE_TOPIC));
	
								if (channelCat.getFriendlyUrls() != null) {
	
									channelCat.getFriendlyUrls().size();
								}
							}	else if (channelCat.getType().getContentCategoryTypeId() == CONTENT_CATEGORY_TYPE_TOPIC) {
								navCats.add(channelCat);						
	
								if (channelCat.getFriendlyUrls() != null) {
	
									channelCat.getFriendlyUrls().size();
								}
	
								if (channelCat.getProperties() != null) {
									channelCat.getProperties().size();
								}
	
							}
	
						}
	
						// The channel category itself is fetched by id; only channels with at
						// least one subchannel are listed.
						if (channelHasSubchannels) {
	
							ContentCategory channel = ContentCategoryHandler
									.getInstance().getContentCategory(channelId);
							channelsWithSubchannels.add(channel);
						}
	
						channelSubnavigation.put(Integer
								.parseInt(contentCategoryIdStr), navCats);
	
						channelSubchannels.put(Integer
								.parseInt(contentCategoryIdStr), subchannels);
	
					}
					
	
					// Up to 20 topics with property id 2 for this channel, stored under
					// "popularTopisByChannelMap" plus the channel id, for example
					// "popularTopisByChannelMap163".
					List contentCategoryList = ContentCategoryHandler.getInstance()
					.getPopularTopicsByChannelName(TAG_CLOUD_REC_COUNT,CONTENT_CATEGORY_TYPE_TOPIC,CONTENT_CATEGORY_PROPERTY_ID,channelId);
					context.setAttribute("popularTopisByChannelMap"+String.valueOf(channelId), contentCategoryList);
					// The list must be non-null, because the shuffle reads its size.
					shuffleListforArticles(contentCategoryList,channelId);
				}
				// The channel maps are published together, after every channel has been processed;
				// a failure in any channel leaves all of them unset.
				context.setAttribute("channelsWithSubchannels",
						channelsWithSubchannels);

				context.setAttribute("channelSubchannels", channelSubchannels);

				context.setAttribute("channelSubnavigation", channelSubnavigation);

				context.setAttribute("mustReadContentIds", mustReadContentIds);

				context.setAttribute("subchannelMustRead", subchannelMustRead);
				context.setAttribute("subchannelTopics", subchannelTopics);

				context.setAttribute("allMustReadContentIdSet",
						allMustReadContentIdSet);

		//		*********************  populate ids for all types of articles
		
		List allArticleIds = cm.getContentIdsForTypeAndSite(Arrays.asList(new String[]{"6"}),siteId,null);

				// Each id list is taken from the site given by the siteId init parameter, one list
				// per content-type group from RdConstants.
				List allJokesIds = cm.getContentIdsForTypeAndSite(
						RdConstants.JOKE_CONTENT_TYPES, siteId,null);

				List allQuotableQuotesIds = cm
						.getContentIdsForTypeAndSite(
								RdConstants.QUOTABLE_QUOTE_CONTENT_TYPES, siteId,null);

				List allCartoonsIds = cm.getContentIdsForTypeAndSite(
						RdConstants.CARTOON_CONTENT_TYPES, siteId,null);
				
				
				
				context.setAttribute("allArticlesIds", allArticleIds);

				context.setAttribute("allJokesIds", allJokesIds);

				context.setAttribute("allQuotableQuotesIds", allQuotableQuotesIds);

				context.setAttribute("allCartoonsIds", allCartoonsIds);

				// Both random picks are made with null for the other two arguments and are not
				// scoped to siteId, unlike the id lists above.
				Content dailyQuotes = ch.getRandomContent(RdConstants.TRUE_NORTH_DAILY_QUOTES_CONTENT_TYPES, null,null);
				context.setAttribute("trueNorthQuotes", dailyQuotes);
				
				Content cholestrolTip = ch.getRandomContent(RdConstants.CHOLESTROL_TIPS_CONTENT_TYPES, null,null);
				context.setAttribute("cholestrolTip", cholestrolTip);
			
				List tipIdList = cm.getContentIdsForTypeAndSite(RdConstants.ARTICLE_TIPS,siteId,null);
				context.setAttribute("articleTip", tipIdList);
				
				// The same map object filled by shuffleListforArticles during the channel loop is
				// published here.
				context.setAttribute("articleShuffleHashMap",articleShuffleMap);
				// Autoboxed to Boolean when stored as an attribute.
				boolean isProdEnv = false; 
				if(ServerIdentity.getInstance().isProductionEnv()){
					isProdEnv = true;
				}
				context.setAttribute("isProdEnv", isProdEnv);
			
						


		} catch (Exception e) {
			e.printStackTrace();
			throw new RdApplicationValueLoaderException(e);
		}

		System.out.println("RdComApplicationValueLoader.loadValues() FINISHED AT: " + new Timestamp(new Date().getTime()));
	}

	private void loadTopicSubchannelMap(int subchannelId,
			Map<Integer, Integer> topicSubchannel) throws ContentManagerException {

		List<ContentCategory> topics = ContentCategoryHandler.getInstance()
		.getContentCategoriesForParent(subchannelId,CONTENT_CATEGORY_TYPE_TOPIC);
		for (ContentCategory topic : topics) {
			topicSubchannel.put(new Integer(topic.getContentCategoryId()), new Integer(subchannelId));
		}

	}
	
	/**
	 * Builds the indices 0 to n-1 for the channel's popular topics and shuffles them. For example,
	 * 3 topics might give [2, 0, 1], and an empty list gives an empty permutation. The result is
	 * stored under the channel id.
	 */
	private void shuffleListforArticles(List contentCategoryList,int channelId) {
		int arListSize = contentCategoryList.size();
		ArrayList arList = new ArrayList();
		for(int ctr=0;ctr<arListSize;ctr++){
			arList.add(new Integer(ctr));
		};
		Collections.shuffle(arList);
		articleShuffleMap.put(channelId,arList);
		
	}
}
