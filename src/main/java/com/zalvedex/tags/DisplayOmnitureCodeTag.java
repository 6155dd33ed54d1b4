/*
 * Renders, at the end of a custom JSP tag, one block of script markup that fills the analytics
 * object s with page, category, content, campaign, search, product, login, email and event values
 * for the current request. doEndTag gathers inputs from the request override map (named in the
 * config bundle), the content and category beans, the session profile and request parameters, then
 * calls one private builder per section and joins their JavaScript fragments in a fixed order. The
 * builders share only pageContext and the configured attribute name, and each one accepts a null
 * override map. A request attribute marks the block as written, so later uses of the tag in the
 * same request write nothing. Much of the request and bean text passes through removeHTML,
 * escapeJavaScript or quote replacement before it lands inside a string literal.
 */
package com.zalvedex.tags;

import com.zalvedex.commerce.order.OrderUtils;
import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.ContentType;
import com.zalvedex.preferences.EmailAddressOptStatusManager;
import com.zalvedex.preferences.bean.EmailAddressOptStatus;
import com.zalvedex.preferences.bean.OptStatus;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.SmartMarketing;
import com.zalvedex.rd.action.bean.ViewTopic;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.util.CacheUtils;
import com.zalvedex.util.ServerIdentity;
import com.zalvedex.util.hibernate.HibernateUtil;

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
 * This tag is used to generate all the dynamic variables that are used by
 * Omniture.
 */
public class DisplayOmnitureCodeTag extends TagSupport {

	/**
	 * Name of the request attribute that holds the list read by getSmartMarketingCode; when null
	 * or empty that section is left out.
	 */
	private String smartMarketingListId;

	/**
	 * Loaded once when the class initializes; getString throws MissingResourceException for an
	 * absent key, so every key read in this class must exist in the bundle, though some may have
	 * empty values.
	 */
	private static final ResourceBundle OMNITURE_POPERTIES = ResourceBundle
			.getBundle("com.zalvedex.omniture.OmnitureConfig");

	/**
	 * Set the variable that contains the Smart Marketing info.
	 * 
	 * @param smartMarketingListId
	 *            the name of the request attribute holding the Smart Marketing list
	 */
	public void setSmartMarketingListId(String smartMarketingListId) {
		// Set by the JSP container from the tag attribute of the same name before doEndTag runs.
		this.smartMarketingListId = smartMarketingListId;
	}

	/**
	 * Start of tag
	 * 
	 * @return int specifies how the JSP processes the body between BodyTag
	 *         instances
	 * @throws JspException
	 *             jsp exception
	 */
	public int doStartTag() throws JspException {
		// The tag has no body to evaluate; all output is produced in doEndTag.
		return TagSupport.SKIP_BODY;
	}

