/*
 * Shows one article. It loads the Content, stops at a failure forward when nothing is found and at
 * an inactiveContent forward when the content is inactive, then takes the body page from the
 * pageIndex parameter. It either redirects to that page's body URL (external or internal) or
 * renders through a type-specific Struts forward. Only when it renders, and the forward is not a
 * bypass_type_ one, does it add user comments, random modules (joke, cartoon, quotable quote,
 * content tout) and visible topics to the request. buildForward must run before those loaders
 * because its result can end the request early. Site-specific choices compare against the siteId
 * servlet-context init parameter.
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentBody;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.ContentModuleSwitch;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.business.ContentRequestUtil;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.questionnaire.bean.Questionnaire;
import com.zalvedex.rd.action.bean.ViewTopic;
import com.zalvedex.rd.action.helper.UserCommentPaginator;
import com.zalvedex.util.TextUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Knows how to show a single article: the user views the requested content
 * body of the article and all the topics the article appears in.
 */
public class OpenContentAction extends ContentAction {

    /**
     * Prefix returned by getUrlPattern for the inherited content lookup.
     */
    private static final String CONTENT_PATTERN_URL = "content/";

    /**
     * Tout count used when the bundle has no contentTout.<typeId>.size key or its value does not
     * parse as an int.
     */
    private static final int DEFAULT_CONTENT_TOUT_COUNT = 3;

    /*
     * hardcoded content type id of slideshows, used to derive their ContentTout
     */
    private static final int SLIDESHOW_CONTENT_TYPE_ID = 118;

    /**
     * Maps a content type id to the content type of its touts (key contentTout.<typeId>) and an
     * optional tout count (key contentTout.<typeId>.size).
     */
    private static final String BUNDLE_NAME = "com.zalvedex.content.ContentToutMapping";

    /**
     * Category id used for touts of slideshows from source 121; parsed into an Integer where it is
     * used.
     */
    private static final String TFH_Category_ID = "1737";

    /**
     * Loaded once in the static initializer; if the bundle cannot be found, getBundle throws
     * MissingResourceException and the class fails to initialize.
     */
    private static ResourceBundle bundle = ResourceBundle
            .getBundle(BUNDLE_NAME);

    /**
     * Struts executes this .do automatically upon invocation
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
                    throws Exception {
        // Every exception is logged as SEVERE and rethrown unchanged, so Struts exception handling
        // still receives it.
        try {
            Content content = null;
            ActionForward forward = null;
            int currentSiteId = -1;

            // Inherited lookup; null means the request matched no content.
            content = pullContent(request);

            if (content == null) {
                return mapping.findForward("failure");
            }
            if (!content.getActive()) {
                return mapping.findForward("inactiveContent");
            }

            // The defaults show the first body (index 0) and offer index 1 as the next page.
            // Example: pageIndex=2 gives pageIndex 2 and nextPageIndex 3.
            int pageIndex = 0;
            int nextPageIndex = 1;
            if (request.getParameter("pageIndex") != null) {
                try {
                    // this is the pageIndex curently on
                    pageIndex = Integer.parseInt(request
                            .getParameter("pageIndex"));
                    // this is the next pageIndex
                    nextPageIndex = pageIndex + 1;
                } catch (NumberFormatException nfe) {
                    // parseInt threw before assigning, so pageIndex stays 0 and next goes back to
                    // 1, which is the first page.
                    nextPageIndex = 1;
                }
            }

            forward = buildForward(content, mapping, request, response,
                    pageIndex, nextPageIndex);

            // A null forward comes back when redirect301 has already written the response;
            // returning null tells Struts the response is complete. Bypass forwards return at once
            // and skip comments, modules and topics.
            if(forward==null){
                //Content redirect to
                return null;
            }else if(forward.getName()!=null && forward.getName().startsWith("bypass_type_")){
                // see bypass_type_ in struts-config
                return forward;
            }

            // loads user comments when they are enabled for the content
            if (content.isCommentEnabled()) {
                UserCommentPaginator userCommentPaginator = new UserCommentPaginator();
                userCommentPaginator.paginateComments(request, content);
            }

            // A missing or non-numeric siteId init parameter makes parseInt throw
            // NumberFormatException, which the outer catch logs and rethrows.
            String currentSiteIdString =
                    request.getSession().getServletContext()
                    .getInitParameter("siteId");
            currentSiteId = Integer.parseInt(currentSiteIdString);
            // load modules such as joke and cartoon
            loadModules(content, request, currentSiteId);

            // load highlighted topics for the left side panel, will
            // load always for all site
            pullTopics(content, request, currentSiteId);

            return forward;

        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                    "execute()", e);
            throw e;
        }
    }

    /**
     * Picks one of three outcomes. The body URL of page pageIndex is used only when the content
     * has bodies, is not a Questionnaire and the index is below the body count; otherwise bodyUrl
     * stays null and the content is rendered. Example: 3 bodies and pageIndex 5 give a null
     * bodyUrl, so buildContentForward is used.
     */
    private ActionForward buildForward(Content content, ActionMapping mapping,
            HttpServletRequest request, HttpServletResponse response,
            int pageIndex, int nextPageIndex)
                    throws ContentManagerException, Exception {
        /**
         * The content body of the requested page is taken for a url.
         */
        String bodyUrl = null;

        if (content.getContentBodies().size() > 0
                && !(content instanceof Questionnaire)) {
            /*check index*/
            if(pageIndex<content.getContentBodies().size()){
                // The bodies list is raw, so each element is cast to ContentBody.
                bodyUrl = ((ContentBody) content.getContentBodies().get(
                        pageIndex)).getBodyUrl();   
            }
        }

        // External content is checked first, so it is redirected even when it has a default
        // display template.
        if (bodyUrl != null && content.isExternal()) {
            return buildExternalForward(bodyUrl, mapping);
        }

        // A body URL with no display template is sent to the browser as a plain redirect.
        if (bodyUrl != null
                && content.getDefaultDisplayTemplate() == null) {
            return buildInternalForward(bodyUrl);
        }
        // nextPageIndex is passed on, not pageIndex. It only decides whether the page gets a
        // next-page index or a last-page flag.
        return buildContentForward(content, mapping, request, response,
                nextPageIndex);
    }

