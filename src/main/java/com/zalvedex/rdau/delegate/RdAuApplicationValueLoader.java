/*
 * Builds site-wide values in one pass and publishes them as ServletContext attributes for the
 * configured site: the application id, a production flag, country codes, content types,
 * per-channel preference groups, channel/subchannel/topic maps, must-read content ids, Home
 * feature groups with the schedule for the current date, content id lists for several content
 * types, most-searched articles and hint questions. loadValues does all the work; its two private
 * helpers either write into the context or fill a map that loadValues publishes afterwards. Any
 * exception is rewrapped with only its message, and attributes set before the failure stay in the
 * context. A numeric "siteId" init parameter and a bundle entry for every channel id are required.
 */
package com.zalvedex.rdau.delegate;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.FeatureGroup;
import com.zalvedex.content.bean.FeatureGroupSchedule;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.FeatureGroupScheduleHandler;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.content.dao.ContentCategoryManager;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.preferences.bean.UserPreferenceGroup;
import com.zalvedex.preferences.bean.UserPreferenceGroupMember;
import com.zalvedex.preferences.business.UserPreferenceHandler;
import com.zalvedex.preferences.dao.UserPreferenceGroupManager;
import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.rd.delegate.RdApplicationValueLoader;
import com.zalvedex.rd.delegate.RdApplicationValueLoaderException;
import com.zalvedex.rdau.RdAuConstants;
import com.zalvedex.util.LookupDataManager;
import com.zalvedex.util.ServerIdentity;
import com.zalvedex.util.search.MostSearchedContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.ServletContext;

public class RdAuApplicationValueLoader implements RdApplicationValueLoader
{
	private final static int RDAU_APPLICATION_ID = 24;
	
	private final static int HOME_CONTENT_CATEGORY_ID = 1367; 
	private static final String STR_ARTICLES_CONTENT_TYPE_ID = "6";
	private static final String FEATURED_ARTICLES_FEATURE_GROUP_KEY = "FeaturedArticles";
	private static final String FEATURED_ARTICLES_SPONSORS_FEATURE_GROUP_KEY = "FeaturedArticlesSponsors";
	private static final String CATEGORY_PREFERENCE_MAP = "com.zalvedex.rd.filter.CategoryToPreferenceSourceMap";
	
    /**
     * Each id is parsed as an int and also used as a key into the CATEGORY_PREFERENCE_MAP bundle,
     * so every entry needs a matching bundle key or getString throws and the whole load aborts.
     */
    private static final List<String> CHANNEL_IDS = Arrays.asList(new String[]
		{
			"1367",  //Home Content Category Id
		    "1368", 
		    "1369", 
		    "1370",
		    "1371",
		    "1372",
		    "1373",
		    "1804"
		}); 

	  //Vote characteristic id used for the must reads.
	  private static final int MUST_READ_VOTE_CHARACTERISTIC_ID = 12;  
	  //Votes received in last MUST_READ_DAYS many days
	  private static final int MUST_READ_DAYS = 30;
	  
	  private static final int CONTENT_CATEGORY_TYPE_SUBCHANNEL = 10;
	  
	  private static final int CONTENT_CATEGORY_TYPE_TOPIC = 9;
	
