/*
 * Handles a keyword search request: reads the query, paging and filter parameters, queries
 * GeneralSearchHandler, stores results and paging values as request attributes, then forwards
 * through ForwardAction. A combined parametric fetch of up to 300 items comes first; it feeds the
 * "Narrow Search" and topic panels and caps the displayed total. When that fetch is empty, the
 * action forwards at once and skips the main search. Otherwise it runs the main search for five
 * pages' worth of items, computes the page-link range and the exact or estimated total, and looks
 * up one matching poll.
 */
package com.zalvedex.rdi.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.rd.delegate.GeneralSearchHandler;
import com.zalvedex.rd.delegate.ParametricSearchHandler;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.search.GoogleResult;
import com.zalvedex.util.search.GoogleResultItem;
import com.zalvedex.util.search.GoogleSearchException;
import com.zalvedex.util.search.ParametricResultItem;

import java.net.SocketTimeoutException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.actions.ForwardAction;

/**
 * Action class that handles display of search results for keyword search.
 *
 */ 
public class SearchAction extends ForwardAction {
   
    // Request attributes names
    private static final String REQUEST_ATTRIBUTE_SEARCH_RESULTS = "searchResults";
    private static final String REQUEST_PARAM_GROUP             = "group";
    private static final String REQUEST_PARAM_PREVIOUS          = "previous";
    private static final String REQUEST_PARAM_START             = "start";
    private static final String REQUEST_PARAM_QUERY             = "query";
    private static final String REQUEST_ATTRIBUTE_QUERY         = "searchQuery";
    
    // Result groups
    private static final String[] allGroups = new String[]{"stories", "tools", "polls", "quizzes", "other"};


    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The form must be a DynaActionForm with a "query" property; String.valueOf turns a null
        // value into the string "null".
        DynaActionForm searchForm = (DynaActionForm)form;
        GeneralSearchHandler gsh = null;
        
        // Get the query from the form/request
        String query = String.valueOf(searchForm.get(REQUEST_PARAM_QUERY));
        
        // Use a channel-specific search handler if a channel is given
        String channel = request.getParameter("channel");
        if (channel != null && channel.length()>0){
            gsh = new GeneralSearchHandler(channel);
            request.setAttribute("channel", channel);
        } else {
            gsh = new GeneralSearchHandler();
        }            
        
        // Search results keyed by result group
        Hashtable<String, GoogleResult> results = new Hashtable<String, GoogleResult>();

        // Parameters        
        String[] groups   = request.getParameterValues("group");
        String sort       = request.getParameter("sort");
        String narrow     = request.getParameter("narrow");
        String topic      = request.getParameter("topic");
        
        // Decides whether groups are defaulted, whether the total is capped by the parametric
        // count, and which "group" attribute is set at the end.
        boolean narrowed = (TextUtils.isNotEmpty(narrow) ||
                TextUtils.isNotEmpty(topic));

        // Default page no is 1
        int pageNo = 1;
        if(request.getParameter("page") != null) {
            pageNo = TextUtils.intValue(request.getParameter("page"), 1);
        }
        // Any page number below 1, such as 0 or -3, becomes 1.
        pageNo = Math.max(pageNo, 1);

        String strStart = request.getParameter(REQUEST_PARAM_START);
        // A blank or absent value becomes 0; a non-numeric value throws NumberFormatException out
        // of execute.
        int start = Integer.parseInt(strStart != null && strStart.trim().length() > 0 ? strStart : "0");

        String strPrevious = request.getParameter(REQUEST_PARAM_PREVIOUS);
        // Boolean.parseBoolean yields true only for "true" in any case, so any other text means
        // false.
        boolean previous = Boolean.parseBoolean(strPrevious != null && strPrevious.trim().length()>0 ? strPrevious : "false");

        String searchType = "regular";
        // An unnarrowed search with no "group" parameter uses all five groups, and the "small"
        // type then selects the page size below.
        if (!narrowed && (groups==null || groups.length==0)) {
            groups = allGroups;
            searchType = "small";
        }

