package com.zalvedex.awwfhm.tag;

import com.zalvedex.awwfhm.bean.AdvertisementBean;
import com.zalvedex.awwfhm.manager.AdvertisementManager;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <P>
 * <B>Sets the JSTL variables indexPageAdvertisementsList, with an 
 * AdvertisementBean[] containing all advertisements to be used for the index
 * page. </B>
 * 
 * <P>
 * This tag must be wrapped inside a &lt;jsp:useBean&gt; tag. A valid call
 * to this tag would look like this:
 * <PRE>
 * &lt;jsp:useBean id="advertisementTag" class="com.zalvedex.awwfhm.tag.AdvertisementTag"&gt;
 * 		&lt;jsp:setProperty property="siteId" name="advertisementTag" 
 *				value="${site.siteId}" /&gt;
 * 		&lt;%advertisementTag.setPageContext(pageContext);%&gt;
 * 		&lt;%advertisementTag.doStartTag();%&gt;
 * &lt;/jsp:useBean&gt;
 * </PRE>
 * 
 */

public class AdvertisementTag extends TagSupport {

	//constants
	private static final String INDEX_PAGE_ADS_LIST_KEY = "indexPageAdvertisementsList";

	/**
	 * Held as text. doStartTag parses it with Integer.parseInt, so a null or non-numeric value
	 * throws NumberFormatException there.
	 */
	private String siteId;

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	/**
	 * Retrieve the advertisements for the index page of this site.
	 * 
	 * @return The constant <code>SKIP_BODY</code> in all cases.
	 */
	public int doStartTag() throws JspException {


		// uses AdvertisementManager to get the ads

		AdvertisementManager advertisementManager = new AdvertisementManager();

		// local variables
		AdvertisementBean[] indexPageAdvertisementsList = null;
		

		// get the array of constant or dynamic advertisement for the
		// total publisher or the magazine Issue
		indexPageAdvertisementsList = advertisementManager
				.getAllAdvertsForIndexPage(Integer.parseInt(siteId));


		// set the AdvertisementBean[] in the JSTL variable
		pageContext.setAttribute(INDEX_PAGE_ADS_LIST_KEY,
				indexPageAdvertisementsList);


		// The body is skipped. The only output is the page-scope attribute
		// indexPageAdvertisementsList, which the page reads after this call returns.
		return SKIP_BODY;
	}

}
