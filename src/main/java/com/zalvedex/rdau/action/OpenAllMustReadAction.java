/*
 * Builds the must-read listing from vote rankings, in one of two modes chosen by the request's
 * breadcrumb. With no subchannel, it ranks a site-wide top 20 together with each subchannel's top
 * 10 under the fixed channel ids. It publishes the results as servlet-context attributes shared by
 * all users, sorts the union into a session-cached list and shows one 10-item page. With a
 * subchannel, it reads that subchannel's ids from the context map the first mode writes, so it
 * returns an empty list until a no-subchannel request has run. That mode also supplies the
 * subchannel's topics and related subchannels.
 */
package com.zalvedex.rdau.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.RankingHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.dao.RankingManager;
import com.zalvedex.rd.action.ContentCategoryAction;
import com.zalvedex.rd.action.bean.ViewTopic;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.util.ActionUtils;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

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
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenAllMustReadAction extends ContentCategoryAction{
	private static final String CATEGORY_PREFERENCE_MAP = "com.zalvedex.rd.filter.CategoryToPreferenceSourceMap";
	/**
	 * Channels scanned for subchannels on each rebuild; each id must parse as an int, or the
	 * rebuild throws NumberFormatException.
	 */
	private static final List<String> CHANNEL_IDS = Arrays.asList("1367","1368","1369","1370","1371","1372","1373", "1804");
	/**
	 * Vote characteristic used by every ranking call in this class.
	 */
	public static final int MUST_READ_VOTE_CHARACTERISTIC_ID = 12; //AU - Must Read
	private static final int CONTENT_CATEGORY_TYPE_SUBCHANNEL = 10;
	/**
	 * Ranking window in days, passed to both the site-wide and the per-subchannel ranking calls.
	 */
	private static final int MUST_READ_DAYS = 30;
	public static final int MAX_ITEMS_PER_PAGE = 10;
	public static final int TOPIC = 9;
	private static final String CONTENT_PATTERN_URL = "popular-articles/";
	private static final String SORTED_IDS="sortedAllMustReadIds";
	private static final String TOPICS_ATT = "topics";
	private static final String MUST_READ_CONTENT_ATT = "mustReadContent";
	private static final String RELATED_SUBCHANNELS_ATT = "relatedSubchannels";

	/**
	 * Expects a "breadcrumb" request attribute to be set before this action runs. Without it,
	 * getTopChannel is called on null and throws NullPointerException, which the catch below logs
	 * and rethrows.
	 */
	@Override
	public ActionForward execute(
			ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response)
	throws Exception
	{
		try
		{

			ContentCategory contentCategory;
			Breadcrumb breadcrumb = (Breadcrumb)request.getAttribute("breadcrumb");
			ContentCategory topChannel = breadcrumb.getTopChannel();
			ContentCategory subChannel = breadcrumb.getSubChannel();
			if (subChannel == null)
			{
				// Rebuilds all the shared context attributes on every request in this branch, not
				// only on page 1.
				Set<Integer> allMustReadContentIdSet = this.reloadMustReadContentInContext(request);
			
				int total = allMustReadContentIdSet.size(); 
				//1. get the pagination
				int pageNo = ActionUtils.buildPagination(request, MAX_ITEMS_PER_PAGE, total);
				List<Integer> mustReadContentIdsSorted = (List<Integer>)request.getSession().getAttribute(SORTED_IDS); 
				// When total is 0 nothing is ranked and both indexes below become 0, so the page
				// is empty whatever list the session holds.
				if(total>0 && (pageNo==1 || mustReadContentIdsSorted==null)){
					//the sorted ranking is kept in session and only rebuilt on page 1 or when missing
					mustReadContentIdsSorted = RankingManager.getSortedTopRated(allMustReadContentIdSet,MUST_READ_VOTE_CHARACTERISTIC_ID, 500);
					request.getSession().setAttribute(SORTED_IDS, mustReadContentIdsSorted);
				}
				//2. get the collection sliced per page
				int firstIndex = Math.min((pageNo-1)*MAX_ITEMS_PER_PAGE, total);
				int lastIndex = Math.min(firstIndex+MAX_ITEMS_PER_PAGE, total);
				List<Integer> mustReadContentIdsPage = new ArrayList<Integer>();
				// The cached sorted list is capped at 500 ids, so both indexes are also capped by
				// its size; a page beyond it is empty.
				if(mustReadContentIdsSorted != null) {
					int sortedSize = mustReadContentIdsSorted.size();
					mustReadContentIdsPage = mustReadContentIdsSorted.subList(Math.min(firstIndex, sortedSize), Math.min(lastIndex, sortedSize));
				}
				//3. load the page contents
				ArrayList<Content> mustReadContentPage = new ArrayList<Content>(MAX_ITEMS_PER_PAGE);
				for (Integer contentId : mustReadContentIdsPage) {
					// One content lookup per id, at most MAX_ITEMS_PER_PAGE per request.
					mustReadContentPage.add(ContentHandler.getInstance().getContent(contentId.intValue()));
				}
				request.setAttribute(MUST_READ_CONTENT_ATT, mustReadContentPage);
				
			}else{
				// The category id is kept in the session as a string under the same key that
				// OpenChannelTopicsAction writes.
				request.getSession().setAttribute("sessionCurrentContentCategoryID",String.valueOf(subChannel.getContentCategoryId()));
				contentCategory = subChannel;
				request.setAttribute("contentCategory",contentCategory);
				request.setAttribute(TOPICS_ATT,this.getChildTopics(contentCategory));
				// Reads the subchannelMustRead context map, so the result depends on the last
				// rebuild done in the no-subchannel branch.
				request.setAttribute(MUST_READ_CONTENT_ATT,this.loadMustReadContentInRequest(contentCategory, request));
				request.setAttribute(RELATED_SUBCHANNELS_ATT,ActionUtils.getAppSubChannels(request, topChannel));
			}
			return mapping.findForward("success");	
		}
		catch (Exception e)
		{
			// Logged at SEVERE and rethrown, so the framework's own exception handling still runs.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}

	}

	protected Date getPresentationDate(HttpServletRequest request) throws Exception {
		return DateUtils.getPresentationDate(request);
	}


	/**
	 * Collects the site-wide top 20 ids and each subchannel's top 10 over the last MUST_READ_DAYS.
	 * It then overwrites five servlet-context attributes shared by every session and returns the
	 * union of ids. A missing or non-numeric siteId init parameter makes Integer.parseInt throw
	 * before anything is stored.
	 */
	private Set<Integer> reloadMustReadContentInContext(HttpServletRequest request) throws Exception{
		ServletContext context = request.getSession().getServletContext();
		//siteId comes from the context init parameters
		Integer siteId = Integer.parseInt(context.getInitParameter("siteId"));		
		Map<Integer, List<ContentCategory>> channelSubchannels = new HashMap<Integer,List<ContentCategory>>();
		List<ContentCategory> channelsWithSubchannels = new ArrayList<ContentCategory>(3);
		Map<Integer,List<Integer>> subchannelMustRead = new HashMap<Integer, List<Integer>>();
		Map<Integer,Object> mustReadContentIds = 
			RankingHandler.getSiteTopVotedContentIds(MUST_READ_VOTE_CHARACTERISTIC_ID, 20, MUST_READ_DAYS,siteId);
		// A null ranking is replaced by an empty map, so the keySet and put calls below still
		// work.
		if(mustReadContentIds == null){
			mustReadContentIds = new HashMap<Integer,Object>();
		}
		
		// The set drops ids that appear both site-wide and under a subchannel, so the page total
		// counts each id once.
		Set<Integer> allMustReadContentIdSet = new HashSet<Integer>(200); 
		allMustReadContentIdSet.addAll(mustReadContentIds.keySet());
		
		ResourceBundle.getBundle(CATEGORY_PREFERENCE_MAP);
		for(Iterator<String> iter=CHANNEL_IDS.iterator(); iter.hasNext();){
			String contentCategoryIdStr = iter.next();
			int channelId=Integer.parseInt(contentCategoryIdStr);
			List<ContentCategory> subchannels = ContentCategoryHandler.getInstance().getContentCategoriesForParent(channelId, CONTENT_CATEGORY_TYPE_SUBCHANNEL);
			// Channels with no subchannels are left out of both channelsWithSubchannels and
			// channelSubchannels.
			if(subchannels!=null && subchannels.size()>0){
				ContentCategory channel = ContentCategoryHandler.getInstance().getContentCategory(channelId);
				channelsWithSubchannels.add(channel);
				for(ContentCategory subCat: subchannels){
					List<Integer> topContentIds = 
					 RankingHandler.getInstance().getTopVotedContentsIdsByCategory(MUST_READ_VOTE_CHARACTERISTIC_ID,10,MUST_READ_DAYS,siteId,subCat.getContentCategoryId());
					if(topContentIds!=null){
						for(int i=0;i<topContentIds.size();i++){
							// Each id is stored as both key and value, replacing the value of any
							// site-wide entry with the same key.
							mustReadContentIds.put(topContentIds.get(i),topContentIds.get(i));
						}
						allMustReadContentIdSet.addAll(topContentIds);
					}
					// A null ranking is stored as null too; loadMustReadContentInRequest treats
					// that the same as an empty list.
					subchannelMustRead.put(new Integer(subCat.getContentCategoryId()),topContentIds);
					// Load Friendly URLs
					if(subCat.getFriendlyUrls() != null){
						subCat.getFriendlyUrls().size(); // To lazy load the url coll
					}
				}
				channelSubchannels.put(Integer.parseInt(contentCategoryIdStr), subchannels);
			}
		}
		// These attributes are replaced whole on each call; OpenChannelTopicsAction reads
		// channelSubchannels from here.
		context.setAttribute("channelsWithSubchannels",channelsWithSubchannels);
		context.setAttribute("channelSubchannels",channelSubchannels);
		context.setAttribute("mustReadContentIds",mustReadContentIds);
		context.setAttribute("subchannelMustRead",subchannelMustRead);
		context.setAttribute("allMustReadContentIdSet", allMustReadContentIdSet);
		return allMustReadContentIdSet;
	}


	/**
	 * Returns up to mustReadMaxSize top-rated contents for the subchannel, taken from the context
	 * map built by reloadMustReadContentInContext. The request parameter defaults to 10 and is
	 * clamped to between 0 and the number of stored ids. With 25 requested and 7 ids, 7 are
	 * ranked; with -3 requested, the limit becomes 0.
	 */
	private List<Content> loadMustReadContentInRequest(ContentCategory subchannel, HttpServletRequest request) throws Exception{
		int mustReadMaxSize = TextUtils.intValue(request.getParameter("mustReadMaxSize"),10);
		Map<Integer, List<Integer>> subchannelMustRead = (Map<Integer, List<Integer>>)request.getSession().getServletContext().getAttribute("subchannelMustRead");
		// Immutable shared empty list, returned when the map, the entry or its ids are missing.
		List<Content> mustReadContent = Collections.EMPTY_LIST;
		if(subchannelMustRead!=null){
			List<Integer> mustReadContentIds = subchannelMustRead.get(new Integer(subchannel.getContentCategoryId()));
			if(mustReadContentIds!= null && mustReadContentIds.size()>0){
				mustReadMaxSize = Math.max(0, Math.min(mustReadMaxSize, mustReadContentIds.size()));
				mustReadContent = new ArrayList<Content>(mustReadMaxSize);
				List<Integer> mustReadContentIdsTop = RankingManager.getSortedTopRated(mustReadContentIds,MUST_READ_VOTE_CHARACTERISTIC_ID ,mustReadMaxSize);
				for (Integer contentId : mustReadContentIdsTop) {
					mustReadContent.add(ContentHandler.getInstance().getContent(contentId.intValue()));
				}
			}
		}
		return mustReadContent;
	}

	/**
	 * Returns view wrappers for the category's child topics that are both active and flagged for
	 * display, in the order the handler gives them, with editorial topics marked bold. When the
	 * handler returns null or nothing, the result is the immutable empty list; when every topic is
	 * filtered out, it is an empty ArrayList.
	 */
	private List getChildTopics(ContentCategory contentCategory) throws ContentManagerException {
		List<ContentCategory> topics = ContentCategoryHandler.getInstance().getContentCategoriesForParentByTitle(contentCategory.getContentCategoryId(),TOPIC);
		List<ViewTopic> viewTopics;
		boolean isPropertyEditorial;
		boolean isPropertyDisplay;
		if (topics !=null && !topics.isEmpty()) {
			viewTopics = new ArrayList<ViewTopic>(topics.size());
			for (ContentCategory category : topics) {
				if(category.getActive()){
					ViewTopic viewTopic = new ViewTopic();
					viewTopic.setCategory(category);
					isPropertyEditorial = category.isPropertyEditorial();
					// Bold is set before the display check, so it matters only for topics that are
					// then added.
					if (isPropertyEditorial) {
						viewTopic.setPutInBold(true);
					}
					isPropertyDisplay = category.isPropertyDisplay();
					if (isPropertyDisplay) {
						viewTopics.add(viewTopic);
					}
				}
			}
		} else {
			viewTopics = Collections.EMPTY_LIST;
		}
		return viewTopics;
	}
	@Override
	protected String getUrlPattern() {
		return CONTENT_PATTERN_URL;
	}
}