	/**
	 * End of tag
	 * 
	 * @return int specifies how the JSP processes the remainder of a page
	 * @throws JspException
	 *             jsp exception
	 */
	public int doEndTag() throws JspException {
		// Overrides and flags for this page, keyed by strings such as overridePageName or
		// prodView; may be null, and every builder below checks for that before reading it.
		Map<String, String> omnitureVariables = 
			(Map)pageContext.getRequest().getAttribute(OMNITURE_POPERTIES.getString("omniture.variables.map.name"));
		// Only the first use of the tag in a request writes anything; the flag is set at the end
		// of the try block, after the write has succeeded.
		if(pageContext.getRequest().getAttribute("omnitureCodeExists") == null){
			try {
				StringBuffer codeOutput = new StringBuffer();
				//does the account code need to be added for this environment
				codeOutput.append(getProductionAccountCode());
				String siteName = OMNITURE_POPERTIES.getString("omniture.site.name");
				String homeName = OMNITURE_POPERTIES.getString("omniture.home.name");
				Content content = (Content) pageContext.getRequest().getAttribute("content");
				ContentCategory contentCategory = (ContentCategory) pageContext.getRequest().getAttribute("contentCategory");
				Profile profile = (Profile) pageContext.getSession().getAttribute("sessionProfile"); 
				String contentTypeName = getContentTypeName(content);
				// Stays -1 when the servlet context has no homepageContentCategory init parameter,
				// so the homepage checks match no category; a non-numeric value throws
				// NumberFormatException out of the tag.
				int homepageCategory = -1;
				if(pageContext.getServletContext().getInitParameter("homepageContentCategory")!=null){
					homepageCategory = Integer.parseInt(pageContext.getServletContext().getInitParameter("homepageContentCategory"));
				}
				String defaultTrackingId = getDefaultTrackingId();
				// The default id is read first because getTrackingId falls back to it and
				// getProductCode passes both ids to the promotion lookup.
				String trackingId = getTrackingId(defaultTrackingId);
				String promokey = getPromokey();
				// main javascript include
				codeOutput.append("<script language=\"JavaScript\" src=\"");
				codeOutput.append(OMNITURE_POPERTIES.getString("omniture.js.include"));
				codeOutput.append("\" type=\"text/javascript\"></script>");
				
				// add optional external file
				if(OMNITURE_POPERTIES.getString("omniture.custom.js.include")!= null && !OMNITURE_POPERTIES.getString("omniture.custom.js.include").equals("")){
					// An empty value for this bundle key leaves the extra include out of the page.
					codeOutput.append("<script language=\"JavaScript\" src=\"");
					codeOutput.append(OMNITURE_POPERTIES.getString("omniture.custom.js.include"));
					codeOutput.append("\" type=\"text/javascript\"></script>");
				}
				// add optional mbox external file
				if(OMNITURE_POPERTIES.getString("omniture.mbox.js.include")!= null && !OMNITURE_POPERTIES.getString("omniture.mbox.js.include").equals("")){
					codeOutput.append("<script language=\"JavaScript1.2\" src=\"");
					codeOutput.append(OMNITURE_POPERTIES.getString("omniture.mbox.js.include"));
					codeOutput.append("\" type=\"text/javascript\"></script>");
				}
				
				//begin the remaining javascript
				codeOutput.append("<script language=\"javascript\" type=\"text/javascript\"><!--\n");
				// The fragments from here on run inside one script block in this order; s and the
				// functions setPageName, setHourAndDay, setLoggedIn and mboxLoadSCPlugin are not
				// defined in this tag, so they must come from the included scripts above.
				codeOutput.append(getPageNameCode(omnitureVariables, siteName, homeName, content, contentCategory, contentTypeName, homepageCategory));
				codeOutput.append(getCategoryCode(omnitureVariables, siteName, contentCategory, homepageCategory));
				// prop28 is set in the browser only when the page has defined a global adzone
				// before this block runs.
				codeOutput.append("if (window['adzone']!=undefined){s.prop28=adzone;}"); 
				
				// Pages without a content bean get no topic ids, content id, byline or source
				// values.
				if(content!=null){
					String topicIdList = getTopicIdList();
					if(topicIdList!=null && !topicIdList.equals("")){
						codeOutput.append("s.prop27=\"").append(topicIdList).append("\";");
					}
					codeOutput.append("s.prop4=\"").append(content.getContentId()).append("\";");
					if(content.getByLine()!=null){
						// Quotes are escaped before removeHTML, which then strips tags and
						// entities from the byline.
						codeOutput.append("s.prop19=\"").append(removeHTML(content.getByLine().replace("\"", "\\\""))).append("\";");
					}
					if(content.getSource()!= null){
						codeOutput.append("s.prop20=\"").append(content.getSource().getName().replace("\"", "\\\"")).append("\";");
					}
				}
				// getContentName returns a complete JavaScript expression with its own quotes, so
				// none are added here.
				codeOutput.append("s.prop5=").append(getContentName(omnitureVariables, siteName, homeName, content, contentCategory)).append(";");
				codeOutput.append("s.prop6=\"").append(contentTypeName).append("\";");
				codeOutput.append("s.prop7=\"\";");
				codeOutput.append(getPageTypeCode(omnitureVariables));
				codeOutput.append(getOptCode(omnitureVariables));
				codeOutput.append("s.prop11=\"").append(trackingId).append("\";");
				// campaign copies prop11 in the browser, so it carries the tracking id chosen by
				// getTrackingId.
				codeOutput.append("s.campaign=s.prop11;");
				// A missing lid parameter becomes an empty string, because removeHTML maps null to
				// "".
				codeOutput.append("s.prop12=\"").append(escapeJavaScript(removeHTML(pageContext.getRequest().getParameter("lid")))).append("\";");
				codeOutput.append("s.eVar2=s.prop12;");
				// Search values are added only when the override map is non-empty.
				codeOutput.append(getSearchCode(omnitureVariables));
				codeOutput.append("s.state=\"\";s.zip=\"\";");
				codeOutput.append(getProductCode(omnitureVariables, promokey, trackingId, defaultTrackingId));
				codeOutput.append("s.eVar5=\"").append(getFormSubmissionType(omnitureVariables)).append("\";");
				codeOutput.append("setHourAndDay(s);");
				codeOutput.append(getLoggedInCode(profile));
				codeOutput.append(getOfferLocationCode(omnitureVariables, trackingId));
				codeOutput.append(getEpidCode(omnitureVariables, profile));
				codeOutput.append("s.hier1=\"").append(getHierarchy(omnitureVariables, siteName)).append("\";");
				codeOutput.append("s.events=\"").append(getEvents(omnitureVariables, promokey)).append("\";");
				// Like getEpidCode, this can set no-cache headers on the response as a side effect
				// while the string is still being built.
				codeOutput.append(getSmartMarketingCode());
				// The mbox plugin call is skipped only when the user agent contains MSIE and the
				// URL also contains /video/.
				codeOutput.append("if (navigator.userAgent.indexOf('MSIE') == -1 || window.location.href.indexOf('/video/') == -1) {");
				codeOutput.append("mboxLoadSCPlugin(s);");
				codeOutput.append("}");
				// The call to s.t() ends the variable setup, and any truthy value it returns is
				// written into the page; the second script block writes its extra markup only when
				// appVersion contains MSIE.
				codeOutput.append("var s_code=s.t();if(s_code)document.write(s_code)\n//--></script><script language=\"JavaScript\" type=\"text/javascript\"><!--\nif(navigator.appVersion.indexOf('MSIE')>=0)document.write(unescape('%3C')+'\\!-");
				codeOutput.append("'+'-')\n//--></script>\n");
				// Everything is written in a single call, so an exception thrown by a builder
				// leaves no partial block in the output.
				pageContext.getOut().write(codeOutput.toString());
				pageContext.getRequest().setAttribute("omnitureCodeExists",Boolean.valueOf(true));
			} catch (IOException ioe) {
				// Only I/O failures from the write are wrapped; runtime exceptions from the
				// builders pass through unchanged and leave the flag unset.
				throw new JspException(ioe);
			}
		}
		// The rest of the page is evaluated whether or not the block was written.
		return TagSupport.EVAL_PAGE;
	}

	private String getProductionAccountCode() {
		StringBuffer accountCode = new StringBuffer();
		// Outside production this returns an empty string, so no omnitureAccount variable is
		// defined ahead of the main include.
		if(ServerIdentity.getInstance().isProductionEnv()){
			accountCode.append("<script language=\"javascript\" type=\"text/javascript\">\n");
			accountCode.append("var omnitureAccount=\"");
			accountCode.append(OMNITURE_POPERTIES.getString("omniture.prod.account"));
			accountCode.append("\";");
			accountCode.append("</script>\n");
		}
		return accountCode.toString();
	}
	
	/**
	 * Tries pid first and falls back to promotion_key; removeHTML turns a missing parameter into
	 * "", so the result is never null.
	 */
	private String getPromokey(){
		String promokey = removeHTML(pageContext.getRequest().getParameter("pid"));
		if(promokey == null || promokey.equals("")) {
			promokey = removeHTML(pageContext.getRequest().getParameter("promotion_key"));
		}
		return promokey;
	}