        /**
         * Load secondary result sets created for the "parametric"/"Narrow Search" panel.
         */
        ParametricSearchHandler ph = new ParametricSearchHandler("contentType");
        request.setAttribute("narrowContentTypeMap", ph.getValueToNameConverter());
        // With 300, the combined fetch makes at most three requests of 100 items each.
        int maxParametricSize = 300;
        GoogleResult parametricResults = getCombinedParametricResults(query, sort, maxParametricSize);
        int parametricTotal = parametricResults.getEstimatedResultCount();
        int parametricReturned = parametricResults.getAllResultItems().size();
        /*
         * If fewer results were returned than requested, use the returned count as the total.
         */
        if (parametricReturned < maxParametricSize) {
            // For example, an estimate of 1200 with 250 items returned gives a total of 250, while
            // 300 returned items keep the estimate.
            parametricTotal = parametricReturned;
        }
        request.setAttribute("parametricTotal", parametricTotal);
        if (parametricReturned == 0) {
            // With no parametric hits, only narrowContentTypeMap and parametricTotal (0) are set
            // before forwarding.
            return super.execute( mapping, form, request, response );
        }

        /*
         * Create specific records for "Narrow Search".
         */
        List<ParametricResultItem> narrowSearchItems = ph.buildNarrowSearchParametricResults(parametricResults);
        request.setAttribute("narrowSearchItems", narrowSearchItems);
        
        /*
         * Create specific records for "Search Topics".
         */
        Map<String, Integer> searchTopics = ph.buildParametricResults(parametricResults, "topic");
        request.setAttribute("searchTopics", searchTopics);
        
        /*
         * Page size, index of the first result on the page and number of results requested.
         */
        int pageSize = gsh.getPageSize(searchType);
        // Keeps the divisions and offsets below from using zero: pageNo 3 with pageSize 10 gives
        // startNo 20 and 51 requested items.
        pageSize = Math.max(pageSize, 1);        
        int startNo = (pageNo - 1) * pageSize;
        int totalResultsRequested = pageSize * 5 + 1;
        
        /*
         * Check if user chose object type from "Narrow Search".
         * Retrieve result in this type only.
         */
        String articleType = null;
        if (TextUtils.isNotEmpty(narrow)) {
            articleType = narrow;
            // The mapped condition for the narrow value is used when the handler has one;
            // otherwise the raw narrow value is used as the article type.
            String contentTypeCondition = ph.getParametricSearchItemCondition(narrow);
            if (TextUtils.isNotEmpty(contentTypeCondition)) {
                articleType = contentTypeCondition;                
            }
        }
        
        /*
         * No object type picked. Check all available objects.
         */
        if (TextUtils.isEmpty(articleType)) {
            articleType = "allArticles";
        }
        
        /*
         * Run the main search and store its results.
         */
        GoogleResult googleResults = gsh.search(query, startNo, totalResultsRequested, articleType, sort, topic);
        
        // The results table only ever holds this one key, which the view reads through
        // "searchResults".
        results.put("allArticles", googleResults);
        
        /*
         * Set pagination attributes and calculate total number of results.
         */
        int totalResultsNumber = putPaginationAttributes(request, googleResults, pageNo, pageSize, totalResultsRequested);
        
        // For example, an unnarrowed main estimate of 5000 with a parametric total of 300 shows
        // 300 and marks the total as not estimated.
        if (!narrowed && parametricTotal < totalResultsNumber) {
            totalResultsNumber = parametricTotal;
            request.setAttribute("estimatedTotal", false);
        }
        request.setAttribute("totalResultsNumber", totalResultsNumber);
        
        /*
         * If search query matches poll question - that poll is shown on the top.
         */
        Content pollContent = loadRelatedPoll(gsh, query);
        if (pollContent != null) {
            request.setAttribute("pollContent", pollContent);
        }        

        request.setAttribute("searchResults", results);
        
        /*
         * Set query and group.
         */
        request.setAttribute("searchQuery", query);
        request.setAttribute("group", "allArticles");
        if (!narrowed) {       
            // Gives "stories" when the groups were defaulted, and otherwise the first requested
            // group.
            request.setAttribute("group", groups[0]);
        }
        
        // Clear the Cache-Control header
        response.setHeader("Cache-Control", null);

