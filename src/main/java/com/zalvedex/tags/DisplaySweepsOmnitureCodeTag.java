/*
 * Builds a JSP tag's output: one block of page-analytics script that sets properties on the script
 * object `s` and then calls `s.t()`. doEndTag gathers its inputs from request attributes (the
 * variables map named in the bundle, content, category, breadcrumb, promotion and tracking
 * overrides), request parameters, the session (profile, stored pid) and the servlet context. It
 * then appends one fragment per helper in a fixed order. The request attribute
 * "omnitureCodeExists" records that the block was written, so later uses of the tag on the same
 * request write nothing. getOptCode must run before getEvents, because it sets the optInList field
 * that getEvents reads.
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
 * The container sets the country and smartMarketingListId attributes through the setters before
 * doEndTag runs; all output is produced in doEndTag.
 */
public class DisplaySweepsOmnitureCodeTag extends TagSupport {

	/**
	 * Loaded once for the class; ResourceBundle.getString throws MissingResourceException for an
	 * absent key, so every key read in doEndTag (site name, home name, script includes, account,
	 * dc, ssl) must exist in the bundle.
	 */
	private static final ResourceBundle OMNITURE_POPERTIES = ResourceBundle
			.getBundle("com.zalvedex.omniture.OmnitureConfig");

	private String smartMarketingListId;
	/**
	 * Written by getOptCode and read by getEvents during the same doEndTag call; getOptCode resets
	 * it to null first, so a value from an earlier use of the tag instance does not carry over.
	 */
	private String optInList = null;
	String defaultTrackingId = null;
	String trackingId = null;
	/**
	 * Only the exact value "CA" selects the Canadian account and script include; null or any other
	 * value takes the default path.
	 */
	String country = null;

