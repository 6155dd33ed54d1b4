/*
 * Renders must-read content in one of two modes, chosen by the breadcrumb placed in the request.
 * With a subchannel it loads that subchannel's topics, its top-rated must-read items and related
 * subchannels; without one it pages through the site-wide must-read set. Both modes read
 * precomputed id collections from servlet-context attributes and rank them by votes on a single
 * characteristic through RankingManager, then load each Content by id. The site-wide ranking is
 * cached in the session so later pages reuse the order computed on page one.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.dao.RankingManager;
import com.zalvedex.rd.action.bean.ViewTopic;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.util.ActionUtils;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The OpenAllMustReadAction is the action to process and render the must-read content page,
 * either for a subchannel or for all must-read content.
 */

public class OpenAllMustReadAction extends ContentCategoryAction
{
    // Vote characteristic used to rank must-read content
    public static final int MUST_READ_VOTE_CHARACTERISTIC_ID = 12;
    public static final int MAX_ITEMS_PER_PAGE = 10;
    public static final int TOPIC = 9;
    private static final String CONTENT_PATTERN_URL = "popular-articles/";
    private static final String SORTED_IDS = "sortedAllMustReadIds";
    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        try{ 

            // The breadcrumb must already be in the request; if it is absent the next line throws,
            // and the catch logs and rethrows.
            Breadcrumb breadcrumb = (Breadcrumb)request.getAttribute("breadcrumb");

            ContentCategory topChannel = breadcrumb.getTopChannel();
            ContentCategory subChannel = breadcrumb.getSubChannel();

            if(null!=subChannel) {
                // Set basic category info in request
                request.getSession().setAttribute("sessionCurrentContentCategoryID", String.valueOf(subChannel.getContentCategoryId()));
                request.setAttribute("contentCategory", subChannel); 

                request.setAttribute("topics", getChildTopics(subChannel));

                // Must read - load this from cache
                request.setAttribute("mustReadContent", loadMustReadContentInRequest(subChannel, request) );

                // Related subchannels are resolved from the top channel, not from the subchannel
                // itself.
                List relatedSubchannels = ActionUtils.getAppSubChannels(request, topChannel);
                request.setAttribute("relatedSubchannels", relatedSubchannels);
              }
            else{
                // This set must be present in the servlet context whenever there is no subchannel;
                // its size is the total passed to the pagination helper.
                Set<Integer> allMustReadContentIdSet = (Set<Integer>) request.getSession().getServletContext().getAttribute("allMustReadContentIdSet");

                int total = allMustReadContentIdSet.size();
    
                // Set pagination, must read sorted ids (to avoid enumerating allMustReadContentIdSet)
                int pageNo = ActionUtils.buildPagination(request, MAX_ITEMS_PER_PAGE, total);
                List<Integer> mustReadContentIdsSorted = (List<Integer>) request.getSession().getAttribute(SORTED_IDS);
                // Page 1 always re-ranks and overwrites the session copy, while later pages reuse
                // it, so paging keeps one fixed order even if votes change in between; a session
                // without the list, such as one entering on page 3, ranks afresh.
                if(pageNo == 1 || mustReadContentIdsSorted == null) {
                    // first time page visit
                    mustReadContentIdsSorted = RankingManager.getSortedTopRated(allMustReadContentIdSet, MUST_READ_VOTE_CHARACTERISTIC_ID, 500);                    
                    request.getSession().setAttribute(SORTED_IDS, mustReadContentIdsSorted);                    
                }
    
                // Both bounds are capped by the sorted list size, so a page past the end gives an
                // empty sublist. With 23 ids, page 3 reads indices 20 to 23. The sorted list is
                // capped at 500 items, so pages beyond it are empty.
                int fromIndex = Math.min((pageNo - 1) * MAX_ITEMS_PER_PAGE, mustReadContentIdsSorted.size());
                int toIndex  = Math.min(fromIndex + MAX_ITEMS_PER_PAGE, mustReadContentIdsSorted.size());
                
                // load
                List<Integer> mustReadContentIdsPage = mustReadContentIdsSorted.subList(fromIndex, toIndex);
                // The sublist is a view of the session list, and each id in it is resolved to
                // Content one by one for the current page only.
                ArrayList<Content> mustReadContentPage = new ArrayList<Content>(MAX_ITEMS_PER_PAGE);
                for (Integer contentId : mustReadContentIdsPage) {
                    mustReadContentPage.add(ContentHandler.getInstance().getContent(contentId));
                }               
                request.setAttribute("mustReadContent", mustReadContentPage );
            }
            return mapping.findForward("success");

        }catch (Exception t) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", t);
            throw t;
        }
    }
    protected Date getPresentationDate(HttpServletRequest request) throws Exception
    {
        return DateUtils.getPresentationDate(request);
    }
    
    /**
     * Load the MustRead contents associated with the subchannel
     * @param subchannel
     * @param request
     * @return List<Content>
     * @throws Exception
     */
    private List<Content> loadMustReadContentInRequest(ContentCategory subchannel, HttpServletRequest request) throws Exception
    {
        // The request may override how many items are shown, with MAX_ITEMS_PER_PAGE passed as the
        // default.
        int mustReadMaxSize = TextUtils.intValue(request.getParameter("mustReadMaxSize"), MAX_ITEMS_PER_PAGE); 

        Map<Integer, List<Integer>> subchannelMustRead = (Map<Integer, List<Integer>>)request.getSession().getServletContext().getAttribute("subchannelMustRead");

        // load must read content ids associated with the page
        List<Content> mustReadContent = Collections.EMPTY_LIST;
        if(subchannelMustRead!=null) {
            List<Integer> mustReadContentIds = subchannelMustRead.get(new Integer(subchannel.getContentCategoryId()));
            if(mustReadContentIds!= null && mustReadContentIds.size() >0) {
                // Clamps the requested size to the number of ids and to at least zero: a request
                // for 3 out of 8 ids gives 3, 15 out of 8 gives 8, and -2 gives 0.
                int topSize = Math.max(0, Math.min(mustReadMaxSize, mustReadContentIds.size()));
                mustReadContent = new ArrayList(topSize);
                List<Integer> mustReadContentIdsTop = RankingManager.getSortedTopRated(mustReadContentIds, MUST_READ_VOTE_CHARACTERISTIC_ID, topSize); 
                for (Integer contentId : mustReadContentIdsTop) {
                    mustReadContent.add(ContentHandler.getInstance().getContent(contentId));
                }                
            }
        }
        return mustReadContent;
    }
    
    private List getChildTopics(ContentCategory contentCategory) throws ContentManagerException {
        List<ContentCategory> topics = ContentCategoryHandler.getInstance().getContentCategoriesForParentByTitle(contentCategory.getContentCategoryId(), OpenAllMustReadAction.TOPIC);

        if (topics == null || topics.isEmpty()) {
            return Collections.EMPTY_LIST;
        }

        ArrayList<ViewTopic> viewTopics = new ArrayList(topics.size());

        for (ContentCategory category : topics) {
            // Only active categories whose display property is set make the list; editorial ones
            // are bolded, but an editorial category without the display property is still dropped.
            if (category.getActive()) {
                ViewTopic viewTopic = new ViewTopic();
                viewTopic.setCategory(category);

                if (category.isPropertyEditorial()) {
                    viewTopic.setPutInBold(true);
                }

                if (category.isPropertyDisplay()) {
                    viewTopics.add(viewTopic);
                }
            }
        }

        return viewTopics;
    }

    @Override
    protected String getUrlPattern() {
        return CONTENT_PATTERN_URL;
    }
}