        return super.execute( mapping, form, request, response );
    }
    
    /**
     * x100 rounds maxSize up to whole batches of 100 (300 and 250 both give 3). Later batches are
     * appended into the first result's item list, so the estimated count of the returned object
     * comes from the first call.
     */
    protected GoogleResult getCombinedParametricResults(String query, String sort, int maxSize) throws GoogleSearchException, SocketTimeoutException {
        int x100 = (maxSize / 100) + ((maxSize%100)==0 ? 0 : 1);
        GeneralSearchHandler gsh = new GeneralSearchHandler();
        GoogleResult parametricResults = gsh.search(query, 0, 100, null, sort);
        int resultSize = parametricResults.getAllResultItems().size();
        System.out.println("query: "+query);
        System.out.println("resultSize 0 = "+resultSize);
        // Stops as soon as a batch returns fewer than 100 items, or once x100 batches have been
        // fetched.
        for (int i=1;(resultSize==100 && i<x100);i++) {
            GoogleResult pageX = gsh.search(query, i*100, 100, "allArticles", sort);
            resultSize = pageX.getAllResultItems().size();
            System.out.println("resultSize "+i+" = "+resultSize);
            parametricResults.getAllResultItems().addAll(pageX.getAllResultItems());
        }
        resultSize = parametricResults.getAllResultItems().size();
        System.out.println("resultSize SUM = "+resultSize);
        return parametricResults;
    }
    
    /**
     * Example: pageNo 7, pageSize 10 and 51 items give pageNoStart 3, extraPages min(5, 4) = 4 and
     * pageNoEnd 11.
     */
    protected int putPaginationAttributes(HttpServletRequest request, GoogleResult googleResult,
            int pageNo, int pageSize, int totalResultsRequested) {
         List<GoogleResultItem> googleResultItems = googleResult.getAllResultItems();

         /*
          * First page link shown: up to 4 pages before the current one.
          */
         int pageNoStart = pageNo > 5 ? pageNo - 4 : 1;
         int resultsSize = googleResultItems.size();
         // With no items, (0 - 1) / pageSize truncates to 0 in Java, so pageNoEnd equals pageNo.
         int extraPages = (resultsSize - 1) / pageSize;        
         /*
          * Show at most 4 pages after the current one.
          */
         extraPages = Math.min(extraPages, 4);

         int pageNoEnd =  pageNo + extraPages;
         request.setAttribute("pageNo",      pageNo);
         request.setAttribute("pageNoStart", pageNoStart);
         request.setAttribute("pageNoEnd",   pageNoEnd);

         
         /*
          * Calculate and check if number of results is correct.
          */
         int totalResultsNumber = googleResult.getEstimatedResultCount();
         int start = googleResult.getStart();
         int end = googleResult.getEnd();
         // A short end means the engine ran out of results, so end becomes the exact total: start
         // 21 with 51 requested expects end 71, and an end of 40 gives a total of 40.
         if (end<(start+totalResultsRequested-1)) {
             totalResultsNumber = end;
             request.setAttribute("estimatedTotal", false);
         }

         /*
          * Keep only the first page of results.
          */
         List<GoogleResultItem> googleResultsPage = googleResultItems; 
         if (resultsSize>pageSize){
             // subList returns a view of the first pageSize items, leaving the extra look-ahead
             // items out of the page.
             googleResultsPage = googleResultItems.subList(0, pageSize);
         }
         request.setAttribute("googleResultsPage", googleResultsPage);

         /*
          * Index of the last result on this page.
          */
         int pageEnd = start + googleResultsPage.size() - 1;

         // For example, start 21 with 10 items on the page gives pageEnd 30.
         request.setAttribute("pageEnd", pageEnd);
         return totalResultsNumber;
    }
    /**
     * Asks for a single "polls" hit and returns null when there is none or the hit has no content
     * id; otherwise it loads the full content through ContentManager.
     */
    protected Content loadRelatedPoll(GeneralSearchHandler gsh, String query) throws GoogleSearchException, SocketTimeoutException, ContentManagerException {
        List<GoogleResultItem> results = gsh.search(query, 0, 1, "polls", null).getAllResultItems();
        if (results==null || results.size()==0) return null;
        GoogleResultItem item = results.get(0);
        Integer contentId = item.getContentId();
        if (contentId == null) return null;
        return new ContentManager().getContent(contentId);
    }
}
