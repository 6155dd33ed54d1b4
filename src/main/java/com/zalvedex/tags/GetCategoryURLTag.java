/*
 * Produces a link for a content category and either stores it in the page-scope variable named by
 * var or writes it to the page. A breadcrumb from the request is tried first through
 * UrlPatternUtil. When that gives no URL, the category is looked up by id or as a scoped
 * attribute, and its URL is built from its default friendly URL or from its action. The tag body
 * is never evaluated.
 */
package com.zalvedex.tags;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.ContentCategoryFriendlyUrl;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.util.UrlPatternUtil;
import com.zalvedex.rd.delegate.Breadcrumb;

import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class GetCategoryURLTag extends TagSupport {
    /**
     * Action used when a category has none, so category 42 links to
     * /openContentCategory.do?contentCategoryId=42.
     */
    private static final String DEFAULT_ACTION = "openContentCategory";

    private String breadcrumbName = null;

    private String categoryName = null;

    private String categoryId = null;

    private String urlType = null;

    private String var;

    /**
     * Parsed to an int and passed to the breadcrumb URL builder; it is read only when
     * breadcrumbName is set.
     */
    private String endOffset = null;

    private String pageIndex = null;

    public GetCategoryURLTag() {
        super();
    }

    public void setBreadcrumbName(String breadcrumbName) {
        this.breadcrumbName = breadcrumbName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public void setVar(String var) {
        this.var = var;
    }

    public void setEndOffset(String endOffset) {
        this.endOffset = endOffset;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        try {
            String categoryURL = "";

            // get the breadcrumb
            if (breadcrumbName != null && !breadcrumbName.equals("")) {
                // The breadcrumb is read from request scope only, not from page, session or
                // application scope.
                Breadcrumb breadcrumb = (Breadcrumb) pageContext.getRequest().getAttribute(breadcrumbName);
                int offset = 0;
                if (endOffset != null) {
                    offset = Integer.parseInt(endOffset);
                }
                int pIndex = 0;
                if (pageIndex != null && !pageIndex.equals("")) {
                    pIndex = Integer.parseInt(pageIndex);
                }
                categoryURL = UrlPatternUtil.buildCategoryUrl(breadcrumb, pIndex, pageContext.getServletContext(),
                        urlType, null, offset);
            }
            // A null or empty breadcrumb URL, or no breadcrumbName at all, falls back to building
            // the URL from the category itself.
            if (categoryURL == null || categoryURL.equals("")) {

                ContentCategory category = null;

                // A non-empty categoryId wins over categoryName; categoryName is looked up with
                // findAttribute, which searches page, request, session and application scope in
                // that order.
                if (categoryId != null && !categoryId.equals("")) {
                    category = ContentCategoryHandler.getInstance().getContentCategory(Integer.parseInt(categoryId));
                } else if (categoryName != null && !categoryName.equals("")) {
                    category = (ContentCategory) pageContext.findAttribute(categoryName);
                }

                if (category == null) {
                    categoryURL = "/???/" + categoryName;
                } else if (category.getFriendlyUrls() != null && category.getFriendlyUrls().size() > 0) {
                    // get the default friendly url
                    Iterator catUrlIt = category.getFriendlyUrls().iterator();
                    // Picks the first friendly URL flagged as default, and keeps the last one
                    // iterated if none is flagged. For URLs A, B (default) and C the result is B;
                    // with no default it is C. The size check above keeps this non-null.
                    ContentCategoryFriendlyUrl defaultCatFriendlyUrl = null;
                    while (catUrlIt.hasNext()) {
                        ContentCategoryFriendlyUrl catFriendlyUrl = (ContentCategoryFriendlyUrl) catUrlIt.next();
                        defaultCatFriendlyUrl = catFriendlyUrl;
                        if (catFriendlyUrl.getDefaultUrl()) {
                            break;
                        }
                    }
                    // A stored name " shoes " becomes /shoes/.
                    categoryURL = "/" + defaultCatFriendlyUrl.getKey().getUrlName().trim() + "/";
                } else if (category.getAction() != null && category.getAction().indexOf(".do") > -1) {
                    // An action that already contains .do is taken as a complete URL and used
                    // unchanged.
                    categoryURL = category.getAction();
                } else {
                    if (category.getAction() != null) {
                        // Otherwise the action is a bare name: action showCat on category 42 gives
                        // /showCat.do?contentCategoryId=42.
                        categoryURL = "/" + category.getAction() + ".do?contentCategoryId="
                                + category.getContentCategoryId();
                    } else {
                        categoryURL = "/" + DEFAULT_ACTION + ".do?contentCategoryId="
                                + category.getContentCategoryId();
                    }
                }
            }

            // With var set, the URL goes to page scope and nothing is written; without var, it is
            // written straight to the output.
            if (var != null) {
                pageContext.setAttribute(var, categoryURL, PageContext.PAGE_SCOPE);
            } else {
                pageContext.getOut().write(categoryURL);
            }
            return EVAL_PAGE;
        } catch (Exception e) {
            throw new JspException(e.getClass().getName() + ":  " + e.getMessage(), e);
        }
    }
}