	/**
	 * Builds the page name as a JavaScript expression and wraps it in setPageName(s, name,
	 * referrerFlag). The expression starts with a quote and the site name, then either ends with a
	 * closing quote or with "+document.title", which leaves the browser to append the document
	 * title. Example: site Site, content type Article, title Foo and pageIndex 2 give "Site:
	 * Article: Foo: Page 2".
	 */
	private String getPageNameCode(Map omnitureVariables, String siteName, String homeName, Content content, ContentCategory contentCategory, String contentTypeName, int homepageCategory) {
		// handle page name
		StringBuffer pageName = new StringBuffer();
		pageName.append("\"");
		pageName.append(siteName);
		String overridePageName = "";
		// Inserted into the script without quotes, so the map value must itself be a JavaScript
		// literal such as true or false.
		String addPageNameReferrer = "false";
		if(omnitureVariables != null && omnitureVariables.size()>0){
			if(omnitureVariables.get("overridePageName")!=null){
				overridePageName = (String)omnitureVariables.get("overridePageName");
			}
			if(omnitureVariables.get("addPageNameReferrer")!=null){
				addPageNameReferrer = (String)omnitureVariables.get("addPageNameReferrer");
			}
		}
		// override page name
		if(overridePageName==null || overridePageName.equals("")){
			// look for event pages
			if(omnitureVariables != null && omnitureVariables.size()>0){
				// At most one event label is added, in this order of precedence, and it comes
				// before any content or category parts.
				if(omnitureVariables.containsKey("tellAFriendPage")) {
					pageName.append(": Tell A Friend");
				} else if (omnitureVariables.containsKey("tellAFriendPageConf")) {
					pageName.append(": Tell A Friend Confirmation");
				} else if (omnitureVariables.containsKey("printPage")) {
					pageName.append(": Print Page");
				}
			}
			// check for content
			if(content!=null){
				if(contentTypeName!=null && !contentTypeName.equals("")) {
					pageName.append(": ").append(contentTypeName);
				}
				// if it has a < in the text assume there is html in the title and use the title from the page instead
				if(content.getTitleText().indexOf("<")>0){
					pageName.append(": \"+document.title");
				} else {
					pageName.append(": ").append(content.getTitleText().replace("\"", "\\\""));
					if(pageContext.getRequest().getParameter("pageIndex")!=null && !pageContext.getRequest().getParameter("pageIndex").equals("")) {
						// The pageIndex value is cleaned and escaped because it comes straight
						// from the request.
						pageName.append(": Page ").append(escapeJavaScript(removeHTML(pageContext.getRequest().getParameter("pageIndex"))));
					}
					pageName.append("\"");
				}
			} // look for categories
			else if(contentCategory!=null && contentCategory.getType()!=null){
				String categoryTypePrefix = "";
				String formSubmissionType = "";
				if(omnitureVariables != null && omnitureVariables.size()>0){
					// A non-empty prefix gets a trailing colon and space, e.g. Section becomes
					// "Section: " in front of the Channel, Subchannel, Topic or Other label.
					if(omnitureVariables.get("categoryTypePrefix")!=null && !omnitureVariables.get("categoryTypePrefix").equals("")){
						categoryTypePrefix = (String)omnitureVariables.get("categoryTypePrefix") + ": ";
					}
					formSubmissionType = getFormSubmissionType(omnitureVariables);
				}
				// The homepage check comes first, so the homepage category gets homeName whatever
				// its category type is.
				if(contentCategory.getContentCategoryId()==homepageCategory){
					pageName.append(": ").append(homeName).append("\"");
				}
				// check for channel
				else if (contentCategory.getType().getContentCategoryTypeId() == 1) {
					// Category type ids 1, 10 and 9 choose the labels Channel, Subchannel and
					// Topic; any other type falls through to the form or Other branches.
					pageName.append(": ").append(categoryTypePrefix).append("Channel: ").append(contentCategory.getName().replace("\"", "\\\"")).append("\"");
				} // check for subchannel
				else if (contentCategory.getType().getContentCategoryTypeId() == 10) {
					pageName.append(": ").append(categoryTypePrefix).append("Subchannel: ").append(contentCategory.getName().replace("\"", "\\\"")).append("\"");
				} //check for topic
				else if (contentCategory.getType().getContentCategoryTypeId() == 9) {
					pageName.append(": ").append(categoryTypePrefix).append("Topic: ").append(contentCategory.getName().replace("\"", "\\\"")).append("\"");
				}
				// if form type exists then use whats in the title as this could be many examples of a page type 
				else if (formSubmissionType != null && !formSubmissionType.equals("")) {
					// Any non-empty formSubmissionType sends the remaining category types to
					// document.title instead of the Other label.
					pageName.append(": \"+document.title");
				}
				else { // otherwise this is a standard category page
					pageName.append(": ").append(categoryTypePrefix).append("Other: ").append(contentCategory.getName().replace("\"", "\\\"")).append("\"");
				}
			}
			else { // catch anything else as document title
				// With no content and no typed category, the name is the site name followed by the
				// document title.
				pageName.append(": \"+document.title");
			}
		} else {
			// The override replaces everything after the site name and is inserted as given.
			pageName.append(": ").append(overridePageName).append("\"");
		}
		StringBuffer pageNameCode = new StringBuffer();
		// removeHTML runs over the whole expression; it strips tags and entities but leaves the
		// quote characters and +document.title in place.
		pageNameCode.append("setPageName(s,").append(removeHTML(pageName.toString())).append(",").append(addPageNameReferrer).append(");");
		return pageNameCode.toString();
	}

	/**
	 * Searches the application-scoped contentTypes list for the type whose id matches the
	 * content's; returns "" when there is no content, no list or no match.
	 */
	private String getContentTypeName(Content content) {
		String contentTypeName = "";
		if(content!=null){
			List contentTypes = (List)pageContext.getServletContext().getAttribute("contentTypes");
			if(contentTypes!=null){
				for (Iterator iterator = contentTypes.iterator(); iterator.hasNext();) {
					ContentType contentType = (ContentType) iterator.next();
					if(contentType.getContentTypeId()==content.getContentTypeId().intValue()){
						contentTypeName = contentType.getName();
						break;
					}
				}
			}
		}
		return contentTypeName;
	}