	public void setSmartMarketingListId(String smartMarketingListId) {
		this.smartMarketingListId = smartMarketingListId;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {

		// The tag body is never evaluated; everything is written from doEndTag.
		return SKIP_BODY;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	public int doEndTag() throws JspException {
		// The attribute name of the variables map comes from the bundle; the map may be null, and
		// each helper that receives it checks for null before reading a key.
		Map<String, String> omnitureVariables = (Map<String, String>) pageContext
				.getRequest().getAttribute(
						OMNITURE_POPERTIES
								.getString("omniture.variables.map.name"));

		// Once the block has been written on this request, the flag below is set and any later tag
		// returns EVAL_PAGE without writing.
		if (pageContext.getRequest().getAttribute("omnitureCodeExists") == null) {
			try {

				StringBuffer codeOutput = new StringBuffer();

				// The account script is placed ahead of the script include below, so the
				// omnitureAccount variable is already declared when that include is loaded.
				if (country != null && country.equals("CA")) {
					codeOutput.append(getProductionAccountCodeCA());
				} else {
					codeOutput.append(getProductionAccountCode());
				}

				String siteName = OMNITURE_POPERTIES
						.getString("omniture.site.name");
				String homeName = OMNITURE_POPERTIES
						.getString("omniture.home.name");

				Content content = (Content) pageContext.getRequest()
						.getAttribute("content");
				ContentCategory contentCategory = (ContentCategory) pageContext
						.getRequest().getAttribute("contentCategory");

				Profile profile = (Profile) pageContext.getSession()
						.getAttribute("sessionProfile");

				String contentTypeName = getContentTypeName(content);
				// -1 stands for no configured homepage category; Integer.parseInt throws
				// NumberFormatException on a non-numeric init parameter, which is not an
				// IOException and so is not caught below.
				int homepageCategory = -1;
				if (pageContext.getServletContext().getInitParameter(
						"homepageContentCategory") != null) {
					homepageCategory = Integer.parseInt(pageContext
							.getServletContext().getInitParameter(
									"homepageContentCategory"));
				}

				// The default id is resolved first because getTrackingId falls back to it and
				// getPromokey and getProductCode take it as a second key.
				String defaultTrackingId = getDefaultTrackingId();
				String trackingId = getTrackingId(defaultTrackingId);

				String strPromoKey = (String) pageContext
						.getRequest()
						.getAttribute("pPromoKey");
				String promokey = "";

				// A non-blank pPromoKey request attribute wins and is only trimmed; otherwise the
				// key is looked up from the tracking ids, with the promotion_key parameter as the
				// last fallback.
				if ((strPromoKey == null)
						|| (strPromoKey != null && strPromoKey.trim().equals(""))) {					
					promokey = getPromokey(trackingId, defaultTrackingId);
				} else {
					promokey = strPromoKey.trim();
				}

				
				codeOutput.append("<script language=\"JavaScript\" src=\"");
				if (country != null && country.equals("CA")) {
					// Add Canadian script
					codeOutput.append(OMNITURE_POPERTIES
							.getString("omniture.sweeps.js.include.ca"));
				} else {
					// Add US script
					codeOutput.append(OMNITURE_POPERTIES
							.getString("omniture.sweeps.js.include"));
				}
				codeOutput.append("\" type=\"text/javascript\"></script>");

				// MBOX INCLUDE
				if (OMNITURE_POPERTIES.getString("omniture.mbox.js.include") != null
						&& !OMNITURE_POPERTIES.getString(
								"omniture.mbox.js.include").equals("")) {
				}

				// The script body is opened inside an HTML comment; the closing "//-->" is
				// appended together with the s.t() call further down.
				codeOutput
						.append("<script language=\"javascript\" type=\"text/javascript\"><!--\n");

				// The fragments below are concatenated in this order, and later assignments to the
				// same property override earlier ones when the script runs (eVar11 and prop16 are
				// set by getProductCode and then again by getOfferLocationCode).
				String strPageName = getPageNameCode(omnitureVariables,
						siteName, homeName, content, contentCategory,
						contentTypeName, homepageCategory);

				codeOutput.append(strPageName);

				codeOutput.append(getCategoryCode(omnitureVariables, siteName,
						contentCategory, homepageCategory));

				// prop28 is taken from a page-level JavaScript variable adzone only when that
				// variable is defined when the script runs.
				codeOutput
						.append("if (window['adzone']!=undefined){s.prop28=adzone;}");

				codeOutput.append("s.prop7=\"\";");

				codeOutput.append(getPageTypeCode(omnitureVariables));

				codeOutput.append(getOptCode(omnitureVariables));

				// trackingId is never null (getTrackingId returns "" instead) and is already
				// JavaScript-escaped, while promokey is escaped here. Example: tid=ABC gives
				// s.campaign="ABC"; with no tracking id at all and promokey P1 it gives
				// s.campaign="P1".
				if ((trackingId != null && !trackingId.equals(""))) {
					codeOutput.append("s.campaign=\"").append(trackingId)
							.append("\";");
					codeOutput.append("s.prop18=s.campaign;");
				} else if ((promokey != null &&  !promokey.equals(""))) {
	                codeOutput.append("s.campaign=\"").append(escapeJsString(promokey))
	                        .append("\";");
	                codeOutput.append("s.prop18=s.campaign;");
	            }

				//PID PARAMETER
				String pid = pageContext.getRequest().getParameter("pid");
				// A pid stored in the session takes precedence over the pid parameter of later
				// requests; it stays until a request carrying a positive orderId clears it in
				// getProductCode.
				String OmniturePid = (String) pageContext.getSession().getAttribute("omniturePidValue");
				if (OmniturePid != null && !OmniturePid.equals("")) {
					codeOutput.append("s.eVar14=\"").append(escapeJsString(OmniturePid)).append("\";");
					codeOutput.append("s.prop19=\"").append(escapeJsString(OmniturePid)).append("\";");
				}
				else {
					if (pid != null && !pid.equals("")) {
						codeOutput.append("s.eVar14=\"").append(escapeJsString(pid)).append("\";");
						codeOutput.append("s.prop19=\"").append(escapeJsString(pid)).append("\";");
						// The first non-empty pid parameter is kept in the session without
						// escaping; it is escaped each time it is written out.
						pageContext.getSession().setAttribute("omniturePidValue", pid);
					}
				}

				codeOutput.append("s.eVar12=s.prop18;");

				codeOutput.append("s.eVar2=s.prop2;");

				// getProductCode may clear the stored pid, but it runs after the pid step, so the
				// current page still reports it.
				codeOutput.append(getProductCode(omnitureVariables, promokey,
						trackingId, defaultTrackingId));

				codeOutput.append("s.eVar5=\"").append(
						getFormSubmissionType(omnitureVariables)).append("\";");
				codeOutput.append("s.prop17=s.eVar5;");

				codeOutput.append(getLoggedInCode(profile));

				// Because this fragment follows getProductCode, an offerLocation value replaces
				// the payment type in eVar11 and prop16 when the script runs.
				codeOutput.append(getOfferLocationCode(omnitureVariables,
						trackingId));

				// getEpidCode returns an empty string; its only effect is that it may set no-cache
				// headers on the response.
				codeOutput.append(getEpidCode(omnitureVariables, profile));

				codeOutput.append("s.events=\"").append(
						getEvents(omnitureVariables, promokey)).append("\";");

				codeOutput
						.append("s.dc=\"")
						.append(OMNITURE_POPERTIES
								.getString("omniture.default.dc")).append("\";");

				// The ssl value is written without quotes, so the bundle text is emitted as a
				// JavaScript expression rather than as a string.
				codeOutput
						.append("s.ssl=")
						.append(OMNITURE_POPERTIES
								.getString("omniture.default.ssl")).append(";");

				if (omnitureVariables != null
						&& omnitureVariables.get("overridePageName") != null) {
					codeOutput.append("s.eVar1=\"")
							.append(omnitureVariables.get("overridePageName"))
							.append("\";");
				}

				codeOutput.append("s.prop15=\"")
						.append(getSubscriptionType(omnitureVariables))
						.append("\";");

				codeOutput.append(getSmartMarketingCode());
				
				// s.t() builds the tracking request, and any markup it returns is written into the
				// page with document.write.
				codeOutput
						.append("var s_code=s.t();if(s_code)document.write(s_code)\n//--></script><script language=\"JavaScript\" type=\"text/javascript\"><!--\n");
				// On browsers whose appVersion contains MSIE, each of these two lines writes the
				// start of an HTML comment, "<!--", from inside its own script block.
				codeOutput.append("if(navigator.appVersion.indexOf('MSIE')>=0)document.write(unescape('%3C')+'\\!-'+'-')\n//--></script>\n");
				codeOutput
						.append("<script language=\"JavaScript\" type=\"text/javascript\"><!--\n");
				codeOutput.append("if(navigator.appVersion.indexOf('MSIE')>=0)document.write(unescape('%3C')+'\\!-'+'-')\n//--></script>\n");

				// The whole block is built first and written in one call, so an unchecked
				// exception from any helper leaves nothing written and the flag unset.
				pageContext.getOut().write(codeOutput.toString());

				pageContext.getRequest().setAttribute("omnitureCodeExists",
						true);
			} catch (IOException ioe) {
				throw new JspException(ioe); // wrap exception
			}
		}

		// Processing of the rest of the JSP page continues in every case.
		return EVAL_PAGE;
	}

	/**
	 * get production account code
	 * 
	 * @return
	 */
	private String getProductionAccountCode() {

		// Outside production the account is a fixed development literal; in production it is read
		// from the bundle key, which must exist.
		StringBuffer accountCode = new StringBuffer();

		if (ServerIdentity.getInstance().isProductionEnv()) {
			// set production account
			accountCode
					.append("<script language=\"javascript\" type=\"text/javascript\">\n");
			accountCode.append("var omnitureAccount=\"");
			accountCode.append(OMNITURE_POPERTIES
					.getString("omniture.sweeps.prod.account"));
			accountCode.append("\";");
			accountCode.append("</script>\n");
		} else {
			// set development account.
			accountCode
					.append("<script language=\"javascript\" type=\"text/javascript\">\n");
			accountCode.append("var omnitureAccount=\"");
			accountCode.append("rdirdversiondev");
			accountCode.append("\";");
			accountCode.append("</script>\n");
		}

		return accountCode.toString();
	}

	/**
	 * get production account code for CA
	 * 
	 * @return
	 */
	private String getProductionAccountCodeCA() {
		// Same structure as getProductionAccountCode, but with the Canadian bundle key and a
		// different development literal.
		StringBuffer accountCode = new StringBuffer();

		if (ServerIdentity.getInstance().isProductionEnv()) {
			// set production account
			accountCode
					.append("<script language=\"javascript\" type=\"text/javascript\">\n");
			accountCode.append("var omnitureAccount=\"");
			accountCode.append(OMNITURE_POPERTIES
					.getString("omniture.sweeps.prod.account.ca"));
			accountCode.append("\";");
			accountCode.append("</script>\n");
		} else {
			// set development account.
			accountCode
					.append("<script language=\"javascript\" type=\"text/javascript\">\n");
			accountCode.append("var omnitureAccount=\"");
			accountCode.append("rdirdirdmagsubscadev");
			accountCode.append("\";");
			accountCode.append("</script>\n");
		}

		return accountCode.toString();
	}

	/**
	 * getPromotionKey
	 * 
	 * @return
	 */
	private String getPromokey(String trackingId, String defaultTrackingId) {

		// Tries promotion-key indexes 1 through 4 and stops at the first non-empty key; an
		// exception for one index is swallowed and the next index is tried. Example: index 1
		// throws and index 2 returns K2, so the result is K2.
		String strPromoKey = null;
		boolean promokeyFound = false;
		// get up to 4 promotional keys
		for (int i = 1; i < 5; i++) {
			try {
				
				strPromoKey = OrderUtils.getPromotionKey(trackingId, i, defaultTrackingId);
				
				if (strPromoKey != null && !strPromoKey.equals("")) {
					promokeyFound = true;
				}

			} catch (Exception e) {
			}

			// if promotional key found, break from loop
			if (promokeyFound == true) {
				break;
			}
		}

		// get promokey from request
		if (promokeyFound == false) {
			strPromoKey = removeHTML(pageContext.getRequest().getParameter(
					"promotion_key"));
		}

		return strPromoKey;
	}

	/**
	 * getPageName code
	 * 
	 * @param contentCategory
	 * @param content
	 * @param contentTypeName
	 * @param homeName
	 * @param siteName
	 * @return
	 */
	private String getPageNameCode(Map omnitureVariables, String siteName,
			String homeName, Content content,
			ContentCategory contentCategory, String contentTypeName,
			int homepageCategory) {

		// Builds a quoted JavaScript string for setPageName. Example: site name Sweeps with
		// overridePageName Entry Form gives setPageName(s,"Sweeps: Entry Form",false);. The
		// referrer flag is always written as false.
		StringBuffer pageName = new StringBuffer();
		pageName.append("\"");
		pageName.append(siteName);

		String overridePageName = "";

		String addPageNameReferrer = "false";

		if (omnitureVariables != null && omnitureVariables.size() > 0) {

			// if override Page Name
			if (omnitureVariables.get("overridePageName") != null) {
				overridePageName = (String) omnitureVariables
						.get("overridePageName");
			}

		}

		if (overridePageName != null && !overridePageName.equals("")) {
			pageName.append(": ");
			pageName.append(overridePageName);
			pageName.append("\"");
		}

		StringBuffer pageNameCode = new StringBuffer();
		// removeHTML is applied to the whole literal including its quotes; it leaves plain double
		// quotes unchanged.
		pageNameCode.append("setPageName(s,")
				.append(removeHTML(pageName.toString())).append(",")
				.append(addPageNameReferrer).append(");");

		return pageNameCode.toString();
	}

	/**
	 * getContentTypeName
	 * 
	 * @param content
	 * @return
	 */
	private String getContentTypeName(Content content) {
		// Scans the "contentTypes" list from the servlet context and stops at the first entry
		// whose id equals the content's type id; the result is "" when content is null, the list
		// is absent or no entry matches.
		String contentTypeName = "";

		if (content != null) {
			List contentTypes = (List) pageContext.getServletContext()
					.getAttribute("contentTypes");

			if (contentTypes != null) {
				for (Iterator iterator = contentTypes.iterator(); iterator
						.hasNext();) {
					ContentType contentType = (ContentType) iterator.next();

					if (contentType.getContentTypeId() == content
							.getContentTypeId().intValue()) {
						contentTypeName = contentType.getName();
						break;
					}
				}
			}
		}

		return contentTypeName;
	}

	/**
	 * getCategoryCode
	 * 
	 * @param contentCategory
	 * @param homepageCategory
	 * @param siteName
	 * @return
	 */
	private String getCategoryCode(Map omnitureVariables, String siteName,
			ContentCategory contentCategory, int homepageCategory) {

		// Sets s.channel, s.prop1 and s.prop2. For the channel, an overrideChannel value wins,
		// then the bundle's home channel name when the category id equals the homepage category,
		// and otherwise the names from the breadcrumb.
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
				overrideChannel = (String) omnitureVariables
						.get("overrideChannel");
			}

			if (omnitureVariables.get("omniturePageUrl") != null) {
				omniturePageUrl = (String) omnitureVariables
						.get("omniturePageUrl");
			}

			if (omnitureVariables.get("omniturePageType") != null) {
				omniturePageType = (String) omnitureVariables
						.get("omniturePageType");
			}
		}

		if (overrideChannel != null && !overrideChannel.equals("")) {
			channel.append(overrideChannel);
		} else if ((contentCategory != null)
				&& (contentCategory.getContentCategoryId() == homepageCategory)) {
			channel.append(OMNITURE_POPERTIES
					.getString("omniture.home.channel.name"));
		}

		else {
			Breadcrumb breadcrumb = (Breadcrumb) pageContext.getRequest()
					.getAttribute("breadcrumb");

			// Breadcrumb index 0 is always skipped, so a breadcrumb with at most one category, or
			// none at all, gives "Site: Other".
			if (breadcrumb == null || breadcrumb.getCategories() == null
					|| breadcrumb.getCategories().size() <= 1) {
				channel.append(siteName);
				channel.append(": Other");
			} else {
				// Levels 1, 2 and 3 fill the channel, parent (prop1) and child (prop2); categories
				// past the third level add nothing. Example with site S and breadcrumb [root, A,
				// B, C]: channel "S: A", parent "S: B", child "S: C".
				int categoryLevel = 1;

				for (int i = 1; i < breadcrumb.getCategories().size(); i++) {
					ContentCategory cat = breadcrumb
							.getCategories().get(i);

					// A category of type 9 met before level 3 fills the skipped slots with "Other"
					// and jumps to level 3, so that category becomes the child. Example with
					// [root, X(type 9)]: channel "S: Other", parent "S: Other", child "S: X".
					if ((cat.getType().getContentCategoryTypeId() == 9)
							&& (categoryLevel < 3)) {
						if (categoryLevel == 1) {
							channel.append(siteName);
							channel.append(": Other");
							parent.append(siteName);
							parent.append(": Other");
						} else if (categoryLevel == 2) {
							parent.append(siteName);
							parent.append(": Other");
						}

						categoryLevel = 3;
					}

					if (categoryLevel == 1) {
						channel.append(siteName);
						channel.append(": ");

						// escape quotes
						channel.append(cat.getName().replace("\"", "\\\""));
					} else
					{
						if (categoryLevel == 2) {
							parent.append(siteName);
							parent.append(": ");
							parent.append(cat.getName().replace("\"", "\\\""));
						} else if (categoryLevel == 3) {
							child.append(siteName);
							child.append(": ");
							child.append(cat.getName().replace("\"", "\\\""));
						} else if (categoryLevel == 3) {
							grandchild.append(siteName);
							grandchild.append(": ");
							grandchild.append(cat.getName().replace("\"", "\\\""));
						}
					}

					categoryLevel++;
				}
			}
		}

		output.append("s.channel=\"").append(removeHTML(channel.toString()))
				.append("\";");

		// prop1 is the omniturePageUrl override if there is one, otherwise the parent path; with
		// neither it is not written, and prop2 follows the same rule with omniturePageType and the
		// child path.
		if (omniturePageUrl != null && !omniturePageUrl.equals("")) {
			output.append("s.prop1=\"").append(omniturePageUrl).append("\";");
		} else if (parent != null && parent.length() > 0) {
			output.append("s.prop1=\"").append(removeHTML(parent.toString()))
					.append("\";");
		}

		if (omniturePageType != null && !omniturePageType.equals("")) {
			output.append("s.prop2=\"").append(omniturePageType).append("\";");
		} else if (child != null && child.length() > 0) {
			output.append("s.prop2=\"").append(removeHTML(child.toString()))
					.append("\";");
		}

		return output.toString();
	}

