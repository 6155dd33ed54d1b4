package com.zalvedex.awwfhm.bean;

/**
 * @description : Site Bean.
 */
public class SiteBean extends BaseBean {
	
	/**
	 * Site id is held as a String here although the managers take it as an int, so callers convert
	 * between the two.
	 */
	private String siteId;
	private String siteName;
	private String rootUrl;
	private String homePageFileName;
	private String headerImageUrl;
	private String internalPromoImageUrl;

	/**
	 * Every field starts as an empty string rather than null, so a freshly built bean can be read
	 * and concatenated without null checks; the setters still accept null and store it as given.
	 */
	public SiteBean() {
		this.setSiteId("");
		this.setSiteName("");
		this.setRootUrl("");
		this.setHomePageFileName("");
		this.setHeaderImageUrl("");
		this.setInternalPromoImageUrl("");
	}

	/**
	 * Get the site id
	 *
	 * @return String Site ID.
	 */
	public String getSiteId() {
		return siteId;
	}

	/**
	 * Set the Site ID
	 *
	 * @param siteId
	 *            Site ID.
	 */
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	/**
	 * Get the site name
	 *
	 * @return String Site Name.
	 */
	public String getSiteName() {
		return siteName;
	}

	/**
	 * Set the Site Name
	 *
	 * @param siteName
	 *            Site Name.
	 */
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	/**
	 * Get the root url
	 *
	 * @return String Root Url.
	 */
	public String getRootUrl() {
		return rootUrl;
	}

	/**
	 * Set the Root url
	 *
	 * @param rootUrl
	 *            Root Url.
	 */
	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	/**
	 * Get the home page file name
	 *
	 * @return String Home Page Filename.
	 */
	public String getHomePageFileName() {
		return homePageFileName;
	}

	/**
	 * Set the Home Page Filename
	 *
	 * @param homePageFileName
	 *            Home Page Filename.
	 */
	public void setHomePageFileName(String homePageFileName) {
		this.homePageFileName = homePageFileName;
	}

	/**
	 * Get the header image url
	 *
	 * @return String Header Image url.
	 */
	public String getHeaderImageUrl() {
		return headerImageUrl;
	}

	/**
	 * Set the header image url
	 *
	 * @param headerImageUrl
	 *            Header image url.
	 */
	public void setHeaderImageUrl(String headerImageUrl) {
		this.headerImageUrl = headerImageUrl;
	}

	/**
	 * Get the Internal promotional image url
	 *
	 * @return String Internal promo image url.
	 */
	public String getInternalPromoImageUrl() {
		return internalPromoImageUrl;
	}

	/**
	 * Set the Internal promotional image url
	 *
	 * @param internalPromoImageUrl
	 *            internal promo image url.
	 */
	public void setInternalPromoImageUrl(String internalPromoImageUrl) {
		this.internalPromoImageUrl = internalPromoImageUrl;
	}
}