	/**
	 * Derives the channel, parent, child and grandchild names and writes them to s.channel, prop1,
	 * prop2 and prop3, each copied into eVar7 to eVar10. Map overrides win; otherwise the homepage
	 * gets the configured home channel name, and every other page walks the request's breadcrumb.
	 */
	private String getCategoryCode(Map omnitureVariables, String siteName, ContentCategory contentCategory, int homepageCategory) {
		StringBuffer output = new StringBuffer();
		StringBuffer channel = new StringBuffer();
		StringBuffer parent = new StringBuffer();
		StringBuffer child = new StringBuffer();
		StringBuffer grandchild = new StringBuffer();
		String overrideChannel = "";
		String overrideParent = "";
		String overrideChild = "";
		if(omnitureVariables != null && omnitureVariables.size()>0){
			if(omnitureVariables.get("overrideChannel")!=null){
				overrideChannel = (String)omnitureVariables.get("overrideChannel");
			}
			if(omnitureVariables.get("overrideParent")!=null){
				overrideParent = (String)omnitureVariables.get("overrideParent");
			}
			if(omnitureVariables.get("overrideChild")!=null){
				overrideChild = (String)omnitureVariables.get("overrideChild");
			}
		}
		// check to see if the channel or parent variables need to be overridden
		if(overrideChannel!=null && !overrideChannel.equals("")){
			channel.append(overrideChannel);
		} else {
			//if this is the homepage then channel is Home
			if(contentCategory!=null && contentCategory.getContentCategoryId()==homepageCategory){
				channel.append(OMNITURE_POPERTIES.getString("omniture.home.channel.name"));
			} else {
				Breadcrumb breadcrumb = (Breadcrumb) pageContext.getRequest().getAttribute("breadcrumb");
				//build channel structure based on breadcrumb
				if(breadcrumb!=null && breadcrumb.getCategories()!=null && breadcrumb.getCategories().size()>1){
					// Levels 1 to 4 fill channel, parent, child and grandchild; entries past level
					// 4 are dropped, since no branch handles level 5 or higher.
					int categoryLevel = 1;
					for (int i=1; i<breadcrumb.getCategories().size(); i++) {
						ContentCategory cat = breadcrumb.getCategories().get(i);
						//check for topic
						if ((cat.getType().getContentCategoryTypeId() == 9) && (categoryLevel<3)) {
							// set "other" channel and parent
							if(categoryLevel==1){
								// A topic found at level 1 or 2 fills the skipped levels with
								// Other and jumps to level 3. Example: [root, Health(type 9)]
								// gives channel and parent "Site: Other" and child "Site: Health";
								// [root, A, B, T(type 9)] gives channel A, parent B and child T
								// with no jump. Every entry must have a non-null type.
								channel.append(siteName).append(": Other");
								parent.append(siteName).append(": Other");
							} else if (categoryLevel==2){
								parent.append(siteName).append(": Other");
							}
							categoryLevel = 3; //a topic always goes to the child level
						}
						if(categoryLevel==1){
							channel.append(siteName).append(": ").append(cat.getName().replace("\"", "\\\""));
						} else if (categoryLevel==2){
							parent.append(siteName).append(": ").append(cat.getName().replace("\"", "\\\""));
						} else if (categoryLevel==3){
							child.append(siteName).append(": ").append(cat.getName().replace("\"", "\\\""));
						}  else if (categoryLevel==4){
							grandchild.append(siteName).append(": ").append(cat.getName().replace("\"", "\\\""));
						}
						categoryLevel++;
					}
				} else {
					// No usable breadcrumb: only the channel is set, and parent, child and
					// grandchild stay empty.
					channel.append(siteName).append(": Other");
				}
			}
		}
		// log channel to omniture
		output.append("s.channel=\"").append(removeHTML(channel.toString())).append("\";");
		//add into eVar7
		output.append("s.eVar7=s.channel;");
		// log parent to omniture
		if(overrideParent!=null && !overrideParent.equals("")){
			// A parent override is inserted as given; with no override and no parent, prop1 is not
			// assigned here, although eVar8 still copies it.
			output.append("s.prop1=\"").append(overrideParent).append("\";");
		} else if(parent != null && parent.length() > 0){
			output.append("s.prop1=\"").append(removeHTML(parent.toString())).append("\";");
		}
		// add into eVar8
		output.append("s.eVar8=s.prop1;");
		
		//log child to omniture
		if(overrideChild!=null && !overrideChild.equals("")){
			output.append("s.prop2=\"").append(overrideChild).append("\";");
		} else if(child != null && child.length() > 0){
			output.append("s.prop2=\"").append(removeHTML(child.toString())).append("\";");			
		}
		// add into eVar9
		output.append("s.eVar9=s.prop2;");

		//log grandchild to omniture
		if(grandchild != null && grandchild.length() > 0){
			// The grandchild level has no override key.
			output.append("s.prop3=\"").append(removeHTML(grandchild.toString())).append("\";");
		}
		//add into eVar10
		output.append("s.eVar10=s.prop3;");

		return output.toString();
	}

	/**
	 * Comma-joins the category ids of the request's viewTopics list, e.g. ids 12 and 34 give
	 * "12,34"; returns "" when the attribute is absent or the list is empty.
	 */
	private String getTopicIdList() {
		StringBuffer topicIdList = new StringBuffer();
		if(pageContext.getRequest().getAttribute("viewTopics")!=null){
			List<ViewTopic> viewTopics = (List)pageContext.getRequest().getAttribute("viewTopics");
			for (int i=0; i<viewTopics.size();i++) {
				topicIdList.append((viewTopics.get(i)).getCategory().getContentCategoryId());
				if(i<viewTopics.size()-1){
					topicIdList.append(",");
				}
			}
		}
		return topicIdList.toString();
	}

	/**
	 * Returns a quoted JavaScript expression for prop5. Without an override it holds the site and
	 * home names, then for content the main category's browser title (or its name) and the title,
	 * and for a category only its browser title. Example: Site, Home, main category News and title
	 * Foo give "Site: Home: News: Foo"; no content and no browser title give "Site: Home".
	 */
	private String getContentName(Map omnitureVariables, String siteName, String homeName, Content content, ContentCategory contentCategory) {
		StringBuffer contentName = new StringBuffer();
		contentName.append("\"");
		if(omnitureVariables != null && omnitureVariables.get("overrideContentName")!=null){
			// The override value goes between the quotes as given, and it still passes through
			// removeHTML at the end.
			contentName.append(omnitureVariables.get("overrideContentName")).append("\"");
		} else {
			contentName.append(siteName).append(": ").append(homeName);
			// if article use main category as the content name
			if(content != null){
				if(content.getMainContentCategory()!=null){
					contentName.append(": ");
					if(content.getMainContentCategory().getBrowserTitle()!=null && !content.getMainContentCategory().getBrowserTitle().equals("")){
						contentName.append(content.getMainContentCategory().getBrowserTitle().replace("\"", "\\\""));
					} else {
						contentName.append(content.getMainContentCategory().getName().replace("\"", "\\\""));
					}
				}
				// if it has a < in the text assume there is html in the title and use the title from the page instead
				if(content.getTitleText().indexOf("<")>0){
					// As in getPageNameCode, the browser appends document.title to the expression.
					contentName.append(": \"+document.title");
				} else {
					contentName.append(": ").append(content.getTitleText().replace("\"", "\\\"")).append("\"");
				}
			} else if(contentCategory != null && contentCategory.getBrowserTitle()!=null){
				contentName.append(": ").append(contentCategory.getBrowserTitle().replace("\"", "\\\"")).append("\"");
			} else {
				contentName.append("\"");
			}
		}
		return removeHTML(contentName.toString());
	}

	/**
	 * Any value stored under overridePageType emits the fixed page type errorPage; otherwise
	 * nothing is emitted.
	 */
	private String getPageTypeCode(Map omnitureVariables) {
		if(omnitureVariables!=null && omnitureVariables.get("overridePageType")!=null){
			return "s.pageType=\"errorPage\";";
		}
		return "";
	}