	/* (non-Javadoc)
	 * @see com.zalvedex.rd.delegate.RdApplicationValueLoader#loadValues(javax.servlet.ServletContext)
	 */
	public void loadValues(ServletContext context) throws RdApplicationValueLoaderException {
		try {
			// load the application number
			context.setAttribute("ApplicationIdNumber", String.valueOf(RDAU_APPLICATION_ID));
			
			boolean isProdEnv =	false;
			if(ServerIdentity.getInstance().isProductionEnv()){
				isProdEnv =	true;
			}
			// The primitive is autoboxed, so the attribute holds a Boolean.
			context.setAttribute("isProdEnv", isProdEnv);
			
			// load the country codes
			List<String> countryIds = new ArrayList<String>();
			List<Country> countries = AddressManager.getAllCountries();
			// Only country codes are kept, in the order AddressManager returns the countries.
			for(Iterator i = countries.iterator(); i.hasNext();) {
				Country currentCountry = (Country)i.next();
				countryIds.add(currentCountry.getCountryCode());
			}
			context.setAttribute("countryIds", countryIds);
			
			ContentManager cm = new ContentManager();
			
			// load the content types
			List contentTypes = cm.getContentTypes();
			context.setAttribute("contentTypes", contentTypes);
			
			// A missing or non-numeric init parameter makes parseInt throw NumberFormatException,
			// which the catch below rewraps.
			Integer siteId = Integer.parseInt(context.getInitParameter("siteId"));

			Map<Integer, List<ContentCategory>> channelSubchannels = new HashMap<Integer, List<ContentCategory>>();
			List<ContentCategory> channelsWithSubchannels = new ArrayList<ContentCategory>(3);
			Map<Integer, List<Integer>> subchannelMustRead = new HashMap<Integer, List<Integer>>();
			Map<Integer, List<ContentCategory>> subchannelTopics = new HashMap<Integer, List<ContentCategory>>();
			// Site-wide top 20 by must-read votes over the last MUST_READ_DAYS days, keyed by
			// content id; a null result becomes an empty map so the per-subchannel puts below
			// still work.
			Map<Integer, Object> mustReadContentIds = RankingHandler.getSiteTopVotedContentIds(MUST_READ_VOTE_CHARACTERISTIC_ID, 20, MUST_READ_DAYS, siteId);
			if(mustReadContentIds == null) mustReadContentIds = new HashMap<Integer, Object>();
			// Collects the site-wide ids plus every subchannel's top 10, so an id ranked both
			// site-wide and in a subchannel appears once.
			Set<Integer> allMustReadContentIdSet = new HashSet<Integer>(200);
			allMustReadContentIdSet.addAll(mustReadContentIds.keySet());
			
			  //For each channel, get subchannels and top/must reads for these categories.
			  ResourceBundle bundle = ResourceBundle.getBundle(CATEGORY_PREFERENCE_MAP);
			  
		      for(Iterator channelIterator = CHANNEL_IDS.iterator(); channelIterator.hasNext();) {
		          String contentCategoryIdStr = (String)channelIterator.next();
				  int channelId = Integer.parseInt(contentCategoryIdStr);
		    	  // The bundle maps a channel's category id to the preference source id whose
		    	  // groups are loaded next.
		    	  int sourceId = Integer.parseInt(bundle.getString(contentCategoryIdStr));
		    		  
					UserPreferenceGroupManager groupManager = new UserPreferenceGroupManager();
		    		  List<UserPreferenceGroup> groups = groupManager.getUserPreferenceGroupsForSource(sourceId);
		    		  // A null group list is still passed to setAttribute; per the Servlet API a
		    		  // null value removes any attribute already under that name.
		    		  if(groups != null)
		    		  {
		    			  for(Iterator groupsIterator = groups.iterator(); groupsIterator.hasNext();)
		    		      {
		    	    	UserPreferenceGroup preferenceGroup = (UserPreferenceGroup)groupsIterator.next();
		    	        List memberPreferences = preferenceGroup.getMemberPreferences();
		    	        for(Iterator preferenceIterator = memberPreferences.iterator(); preferenceIterator.hasNext();) {
		    				UserPreferenceGroupMember preferenceGroupMember = (UserPreferenceGroupMember)preferenceIterator.next();
		    				UserPreferenceHandler.getInstance().buildNewsletterUrl(preferenceGroupMember.getUserPreference());
		    			}
		    		      }
		    		  }
	    	     context.setAttribute("channelPreferences_" + contentCategoryIdStr, groups);

	    		  List<ContentCategory> subchannels = ContentCategoryHandler.getInstance().getContentCategoriesForParent(channelId, CONTENT_CATEGORY_TYPE_SUBCHANNEL );  
	    		  // Only channels with at least one subchannel get entries in
	    		  // channelsWithSubchannels and channelSubchannels; a channel with none still gets
	    		  // its preference attribute above.
	    		  if(subchannels != null && subchannels.size() > 0)
	    		  {
					 ContentCategory channel = ContentCategoryHandler.getInstance().getContentCategory(channelId);
		    		  channelsWithSubchannels.add(channel);
		    		  Iterator subchannelsIterator = subchannels.iterator();
		    		  while(subchannelsIterator.hasNext()) {
		    			  ContentCategory subCat =	((ContentCategory)subchannelsIterator.next());
		    			  // Per-subchannel ranking uses the same vote characteristic and day
		    			  // window as the site-wide call but a limit of 10.
		    			  List<Integer> topContentIds = RankingHandler.getInstance().getTopVotedContentsIdsByCategory(MUST_READ_VOTE_CHARACTERISTIC_ID, 10, MUST_READ_DAYS, siteId, subCat.getContentCategoryId() );
		    			  if(topContentIds != null)
		    			  {
		    				  for(int i=0;i<topContentIds.size();i++)
		    				  {
		    					  // Each id maps to itself, so an id already present from the
		    					  // site-wide ranking has its value replaced by the Integer id.
		    					  mustReadContentIds.put( topContentIds.get(i).intValue(), topContentIds.get(i).intValue() );
		    				  }
		    				  
		    				  allMustReadContentIdSet.addAll( topContentIds );
		    			  }
		    			  // A null ranking is stored as null, so readers of subchannelMustRead
		    			  // must allow null lists.
		    			  subchannelMustRead.put( new Integer(subCat.getContentCategoryId()), topContentIds );
		    			  if(subCat.getFriendlyUrls()!=null){
		       	    		subCat.getFriendlyUrls().size();
		       	    	}
		    			  
		    			  // Fills subchannelTopics in place; it is published only after every
		    			  // channel is processed.
		    			  this.loadTopicSubchannelMap(subCat.getContentCategoryId(), subchannelTopics);
		    		  } 
		    		  channelSubchannels.put(( Integer.parseInt(contentCategoryIdStr) ), subchannels);
	    		  }
		      }

  		    context.setAttribute("channelsWithSubchannels", channelsWithSubchannels);
  		    context.setAttribute("channelSubchannels", channelSubchannels);
  		    context.setAttribute("subchannelTopics", subchannelTopics);
  		    context.setAttribute("mustReadContentIds", mustReadContentIds);
  		    context.setAttribute("subchannelMustRead", subchannelMustRead);
  		    context.setAttribute("allMustReadContentIdSet", allMustReadContentIdSet);
			
	        //Schedule every feature group of the Home Content category:
			ContentCategoryManager ccm = new ContentCategoryManager();
		     ContentCategory contentCategory = ccm.getContentCategory(HOME_CONTENT_CATEGORY_ID);
		     // The loop attaches the current date's schedule to every Home feature group and
		     // exposes each as "featureGroup" plus its slot, so two groups with the same slot
		     // leave only the later one in the context.
		     Map featureGroups = contentCategory.getFeatureGroups();
	        Iterator keys = featureGroups.keySet().iterator();
	        while (keys.hasNext()) {
	            FeatureGroup featureGroup = (FeatureGroup)featureGroups.get(keys.next());
	            FeatureGroupSchedule featureGroupSchedule = FeatureGroupScheduleHandler.getInstance().getScheduleForFeatureGroupAndDate(siteId, featureGroup.getFeatureGroupId(), new Date());
	            featureGroup.setSchedule(featureGroupSchedule);
	            context.setAttribute("featureGroup" + featureGroup.getSlot(), featureGroup);
		    }
	        
	        //Featured Articles Feature Group for Home Content category.
	        FeatureGroup featureGroup = (FeatureGroup)featureGroups.get(FEATURED_ARTICLES_FEATURE_GROUP_KEY);
	        this.loadFeatureGroupSchedule(context, siteId, featureGroup);
	        
	        //Featured Sponsor Articles Feature Group for Home Content category.
	        FeatureGroup featureGroupSponsors = (FeatureGroup)featureGroups.get(FEATURED_ARTICLES_SPONSORS_FEATURE_GROUP_KEY);
	        this.loadFeatureGroupSchedule(context, siteId, featureGroupSponsors);
	        
	        // Each list holds the ids for the given content types on this site; the null third
	        // argument is passed through to ContentManager as is.
	        List allJokesIds = cm.getContentIdsForTypeAndSite(RdAuConstants.JOKE_CONTENT_TYPES, siteId, null);
	        List allQuotableQuotesIds = cm.getContentIdsForTypeAndSite(RdAuConstants.QUOTABLE_QUOTE_CONTENT_TYPES, siteId, null);
	        List allCartoonsIds = cm.getContentIdsForTypeAndSite(RdAuConstants.CARTOON_CONTENT_TYPES, siteId, null);
	        List allFactsAndFiguresIds = cm.getContentIdsForTypeAndSite(RdAuConstants.FACTS_AND_FIGURES_CONTENT_TYPES, siteId, null);

	        context.setAttribute("allJokesIds", allJokesIds);
	        context.setAttribute("allQuotableQuotesIds", allQuotableQuotesIds);
	        context.setAttribute("allCartoonsIds", allCartoonsIds);
	        context.setAttribute("allFactsAndFiguresIds", allFactsAndFiguresIds);
	        MostSearchedContent mostSearched = new MostSearchedContent( HOME_CONTENT_CATEGORY_ID ,30,STR_ARTICLES_CONTENT_TYPE_ID);
	        // getList is called before the object is stored, and its return value is not kept.
	        mostSearched.getList();
	        context.setAttribute("mostSearchedArticles", mostSearched);

			LookupDataManager lookupData = LookupDataManager.getInstance();
			context.setAttribute("dropdownHintQuestions", lookupData.getHintQuestions());
		}
		catch(Exception ex) {
			// Only the message survives; the original exception type and stack trace are not
			// carried into the new exception.
			throw new RdApplicationValueLoaderException(ex.getMessage());
		}
	}
	
	/**
	 * Looks up the schedule for the current date, attaches it to the group and stores the group
	 * under "featureGroup" plus its slot, the same naming the Home loop in loadValues uses.
	 */
	private void loadFeatureGroupSchedule(ServletContext context, Integer siteId, FeatureGroup featureGroup) throws ContentManagerException
	{
        FeatureGroupSchedule featureGroupSchedule = FeatureGroupScheduleHandler.getInstance().getScheduleForFeatureGroupAndDate(siteId, featureGroup.getFeatureGroupId(), new Date());
        featureGroup.setSchedule(featureGroupSchedule);
        context.setAttribute("featureGroup" + featureGroup.getSlot(), featureGroup);
	}
	
	/**
	 * Stores the topic-type children of a subchannel under the subchannel id, including a null
	 * result as is, so loadValues can publish the whole map once.
	 */
	private void loadTopicSubchannelMap(int subchannelId, Map<Integer, List<ContentCategory>> subchannelTopics) throws ContentManagerException	
	{
		List<ContentCategory> topics = ContentCategoryHandler.getInstance().getContentCategoriesForParent(subchannelId, CONTENT_CATEGORY_TYPE_TOPIC);
		subchannelTopics.put(new Integer(subchannelId), topics);
	}
}
