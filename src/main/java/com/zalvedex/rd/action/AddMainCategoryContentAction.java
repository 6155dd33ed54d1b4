/*
 * Finds the deepest breadcrumb category that appears in a configured list of main categories, and
 * loads that category's articles for the page. The category may be swapped for a configured
 * alternate first. A per-category or global setting then picks between a bounded by-date lookup
 * and a plain category lookup. A non-empty result goes into the "mainCategoryContentList" request
 * attribute. The action does nothing unless an earlier step put a "content" attribute on the
 * request.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentCategoryManager;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddMainCategoryContentAction extends Action {

    /**
     * Loaded when the class is initialised, so a missing bundle fails class loading rather than a
     * single request.
     */
    private final static ResourceBundle RESOURCES = ResourceBundle.getBundle("com.zalvedex.rd.action.AddMainCategoryContentAction");
    /**
     * Filled lazily by getCategories and then reused for the life of the class.
     */
    private static ArrayList<Integer> categories = null; 
    
    /**
     * Parses the comma-separated "includedMainCategories" value once. For example, "12,40" gives
     * [12, 40]. A token that isn't an integer throws NumberFormatException.
     */
    public static ArrayList<Integer> getCategories() {
        if (categories == null) {
            String catList =RESOURCES.getString("includedMainCategories");
            StringTokenizer st = new StringTokenizer(catList, ",");
            categories = new ArrayList<Integer>();
            while (st.hasMoreTokens()) {
                categories.add(new Integer(st.nextToken()));
            }
        }
        return categories;
    }

    /** Adds the content list of the main category found in the breadcrumb.
     * @param mapping The <code>ActionMapping</code> for the action.
     * @param form (optional) The <code>ActionForm</code> for this action.
     * @param request (optional) The HTTP Request we are processing.
     * @param response (optional) The HTTP Response we are processing.
     */
    @Override
    @SuppressWarnings("unchecked")
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            if (request.getAttribute("content") != null) {
                int siteId = Integer.parseInt(request.getSession().getServletContext().getInitParameter("siteId"));
                Content content = (Content)request.getAttribute("content");
                // The current content, wrapped in a set, is passed to the by-date lookup along
                // with the category.
                HashSet<Content> contentSet = new HashSet<Content>();
                contentSet.add(content);
                ArrayList<Integer> cats = getCategories();
                
                Breadcrumb breadcrumb = (Breadcrumb)request.getAttribute("breadcrumb");
                if(breadcrumb != null) {
                    List breadCategories = breadcrumb.getCategories();
                    // Since the scan runs from the end, the last configured category in the
                    // breadcrumb wins. For example, with breadcrumb ids [10, 20, 30] and
                    // configured {10, 30}, category 30 is chosen.
                    for (int i = breadCategories.size() - 1; i >= 0; i--) {  // loop backwards through the breadcrumb looking for the top level main category
                        ContentCategory category = (ContentCategory)breadCategories.get(i);
                        if (cats.contains (new Integer(category.getContentCategoryId()))) { 
                            // See if we have an alternate category configured for this one
                            try {
                                ContentCategoryManager ccm = new ContentCategoryManager();
                                // The key is built from the id, such as "30.alternateCategory".
                                // When the key is absent, the original category is kept. A
                                // non-numeric value throws, and the outer catch logs and rethrows
                                // it.
                                category = ccm.getContentCategory(Integer.parseInt(RESOURCES.getString(""+ category.getContentCategoryId() + ".alternateCategory")));
                            } catch (MissingResourceException mre) {
                                // do nothing
                            }

                            ContentHandler contentHandler = ContentHandler.getInstance();
                            String maxContent = "-1"; 
                            try {
                                // Looks up "<id>.maxMainCategoryContent" first and falls back to
                                // the global key. If both are missing, the exception propagates,
                                // so the "-1" default is never used.
                                maxContent = RESOURCES.getString(""+ category.getContentCategoryId() + ".maxMainCategoryContent");
                            } catch (MissingResourceException mre) {
                                maxContent = RESOURCES.getString("maxMainCategoryContent");
                            }
                            List results = null;
                            // Only a positive limit takes the bounded path. For example, "5"
                            // fetches items 1 to 5 by date, while "0" or "-1" uses the unbounded
                            // category lookup.
                            if (Integer.parseInt(maxContent) > 0) { // get number of articles are specified in maxContent
                                results = contentHandler.getArticlesForCategoryByDate(siteId, category, contentSet, 1, Integer.parseInt(maxContent), DateUtils.getPresentationDate(request));
                            } else {
                                results = contentHandler.getArticlesForCategory(siteId, category, 0,0,DateUtils.getPresentationDate(request));
                            }
                            // An empty or null result leaves the attribute unset, so the page sees
                            // no list at all.
                            if (results != null && results.size()>0) {
                                request.setAttribute("mainCategoryContentList", results);
                            }
                            // Only the first match is used, even when it yields no articles.
                            break;
                        }
                    }
                }
            }
        } catch(Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
        return mapping.findForward("success");
    }
}