	/**
	 * Builds prop9 from the opt-in list and prop10 from the opt-out list. The sources are tried in
	 * order: the combined optInOutList value split on '|', else the separate optInList and
	 * optOutList values, else, when both lists are still null, the opt statuses recorded for the
	 * optStatTransId request parameter.
	 */
	private String getOptCode(Map omnitureVariables) {
		StringBuffer optCode = new StringBuffer();
		String optInList = null;
		String optOutList = null;
		if(omnitureVariables!=null && omnitureVariables.size()>0){
			String optInOutList = (String)omnitureVariables.get("optInOutList");
			// if using the combined opt list variable
			if(optInOutList!=null && optInOutList.indexOf("|")>-1){
				// Examples: "a,b|c" gives opt-in "a,b" and opt-out "c"; "a|" gives opt-in "a",
				// because split drops trailing empty parts; "|c" gives opt-in "" and opt-out "c";
				// three or more parts leave both null.
				String[] opts = optInOutList.split("\\|");
				if(opts!=null && opts.length==2){
					optInList = opts[0];
					optOutList = opts[1];
				} else if(opts!=null && opts.length==1){
					if(optInOutList.startsWith("|")) {
						optOutList = opts[0];
					} else {
						optInList = opts[0];
					}
				}
			} else { // otherwise use two separate variables
				// This branch is reached when optInOutList is missing or has no '|', so a combined
				// value without the separator is ignored.
				optInList = (String)omnitureVariables.get("optInList");
				optOutList = (String)omnitureVariables.get("optOutList");
			}
		}
		//check for update to opt list from preferences form
		String optStatTransId = removeHTML(pageContext.getRequest().getParameter("optStatTransId"));
		// The lookup runs only when the map supplied neither list; a non-numeric id or any failure
		// during the lookup is caught and keeps whatever lists were built so far.
		if((optInList==null && optOutList==null) &&  (optStatTransId!=null && !optStatTransId.equals(""))){	
			try {
				EmailAddressOptStatusManager eaosm = new EmailAddressOptStatusManager();
				List optStatusList = eaosm.getCurrentOptStatusFromOptStatusTransaction(Integer.parseInt(optStatTransId));
				//split the resulting list into two lists one with opt in and one with opt out
				for (Iterator iterator = optStatusList.iterator(); iterator.hasNext();) {
					EmailAddressOptStatus emailOptStatus = (EmailAddressOptStatus) iterator.next();
					if(emailOptStatus.getEmailAddressOptStatusCompositeId()!=null && emailOptStatus.getOptStatus()!=null){
						OptStatus optStatus = emailOptStatus.getOptStatus();
						String userPreferenceName = emailOptStatus.getEmailAddressOptStatusCompositeId().getUserPreference().getUserPreferenceName();
						// Status id 2 adds the preference name to the opt-in list and id 3 to the
						// opt-out list, comma-joined in list order; other ids are skipped.
						if(optStatus.getOptStatusId()==2){
							if(optInList==null){
								optInList="";
							}
							if(!optInList.equals("")){
								optInList = optInList + ","+userPreferenceName;
							} else {
								optInList = userPreferenceName;
							}
						} else if (optStatus.getOptStatusId()==3){
							if(optOutList==null){
								optOutList="";
							}
							if(!optOutList.equals("")){
								optOutList = optOutList+","+userPreferenceName;
							} else {
								optOutList = userPreferenceName;
							}
						}
					}
				}
			} catch(Exception e) {
			}
		}
		// add opt in and opt out lists
		if(optInList!=null){
			// A list that is "" still emits an empty prop, while a null list emits nothing.
			optCode.append("s.prop9=\"").append(optInList).append("\";");
		}
		if(optOutList!=null){
			optCode.append("s.prop10=\"").append(optOutList).append("\";");
		}
		return optCode.toString();
	}

	/**
	 * Takes the first non-empty value among tid, default_trkid, trkid and the default id; e.g.
	 * with tid absent and trkid=abc the result is abc. The value is cleaned and escaped for a
	 * double-quoted string.
	 */
	private String getTrackingId(String defaultTrackingId) {
		String trackingId = pageContext.getRequest().getParameter("tid");
		if(trackingId==null || trackingId.equals("")){
			trackingId = pageContext.getRequest().getParameter("default_trkid");
		}
		if(trackingId==null || trackingId.equals("")){
			trackingId = pageContext.getRequest().getParameter("trkid");
		}
		if(trackingId==null || trackingId.equals("")){
			trackingId = defaultTrackingId;
		}
		if(trackingId==null){
			return "";
		}
		return escapeJavaScript(removeHTML(trackingId));
	}
	
	private String getDefaultTrackingId(){
		// Reads the request attribute pDefaultTrackingId; removeHTML turns a missing attribute
		// into "".
		return removeHTML((String)pageContext.getRequest().getAttribute("pDefaultTrackingId"));
	}

	/**
	 * Emits search values only for a non-empty override map: prop13 holds the lowercased search
	 * term after removeXSSScript, prop14 the escaped result count, and eVar3 copies prop13.
	 */
	private String getSearchCode(Map omnitureVariables) {
		StringBuffer searchCode = new StringBuffer();
		if(omnitureVariables!=null && omnitureVariables.size()>0){
			String searchTerm = "";
			if(omnitureVariables.get("searchTerm")!=null){
				searchTerm = ((String)omnitureVariables.get("searchTerm")).toLowerCase();
				// strip XSS scripts
				searchTerm = removeXSSScript(searchTerm);
			}
			String searchResult = "";
			if(omnitureVariables.get("searchResult")!=null){
				searchResult = (String)omnitureVariables.get("searchResult");
			}
			searchCode.append("s.prop13=\"").append(searchTerm).append("\";");
			searchCode.append("s.prop14=\"").append(escapeJavaScript(searchResult)).append("\";");
			searchCode.append("s.eVar3 = s.prop13;");
			// A non-empty searchResult must parse as an int, because Integer.parseInt is not
			// guarded here; a count above zero gives success and zero or less gives no results.
			if(searchResult!=null && !searchResult.equals("")){
				if(Integer.parseInt(searchResult)>0){
					searchCode.append("s.eVar4=\"success\";");
				} else {
					searchCode.append("s.eVar4=\"no results\";");
				}
			}
			searchCode.append("s.prop15=\"\";");
		}
		return searchCode.toString();
	}

