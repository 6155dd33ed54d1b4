/*
 * Runs a store search for the form's query in two passes. A broad parametric fetch of up to 300
 * items supplies the content-type narrowing options, topic counts and a result total. The store
 * handler then fetches the requested page, filtered by content type and topic. Results and counts
 * reach the view as request attributes, and the parent SearchAction's execute picks the final
 * forward, unless an empty query, no parametric hits or an empty page forwards to "noResults".
 */
package com.zalvedex.rd.action.rdstore;

import com.zalvedex.rd.action.SearchAction;
import com.zalvedex.rd.delegate.ParametricSearchHandler;
import com.zalvedex.rd.delegate.rdstore.RdStoreSearchHandler;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.search.GoogleResult;
import com.zalvedex.util.search.ParametricResultItem;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Store search results action.
 */
public class RDStoreSearchAction extends SearchAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

       RdStoreSearchHandler rsh = new RdStoreSearchHandler();
        DynaActionForm searchForm = (DynaActionForm) form;

        response.setHeader("Cache-Control", null);
        String query = String.valueOf(searchForm.get("query"));
        if (TextUtils.isEmpty(query)){
            return mapping.findForward("noResults");
        }
        String sort = request.getParameter("sort");
        String narrow= request.getParameter("narrow");
        String topic = request.getParameter("topic");
        int pageNo = TextUtils.intValue(searchForm.get("page"), 1);
        // Clamps the page to at least 1 so the start offset below is never negative.
        pageNo =Math.max(pageNo, 1);
        request.setAttribute("searchQuery", query);

        //get available content types with number of results for each
        ParametricSearchHandler ph = new ParametricSearchHandler("contentType");
        request.setAttribute("narrowContentTypeMap", ph.getValueToNameConverter());
        int maxParametricSize = 300;
        GoogleResult parametricResults = getCombinedParametricResults(query, sort, maxParametricSize);
        int parametricTotal = parametricResults.getEstimatedResultCount();
        int parametricReturned = parametricResults.getAllResultItems().size();
        // A fetch that comes back short is complete, so its size replaces the estimate: 120 items
        // returned gives a total of 120, while a full 300 keeps the estimated count.
        if (parametricReturned < maxParametricSize){
            parametricTotal = parametricReturned;
        }
        request.setAttribute("parametricTotal", parametricTotal);

        if (parametricReturned == 0){
            // The empty parametric result is still exposed as googleResults for the no-results
            // view.
            request.setAttribute("googleResults", parametricResults);
            return mapping.findForward("noResults");
        }

        //available narow search items
        List<ParametricResultItem> narrowSearchItems = ph.buildNarrowSearchParametricResults(parametricResults);
        request.setAttribute("narrowSearchItems",narrowSearchItems);

        //topics found in the results
        Map <String, Integer> searchTopics = ph.buildParametricResults(parametricResults, "topic");
        request.setAttribute("searchTopics", searchTopics);
        //search and filter
        int pageSize = rsh.getPageSize("regular");
        // Guards against a zero or negative configured page size.
        pageSize = Math.max(pageSize, 1);

        //start position for search
        int start = (pageNo - 1) * pageSize;
        // The total starts as estimated and is marked exact below when the parametric total caps
        // it. Five pages plus one item are requested, so with page size 10 on page 3 the start is
        // 20 and 51 items are asked for.
        request.setAttribute("estimatedTotal",  Boolean.TRUE);
        //how many should we request
        int totalResultsRequested =  pageSize * 5 + 1;
        String artcleType = null;
        // The narrow value is replaced by the handler's content-type condition when one exists;
        // otherwise it is used as given.
        if (TextUtils.isNotEmpty(narrow)){
            artcleType = narrow;
            String contentTypeCondition = ph.getParametricSearchItemCondition(narrow);
            if (TextUtils.isNotEmpty(contentTypeCondition)){
                artcleType = contentTypeCondition;
            }
        }
        // The search counts as narrowed only with both a content type and a topic; with no content
        // type it falls back to the "rd_store" type.
        boolean narrowed = TextUtils.isNotEmpty(artcleType) && TextUtils.isNotEmpty(topic);
        if (TextUtils.isEmpty(artcleType)){
            artcleType = "rd_store";
        }
        
        // The store search fetches items for the requested page, applying sort, narrowing and topic.
        GoogleResult googleResults = rsh.search(query,  start, totalResultsRequested, artcleType, sort, topic);
        request.setAttribute("googleResults", googleResults);
        //estimate total number
        int totalResultsNumber = putPaginationAttributes(request, googleResults, pageNo , pageSize, totalResultsRequested);
        // Without narrowing, the parametric total is an upper bound: if pagination reports 51 but
        // the parametric total is 40, then 40 is shown and marked as not estimated.
        if (!narrowed){
            if (parametricTotal < totalResultsNumber){
                totalResultsNumber = parametricTotal;
                request.setAttribute("estimatedTotal",  Boolean.FALSE);
            }
        }
        request.setAttribute("totalResultsNumber", totalResultsNumber);
        if (googleResults.getAllResultItems().isEmpty()){
            return mapping.findForward("noResults");
        }
        return super.execute(mapping,form, request, response);
    }

}
