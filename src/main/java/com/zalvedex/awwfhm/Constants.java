package com.zalvedex.awwfhm;

/**
 * This class holds the attribute and parameter names which are held in sessions
 * or as request parameters
 * 
 */
public final class Constants {
	/**
	 * The <code>site</code> attribute is a session scope attribute This
	 * attribute holds the SiteBean of the current site.
	 * 
	 */
	public static final String SITE_KEY = "site";

	/**
	 * The <code>issue</code> attribute is a session scope attribute This
	 * attribute holds the current magazine issue.
	 * 
	 */
	public static final String CURRENT_ISSUE_KEY = "issue";

	/**
	 * The <code>currentCategory</code> attribute is a session scope attribute
	 * This attribute holds the name of the category wanted by the user.
	 * 
	 */
	public static final String CURRENT_CATEGORY_KEY = "currentCategory";

	/**
	 * The <code>urlContainer</code> attribute is a session scope attribute This
	 * attribute holds the UrlContainer bean that tracks the current url and all
	 * associated parameters.
	 * 
	 */
	public static final String URL_CONTAINER_KEY = "urlContainer";

	// Request parameters names
	/**
	 * Holds the name of the siteId request parameter
	 * 
	 */
	public static final String SITE_ID = "siteId";
	/**
	 * Holds the name of the categoryId request parameter
	 * 
	 */
	public static final String CATEGORY_ID = "categoryId";
	/**
	 * Holds the name of the issueId request parameter
	 * 
	 */
	public static final String ISSUE_ID = "issueId";
	/**
	 * Holds the name of the <code>content</code> request attribute
	 * <p>
	 * The content bean holds all the attributes of a particular content item
	 * 
	 */
	public static final String CONTENT_KEY = "content";
	/**
	 * Holds the name of the contentId request parameter
	 * 
	 */
	public static final String CONTENT_ID = "contentId";

	/**
	 * Holds the name of the pageNo request parameter
	 * 
	 */
	public static final String PAGE_NO = "pageNo";

	// Attribute names
	/**
	 * The <code>archiveChildCategories</code> attribute is a request scope
	 * attribute This attribute holds a list of archive sub category names so
	 * that the stylesheet can use them to construct proper navigation aids.
	 * 
	 */
	public static final String ARCHIVE_CHILD_CATEGORIES = "archiveChildCategories";
	/**
	 * The <code>leftNavigationBarCategories</code> attribute is a request scope
	 * attribute This attribute holds a list of left navigation bar category
	 * names so that the stylesheet can use them to construct proper navigation
	 * bars.
	 * 
	 */
	public static final String LEFT_NAV_CATEGORIES_KEY = "leftNavigationBarCategories";
	/**
	 * The <code>commerceBarAdvertisementsList</code> attribute is a request
	 * scope attribute This attribute holds a list of commerce bar
	 * advertisement names so that the stylesheet can use them to construct
	 * proper navigation bars.
	 * 
	 */
	public static final String COMMERCE_BAR_ADS_LIST_KEY = "commerceBarAdvertisementsList";

	/**
	 * The <code>categoryOffer</code> attribute is a request scope attribute
	 * This attribute holds a the name of the current offer being used in the
	 * right nav bar
	 * 
	 */
	public static final String CATEGORY_OFFER_ATTRIBUTE = "categoryOffer";

	// The following constants are keys relating to texts in the application
	// resources properties file
	public static final String OFFER_FILE = "offerFile";
	public static final String OFFER_COPY = "offerCopy";
	public static final String OFFER_TRKID = "offerTrkId";
	public static final String UPSELL_IMAGE = "upsellImage";
	/**
	 * Base name of the message bundle. FieldValidationAction loads its error texts through it, so
	 * renaming the bundle means changing this value too.
	 */
	public static final String APPLICATION_RESOURCES = "ApplicationResources";

	/**
	 * Dotted names of entries in that bundle. They must match the property file exactly, because a
	 * lookup of a missing key does not fail at compile time.
	 */
	public static final String OFFER_FILE_KEY = "offer.files";
	public static final String OFFER_COPY_KEY = "offer.copy";
	public static final String OFFER_TRKID_KEY = "offer.trkids";
	public static final String UPSELL_IMAGE_KEY = "upsell.images";

	/**
	 * Two separators for splitting property values. The pipe is a regex metacharacter, so passing
	 * PROPERTY_DELIM2 unquoted to String.split splits between every character.
	 */
	public static final String PROPERTY_DELIM1 = ",";
	public static final String PROPERTY_DELIM2 = "|";

}