	/**
	 * getPageType
	 * 
	 * @return
	 */
	private String getPageTypeCode(Map omnitureVariables) {

		// Any non-null overridePageType value, whatever its content, produces the fixed page type
		// errorPage.
		if (omnitureVariables != null
				&& omnitureVariables.get("overridePageType") != null) {
			return "s.pageType=\"errorPage\";";
		}

		return "";
	}

	/**
	 * getOptCode
	 * 
	 * @return
	 */
	private String getOptCode(Map omnitureVariables) {

		// The opt lists come from the map: "in|out" in optInOutList, or the separate optInList and
		// optOutList keys when optInOutList holds no bar.
		StringBuffer optCode = new StringBuffer();
		String optOutList = null;
		optInList = null;

		if (omnitureVariables != null && omnitureVariables.size() > 0) {

			String optInOutList = (String) omnitureVariables
					.get("optInOutList");

			if (optInOutList != null && optInOutList.indexOf("|") > -1) {
				// Example: "news,offers|promo" gives opt-in "news,offers" and opt-out "promo";
				// "news|" gives a single part, so only opt-in "news" is set. "|promo" gives two
				// parts with an empty first part, so opt-in becomes "" rather than null. Three or
				// more parts set neither list.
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
				optInList = (String) omnitureVariables.get("optInList");
				optOutList = (String) omnitureVariables.get("optOutList");
			}
		}

		String optStatTransId = removeHTML(pageContext.getRequest().getParameter("optStatTransId"));
		
		// The database is queried only when the map supplied neither list and the optStatTransId
		// parameter is non-empty; a non-numeric id throws inside the try, and that exception and
		// any other are swallowed, leaving the lists null.
		if ((optInList == null && optOutList == null) && (optStatTransId != null && !optStatTransId.equals(""))) {
			try {
				EmailAddressOptStatusManager eaosm = new EmailAddressOptStatusManager();

				List optStatusList = eaosm
						.getCurrentOptStatusFromOptStatusTransaction(Integer
								.parseInt(optStatTransId));

				for (Iterator iterator = optStatusList.iterator(); iterator
						.hasNext();) {
					EmailAddressOptStatus emailOptStatus = (EmailAddressOptStatus) iterator
							.next();

					if (emailOptStatus.getEmailAddressOptStatusCompositeId() != null
							&& emailOptStatus.getOptStatus() != null) {

						OptStatus optStatus = emailOptStatus.getOptStatus();
						String userPreferenceName = emailOptStatus
								.getEmailAddressOptStatusCompositeId()
								.getUserPreference().getUserPreferenceName();

						// Status 2 adds the preference name to the opt-in list and status 3 adds
						// it to the opt-out list, joined by commas. Example: (news,2), (offers,2),
						// (promo,3) gives opt-in "news,offers" and opt-out "promo".
						if (optStatus.getOptStatusId() == 2)
						{
							if (optInList == null) {
								optInList = "";
							}

							if (!optInList.equals("")) {
								optInList += "," + userPreferenceName;
							} else {
								optInList = userPreferenceName;
							}
						} else if (optStatus.getOptStatusId() == 3)
						{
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
			}
		}

		// prop13 and eVar13 are written whenever optInList is non-null, even when it is empty.
		if (optInList != null) {
			optCode.append("s.prop13=\"").append(optInList).append("\";");
		}

		if (optInList != null) {
			optCode.append("s.eVar13=\"").append(optInList).append("\";");
		}

		return optCode.toString();
	}

	/**
	 * getTrackingId
	 * 
	 * @return
	 */
	private String getTrackingId(String defaultTrackingId) {
		
		// The tracking id is taken from the first non-empty of the tid, default_trkid and trkid
		// parameters, then from the passed default. Example: no tid, default_trkid D1 and trkid T1
		// gives D1.
		String trackingId = pageContext.getRequest().getParameter("tid");
		
		if (trackingId == null || trackingId.equals("")) {
			trackingId = pageContext.getRequest().getParameter(
					"default_trkid");
		}
		
		if (trackingId == null || trackingId.equals("")) {
			trackingId = pageContext.getRequest().getParameter(
			"trkid");
		}

		if (trackingId == null || trackingId.equals("")) {
			trackingId = defaultTrackingId;
		}
		
		// Returns "" when every source is absent; otherwise it removes HTML first and then escapes
		// for a JavaScript string, so the result can be placed directly between quotes.
		if (trackingId == null) {
			return "";
		} else {
			return escapeJsString(removeHTML(trackingId));
		}
	}

	private String getDefaultTrackingId() {
		// The pDefaultTrackingId request attribute wins over the default_trkid parameter;
		// removeHTML turns a missing value into "", never null.
		String strDefaultTrackingId = (String) pageContext.getRequest()
				.getAttribute("pDefaultTrackingId");

		if (strDefaultTrackingId == null || strDefaultTrackingId.equals("")) {
			strDefaultTrackingId = pageContext.getRequest().getParameter(
					"default_trkid");
		}

		return removeHTML(strDefaultTrackingId);
	}

	private String getSubscriptionType(Map omnitureVariables) {

		// Returns "" when the map or the key is absent; the value is written out unescaped between
		// quotes.
		String omnitureSubscriptionType = "";

		if (omnitureVariables != null && omnitureVariables.size() > 0) {

			if (omnitureVariables.get("omnitureSubscriptionType") != null) {
				omnitureSubscriptionType = (String) omnitureVariables
						.get("omnitureSubscriptionType");
			}
		}

		return omnitureSubscriptionType.toString();
	}

	/**
	 * getProductCode
	 * 
	 * @param promokey
	 * @param trackingId
	 * @param defaultTrackingId
	 * @return
	 */
	private String getProductCode(Map omnitureVariables, String promokey,
			String trackingId, String defaultTrackingId) {

		StringBuffer productCode = new StringBuffer();

		// Stays -1 when orderId is missing or not an integer, because the parse exception is
		// swallowed; any check below on orderId > 0 then fails.
		int orderId = -1;

		if (pageContext.getRequest().getParameter("orderId") != null
				&& !pageContext.getRequest().getParameter("orderId").equals("")) {
			try {
				orderId = Integer.parseInt(pageContext.getRequest()
						.getParameter("orderId"));
			} catch (Exception e) {
			}
		}

		// For s.products, the map's "products" value is used as given; otherwise a non-empty
		// promokey is used, and otherwise the prodView lookup.
		if (omnitureVariables != null
				&& omnitureVariables.get("products") != null) {

			productCode.append("s.products=\"")
					.append(omnitureVariables.get("products")).append("\";");
		} else if (promokey != null && !promokey.equals("")) {

			String price = "";

			try {
				// Example: promokey P1 at price 19.99 gives s.products=";P1;1;19.99"; a negative
				// price leaves the price field empty. If the lookup throws, the whole products
				// assignment is skipped.
				double priceDbl = OrderUtils.getPrice(HibernateUtil
						.getSession().connection(), promokey);

				if (priceDbl >= 0.0) {
					price = Double.toString(priceDbl);
				}

				productCode.append("s.products=\";").append(escapeJsString(promokey)).append(
						";1;").append(price).append("\";");
			} catch (Exception e) {
			}
		} else if (omnitureVariables != null
				&& omnitureVariables.get("prodView") != null
				&& !omnitureVariables.get("prodView").equals("")) {

			StringBuffer strPromoKeys = new StringBuffer();
			String strPromoKey = null;
			boolean promokeyFound = false;
			// get up to 4 promotional keys
			for (int i = 1; i < 5; i++) {
				try {
					strPromoKey = OrderUtils.getPromotionKey(HibernateUtil
							.getSession().connection(), trackingId, i, defaultTrackingId);

					if (strPromoKey != null) {
						if (promokeyFound == true) {
							strPromoKeys.append(",");
						}

						strPromoKeys.append(";").append(strPromoKey);
						promokeyFound = true;
					}

				} catch (Exception e) {
				}
			}

			if (promokeyFound == true) {
				productCode.append("s.products=\"").append(strPromoKeys)
						.append("\";");
			}
		}

		if (omnitureVariables != null
				&& omnitureVariables.get("purchaseId") != null) {

			productCode.append("s.purchaseID=\"")
					.append(omnitureVariables.get("purchaseId")).append("\";");
			productCode.append("s.eVar6=s.purchaseID;");
		} else if (orderId > 0) {
			// The raw parameter text is echoed, not the parsed number. Example: orderId=0042
			// parses to 42 and is written as "0042".
			productCode.append("s.purchaseID=\"")
					.append(pageContext.getRequest().getParameter("orderId"))
					.append("\";");
			productCode.append("s.eVar6=s.purchaseID;");
		}

		if (omnitureVariables != null
				&& omnitureVariables.get("paymentTypeName") != null) {
			productCode.append("s.eVar11=\"")
					.append(omnitureVariables.get("paymentTypeName"))
					.append("\";");
			productCode.append("s.prop16=\"")
					.append(omnitureVariables.get("paymentTypeName"))
					.append("\";");
		} else if (orderId > 0) {
			// A blank credit-card type name for the order is reported as "Bill Me".
			String strCreditCardTypeName = OrderUtils
					.getCreditCardTypeName(orderId);
			String paymentTypeName = null;

			if (strCreditCardTypeName != null
					&& !strCreditCardTypeName.equals("")) {
				paymentTypeName = strCreditCardTypeName;
			} else {
				paymentTypeName = "Bill Me";
			}

			productCode.append("s.eVar11=\"").append(paymentTypeName)
					.append("\";");
			productCode.append("s.prop16=\"").append(paymentTypeName)
					.append("\";");
		}

		// A completed order, shown by a positive orderId, ends the session's stored pid, so the
		// next page falls back to the pid parameter.
		if (orderId > 0) {
			pageContext.getSession().setAttribute("omniturePidValue", null);
			pageContext.getSession().removeAttribute("omniturePidValue");
		}

		return productCode.toString();
	}

	/**
	 * getFormSubmissionType
	 * 
	 * @return
	 */
	private String getFormSubmissionType(Map omnitureVariables) {

		// Returns the map value as given, or "" when the map or key is absent.
		if (omnitureVariables != null
				&& omnitureVariables.get("formSubmissionType") != null) {

			return (String) omnitureVariables.get("formSubmissionType");
		}

		return "";
	}

	/**
	 * getOfferLocationCode
	 * 
	 * @return
	 */
	private String getOfferLocationCode(Map omnitureVariables, String trackingId) {
		StringBuffer offerLocationCode = new StringBuffer();

		// offerLocation wins and is HTML-stripped. Otherwise, when the key
		// offerLocationFromTracking is present with any non-null value and the tracking id is
		// non-empty, the already-escaped tracking id is used.
		if (omnitureVariables != null
				&& omnitureVariables.get("offerLocation") != null) {
			offerLocationCode.append("s.eVar11=\"")
					.append(removeHTML((String) omnitureVariables
							.get("offerLocation"))).append("\";");
			offerLocationCode.append("s.prop16=\"")
					.append(removeHTML((String) omnitureVariables
							.get("offerLocation"))).append("\";");

		} else if (omnitureVariables != null
				&& (omnitureVariables.get("offerLocationFromTracking") != null)
				&& trackingId != null && !trackingId.equals("")) {
			offerLocationCode.append("s.eVar11=\"").append(trackingId).append(
					"\";");
			offerLocationCode.append("s.prop16=\"").append(trackingId).append(
					"\";");
		}

		return offerLocationCode.toString();
	}

	/**
	 * getLoggedInCode
	 * 
	 * @param profile
	 * @return
	 */
	private String getLoggedInCode(Profile profile) {
		StringBuffer loggedInCode = new StringBuffer();

		// Logged in means only that a session profile exists; auto-login additionally needs a
		// cookie named autoLoginCookie, whose value is not examined. Example: a profile with no
		// such cookie gives setLoggedIn(s,true,false);.
		String loggedIn = "false";
		String autoLoggedIn = "false";

		if (profile != null) {
			loggedIn = "true";

			// check if the auto-login cookie exists
			HttpServletRequest request = (HttpServletRequest) pageContext
					.getRequest();
			Cookie[] cookieList = request.getCookies();

			if (cookieList != null) {
				for (int i = 0; i < cookieList.length; i++) {
					String cookieName = cookieList[i].getName();

					if (cookieName.equals("autoLoginCookie")) {

						autoLoggedIn = "true";
					} else
						continue;
				}
			}
		}

		loggedInCode.append("setLoggedIn(s,").append(loggedIn).append(",")
				.append(autoLoggedIn).append(");");

		return loggedInCode.toString();
	}

	/**
	 * getEpidCode
	 * 
	 * @param profile
	 * @return
	 */
	private String getEpidCode(Map omnitureVariables, Profile profile) {
		StringBuffer epidCode = new StringBuffer();
		String epid = null;

		// The epid comes from overrideEpid, else from the member's email with the latest effective
		// date, else from the epid parameter with HTML removed.
		if (omnitureVariables != null
				&& omnitureVariables.get("overrideEpid") != null) {
			epid = (String) omnitureVariables.get("overrideEpid");
		} else if (profile != null && profile.getMember() != null
				&& profile.getMember().getEmails() != null) {

			// get the epid of the email with the latest effective date
			Iterator emailIt = profile.getMember().getEmails().iterator();
			Email tempEmail = null;

			while (emailIt.hasNext()) {
				Email email = (Email) emailIt.next();

				if (tempEmail == null) {
					tempEmail = email;
				} else {
					// after() is strict, so among emails with equal effective dates the first one
					// met by the iterator is kept.
					if (email.getEffectiveDate().after(
							tempEmail.getEffectiveDate())) {
						tempEmail = email;
					}
				}
			}

			if (tempEmail != null) {
				epid = tempEmail.getEpid();
			}
		}

		if (epid == null
				&& pageContext.getRequest().getParameter("epid") != null) {
			epid = removeHTML(pageContext.getRequest().getParameter("epid"));
		}

		// No-cache headers are set when a non-empty epid was resolved that differs from the epid
		// request parameter, or when that parameter is absent, so a response carrying a
		// session-derived value is marked not cacheable.
		if (epid != null
				&& !epid.equals("")
				&& (pageContext.getRequest().getParameter("epid") == null || !pageContext
						.getRequest().getParameter("epid").equals(epid))) {

			CacheUtils.setNoCacheHeaders((HttpServletResponse) pageContext
					.getResponse());
		}

		return epidCode.toString();
	}

	/**
	 * getHierarchy
	 * 
	 * @param omnitureVariables
	 * @param siteName
	 * @return
	 */
	private String getHierarchy(Map omnitureVariables, String siteName) {

		// Returns the map's overrideHier value, or the site name followed by a fixed home suffix.
		if (omnitureVariables != null
				&& omnitureVariables.get("overrideHier") != null) {
			return (String) omnitureVariables.get("overrideHier");
		}

		return siteName + "|rd.com home";
	}

	/**
	 * getEvents
	 * 
	 * @param promokey
	 * @return
	 */
	private String getEvents(Map omnitureVariables, String promokey) {
		// event1 is always present; every other event needs a non-null, non-empty map.
		StringBuffer events = new StringBuffer();
		events.append("event1"); // pg. view

		if (omnitureVariables != null && omnitureVariables.size() > 0) {

			// add event3
			if (omnitureVariables.containsKey("omnitureFormSubmission")
					&& !omnitureVariables.get("omnitureFormSubmission").equals(
							"")) {
				events.append(",event3");
			}

			// add event4
			if ((omnitureVariables.containsKey("viewFormPage1") && !omnitureVariables
					.get("viewFormPage1").equals(""))
					|| (omnitureVariables.containsKey("viewForm") && !omnitureVariables
							.get("viewForm").equals(""))) {
				events.append(",event4");
			}

			// event10 depends on the field set by getOptCode earlier in doEndTag, so lists found
			// through the opt-status lookup count only when the map is non-empty.
			if (optInList != null) {
				events.append(",event10"); // opt-in
			}

			// add prodView
			if (omnitureVariables.containsKey("prodView")
					&& !omnitureVariables.get("prodView").equals("")) {
				events.append(",prodView");
			}

			// add purchase
			if ((omnitureVariables.containsKey("purchase") && !omnitureVariables
					.get("purchase").equals(""))
					|| ((promokey != null && !promokey.equals("")) && (!omnitureVariables
							.containsKey("prodView") || omnitureVariables.get(
							"prodView").equals("")))) {

				events.append(",purchase");
			}
		}

		return events.toString();
	}

	/**
	 * processes smart marketing data and creates new omniture variables
	 * 
	 * @return
	 */
	private String getSmartMarketingCode() {
		StringBuffer smartMarketingCode = new StringBuffer();

		// The tag attribute names the request attribute that holds the list. Property ids 1 to 5
		// map to eVar24 to eVar28 in that order; other ids are ignored, and double quotes in
		// values are escaped.
		if ((smartMarketingListId != null)
				&& (!smartMarketingListId.equals(""))
				&& pageContext.getRequest().getAttribute(smartMarketingListId) != null) {
			List<SmartMarketing> smartMarketingList = (List<SmartMarketing>) pageContext
					.getRequest().getAttribute(smartMarketingListId);

			if (!smartMarketingList.isEmpty()) {

				for (SmartMarketing smartMarketing : smartMarketingList) {
					if (smartMarketing.getKey().getEmailPropertyId() == 1) {

						smartMarketingCode.append("s.eVar24=\"").append(
								smartMarketing.getEmailPropertyValue().replace(
										"\"", "\\\"")).append("\";");
					} else if (smartMarketing.getKey().getEmailPropertyId() == 2) {

						smartMarketingCode.append("s.eVar25=\"").append(
								smartMarketing.getEmailPropertyValue().replace(
										"\"", "\\\"")).append("\";");
					} else if (smartMarketing.getKey().getEmailPropertyId() == 3) {

						smartMarketingCode.append("s.eVar26=\"").append(
								smartMarketing.getEmailPropertyValue().replace(
										"\"", "\\\"")).append("\";");
					} else if (smartMarketing.getKey().getEmailPropertyId() == 4) {

						smartMarketingCode.append("s.eVar27=\"").append(
								smartMarketing.getEmailPropertyValue().replace(
										"\"", "\\\"")).append("\";");
					} else if (smartMarketing.getKey().getEmailPropertyId() == 5) {
						smartMarketingCode.append("s.eVar28=\"").append(
								smartMarketing.getEmailPropertyValue().replace(
										"\"", "\\\"")).append("\";");
					}
				}
				// Any non-empty list sets no-cache headers, even when none of its ids matched.
				CacheUtils.setNoCacheHeaders((HttpServletResponse) pageContext
						.getResponse());
			}
		}
		return smartMarketingCode.toString();
	}

	/**
	 * escapes text for use inside a double-quoted JavaScript string
	 */
	private String escapeJsString(String text) {
		// Backslashes are escaped first so that the backslashes added for quotes are not doubled;
		// "<" becomes \x3C so that a value containing "</script>" cannot end the script block.
		// Example: a"b becomes a\"b.
		return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\x3C");
	}

	/**
	 * removeHTML - removes any HTML from string text
	 */
	private String removeHTML(String text) {
		// null becomes "". Each tag is replaced by one space before entities are decoded, and
		// "&amp;" is decoded before the final pass, so any ampersand that survives decoding turns
		// into a space.
		if (text == null)
			return "";

		text = text.replaceAll("<[^>]+>", " ");

		text = text.replaceAll("&#038;", " ");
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
		text = text.replaceAll("\uFFFD", "-");
		text = text.replaceAll("&amp;", "&");
		text = text.replaceAll("&divide;", "/");
		text = text.replaceAll("&gt;", ">");
		text = text.replaceAll("&lt;", "<");
		text = text.replaceAll("&quot;", "\"");

		text = text.replaceAll("\uFFFD", "-");

		text = text.replaceAll("&", " ");
		text = text.replaceAll("#", " ");
		// A single non-overlapping pass, so runs of spaces are only halved. Example: "<b>Win</b>
		// &amp; Save" becomes " Win  Save", keeping two spaces.
		text = text.replaceAll("  ", " ");

		return text;
	}

	private String removeXSSScript(String text) {

		if (text == null)
			return "";

		// The replacement strings yield a backslash before each comma and each double quote.
		// Example: a,b becomes a\,b.
		text = text.replaceAll(",", "\\\\,"); // escape comma for use
												// in strings
		text = text.replaceAll("\"", "\\\\\""); // escape quotes for use
												// in strings
		text = text.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
		// The match is greedy, so everything from "eval(" to the last ")" in the text is removed,
		// including text between separate calls.
		text = text.replaceAll("eval\\((.*)\\)", "");
		// A quoted string starting with javascript: (in any case) becomes "", and after that the
		// whole word script is deleted in any case.
		text = text.replaceAll("[\\\"\\'][\\s]*((?i)javascript):(.*)[\\\"\\']",
				"\"\"");
		text = text.replaceAll("\\b((?i)script)\\b", "");
		return text;
	}
}