	/**
	 * Builds s.products, purchaseID with eVar20, eVar21 and eVar22. Each has a map override that
	 * wins; otherwise values come from request parameters and from OrderUtils lookups on the
	 * current Hibernate session's connection, and a failed lookup only leaves its value out.
	 */
	private String getProductCode(Map omnitureVariables, String promokey, String trackingId, String defaultTrackingId) {
		StringBuffer productCode = new StringBuffer();
		//get order id from parameter
		int orderId = -1;
		// orderId stays -1 when the parameter is missing or not an integer, which turns off the
		// order-based purchase id and payment type.
		if(pageContext.getRequest().getParameter("orderId")!=null && !pageContext.getRequest().getParameter("orderId").equals("")){
			try {
				orderId = Integer.parseInt(pageContext.getRequest().getParameter("orderId"));
			} catch(Exception e){
			}
		}
		// start product variable
		// check for override first
		if(omnitureVariables != null && omnitureVariables.get("products")!=null){
			productCode.append("s.products=\"").append(omnitureVariables.get("products")).append("\";");
		}
		// else if promokey has been passed then just use that
		else if(promokey!=null && !promokey.equals("")){
			// The product string has the form ";key;1;price", and the price stays empty unless it
			// is positive: key PK at 12.5 gives ";PK;1;12.5", and at 0 gives ";PK;1;".
			String price = "";
			try {
				double priceDbl = OrderUtils.getPrice(HibernateUtil.getSession().connection(), promokey);
				if(priceDbl>0){
					price = Double.toString(priceDbl);
				}
				productCode.append("s.products=\";").append(escapeJavaScript(promokey)).append(";").append("1;").append(price).append("\";");
			} catch(Exception e){
			}
		} // or if this is a prodView then get product from the promotions
		else if(omnitureVariables != null && omnitureVariables.get("prodView")!=null && !omnitureVariables.get("prodView").equals("")){
			StringBuffer strPromoKeys = new StringBuffer();
			String strPromoKey = null;
			boolean promokeyFound = false;
			// Asks for the promotion keys at positions 1 to 4 and joins the non-null ones as
			// ";k1,;k3"; a failure at one position skips only that position.
			for(int i=1; i<5; i++){
				try {
					strPromoKey = OrderUtils.getPromotionKey(HibernateUtil.getSession().connection(), trackingId, i, defaultTrackingId);		
					if(strPromoKey != null){
						if(promokeyFound){
							strPromoKeys.append(",");
						}
						strPromoKeys.append(";").append(strPromoKey);
						promokeyFound = true;
					}
				} catch(Exception e){
				}
			}
			// When no key is found, s.products is not set.
			if(promokeyFound){
				productCode.append("s.products=\"").append(strPromoKeys).append("\";");
			}
		}		
		// add purchase Id
		// if there is an override use that
		if(omnitureVariables != null && omnitureVariables.get("purchaseId")!=null){
			productCode.append("s.purchaseID=\"").append(omnitureVariables.get("purchaseId")).append("\";");
			productCode.append("s.eVar20=s.purchaseID;");
		} else if(orderId>0){
			// The purchase id uses the raw parameter text, cleaned and escaped, rather than the
			// parsed number.
			productCode.append("s.purchaseID=\"").append(escapeJavaScript(removeHTML(pageContext.getRequest().getParameter("orderId")))).append("\";");
			productCode.append("s.eVar20=s.purchaseID;");
		}
		//get product type name
		if(omnitureVariables != null && omnitureVariables.get("productTypeDesc")!=null){
			productCode.append("s.eVar21=\"").append(omnitureVariables.get("productTypeDesc")).append("\";");
		} else if(promokey!=null && !promokey.equals("")){
			try {
				// The product description is inserted as the lookup returns it; a failure leaves
				// eVar21 out.
				productCode.append("s.eVar21=\"").append(OrderUtils.getProductDescription(HibernateUtil.getSession().connection(), promokey)).append("\";");
			} catch(Exception e){
			}
		}
		// add payment type name if there is an order
		if(omnitureVariables!=null && omnitureVariables.get("paymentTypeName")!=null){
			productCode.append("s.eVar22=\"").append(omnitureVariables.get("paymentTypeName")).append("\";");
		} else if (orderId>0){
			try {
				// Runs only for a positive parsed order id and no paymentTypeName override.
				String paymentTypeName = OrderUtils.getOrderPaymentTypeName(HibernateUtil.getSession().connection(), orderId);
				productCode.append("s.eVar22=\"").append(paymentTypeName).append("\";");
			} catch(Exception e){
			}
		}
		return productCode.toString();
	}

	/**
	 * Returns "" when the map or key is missing; getPageNameCode uses a non-empty value to send
	 * category pages to document.title.
	 */
	private String getFormSubmissionType(Map omnitureVariables) {
		if(omnitureVariables!=null && omnitureVariables.get("formSubmissionType")!=null){
			return (String)omnitureVariables.get("formSubmissionType");
		}
		return "";
	}

	/**
	 * An explicit offerLocation wins; otherwise offerLocationFromTracking, with any value, copies
	 * the already escaped tracking id into eVar11.
	 */
	private String getOfferLocationCode(Map omnitureVariables, String trackingId) {
		StringBuffer offerLocationCode = new StringBuffer();
		// check for the presence of the offer location variable
		if(omnitureVariables != null && omnitureVariables.get("offerLocation")!=null){
			offerLocationCode.append("s.eVar11=\"").append(escapeJavaScript(removeHTML((String)omnitureVariables.get("offerLocation")))).append("\";");
		} else if (omnitureVariables != null && omnitureVariables.get("offerLocationFromTracking")!=null && trackingId!=null && !trackingId.equals("")){
			offerLocationCode.append("s.eVar11=\"").append(trackingId).append("\";");
		}
		return offerLocationCode.toString();
	}

	/**
	 * loggedIn is true whenever there is a session profile; autoLoggedIn is true only when, in
	 * addition, the request carries a cookie named autoLoginCookie. Both reach the script as bare
	 * true or false literals.
	 */
	private String getLoggedInCode(Profile profile) {
		StringBuffer loggedInCode = new StringBuffer();
		String loggedIn = "false";
		String autoLoggedIn = "false";
		if(profile != null){
			loggedIn = "true";
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			Cookie[] cookieList = request.getCookies();
			if(cookieList!=null){
				for(int i=0; i<cookieList.length; i++){
					String cookieName = cookieList[i].getName();
					if(cookieName.equals("autoLoginCookie")){
						autoLoggedIn = "true";
					}
				}
			}
		}
		loggedInCode.append("setLoggedIn(s,").append(loggedIn).append(",").append(autoLoggedIn).append(");");
		return loggedInCode.toString();
	}