    /**
     * Puts the content and paging flags into the request and lets redirect301 end the request. It
     * then adds related content and resolves the forward by trying type_<typeId>, then
     * bypass_type_<typeId>, then success. Example: content type 42 with neither a type_42 nor a
     * bypass_type_42 mapping falls back to success.
     */
    protected ActionForward buildContentForward(
            Content content, ActionMapping mapping,
            HttpServletRequest request, HttpServletResponse response,
            int nextPageIndex) throws ContentManagerException,
            Exception {
        ActionForward actionForward = null;
        request.setAttribute("content", content);

        // set the current main content category id in session so that breadcrumb
        // would work in the tags needed to resolve the user's prev destination
        if(content.getMainContentCategory() != null) {
            // Stored as a String, not as the numeric id.
            request.getSession().setAttribute("sessionCurrentContentCategoryID",
                    String.valueOf(content.getMainContentCategory().getContentCategoryId()));
        }

        // Exactly one of the two attributes is set. Example: with 3 bodies, nextPageIndex 1 or 2
        // sets nextPageIndex, and nextPageIndex 3 sets lastPage.
        if (nextPageIndex < content.getContentBodies().size()) {
            // this tells the page that others pages are after this one
            request.setAttribute("nextPageIndex", "" + nextPageIndex);
        } else { // otherwise tell the page this is the last page
            request.setAttribute("lastPage", "true");
        }

        // Inherited check; true means it has already written the redirect, so the method returns
        // null.
        if (redirect301(content, request, response)) {
            // redirection done in redirect301 method, no need to do more
            return null;
        }

        // set related content
        ContentRequestUtil.setRelatedContentInRequest(content, request);

        // get the Action Forward
        actionForward =
                mapping.findForward("type_" + content.getContentTypeId());
        
        // for content types without a specific forward,
        // fall back to the bypass mapping of the content type
        
        if(actionForward==null){
            // see struts-config.xml
            actionForward =
                    mapping.findForward("bypass_type_" + content.getContentTypeId());               
        }

        // it could be null if we do not have this content type in 
        // struts-configs.xml
        if (actionForward == null) {
            actionForward = mapping.findForward("success");
        }
        return actionForward;
    }

    /**
     * Redirects the browser to the stored body URL as given. setRedirect(true) makes Struts send a
     * client redirect instead of an internal forward.
     */
    private ActionForward buildInternalForward(String bodyUrl) {
        ActionForward af = new ActionForward();
        af.setPath(bodyUrl);
        af.setRedirect(true);

        return af;
    }

