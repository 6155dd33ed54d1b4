/*
 * Writes the analytics tracking markup for a page once per request: an optional account script in
 * production, the script includes, and one inline script that sets properties on a JavaScript
 * object named s and then calls s.t(). doEndTag gathers its inputs from request attributes (a
 * variable map named in the resource bundle, content, contentCategory, breadcrumb), the session
 * profile, request parameters, servlet-context data and the bundle. It passes them to private
 * helpers, each of which returns a fragment of JavaScript, and appends the fragments in a fixed
 * order. Request text goes through removeHTML, and for several values escapeJavaScript, before it
 * is placed inside double-quoted script strings. A request attribute records that the markup was
 * written, so later uses of the tag on the same request write nothing.
 */
package com.zalvedex.tags;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.ContentType;
import com.zalvedex.preferences.EmailAddressOptStatusManager;
import com.zalvedex.preferences.bean.EmailAddressOptStatus;
import com.zalvedex.preferences.bean.OptStatus;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.SmartMarketing;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.util.CacheUtils;
import com.zalvedex.util.ServerIdentity;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Displays Laughs Omniture java script code.
 */
public class DisplayLaughsOmnitureCodeTag extends TagSupport {
    /** Omniture property file. */
    private static final ResourceBundle OMNITURE_POPERTIES = ResourceBundle
            .getBundle("com.zalvedex.omniture.OmnitureConfig");
    /** The smart marketing list id. */
    private String smartMarketingListId;