	/**
	 * Picks an EPID from the overrideEpid value, else from the profile email with the latest
	 * effective date, else from the epid request parameter, then emits eVar19 plus a script
	 * statement that stores it in an epid cookie.
	 */
	private String getEpidCode(Map omnitureVariables, Profile profile) {
		//add EPID variable 
		StringBuffer epidCode = new StringBuffer();
		String epid = null;
		if(omnitureVariables != null && omnitureVariables.get("overrideEpid")!=null){
			epid = (String) omnitureVariables.get("overrideEpid");
		}else if (profile != null && profile.getMember()!=null && profile.getMember().getEmails()!=null){
			//Check email effective date
			Iterator emailIt = profile.getMember().getEmails().iterator();
			Email tempEmail = null;
			while(emailIt.hasNext()){
				Email email = (Email)emailIt.next();
				if(tempEmail == null){
					tempEmail =email;
				}else if(email.getEffectiveDate().after(tempEmail.getEffectiveDate())){
					tempEmail =email;
				}
			}
			if(tempEmail != null){
				epid = tempEmail.getEpid();
			}
		}
		// The parameter is used only when neither the override nor the profile gave a non-null
		// epid; an empty epid from either source blocks the parameter, and then nothing is
		// emitted.
		if(epid==null && pageContext.getRequest().getParameter("epid")!=null){
			epid = removeHTML(pageContext.getRequest().getParameter("epid"));
		}
		if(epid!=null && !epid.equals("")){
			epidCode.append("s.eVar19=\"").append(escapeJavaScript(epid)).append("\";");
			// set cookie
			epidCode.append("document.cookie=\"epid=").append(escapeJavaScript(epid)).append(";expires=Sat, 01 Jan 2050 00:00:00 GMT;domain=.publisher.example;path=/\";");
			// if epid has been found and not came in as a parameter then disable caching 
			if(pageContext.getRequest().getParameter("epid")==null || !pageContext.getRequest().getParameter("epid").equals(epid)){				
				// Caching is turned off unless the emitted epid is exactly the epid parameter,
				// because the output then depends on the session or the overrides rather than the
				// URL alone.
				CacheUtils.setNoCacheHeaders((HttpServletResponse)pageContext.getResponse());
			}
		}
		return epidCode.toString();
	}

	private String getHierarchy(Map omnitureVariables, String siteName) {
		// An overrideHier value is returned as given; otherwise the site name is joined to a fixed
		// home label with '|'.
		if(omnitureVariables != null && omnitureVariables.get("overrideHier")!=null){
			return (String)omnitureVariables.get("overrideHier");
		}
		return siteName + "|publisher.example home";//Default hierarchy for home page and article pages to site name
	}

	/**
	 * Builds the comma list for s.events, always starting with event1. Extra events come only from
	 * a non-empty override map, each one when its key is present with a value other than "".
	 * Example: prodView set and promokey PK give "event1,prodView" without purchase; promokey PK
	 * with map {login: y} gives "event1,event3,purchase". A null or empty map gives "event1" even
	 * when a promokey exists.
	 */
	private String getEvents(Map omnitureVariables, String promokey) {
		StringBuffer events = new StringBuffer();
		// every page is set to event1
		events.append("event1");
		if(omnitureVariables!=null && omnitureVariables.size()>0){
			if(omnitureVariables.containsKey("login") && !omnitureVariables.get("login").equals("")) {
				events.append(",event3");
			}
			if((omnitureVariables.containsKey("viewFormPage1") && !omnitureVariables.get("viewFormPage1").equals("")) || 
			   (omnitureVariables.containsKey("viewForm") && !omnitureVariables.get("viewForm").equals(""))){
				events.append(",event4");
			}
			if(omnitureVariables.containsKey("viewFormPage2") && !omnitureVariables.get("viewFormPage2").equals("")){
				events.append(",event16");
			}
			if(omnitureVariables.containsKey("formSubComplete") && !omnitureVariables.get("formSubComplete").equals("")){
				events.append(",event5");
			}
			if(omnitureVariables.containsKey("printPage") && !omnitureVariables.get("printPage").equals("")){
				events.append(",event6");
			}
			if(omnitureVariables.containsKey("internalSearch") && !omnitureVariables.get("internalSearch").equals("")){
				events.append(",event7");
			}
			// check for product view
			if(omnitureVariables.containsKey("prodView") && !omnitureVariables.get("prodView").equals("")){
				events.append(",prodView");
			}
			// add purchase variable if there is a promokey attributed to this request
			if((omnitureVariables.containsKey("purchase") && !omnitureVariables.get("purchase").equals("")) 
					|| ((promokey!=null && !promokey.equals("")) && (!omnitureVariables.containsKey("prodView") || omnitureVariables.get("prodView").equals("")))){
				// purchase is added for an explicit purchase flag, or for a promokey on a page
				// that is not a product view.
				events.append(",purchase");
			}
			if(omnitureVariables.containsKey("orderConfPage") && !omnitureVariables.get("orderConfPage").equals("")){
				events.append(",event12");
			}
			if(omnitureVariables.containsKey("upsellConfPage") && !omnitureVariables.get("upsellConfPage").equals("")){
				events.append(",event18");
			}
			if(omnitureVariables.containsKey("articleComments") && !omnitureVariables.get("articleComments").equals("")){
				events.append(",event28");
			}
			if(omnitureVariables.containsKey("gamePlay") && !omnitureVariables.get("gamePlay").equals("")){
				events.append(",event29");
			}
		}
		return events.toString();
	}