    /**
     * Redirect to the external source from the action
     */
    private ActionForward buildExternalForward(String bodyUrl, ActionMapping mapping) {

        // The mapping must define an 'external' forward, or the next lines throw
        // NullPointerException. Its path is used as a prefix and its flags are copied.
        ActionForward externalActionForward = mapping.findForward("external");

        // A new forward is built so the configured forward, which the mapping shares across
        // requests, is left as it is.
        ActionForward af = new ActionForward();
        af.setContextRelative(externalActionForward.getContextRelative());
        af.setRedirect(externalActionForward.getRedirect());
        // The body URL is appended directly to the configured path with no separator or encoding.
        // A path P and body URL B give P immediately followed by B.
        af.setPath(externalActionForward.getPath() + bodyUrl);

        return af;
    }

    /**
     * see pullContent for more info
     */
    @Override
    protected String getUrlPattern() {
        return CONTENT_PATTERN_URL;
    }

    /**
     * Will load all specified modules into the request.
     *
     */
    protected void loadModules(Content content, HttpServletRequest request,
            int currentSiteId) throws ContentManagerException {
        // Walks the content's module switches and acts only on those whose site id equals the
        // current site. Ids 6, 7 and 8 each pick one random id from a servlet-context list and
        // load that content. Id 9 loads touts through the bundle. Other ids are ignored, and a
        // later switch with the same id overwrites the earlier attribute.
        Random random = new Random();
        ContentHandler contentHandler = ContentHandler.getInstance();

        // loads the jokes, cartoons, quotable quotes and content touts
        // switched on for the current site
        if (content.getModules() != null) {
            // Raw iterator; each element is cast to ContentModuleSwitch.
            Iterator iterator = content.getModules().iterator();

            while (iterator.hasNext()) {
                ContentModuleSwitch moduleSwitch =
                        (ContentModuleSwitch) iterator.next();

                // jokes
                if (moduleSwitch.getKey().getContentModule().getId() == 6 && moduleSwitch.getKey().getSiteId()==currentSiteId) {
                    // The id lists live in the servlet context and are shared by all requests.
                    // Each list must be present and non-empty, because nextInt throws on a bound
                    // of 0.
                    List allJokes =
                            (List) request.getSession().getServletContext()
                            .getAttribute("allJokesIds");

                    // Elements go through String.valueOf before parseInt, so Integers and numeric
                    // Strings both work. Example: list [12, 40, 77] with nextInt returning 1 loads
                    // content 40.
                    Integer randomJokeId = Integer.parseInt(String.valueOf(allJokes
                            .get(random.nextInt(allJokes.size()))));

                    Content joke = contentHandler.getContent(randomJokeId.intValue());

                    request.setAttribute("joke", joke);
                } else if (moduleSwitch.getKey().getContentModule().getId() == 7 && moduleSwitch.getKey().getSiteId()==currentSiteId) {
                    // cartoons
                    List allCartoons =
                            (List) request.getSession().getServletContext()
                            .getAttribute("allCartoonsIds");

                    // Same random pick as for jokes, from the cartoon id list.
                    Integer randomCartoonId = Integer.parseInt(String.valueOf(allCartoons
                            .get(random.nextInt(allCartoons.size()))));

                    Content cartoon = contentHandler.getContent(randomCartoonId.intValue());

                    request.setAttribute("cartoon", cartoon);
                } else if (moduleSwitch.getKey().getContentModule().getId() == 8 && moduleSwitch.getKey().getSiteId()==currentSiteId) {
                    // quotable quotes
                    List allQuotableQuotes =
                            (List) request.getSession().getServletContext()
                            .getAttribute("allQuotableQuotesIds");

                    // Same random pick, from the quotable quote id list.
                    Integer randomQuotableQuoteId = Integer.parseInt(String.valueOf(allQuotableQuotes
                            .get(random.nextInt(allQuotableQuotes.size()))));

                    Content quote = contentHandler.getContent(randomQuotableQuoteId.intValue());

                    request.setAttribute("quotableQuote", quote);
                } else if (moduleSwitch.getKey().getContentModule().getId() == 9 && moduleSwitch.getKey().getSiteId()==currentSiteId) {
                    // get content tout

                    try {
                        // A type without a contentTout.<typeId> key makes getString throw
                        // MissingResourceException. It is caught below and only logged, so the
                        // other modules still load.
                        String contentType = bundle.getString("contentTout."
                                + content.getContentTypeId());

                        // The value is parsed with parseInt below. A non-numeric value throws
                        // NumberFormatException, which this method does not catch.
                        if ((contentType != null) && !contentType.equals("")) {
                            // The current article is excluded so it is not offered among its own
                            // touts.
                            List contentIdsToExclude = new ArrayList();
                            contentIdsToExclude.add(Integer.valueOf(content
                                    .getContentId()));

                            // in case the size is not available, take the
                            // default size
                            int toutCount = DEFAULT_CONTENT_TOUT_COUNT;
                            // A missing key and an unparsable number both leave the default of 3.
                            try {
                                toutCount = Integer.parseInt(bundle
                                        .getString("contentTout."
                                                + content.getContentTypeId()
                                                + ".size"));
                            } catch (Exception ex) {
                                // do nothing
                            }
                            ArrayList contentTout = null;

                            // TFH slideshows take their touts from the TFH category
                            if (content.getSource() != null
                                    && content.getSource().getSourceId() == 121
                                    && content.getContentTypeId().intValue() == SLIDESHOW_CONTENT_TYPE_ID) {
                                // Source 121 slideshows get random touts of the mapped type from
                                // the TFH category; this call takes no site id.
                                contentTout =
                                        (ArrayList) contentHandler
                                        .getRandomContentByTypeAndCategory(
                                                Integer.parseInt(contentType),
                                                new Integer(TFH_Category_ID),
                                                contentIdsToExclude, toutCount);
                            } else {
                                // Every other content gets random touts of the mapped type for the
                                // current site. Example: contentTout.<typeId>.size=5 requests 5
                                // items, excluding the article itself.
                                contentTout =
                                        (ArrayList) contentHandler
                                        .getRandomContent(Integer
                                                .valueOf(Integer
                                                        .parseInt(contentType)),
                                                        Integer.valueOf(currentSiteId),
                                                        null,
                                                        contentIdsToExclude,
                                                        Integer.valueOf(toutCount));
                            }

                            // Set only when the bundle gave a non-empty type. The cast requires
                            // the handler to return an ArrayList.
                            request.setAttribute("contentTout", contentTout);

                        }
                    } catch (MissingResourceException mre) {
                        // log individual content error and continue
                        LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(),
                                "loadModules(content, request, currentSiteId)",
                                mre);
                    }
                }
            }
        }
    }

    /**
     * Reads the page number from the 'page' parameter and raises it to at least 1. It finds the
     * page count by ceiling division and sets a window of up to four pages on each side. Example:
     * 95 items, 10 per page and page 9 give maxPage 10 (95/10 = 9, plus 1 for the remainder 5),
     * start 5 and end 10.
     */
    private int buildCommentPagination(HttpServletRequest request,
            int itemsPerPage, int totalItems) {
        int pageNo = TextUtils.intValue(request.getParameter("page"), 1);
        if (pageNo < 1) {
            pageNo = 1;
        }
        int maxPage = totalItems / itemsPerPage;
        if (totalItems % itemsPerPage > 0) {
            maxPage++;
        }
        int pageNoStart = Math.max(1, pageNo - 4);
        int pageNoEnd = Math.min(maxPage, pageNo + 4);
        // The ints are autoboxed into Integer attributes.
        request.setAttribute("pageNo", pageNo);
        request.setAttribute("pageNoStart", pageNoStart);
        request.setAttribute("pageNoEnd", pageNoEnd);

        return pageNo;
    }

    /**
     * put topics in as attributes
     */
    protected void pullTopics(Content content, HttpServletRequest request,
            int currentSiteId) {
        // Keeps categories of the current site with category type id 9 that are active and have
        // properties. Property 1 equal to Y marks the topic bold, and property 2 equal to Y
        // decides whether it is listed. Order follows the content's category collection. Example:
        // properties {1:Y, 2:N} set bold but the topic is not added.
        Iterator categories = content.getContentCategories().iterator();
        List<ViewTopic> topics = new ArrayList<ViewTopic>();
        ContentCategory category;
        while (categories.hasNext()) {
            category = (ContentCategory) categories.next();
            if (category.getSiteId() == currentSiteId && category.getType().getContentCategoryTypeId() == 9
                    && category.getActive()
                    && category.getProperties() != null) {
                // The properties map is keyed by Integer; a new Integer(2) finds the entry because
                // lookup uses equals.
                String display = category.getProperties().get(new Integer(2));

                ViewTopic viewTopic = new ViewTopic();
                viewTopic.setCategory(category);

                // check to see if its an editorial topic
                String editorial = category.getProperties().get(new Integer(1));
                // equals is case-sensitive, so "y" does not count.
                if (editorial != null && editorial.equals("Y")) {
                    // put it in bold
                    viewTopic.setPutInBold(true);
                }

                // put in menu or left column if "Y"
                if (display != null && display.equals("Y")) {
                    topics.add(viewTopic);
                }
            }
        }
        // Set even when no topic qualifies, so the page finds an empty list.
        request.setAttribute("viewTopics", topics);
    }
}