    /**
     * Sets the smart marketing list id.
     * @param smartMarketingListId the smartMarketingListId to set
     */
    public void setSmartMarketingListId(final String smartMarketingListId) {
        // Holds the name of the request attribute that getSmartMarketingCode reads its list from;
        // when it is null or empty, no smart marketing values are written.
        this.smartMarketingListId = smartMarketingListId;
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    @Override
    public int doStartTag() throws JspException {
        // The body is skipped and all output comes from doEndTag, so the tag writes the same
        // markup whether or not a page gives it body content.
        return SKIP_BODY;
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
     */
    @Override
    public int doEndTag() throws JspException {
        // This is the page's variable map, found under the attribute name read from the bundle; it
        // may be null, and most helpers then fall back to defaults, for example getEvents returns
        // just "event1" and getPageTypeCode returns "".
        Map<String, String> omnitureVariables = (Map) pageContext.getRequest().getAttribute(
                OMNITURE_POPERTIES.getString("omniture.variables.map.name"));
        // The guard makes the tag write once per request: the attribute is set after a successful
        // write, so a second tag on the same page, or on an included page, emits nothing.
        if (pageContext.getRequest().getAttribute("omnitureCodeExists") == null) {
            try {
                // The order of appends matters because later statements read properties set
                // earlier, such as s.eVar2=s.prop2 after getCategoryCode and s.prop17=s.eVar5
                // after eVar5, and s.t() is appended last so it runs after all of them are set.
                StringBuffer codeOutput = new StringBuffer();
                // This goes ahead of the script includes, so in production the omnitureAccount
                // variable is already defined when they load; elsewhere it adds nothing.
                codeOutput.append(getProductionAccountCode());
                String siteName = OMNITURE_POPERTIES.getString("omniture.site.name");
                String homeName = OMNITURE_POPERTIES.getString("omniture.home.name");
                Content content = (Content) pageContext.getRequest().getAttribute("content");
                ContentCategory contentCategory = (ContentCategory) pageContext.getRequest().getAttribute(
                        "contentCategory");
                Profile profile = (Profile) pageContext.getSession().getAttribute("sessionProfile");
                String contentTypeName = getContentTypeName(content);
                // Stays -1 when the init parameter is absent, so the homepage checks in
                // getPageNameCode and getCategoryCode then match only a category whose id is -1; a
                // non-numeric value throws NumberFormatException out of the tag, since only
                // IOException is caught here.
                int homepageCategory = -1;
                if (pageContext.getServletContext().getInitParameter("homepageContentCategory") != null) {
                    homepageCategory = Integer.parseInt(pageContext.getServletContext().getInitParameter(
                            "homepageContentCategory"));
                }
                // The default tracking id comes from the pDefaultTrackingId request attribute and
                // is used only when no tid, default_trkid or trkid parameter is given.
                String defaultTrackingId = getDefaultTrackingId();
                String trackingId = getTrackingId(defaultTrackingId);
                String promokey = getPromokey();
                codeOutput.append("<script language=\"JavaScript\" src=\"");
                codeOutput.append(OMNITURE_POPERTIES.getString("omniture.laughs.js.include"));
                codeOutput.append("\" type=\"text/javascript\"></script>");
                // The second include is written only when its bundle value is non-empty, so an
                // empty property turns it off without a code change.
                if (OMNITURE_POPERTIES.getString("omniture.mbox.js.include") != null
                        && !OMNITURE_POPERTIES.getString("omniture.mbox.js.include").equals("")) {
                    codeOutput.append("<script language=\"JavaScript1.2\" src=\"");
                    codeOutput.append(OMNITURE_POPERTIES.getString("omniture.mbox.js.include"));
                    codeOutput.append("\" type=\"text/javascript\"></script>");
                }
                // Everything from here until s.t() runs inside this one inline script block, so
                // each helper must return complete JavaScript statements ending in semicolons.
                codeOutput
                        .append("<script language=\"javascript\" type=\"text/javascript\"><!--\n");
                // Yields a setPageName(s,...) call whose page-name argument may be a string
                // literal or a literal joined to document.title.
                String strPageName = getPageNameCode(omnitureVariables, siteName, homeName, content,
                        contentCategory, contentTypeName, homepageCategory);
                codeOutput.append(strPageName);
                // Sets s.channel and s.eVar7, and sets s.prop1 and s.prop2 when override values or
                // breadcrumb levels supply them; s.eVar2 below copies whatever s.prop2 ends up
                // holding.
                codeOutput.append(getCategoryCode(omnitureVariables, siteName, contentCategory,
                        homepageCategory));
                // Content properties: prop4 is the content id, prop5 the byline with quotes
                // escaped and markup stripped, and prop6 the source name with quotes escaped; each
                // is written only when its value is present.
                if (content != null) {
                    codeOutput.append("s.prop4=\"").append(content.getContentId()).append("\";");
                    if (content.getByLine() != null) {
                        codeOutput.append("s.prop5=\"").append(
                                removeHTML(content.getByLine().replace("\"", "\\\"")))
                                .append("\";");
                    }
                    if (content.getSource() != null) {
                        codeOutput.append("s.prop6=\"").append(
                                content.getSource().getName().replace("\"", "\\\"")).append("\";");
                    }
                }
                codeOutput.append(getPageTypeCode(omnitureVariables));
                codeOutput.append(getOptCode(omnitureVariables));
                // The tracking id is already stripped and escaped by getTrackingId, and is "" when
                // no source supplies one.
                codeOutput.append("s.campaign=\"").append(trackingId).append("\";");
                // eVar1 repeats the override page name as given in the variable map, with no
                // escaping.
                if (omnitureVariables.get("overridePageName") != null) {
                    codeOutput.append("s.eVar1=\"").append(
                            omnitureVariables.get("overridePageName")).append("\";");
                }
                codeOutput.append("s.eVar2=s.prop2;");
                // eVar5 is the map's formSubmissionType, or "" when absent; prop17 on the next
                // line mirrors it in the browser.
                codeOutput.append("s.eVar5=\"").append(getFormSubmissionType(omnitureVariables))
                        .append("\";");
                codeOutput.append("s.prop17=s.eVar5;");
                codeOutput.append("setHourAndDay(s);");
                // Adds setLoggedIn(s,true|false,true|false) from the session profile and the
                // auto-login cookie.
                codeOutput.append(getLoggedInCode(profile));
                // May add prop12, eVar10 and an epid cookie, and may mark the response as not
                // cacheable.
                codeOutput.append(getEpidCode(omnitureVariables, profile));
                // The events list always starts with event1; the promokey is passed but the event
                // list is built from the variable map.
                codeOutput.append("s.events=\"").append(getEvents(omnitureVariables, promokey))
                        .append("\";");
                codeOutput.append(getSmartMarketingCode());
                // mboxLoadSCPlugin(s) is skipped only when the user agent contains MSIE and the
                // URL contains /video/; any other browser or path runs it.
                codeOutput
                        .append("if (navigator.userAgent.indexOf('MSIE') == -1 || window.location.href.indexOf('/video/') == -1) {");
                codeOutput.append("mboxLoadSCPlugin(s);");
                codeOutput.append("}");
                // s.t() returns code that is written into the page when non-empty, after which the
                // inline script is closed; a second script, run only for MSIE, writes one more
                // fragment into the page.
                codeOutput
                        .append("var s_code=s.t();if(s_code)document.write(s_code)\n//--></script><script language=\"JavaScript\" type=\"text/javascript\"><!--\nif(navigator.appVersion.indexOf('MSIE')>=0)document.write(unescape('%3C')+'\\!-'+'-')\n//--></script>\n");
                // The markup is built in full before this single write, so an exception thrown
                // while building it leaves nothing half-written from this tag.
                pageContext.getOut().write(codeOutput.toString());
                // The attribute is set only after the write succeeds; if the write throws, it
                // stays unset and a later tag on the same request may try again.
                pageContext.getRequest().setAttribute("omnitureCodeExists", true);
            } catch (IOException ioe) {
                // The IOException from the writer is wrapped so the JSP container sees it as a tag
                // failure.
                throw new JspException(ioe);
            }
        }
        return EVAL_PAGE;
    }

    /**
     * Get production account code.
     * @return the java script code for Omniture
     */
    private String getProductionAccountCode() {
        // Outside production this returns "", so test and staging pages carry no account setting.
        StringBuffer accountCode = new StringBuffer();
        // In production, tell the Omniture script which account to report to
        if (ServerIdentity.getInstance().isProductionEnv()) {
            accountCode.append("<script language=\"javascript\" type=\"text/javascript\">\n");
            accountCode.append("var omnitureAccount=\"");
            accountCode.append(OMNITURE_POPERTIES.getString("omniture.laughs.prod.account"));
            accountCode.append("\";");
            accountCode.append("</script>\n");
        }
        return accountCode.toString();
    }

    /**
     * Gets the promokey.
     * @return the promokey
     */
    private String getPromokey() {
        // The pid parameter, stripped of markup and entities, is read first; removeHTML turns a
        // missing parameter into "".
        String promokey = removeHTML(pageContext.getRequest().getParameter("pid"));
        if (promokey == null) {
            promokey = removeHTML(pageContext.getRequest().getParameter("promotion_key"));
        }
        return promokey;
    }

    /**
     * Get page name code.
     * @param omnitureVariables the omniture variables
     * @param siteName the site name
     * @param homeName the home name
     * @param content the content
     * @param contentCategory the content category
     * @param contentTypeName the content type name
     * @param homepageCategory the home page content category
     * @return the java script code for Omniture
     */
    private String getPageNameCode(final Map omnitureVariables, final String siteName,
            final String homeName, final Content content, final ContentCategory contentCategory,
            final String contentTypeName, final int homepageCategory) {
        // The buffer opens a JavaScript string with a quote; every branch below either closes it
        // with a quote or ends with ": "+document.title, so the result is a literal or a literal
        // joined to the browser title.
        StringBuffer pageName = new StringBuffer();
        pageName.append("\"").append(siteName);
        String overridePageName = "";
        // The referrer flag is written as a bare JavaScript token, so the map value is expected to
        // be true or false, and it defaults to false.
        String addPageNameReferrer = "false";
        if (omnitureVariables != null && omnitureVariables.size() > 0) {
            if (omnitureVariables.get("overridePageName") != null) {
                overridePageName = (String) omnitureVariables.get("overridePageName");
            }
            if (omnitureVariables.get("addPageNameReferrer") != null) {
                addPageNameReferrer = (String) omnitureVariables.get("addPageNameReferrer");
            }
        }
        // An override replaces all other naming: with site "S" and override "Contest", the
        // argument becomes "S: Contest".
        if (overridePageName != null && !overridePageName.equals("")) {
            pageName.append(": ").append(overridePageName).append("\"");
        } else {
            if (omnitureVariables != null && omnitureVariables.size() > 0) {
                // Only the first of these three keys present adds a suffix, and the content or
                // category naming below still follows it, giving for example "S: Print Page:
                // Video: Cats".
                if (omnitureVariables.containsKey("tellAFriendPage")) {
                    pageName.append(": Tell A Friend");
                } else if (omnitureVariables.containsKey("tellAFriendPageConf")) {
                    pageName.append(": Tell A Friend Confirmation");
                } else if (omnitureVariables.containsKey("printPage")) {
                    pageName.append(": Print Page");
                }
            }
            if (content != null) {
                if (contentTypeName != null && !contentTypeName.equals("")) {
                    pageName.append(": ").append(contentTypeName);
                }
                // A title with a '<' after its first character is not copied into the script; the
                // page's own document.title is used instead, which also leaves the string open for
                // the +document.title join.
                if (content.getTitleText().indexOf("<") > 0) {
                    pageName.append(": \"+document.title");
                } else {
                    pageName.append(": ").append(content.getTitleText().replace("\"", "\\\""));
                    // With pageIndex=2, site "S", type "Video" and title "Cats", the name becomes
                    // "S: Video: Cats: Page 2"; the parameter is stripped and then escaped because
                    // it comes straight from the request.
                    if (pageContext.getRequest().getParameter("pageIndex") != null
                            && !pageContext.getRequest().getParameter("pageIndex").equals("")) {
                        pageName.append(": Page ").append(escapeJavaScript(
                                removeHTML(pageContext.getRequest().getParameter("pageIndex"))));
                    }
                    pageName.append("\"");
                }
            } else if (contentCategory != null && contentCategory.getType() != null) {
                String categoryTypePrefix = "";
                String formSubmissionType = "";
                if (omnitureVariables != null && omnitureVariables.size() > 0) {
                    if (omnitureVariables.get("categoryTypePrefix") != null
                            && !omnitureVariables.get("categoryTypePrefix").equals("")) {
                        categoryTypePrefix = (String) omnitureVariables.get("categoryTypePrefix")
                                + ": ";
                    }
                    formSubmissionType = getFormSubmissionType(omnitureVariables);
                }
                // The homepage check comes before the type checks, so the homepage category is
                // named with the bundle's home name whatever its type id.
                if (contentCategory.getContentCategoryId() == homepageCategory) {
                    pageName.append(": ").append(homeName).append("\"");
                } else if (contentCategory.getType().getContentCategoryTypeId() == 1) {
                    pageName.append(": ").append(categoryTypePrefix).append("Channel: ").append(
                            contentCategory.getName().replace("\"", "\\\"")).append("\"");
                } else if (contentCategory.getType().getContentCategoryTypeId() == 10) {
                    pageName.append(": ").append(categoryTypePrefix).append("Subchannel: ").append(
                            contentCategory.getName().replace("\"", "\\\"")).append("\"");
                } else if (contentCategory.getType().getContentCategoryTypeId() == 9) {
                    pageName.append(": ").append(categoryTypePrefix).append("Topic: ").append(
                            contentCategory.getName().replace("\"", "\\\"")).append("\"");
                } else if (formSubmissionType != null && !formSubmissionType.equals("")) {
                    pageName.append(": \"+document.title");
                } else {
                    pageName.append(": ").append(categoryTypePrefix).append("Other: ").append(
                            contentCategory.getName().replace("\"", "\\\"")).append("\"");
                }
            } else {
                // With neither content nor a typed category, the name is the site name joined to
                // document.title, for example "S: "+document.title.
                pageName.append(": \"+document.title");
            }
        }
        StringBuffer pageNameCode = new StringBuffer();
        // removeHTML runs over the whole quoted expression, so tags and entities in names are
        // turned into plain text or spaces, and a leftover & or # becomes a space, before the
        // string enters the script.
        pageNameCode.append("setPageName(s,").append(removeHTML(pageName.toString())).append(",")
                .append(addPageNameReferrer).append(");");
        return pageNameCode.toString();
    }

    /**
     * Retrieve the content type name.
     * @param content the content.
     * @return the content type name
     */
    private String getContentTypeName(final Content content) {
        // Returns "" when content is null, when the servlet context has no contentTypes list, or
        // when no entry matches, and getPageNameCode then leaves out the type segment.
        String contentTypeName = "";
        if (content != null) {
            List contentTypes = (List) pageContext.getServletContext().getAttribute("contentTypes");
            if (contentTypes != null) {
                Iterator iterator = contentTypes.iterator();
                while (iterator.hasNext()) {
                    ContentType contentType = (ContentType) iterator.next();
                    // This is a linear scan that stops at the first type whose id equals the
                    // content's type id, so if the list holds duplicate ids the earlier entry
                    // wins.
                    if (contentType.getContentTypeId() == (content.getContentTypeId().intValue())) {
                        contentTypeName = contentType.getName();
                        break;
                    }
                }
            }
        }
        return contentTypeName;
    }

    /**
     * Get category code.
     * @param omnitureVariables the omniture variables
     * @param siteName the site name
     * @param contentCategory the content category
     * @param homepageCategory the home page content category
     * @return the java script code for Omniture
     */
    private String getCategoryCode(final Map omnitureVariables, final String siteName,
            final ContentCategory contentCategory, final int homepageCategory) {
        // Each buffer holds one breadcrumb level: channel feeds s.channel, parent feeds s.prop1
        // and child feeds s.prop2.
        StringBuffer output = new StringBuffer();
        StringBuffer channel = new StringBuffer();
        StringBuffer parent = new StringBuffer();
        StringBuffer child = new StringBuffer();
        StringBuffer grandchild = new StringBuffer();
        String overrideChannel = "";
        String omniturePageUrl = "";
        String omniturePageType = "";
        if (omnitureVariables != null && omnitureVariables.size() > 0) {
            if (omnitureVariables.get("overrideChannel") != null) {
                overrideChannel = (String) omnitureVariables.get("overrideChannel");
            }
            if (omnitureVariables.get("omniturePageUrl") != null) {
                omniturePageUrl = (String) omnitureVariables.get("omniturePageUrl");
            }
            if (omnitureVariables.get("omniturePageType") != null) {
                omniturePageType = (String) omnitureVariables.get("omniturePageType");
            }
        }
        // The channel is chosen in this order: the map's overrideChannel, then the bundle's home
        // channel name for the homepage category, then the breadcrumb walk.
        if (overrideChannel != null && !overrideChannel.equals("")) {
            channel.append(overrideChannel);
        } else if (contentCategory != null
                && contentCategory.getContentCategoryId() == homepageCategory) {
            channel.append(OMNITURE_POPERTIES.getString("omniture.home.channel.name"));
        } else {
            Breadcrumb breadcrumb = (Breadcrumb) pageContext.getRequest().getAttribute("breadcrumb");
            // The breadcrumb walk needs at least two categories, because index 0 is skipped; a
            // breadcrumb with only one entry falls to "S: Other".
            if (breadcrumb != null && breadcrumb.getCategories() != null
                    && breadcrumb.getCategories().size() > 1) {
                int categoryLevel = 1;
                for (int i = 1; i < breadcrumb.getCategories().size(); i++) {
                    ContentCategory cat = breadcrumb.getCategories().get(i);
                    // Reaching a Topic (type 9) before level 3 fills the missing levels with "S:
                    // Other" and moves the topic to level 3: for breadcrumb [root, T(type 9)],
                    // channel and parent become "S: Other" and child becomes "S: T".
                    if (cat.getType().getContentCategoryTypeId() == 9 && categoryLevel < 3) {
                        if (categoryLevel == 1) {
                            channel.append(siteName).append(": Other");
                            parent.append(siteName).append(": Other");
                        } else if (categoryLevel == 2) {
                            parent.append(siteName).append(": Other");
                        }
                        categoryLevel = 3;
                    }
                    // For [root, A, B, C] with no topic before C, channel is "S: A", parent "S: B"
                    // and child "S: C"; entries past the third level add nothing.
                    if (categoryLevel == 1) {
                        channel.append(siteName).append(": ").append(
                                cat.getName().replace("\"", "\\\""));
                    } else if (categoryLevel == 2) {
                        parent.append(siteName).append(": ").append(
                                cat.getName().replace("\"", "\\\""));
                    } else if (categoryLevel == 3) {
                        child.append(siteName).append(": ").append(
                                cat.getName().replace("\"", "\\\""));
                    } else if (categoryLevel == 3) {
                        grandchild.append(siteName).append(": ").append(
                                cat.getName().replace("\"", "\\\""));
                    }
                    categoryLevel++;
                }
            } else {
                // With no usable breadcrumb, the channel defaults to the site name plus ": Other",
                // so s.channel is never empty on this path.
                channel.append(siteName).append(": Other");
            }
        }
        // The channel is always written and copied to eVar7; prop1 and prop2 below are written
        // only when an override or a breadcrumb level supplies them.
        output.append("s.channel=\"").append(removeHTML(channel.toString())).append("\";");
        output.append("s.eVar7=s.channel;");
        // The map values omniturePageUrl and omniturePageType take precedence over the breadcrumb
        // levels and are written without removeHTML.
        if (omniturePageUrl != null && !omniturePageUrl.equals("")) {
            output.append("s.prop1=\"").append(omniturePageUrl).append("\";");
        } else if (parent != null && parent.length() > 0) {
            output.append("s.prop1=\"").append(removeHTML(parent.toString())).append("\";");
        }
        if (omniturePageType != null && !omniturePageType.equals("")) {
            output.append("s.prop2=\"").append(omniturePageType).append("\";");
        } else if (child != null && child.length() > 0) {
            output.append("s.prop2=\"").append(removeHTML(child.toString())).append("\";");
        }
        return output.toString();
    }

    /**
     * Get content name.
     * @param omnitureVariables the omniture variables
     * @param siteName the site name
     * @param homeName the home name
     * @param content the content
     * @param contentCategory the content category
     * @return the content name
     */
    private String getContentName(final Map omnitureVariables, final String siteName,
            final String homeName, final Content content, final ContentCategory contentCategory) {
        StringBuffer contentName = new StringBuffer();
        contentName.append("\"");
        if (omnitureVariables != null && omnitureVariables.get("overrideContentName") != null) {
            contentName.append(omnitureVariables.get("overrideContentName")).append("\"");
        } else {
            contentName.append(siteName).append(": ").append(homeName);
            if (content != null) {
                if (content.getMainContentCategory() != null) {
                    contentName.append(": ");
                    if (content.getMainContentCategory().getBrowserTitle() != null
                            && !content.getMainContentCategory().getBrowserTitle().equals("")) {
                        contentName.append(content.getMainContentCategory().getBrowserTitle()
                                .replace("\"", "\\\""));
                    } else {
                        contentName.append(content.getMainContentCategory().getName().replace("\"",
                                "\\\""));
                    }
                }
                if (content.getTitleText().indexOf("<") > 0) {
                    contentName.append(": \"+document.title");
                } else {
                    contentName.append(": ").append(content.getTitleText().replace("\"", "\\\""))
                            .append("\"");
                }
            } else if (contentCategory != null && contentCategory.getBrowserTitle() != null) {
                contentName.append(": ").append(
                        contentCategory.getBrowserTitle().replace("\"", "\\\"")).append("\"");
            } else {
                contentName.append("\"");
            }
        }
        return removeHTML(contentName.toString());
    }

    /**
     * Sets the page type.
     * @param omnitureVariables the omniture variables
     * @return Javascript code
     */
    private String getPageTypeCode(final Map omnitureVariables) {
        // Any non-null overridePageType value, whatever it is, yields the fixed pageType
        // "errorPage".
        if (omnitureVariables != null && omnitureVariables.get("overridePageType") != null) {
            return "s.pageType=\"errorPage\";";
        }
        return "";
    }

    /**
     * Get opt code.
     * @param omnitureVariables the omniture variables
     * @return Javascript code
     */
    private String getOptCode(final Map omnitureVariables) {
        StringBuffer optCode = new StringBuffer();
        String optInList = null;
        String optOutList = null;
        if (omnitureVariables != null && omnitureVariables.size() > 0) {
            // A combined "in|out" value is used first: "news,deals|promo" gives an opt-in list of
            // "news,deals" and an opt-out list of "promo"; "news|" splits to one part and gives
            // opt-in "news".
            String optInOutList = (String) omnitureVariables.get("optInOutList");
            if (optInOutList != null && optInOutList.indexOf("|") > -1) {
                String[] opts = optInOutList.split("\\|");
                if (opts != null && opts.length == 2) {
                    optInList = opts[0];
                    optOutList = opts[1];
                } else if (opts != null && opts.length == 1) {
                    if (optInOutList.startsWith("|")) {
                        optOutList = opts[0];
                    } else {
                        optInList = opts[0];
                    }
                }
            } else {
                // Without a pipe-separated combined value, the separate optInList and optOutList
                // entries are used, and either may be null.
                optInList = (String) omnitureVariables.get("optInList");
                optOutList = (String) omnitureVariables.get("optOutList");
            }
        }
        // The database lookup below runs only when the map gave neither list and the
        // optStatTransId parameter is non-empty.
        String optStatTransId = removeHTML(pageContext.getRequest().getParameter(
                "optStatTransId"));
        if (optInList == null && optOutList == null && optStatTransId != null
                && !optStatTransId.equals("")) {
            try {
                EmailAddressOptStatusManager eaosm = new EmailAddressOptStatusManager();
                // The parameter is parsed as an int; a non-numeric value, or any failure in the
                // lookup, is swallowed by the catch below, and the lists keep whatever they held
                // when the failure occurred.
                List optStatusList = eaosm
                        .getCurrentOptStatusFromOptStatusTransaction(Integer
                                .parseInt(optStatTransId));
                Iterator iterator = optStatusList.iterator();
                while (iterator.hasNext()) {
                    EmailAddressOptStatus emailOptStatus = (EmailAddressOptStatus) iterator.next();
                    if (emailOptStatus.getEmailAddressOptStatusCompositeId() != null
                            && emailOptStatus.getOptStatus() != null) {
                        OptStatus optStatus = emailOptStatus.getOptStatus();
                        String userPreferenceName = emailOptStatus
                                .getEmailAddressOptStatusCompositeId().getUserPreference()
                                .getUserPreferenceName();
                        // Status id 2 adds the preference name to the opt-in list and id 3 adds it
                        // to the opt-out list, joined by commas: two opt-ins named A and B give
                        // "A,B".
                        if (optStatus.getOptStatusId() == 2) {
                            if (optInList == null) {
                                optInList = "";
                            }
                            if (!optInList.equals("")) {
                                optInList += "," + userPreferenceName;
                            } else {
                                optInList = userPreferenceName;
                            }
                        } else if (optStatus.getOptStatusId() == 3) {
                            if (optOutList == null) {
                                optOutList = "";
                            }
                            if (!optOutList.equals("")) {
                                optOutList += "," + userPreferenceName;
                            } else {
                                optOutList = userPreferenceName;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Do nothing
            }
        }
        // Only the opt-in list is written, as prop13; it is omitted when null but written as an
        // empty string when it is "".
        if (optInList != null) {
            optCode.append("s.prop13=\"").append(optInList).append("\";");
        }
        return optCode.toString();
    }

    /**
     * Gets the tracking id.
     * @param defaultTrackingId the default tracking id
     * @return the tracking id
     */
    private String getTrackingId(final String defaultTrackingId) {
        // Sources are tried in the order tid, default_trkid, trkid and then the default id, and
        // each empty string counts as missing.
        String trackingId = pageContext.getRequest().getParameter("tid");
        if (trackingId == null || trackingId.equals("")) {
            trackingId = pageContext.getRequest().getParameter("default_trkid");
        }
        if (trackingId == null || trackingId.equals("")) {
            trackingId = pageContext.getRequest().getParameter("trkid");
        }
        if (trackingId == null || trackingId.equals("")) {
            trackingId = defaultTrackingId;
        }
        if (trackingId == null) {
            return "";
        } else {
            // Markup is stripped first and JavaScript escaping is applied after it, so quotes
            // produced by entity decoding are escaped too.
            return escapeJavaScript(removeHTML(trackingId));
        }
    }

    /**
     * Gets the default tracking id.
     * @return the default tracking id
     */
    private String getDefaultTrackingId() {
        // A missing attribute comes back as "", because removeHTML maps null to "".
        return removeHTML((String) pageContext.getRequest().getAttribute("pDefaultTrackingId"));
    }

    /**
     * Gets the form submission type.
     *@param omnitureVariables the omniture variables
     * @return the form submission type
     */
    private String getFormSubmissionType(final Map omnitureVariables) {
        // Returns "" when the map or the key is absent, so eVar5 is then written as an empty
        // string.
        if (omnitureVariables != null && omnitureVariables.get("formSubmissionType") != null) {
            return (String) omnitureVariables.get("formSubmissionType");
        }
        return "";
    }

    /**
     * Sets the logged in.
     * @param profile the profile
     * @return Javascript code
     */
    private String getLoggedInCode(final Profile profile) {
        StringBuffer loggedInCode = new StringBuffer();
        String loggedIn = "false";
        String autoLoggedIn = "false";
        // A null profile means not logged in, and the cookie check is then skipped, so auto-login
        // is true only for a session that has a profile.
        if (profile != null) {
            loggedIn = "true";
            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
            Cookie[] cookieList = request.getCookies();
            if (cookieList != null) {
                for (int i = 0; i < cookieList.length; i++) {
                    String cookieName = cookieList[i].getName();
                    // Only the cookie's presence is tested; its value is never read.
                    if (cookieName.equals("autoLoginCookie")) {
                        autoLoggedIn = "true";
                    }
                }
            }
        }
        loggedInCode.append("setLoggedIn(s,").append(loggedIn).append(",").append(autoLoggedIn)
                .append(");");
        return loggedInCode.toString();
    }

    /**
     * Sets the epid.
     * @param omnitureVariables the omniture variables
     * @param profile the profile
     * @return Javascript code
     */
    private String getEpidCode(final Map omnitureVariables, final Profile profile) {
        StringBuffer epidCode = new StringBuffer();
        String epid = null;
        // The epid comes from the map's overrideEpid first, then from the profile's email with the
        // latest effective date, then from the epid request parameter.
        if (omnitureVariables != null && omnitureVariables.get("overrideEpid") != null) {
            epid = (String) omnitureVariables.get("overrideEpid");
        } else if (profile != null && profile.getMember() != null
                && profile.getMember().getEmails() != null) {
            Iterator emailIt = profile.getMember().getEmails().iterator();
            Email tempEmail = null;
            while (emailIt.hasNext()) {
                Email email = (Email) emailIt.next();
                if (tempEmail == null) {
                    tempEmail = email;
                } else {
                    // Only a strictly later date replaces the current pick, so among emails with
                    // the same date the first one in iteration order is kept.
                    if (email.getEffectiveDate().after(tempEmail.getEffectiveDate())) {
                        tempEmail = email;
                    }
                }
            }
            if (tempEmail != null) {
                epid = tempEmail.getEpid();
            }
        }
        // The request parameter is stripped and escaped because it comes straight from the URL.
        if (epid == null && pageContext.getRequest().getParameter("epid") != null) {
            epid = escapeJavaScript(removeHTML(pageContext.getRequest().getParameter("epid")));
        }
        if (epid != null && !epid.equals("")) {
            epidCode.append("s.prop12=\"").append(epid).append("\";");
            epidCode.append("s.eVar10=\"").append(epid).append("\";");
            // Besides prop12 and eVar10, the epid is stored in a browser cookie with a far-off
            // expiry, so it outlives the session.
            epidCode.append("document.cookie=\"epid=").append(epid).append(
                    ";expires=Sat, 01 Jan 2050 00:00:00 GMT;domain=.site.example;path=/\";");
            // When the epid did not come from the URL, the response gets no-cache headers, so a
            // page carrying a value taken from the session or map is not cached.
            if (pageContext.getRequest().getParameter("epid") == null
                    || !pageContext.getRequest().getParameter("epid").equals(epid)) {
                CacheUtils.setNoCacheHeaders((HttpServletResponse) pageContext.getResponse());
            }
        }
        return epidCode.toString();
    }

    /**
     * Get events code.
     * @param omnitureVariables the omniture variables
     * @param promokey the promokey
     * @return list of events
     */
    private String getEvents(final Map omnitureVariables, final String promokey) {
        StringBuffer events = new StringBuffer();
        // event1 is always first; the other events are appended with commas when their map entries
        // are present and non-empty, for example omnitureAdPage and viewForm give
        // "event1,event2,event4".
        events.append("event1");
        if (omnitureVariables != null && omnitureVariables.size() > 0) {
            if (omnitureVariables.containsKey("omnitureAdPage")
                    && !omnitureVariables.get("omnitureAdPage").equals("")) {
                events.append(",event2");
            }
            // Either form key adds event4, and the else-if makes sure it is added only once even
            // when both keys are set.
            if (omnitureVariables.containsKey("viewFormPage1")
                    && !omnitureVariables.get("viewFormPage1").equals("")) {
                events.append(",event4");
            } else if (omnitureVariables.containsKey("viewForm")
                    && !omnitureVariables.get("viewForm").equals("")) {
                events.append(",event4");
            }
            if (omnitureVariables.containsKey("omnitureConfirmationPage")
                    && !omnitureVariables.get("omnitureConfirmationPage").equals("")) {
                events.append(",event9");
            }
            if (omnitureVariables.containsKey("prodView")
                    && !omnitureVariables.get("prodView").equals("")) {
                events.append(",prodView");
            }
        }
        return events.toString();
    }

    /**
     * Get Smart Marketing code.
     * @return the Smart Marketing Code
     */
    private String getSmartMarketingCode() {
        StringBuffer smartMarketingCode = new StringBuffer();
        // The attribute must exist under the configured name; an absent attribute or an empty list
        // produces no code and leaves the cache headers untouched.
        if (smartMarketingListId != null && !smartMarketingListId.equals("")
                && pageContext.getRequest().getAttribute(smartMarketingListId) != null) {
            List<SmartMarketing> smartMarketingList = (List) pageContext.getRequest()
                    .getAttribute(smartMarketingListId);
            if (!smartMarketingList.isEmpty()) {
                for (SmartMarketing smartMarketing : smartMarketingList) {
                    // Email property ids 1 to 5 map to eVar24 to eVar28, and other ids are
                    // ignored: id 3 with value a"b gives s.eVar26="a\"b";.
                    if (smartMarketing.getKey().getEmailPropertyId() == 1) {
                        smartMarketingCode.append("s.eVar24=\"").append(
                                smartMarketing.getEmailPropertyValue().replace("\"", "\\\""))
                                .append("\";");
                    } else if (smartMarketing.getKey().getEmailPropertyId() == 2) {
                        smartMarketingCode.append("s.eVar25=\"").append(
                                smartMarketing.getEmailPropertyValue().replace("\"", "\\\""))
                                .append("\";");
                    } else if (smartMarketing.getKey().getEmailPropertyId() == 3) {
                        smartMarketingCode.append("s.eVar26=\"").append(
                                smartMarketing.getEmailPropertyValue().replace("\"", "\\\""))
                                .append("\";");
                    } else if (smartMarketing.getKey().getEmailPropertyId() == 4) {
                        smartMarketingCode.append("s.eVar27=\"").append(
                                smartMarketing.getEmailPropertyValue().replace("\"", "\\\""))
                                .append("\";");
                    } else if (smartMarketing.getKey().getEmailPropertyId() == 5) {
                        smartMarketingCode.append("s.eVar28=\"").append(
                                smartMarketing.getEmailPropertyValue().replace("\"", "\\\""))
                                .append("\";");
                    }
                }
                // A non-empty list holds per-user values, so the response is marked not to be
                // cached even if no id from 1 to 5 matched.
                CacheUtils.setNoCacheHeaders((HttpServletResponse) pageContext.getResponse());
            }
        }
        return smartMarketingCode.toString();
    }

    /**
     * Escapes a value for use inside a double-quoted java script string.
     * @param text the text
     * @return the escaped text
     */
    private String escapeJavaScript(final String text) {
        // Backslashes are doubled first, so the backslashes added for quotes are not doubled
        // again; a"b< becomes a\"b\x3C, and writing < as \x3C keeps the value from closing the
        // script element.
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\x3C");
    }

    /**
     * Removes the HTML.
     * @param text the text
     * @return the output string
     */
    private String removeHTML(final String text) {
        String output;
        // A null input gives "", so callers can pass request parameters straight in without
        // checking them.
        if (text == null) {
            return "";
        }
        // Each tag becomes a space rather than being deleted, so text on either side stays
        // separated: a<b>c</b> becomes "a c ".
        output = text.replaceAll("<[^>]+>", " ");
        output = output.replaceAll("&#038;", " ");
        output = output.replaceAll("&#38;", " ");
        output = output.replaceAll("&#247;", "/");
        output = output.replaceAll("&#062;", ">");
        output = output.replaceAll("&#62;", ">");
        output = output.replaceAll("&#060;", "<");
        output = output.replaceAll("&#60;", "<");
        output = output.replaceAll("&#035;", " ");
        output = output.replaceAll("&#35;", " ");
        output = output.replaceAll("&#036;", "$");
        output = output.replaceAll("&#36;", "$");
        output = output.replaceAll("&#037;", "%");
        output = output.replaceAll("&#37;", "%");
        output = output.replaceAll("&#039;", "'");
        output = output.replaceAll("&#39;", "'");
        output = output.replaceAll("&#040;", "(");
        output = output.replaceAll("&#40;", "(");
        output = output.replaceAll("&#041;", ")");
        output = output.replaceAll("&#41;", ")");
        output = output.replaceAll("&#042;", "*");
        output = output.replaceAll("&#42;", "*");
        output = output.replaceAll("&#043;", "+");
        output = output.replaceAll("&#43;", "+");
        output = output.replaceAll("&#044;", ",");
        output = output.replaceAll("&#44;", ",");
        output = output.replaceAll("&#063;", "?");
        output = output.replaceAll("&#63;", "?");
        output = output.replaceAll("&#033;", "!");
        output = output.replaceAll("&#33;", "!");
        output = output.replaceAll("&#064;", "@");
        output = output.replaceAll("&#64;", "@");
        output = output.replaceAll("&#034;", "\"");
        output = output.replaceAll("&#34;", "\"");
        output = output.replaceAll("&ndash;", "-");
        output = output.replaceAll("&mdash;", "-");
        // The replacement character is turned into a hyphen, both here and again after the named
        // entities are decoded.
        output = output.replaceAll("\ufffd", "-");
        // The ampersand entity is decoded only after all the numeric entities, so input like
        // "&amp;#60;" becomes "&#60;" and then a space-joined "  60;". That is because every
        // remaining & and # is turned into a space below.
        output = output.replaceAll("&amp;", "&");
        output = output.replaceAll("&divide;", "/");
        output = output.replaceAll("&gt;", ">");
        output = output.replaceAll("&lt;", "<");
        output = output.replaceAll("&quot;", "\"");
        output = output.replaceAll("\ufffd", "-");
        // All remaining ampersands and hashes become spaces, so the output holds no entity syntax,
        // for example "&copy;" becomes " copy;".
        output = output.replaceAll("&", " ");
        output = output.replaceAll("#", " ");
        // Double spaces are collapsed in a single pass, so runs of three or four spaces shrink to
        // two rather than one.
        output = output.replaceAll("  ", " ");
        return output;
    }

    /**
     * Removes XSS script.
     * @param text the text
     * @return the output string
     */
    private String removeXSSScript(final String text) {
        String output;
        if (text == null) {
            return "";
        }
        output = text.replaceAll(",", "\\\\,");
        output = output.replaceAll("\"", "\\\\\"");
        output = output.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
        output = output.replaceAll("eval\\((.*)\\)", "");
        output = output.replaceAll("[\\\"\\'][\\s]*((?i)javascript):(.*)[\\\"\\']",
                "\"\"");
        output = output.replaceAll("\\b((?i)script)\\b", "");
        return output;
    }
}