	/**
	 * This method is used to build the smart marketing portion of the Omniture code
	 **/
	private String getSmartMarketingCode() {
		StringBuffer smartMarketingCode = new StringBuffer();
		// Runs only when the tag was given an attribute name and the request holds a list under
		// that name.
		if (smartMarketingListId != null && !smartMarketingListId.equals("") && pageContext.getRequest().getAttribute(smartMarketingListId) != null) {
			List<SmartMarketing> smartMarketingList = (List<SmartMarketing>)pageContext.getRequest().getAttribute(smartMarketingListId);
			// A non-empty list turns off caching, even when no entry has a matching property id.
			if (!smartMarketingList.isEmpty()) {
				for (SmartMarketing smartMarketing : smartMarketingList) {
					// Email property ids 1 to 5 map to eVar24 to eVar28 with quotes escaped; other
					// ids are skipped, and a later entry with the same id adds a second assignment
					// that wins in the browser.
					if(smartMarketing.getKey().getEmailPropertyId() == 1) {
						smartMarketingCode.append("s.eVar24=\"").append(smartMarketing.getEmailPropertyValue().replace("\"", "\\\"")).append("\";");
					} else if (smartMarketing.getKey().getEmailPropertyId() == 2) {
						smartMarketingCode.append("s.eVar25=\"").append(smartMarketing.getEmailPropertyValue().replace("\"", "\\\"")).append("\";");
					} else if (smartMarketing.getKey().getEmailPropertyId() == 3) {
						smartMarketingCode.append("s.eVar26=\"").append(smartMarketing.getEmailPropertyValue().replace("\"", "\\\"")).append("\";");
					} else if (smartMarketing.getKey().getEmailPropertyId() == 4) {
						smartMarketingCode.append("s.eVar27=\"").append(smartMarketing.getEmailPropertyValue().replace("\"", "\\\"")).append("\";");
					} else if (smartMarketing.getKey().getEmailPropertyId() == 5) {
						smartMarketingCode.append("s.eVar28=\"").append(smartMarketing.getEmailPropertyValue().replace("\"", "\\\"")).append("\";");
					}
				}
				// if smart marketing exists then disable caching 
				CacheUtils.setNoCacheHeaders((HttpServletResponse)pageContext.getResponse());
			}
		}
		return smartMarketingCode.toString();
	}

	/**
	 * This method turns all html tags into spaces and decodes or blanks out
	 * html entities
	 * 
	 * @param String
	 *            text to replace
	 * @return String cleansed text
	 **/
	private String removeHTML(String text) {
		// Null becomes "", so callers can pass missing parameters or attributes straight in.
		if (text == null) {
			return "";
		}
		
		// Each tag becomes a single space, e.g. "<b>Hi</b>" gives " Hi ".
		text = text.replaceAll("<[^>]+>", " ");
		//special chars
		
		text = text.replaceAll("&#038;", " ");
		// Numeric entities are listed both with and without a leading zero because each pattern is
		// matched as written, e.g. &#062; and &#62; both become >.
		text = text.replaceAll("&#38;", " ");
		text = text.replaceAll("&#247;", "/");
		text = text.replaceAll("&#062;", ">");
		text = text.replaceAll("&#62;", ">");
		text = text.replaceAll("&#060;", "<");
		text = text.replaceAll("&#60;", "<");
		text = text.replaceAll("&#035;", " ");
		text = text.replaceAll("&#35;", " ");
		text = text.replaceAll("&#036;", "$");
		text = text.replaceAll("&#36;", "$");
		text = text.replaceAll("&#037;", "%");
		text = text.replaceAll("&#37;", "%");
		text = text.replaceAll("&#039;", "'");
		text = text.replaceAll("&#39;", "'");
		text = text.replaceAll("&#040;", "(");
		text = text.replaceAll("&#40;", "(");
		text = text.replaceAll("&#041;", ")");
		text = text.replaceAll("&#41;", ")");
		text = text.replaceAll("&#042;", "*");
		text = text.replaceAll("&#42;", "*");
		text = text.replaceAll("&#043;", "+");
		text = text.replaceAll("&#43;", "+");
		text = text.replaceAll("&#044;", ",");
		text = text.replaceAll("&#44;", ",");
		text = text.replaceAll("&#063;", "?");
		text = text.replaceAll("&#63;", "?");
		text = text.replaceAll("&#033;", "!");
		text = text.replaceAll("&#33;", "!");
		text = text.replaceAll("&#064;", "@");
		text = text.replaceAll("&#64;", "@");
		text = text.replaceAll("&#034;", "\"");
		text = text.replaceAll("&#34;", "\"");
		text = text.replaceAll("&ndash;", "-");
		text = text.replaceAll("&mdash;", "-");
		text = text.replaceAll("\u2014", "-");
		// Decoded ampersands do not survive, because a later step turns every & into a space:
		// "A&amp;B" ends up as "A B".
		text = text.replaceAll("&amp;",  "&");
		text = text.replaceAll("&divide;", "/");
		text = text.replaceAll("&gt;",  ">");
		text = text.replaceAll("&lt;",  "<");
		text = text.replaceAll("&quot;",  "\"");
		text = text.replaceAll("\u2014", "-");
		// Any & or # left over from other entities becomes a space, so "&nbsp;" ends up as "
		// nbsp;".
		text = text.replaceAll("&", " ");
		text = text.replaceAll("#", " ");
		// This is a single pass over non-overlapping pairs: two spaces become one, while three or
		// four spaces become two.
		text = text.replaceAll("  ", " ");
		return text;
		
	}

	/**
	 * Escapes text for use inside a double quoted javascript string
	 **/
	private String escapeJavaScript(String text) {
		// Null gives "", as in removeHTML.
		if (text == null) {
			return "";
		}
		// Backslashes are doubled first so the backslashes added by the later steps are not
		// doubled again; angle brackets become JavaScript unicode escapes, so no literal < or >
		// ends up inside the script block.
		return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n")
				.replace("<", "\\u003C").replace(">", "\\u003E");
	}
	
	/**
	 * This method removes possible javascript xss
	 * 
	 * @param String
	 *            text to replace
	 * @return String cleansed text
	 **/
	private String removeXSSScript(String text) {
		// Null gives "", as in the other helpers.
		if (text == null) {
			return "";
		}
		// Backslashes are escaped first for the same reason as in escapeJavaScript; the line and
		// paragraph separator characters are escaped too, because they end a line inside a
		// JavaScript string.
		text = text.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
		// Commas and double quotes each get a backslash, e.g. a,b"c becomes a\,b\"c.
		text = text.replaceAll(",", "\\\\,");
		text = text.replaceAll("\"", "\\\\\"");
		// Angle brackets become &lt; and &gt; entities here, not JavaScript escapes.
		text = text.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
		// The match is greedy from the first eval( to the last ), e.g. "x eval(a) y (b)" becomes
		// "x ".
		text = text.replaceAll("eval\\((.*)\\)", "");
		// A quote or apostrophe, optional spaces, javascript: in any case and everything up to the
		// last quote or apostrophe are replaced by two double quotes.
		text = text.replaceAll("[\\\"\\'][\\s]*((?i)javascript):(.*)[\\\"\\']", "\"\"");
		// The word script is removed only where it stands alone, in any case: "my script" becomes
		// "my " but "scripts" is kept.
		text = text.replaceAll("\\b((?i)script)\\b", "");
		return text;
	}
}
