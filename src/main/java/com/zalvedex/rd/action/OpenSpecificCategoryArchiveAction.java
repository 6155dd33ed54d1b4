/*
 * Builds the archive page for one content category and leaves the page of content, its row count
 * and a filtered topic list in request attributes for the "success" forward. execute takes one of
 * two paths. A category whose type id is SUBCHANNEL_CATEGORY_TYPE_ID gets its child topics, a page
 * of its articles (or a typed list for category 1076) and its related subchannels from an
 * application-scope map. Any other category gets a date- or title-ordered page of a fixed set of
 * content types, and its topics are taken from that page. Both paths pass the topics through
 * filterTopics before they go into the ArchiveBean.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.ArchiveBean;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.RdConstants;
import com.zalvedex.rd.action.bean.ViewTopic;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenSpecificCategoryArchiveAction extends ContentCategoryAction {
    
    /**
     * Path segment returned by getUrlPattern; OpenSubchannelAction returns "channel/" from the
     * same method.
     */
    private static final String CONTENT_PATTERN_URL = "channel/archive/";
    /**
     * Category type id that sends execute down the subchannel branch; every other type takes the
     * fixed content-type branch.
     */
    private static final int SUBCHANNEL_CATEGORY_TYPE_ID = 10;
    
    public OpenSpecificCategoryArchiveAction() {
    }
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

        try {
            // Site id from the web application's init parameter; a missing or non-numeric value
            // makes parseInt throw, and the outer catch logs and rethrows it.
            int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
            
            // The category is resolved from the mapping and request by the inherited
            // pullContentcategory.
            ContentCategory category = pullContentcategory(mapping, request);
            boolean sub = category.getType().getContentCategoryTypeId() == SUBCHANNEL_CATEGORY_TYPE_ID;
            // The page size comes from the action mapping's parameter, with 0 given to
            // TextUtils.intValue as the default.
            String itemLimitParamValue = mapping.getParameter();
            int itemLimit = TextUtils.intValue(itemLimitParamValue, 0);
            // Page number defaults to 1. Only the exact value "date" for sort selects date order,
            // and only on the non-subchannel branch; any other value or no value gives title
            // order.
            int page = TextUtils.intValue(request.getParameter("page"), 1);
            boolean sortByDate = "date".equals(request.getParameter("sort"));
            
            ContentCategoryHandler categoryHandler = ContentCategoryHandler.getInstance();
            ContentHandler contentHandler = ContentHandler.getInstance();
            // Parsed from the same init parameter as siteId; it is used only as the site filter in
            // filterTopics.
            int currentSiteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
            
            List<ContentCategory> topics = null;
            List contentList = null;
            int rowCount = 0;

            List<Integer> contentCategoryIds = null;
            List relatedSubchannels = null;
            
            if (sub) {
                // Child categories of type id 9 under this subchannel, the same type id that
                // filterTopics later requires.
                topics = categoryHandler.getContentCategoriesForParentByTitle(category.getContentCategoryId(), 9);
                // The id list holds this subchannel's id followed by each topic id, so a
                // subchannel 12 with topics 40 and 41 gives [12, 40, 41], and the count covers
                // content in all three.
                contentCategoryIds = extractIds(category, topics);
                ContentManager cm = new ContentManager();
                rowCount = cm.countContentsForCategoryIds(contentCategoryIds);
                
                // special case: category 1076 lists content of fixed types
                if (category.getContentCategoryId() == 1076) {
                    // For this category only, the two named content types are listed by date, in
                    // place of the articles query used for other subchannels.
                    List<Integer> contentTypesList = new ArrayList<Integer>();
                    contentTypesList.add(new Integer(RdConstants.CONTENT_TYPE_POINT_OF_INTEREST));
                    contentTypesList.add(new Integer(RdConstants.CONTENT_TYPE_ROAD_TRIP));
                    List<Integer> categoryIds = new ArrayList<Integer>();
                    categoryIds.add(new Integer("1846"));
                    categoryIds.add(new Integer("1847"));
                    categoryIds.add(new Integer("1848"));
                    categoryIds.add(new Integer("1849"));                    
                    // The row count uses the same types and this category's id as the content
                    // list, so the page and its count match.
                    contentList = contentHandler.getContentForOtherCategoryIdByDate(contentTypesList, siteId, category.getContentCategoryId(), null, page, itemLimit);
                    // This replaces the count computed from the id list a few lines above.
                    rowCount = contentHandler.countContentForOtherCategory(contentTypesList, category.getContentCategoryId());
                } else {     
                    // Other subchannels page through getArticlesForCategory and keep the row count
                    // computed from the id list.
                    contentList = contentHandler.getArticlesForCategory(siteId, category, page, itemLimit);
                }
                
                // Related subchannels are looked up under the category's default parent channel,
                // not under the category itself.
                ContentCategory parent = categoryHandler.getDefaultParentContentCategory(category.getContentCategoryId(), siteId);
                // The "channelSubchannels" map must already be in the servlet context and be keyed
                // by Integer channel id; a parent with no entry stores a null attribute.
                Map channelSubchannels = (Map)request.getSession().getServletContext().getAttribute("channelSubchannels");
                relatedSubchannels = (List)channelSubchannels.get(new Integer(parent.getContentCategoryId()));
                request.setAttribute("relatedSubchannels", relatedSubchannels);
            }
            else {
                // Fixed content-type ids for non-subchannel categories. The same list drives both
                // the count and the page query, so the count matches the rows that can be paged.
                // The last two entries are the named types also used for category 1076.
                List<Integer> allContentTypes = new ArrayList<Integer>();
                allContentTypes.add(new Integer(6));
                allContentTypes.add(new Integer(9));
                allContentTypes.add(new Integer(25));
                allContentTypes.add(new Integer(29));
                allContentTypes.add(new Integer(30));
                allContentTypes.add(new Integer(32));
                allContentTypes.add(new Integer(45));
                allContentTypes.add(new Integer(4));
                allContentTypes.add(new Integer(12));
                allContentTypes.add(new Integer(21));
                allContentTypes.add(new Integer(22));
                allContentTypes.add(new Integer(23));
                allContentTypes.add(new Integer(116));
		    	allContentTypes.add(new Integer(107));
		    	allContentTypes.add(new Integer(118));
		    	allContentTypes.add(new Integer(119));
		    	allContentTypes.add(new Integer(RdConstants.CONTENT_TYPE_POINT_OF_INTEREST));
		    	allContentTypes.add(new Integer(RdConstants.CONTENT_TYPE_ROAD_TRIP));
                
                rowCount = contentHandler.countContentForOtherCategory(allContentTypes, category.getContentCategoryId());
                
                // Both queries take the same types, site, category, page and size, and differ only
                // in ordering.
                if(sortByDate) {
                    contentList = contentHandler.getContentForOtherCategoryByDate(
                            allContentTypes, siteId, category, null, page, itemLimit);
                } else {
                    contentList = contentHandler.getContentForOtherCategoryByTitle(
                            allContentTypes, siteId, category, null, page, itemLimit);
                }
                
                // Here the topics come from the content on the current page, not from child
                // categories, so they change with page and sort.
                topics = categoryHandler.getTopicsTopChartFromContentList(contentList);
            }
            
            // The total row count, boxed for the view; it is set on both branches.
            request.setAttribute("rowCount", new Integer(rowCount));
            ArchiveBean articleArchive = new ArchiveBean();
            articleArchive.setTitle(category.getName());
            articleArchive.setList(contentList);
            // Topics are filtered to the current site before the bean is built, on both branches.
            articleArchive.setTopics(filterTopics(topics, currentSiteId));
            
            request.setAttribute("contentCategory", category);                    
            request.setAttribute("articleArchive", articleArchive);
            // Stored as a String, unlike the category object stored just above.
            request.setAttribute("archiveCategoryId", String.valueOf(category.getContentCategoryId()));
            
            // redirect301 is inherited; it runs only after every attribute has been set, and the
            // "success" forward is returned after it.
            redirect301(category, request, response);     
               
            return mapping.findForward("success"); 
        }
        catch(Exception e) {
            // Every exception is logged at SEVERE with the class and method name and then rethrown
            // unchanged, so error handling stays with the framework.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                               "execute()", e);
            throw e;
        }
    }
    
    
    /**
     * Keeps only topics of currentSiteId with type id 9 that are active and have a properties map.
     * Property 2 equal to "Y" admits a topic, and property 1 equal to "Y" marks it bold. For
     * example, {1:"Y", 2:"N"} is dropped despite the bold flag, while {2:"Y"} is kept in normal
     * weight.
     */
    protected List filterTopics(List topics, int currentSiteId) {
        List<ViewTopic> viewTopics = new ArrayList<ViewTopic>();
        // The null test is part of the loop condition, so a null topics list returns an empty list
        // instead of throwing.
        for (int i = 0; topics != null && i < topics.size(); i++) {
            ContentCategory category = (ContentCategory)topics.get(i);
            if(category.getSiteId() == currentSiteId
                    && category.getType().getContentCategoryTypeId() == 9 && category.getActive() 
                    && category.getProperties() != null) {
                String display = category.getProperties().get(2);
                
                ViewTopic viewTopic = new ViewTopic();
                viewTopic.setCategory(category);
                String editorial = category.getProperties().get(1);
                if("Y".equals(editorial))
                    viewTopic.setPutInBold(true);

                if("Y".equals(display))
                    viewTopics.add(viewTopic);
            }
        }       
        return viewTopics;
    }

    
    protected String getUrlPattern() {
        return CONTENT_PATTERN_URL;
    }
    
    /**
     * Runs the same type-9 child query that execute runs inline for subchannels.
     */
    List<ContentCategory> getTopics(ContentCategory subchannel) throws ContentManagerException {
        ContentCategoryHandler ccHandler = ContentCategoryHandler.getInstance();
        return ccHandler.getContentCategoriesForParentByTitle(subchannel.getContentCategoryId(), 9);
    }
    
    
    /**
     * Works like extractIds but runs the child-topic query itself; the result starts with the
     * subchannel id and then lists each topic id in query order.
     */
    protected List<Integer> getChildContentCategoryIds(ContentCategory subchannel) throws ContentManagerException {
        ContentCategoryHandler ccHandler = ContentCategoryHandler.getInstance();
        List<ContentCategory> topics = ccHandler.getContentCategoriesForParentByTitle(subchannel.getContentCategoryId(), 9);
        
        // Sized for the topics plus the leading subchannel id.
        List<Integer> contentCategoryIds = new ArrayList<Integer>(topics.size()+1);
        contentCategoryIds.add(subchannel.getContentCategoryId());
        for (ContentCategory topic : topics) {
            contentCategoryIds.add(topic.getContentCategoryId());
        }
        return contentCategoryIds;        
    }
    
    /**
     * Runs no query. An empty topics list gives just [subchannel id], and a null list throws at
     * topics.size().
     */
    protected List<Integer> extractIds(ContentCategory subchannel, List<ContentCategory> topics) {
        
        List<Integer> contentCategoryIds = new ArrayList<Integer>(topics.size()+1);
        contentCategoryIds.add(subchannel.getContentCategoryId());
        for (ContentCategory topic : topics) {
            contentCategoryIds.add(topic.getContentCategoryId());
        }
        return contentCategoryIds;        
    }    
}
