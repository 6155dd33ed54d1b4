/*
 * Collects the fixed keys and ids the application shares: Struts forward names, request parameter
 * and attribute names, session and application attribute names, cookie names, property keys, and
 * numeric or string ids for templates, sources, content types and relationship types. Nothing here
 * is computed, so a key works only if the code that stores it and the code that reads it use the
 * same constant or the same literal. The preference save actions, for example, read their tracking
 * id, link id and group list from the session under keys defined here. The list constants come
 * from Arrays.asList.
 */
package com.zalvedex.rd;

import java.util.Arrays;
import java.util.List;

/**
 * Holds only static final fields, so it is used through the class name and keeps no per-instance
 * state.
 */
public class RdConstants {

	/** Applicaton resources filename */
	public final static String APPLICATION_RESOURCES = "com.zalvedex.rd.ApplicationResources";

	public final static String MOST_POPULAR_RESOURCES = "com.zalvedex.rd.MostPopular";

	/** Struts action result values */
	public final static String ACTION_SUCCESS = "success";
	/**
	 * ACTION_SUCCESS and ACTION_TIMEOUT are the forward names both preference save actions look
	 * up: success when the session already existed and the save returned, timeout when the session
	 * was new. Each must match a forward declared for those actions in the Struts configuration,
	 * because the actions call getPath on whatever the lookup returns.
	 */
	public final static String ACTION_TIMEOUT = "timeout";
	public final static String ACTION_CHANGE_PASSWORD = "changePassword";

	/**
	 * These forward names are found only where the calling action's configuration declares a
	 * forward with the same string.
	 */
	public final static String ACTION_FAILURE = "failure";
	public final static String ACTION_INACTIVE_CONTENT = "inactiveContent";
	public final static String ACTION_OUTSIDE_DATE_RANGE = "outsideDateRange";
	public final static String ACTION_DUPLICATE_SWEEPS_ENTRY = "duplicateSweepsEntry";

	/** Cookies names */
	public final static String COOKIE_SECURITY_CHECK_GRACE_PERIOD = "securityCheckGracePeriod";

	/** Static article and narrative parameters */
	public final static String REQUEST_PARAM_CONTENT_CATEGORY_ID = "contentCategoryId";
	public final static String REQUEST_ATTRIBUTE_CONTENT_TYPE_NAME = "contentTypeName";
	public final static String REQUEST_PARAM_CONTENT_ID = "contentId";
	public final static String REQUEST_PARAM_PAGE_INDEX = "pageIndex";
	public final static String REQUEST_PARAM_FEATURE_GROUP_PREVIEW_DATE = "previewDate";
	public final static String REQUEST_PARAM_ARCHIVE_LIST = "archiveList";
	public final static String REQUEST_PARAM_FEATURE_GROUP_ID = "featureGroupId";
	/**
	 * These are capitalised strings such as "Stories", unlike REQUEST_PARAM_SEARCH_CATEGORY, whose
	 * string "searchCategory" follows the camelCase of the other parameter names; equals
	 * comparisons with them are case-sensitive.
	 */
	public final static String REQUEST_PARAM_SEARCH_CATEGORY_STORIES = "Stories";
	public final static String REQUEST_PARAM_SEARCH_CATEGORY_TOOLS = "Tools";
	public final static String REQUEST_PARAM_SEARCH_CATEGORY_POLLS = "Polls";
	public final static String REQUEST_PARAM_SEARCH_CATEGORY_QUIZZES = "Quizzes";
	public final static String REQUEST_PARAM_SEARCH_CATEGORY_EUFOT = "EUFOT";
	public final static String REQUEST_PARAM_SEARCH_CATEGORY_DEFAULT = "Default";
	public final static String REQUEST_PARAM_SEARCH_CATEGORY = "searchCategory";
	public final static String REQUEST_PARAM_STORE = "store";

	/** Static article and narrative attributes */
	public final static String REQUEST_ATTRIBUTE_CONTENT_CATEGORY = "contentCategory";
	public final static String REQUEST_ATTRIBUTE_CONTENT = "content";
	public final static String REQUEST_ATTRIBUTE_FEATURE_GROUP = "featureGroup";
	public final static String REQUEST_ATTRIBUTE_UNDERSTANDING_LIST = "understandingList";
	public final static String REQUEST_ATTRIBUTE_NEXT_PAGE_INDEX = "nextPageIndex";
	public final static String REQUEST_ATTRIBUTE_LAST_PAGE = "lastPage";
	public final static String REQUEST_ATTRIBUTE_COMMENTS = "comments";
	public final static String REQUEST_ATTRIBUTE_QUOTABLE_QUOTE = "quotableQuote";
	public final static String REQUEST_ATTRIBUTE_JOKE = "joke";
	public final static String REQUEST_ATTRIBUTE_CARTOON = "cartoon";
	public final static String REQUEST_ATTRIBUTE_CONTENT_TOUT = "contentTout";

	public final static String REQUEST_PARAMETER_SORT = "sort";
	public final static String REQUEST_PARAMETER_MAX = "max";
	public final static String ARCHIVE_SORT_VALUE_DATE = "date";

	/** Miscellaneous attributes */
	public final static String REQUEST_ATTRIBUTE_BREADCRUMB = "breadcrumb";
	/**
	 * Left-nav preference data has a different key string in each place:
	 * "channelLeftNavPrefrences" as a request attribute, "leftNavPreferences" in application
	 * scope, "requestLeftNavPreferences" as a request parameter and "localeLeftNavPreferences" in
	 * the session. Code must pair each scope with its own key, and lookups by literal must copy
	 * this exact spelling.
	 */
	public final static String REQUEST_ATTRIBUTE_LEFTNAV_PREFERENCES = "channelLeftNavPrefrences";
	/**
	 * Holds the literal value "true" rather than a key name.
	 */
	public final static String REQUEST_ATTRIBUTE_TRUE_STRING = "true";
	public final static String REQUEST_ATTRIBUTE_MAIN_CATEGORY_CONTENT_LIST = "mainCategoryContentList";

	/** Navigation session attributes */
	public final static String SESSION_CURRENT_CONTENT_CATEGORY_ID = "sessionCurrentContentCategoryID";
	public final static String SESSION_GONE_TO_PROFILE_CENTER = "sessionGoneToProfileCenter";

	/** Application attributes */
	public final static String APPLICATION_CONTENT_CATEGORIES = "applicationContentCategories";
	public final static String APPLICATION_NEWSLETTER_CATEGORIES = "applicationNewsletterCategories";
	public final static String APPLICATION_SITE_ID = "siteId";
	public final static String APPLICATION_FEATURE_GROUP_PREVIEW_ENABLED = "featureGroupPreviewEnabled";
	public final static String APPLICATION_COUNTRY_LIST = "countryList";
	public final static String APPLICATION_LEFT_NAV_PREFERENCES = "leftNavPreferences";
	/**
	 * This is a separate key from APPLICATION_COUNTRY_LIST: "countryIds" and "countryList" name
	 * two different attributes.
	 */
	public final static String APPLICATION_PARAM_COUNTRY_ID_LIST = "countryIds";
	public final static String APPLICATION_ARTICLE_LIST = "allArticlesIds";
	public final static String APPLICATION_CARTOON_LIST = "allCartoonsIds";
	public final static String APPLICATION_JOKE_LIST = "allJokesIds";
	public final static String APPLICATION_QUOTABLE_QUOTE_LIST = "allQuotableQuotesIds";
	public final static String APPLICATION_DAILY_TIP = "dailyTip";
	public final static String APPLICATION_GAME_LIST = "allGameIds";
	public final static String APPLICATION_WEB_GAME_LIST = "webGameIds";
	public final static String APPLICATION_HEALTH_TIP = "healthTip";
	public final static String APPLICATION_VICKS_TIP = "vicksTip";
	public final static String APPLICATION_TRUE_NORTH_QUOTES = "trueNorthQuotes";
	public final static String APPLICATION_CHOLESTROL_TIP = "cholestrolTip";
	public final static String APPLICATION_ARTICLE_TIP = "articleTip";
	/**
	 * The key string is "popularTopisByChannelMap", so any reader that uses a literal must match
	 * that spelling and not the constant's name.
	 */
	public final static String APPLICATION_POPULAR_TOPIC_BY_CHANNEL_MAP = "popularTopisByChannelMap";

	/** Web Crossing attributes */
	public final static String WEB_CROSSING_EMAIL_COOKIE_NAME = "wcrdemailaddr";
	public final static String WEB_CROSSING_FIRST_NAME_COOKIE_NAME = "wcrdfirstname";
	public final static String WEB_CROSSING_USERNAME_COOKIE_NAME = "wcrdusername";
	public final static String WEB_CROSSING_USERSTATUS_COOKIE_NAME = "wcuserstatus";

	/** NON registered NOn subscriber emai cookie */
	public final static String NONMEMBER_EMAILADDRESS_COOKIE_NAME = "nonmemberemailaddr";

	/** TOC parameters */
	public final static String REQUEST_ATTRIBUTE_TOC_PAGEID = "tocPageId";
	public final static String APPLICATION_ATTRIBUTE_ALLISSUE_TOC = "allIssueToc";
	public final static String SESSION_ATTRIBUTE_SELECTED_ISSUE = "selectedTocIssue";
	public final static String REQUEST_ATTRIBUTE_TOC_TO_DISPLAY = "tocToDisplay";
	public final static String REQUEST_ATTRIBUTE_TOC_SOURCE_ISSUE = "sourceIssue";
	/**
	 * This id is an int, while request parameters such as contentCategoryId arrive as Strings, so
	 * a value read from the request must be parsed, e.g. "2" to 2, before it is compared with this
	 * one.
	 */
	public final static int TOC_CONTENT_CATEGORY_ID = 2;

	/** Privacy Option parameters */
	public final static String REQUEST_ATTRIBUTE_PO_UPDATE_MESSAGE = "privacyOptionUpdated";
	public final static String PO_PRIVACY_OPTION = "PRIVACYOPTION";
	/**
	 * These are kept as Strings, so comparisons need equals rather than ==; subscribe is "2" and
	 * unsubscribe is "1", not the other way round.
	 */
	public final static String PO_SUBSCRIBE = "2";
	public final static String PO_UNSUBSCRIBE = "1";

	/** Newsletter parameters */
	public static final String REQUEST_ATTRIBUTE_SIGNUP_NEWSLETTER = "newsLetterMessage";

	/** Opt status history parameters */
	public static final int OPT_STATUS_UNDEFINED = 1;
	/**
	 * The four statuses are the consecutive ints 1 to 4, starting with OPT_STATUS_UNDEFINED at 1,
	 * so 0 or 5 matches none of them.
	 */
	public static final int OPT_STATUS_PREFERS = 2;
	public static final int OPT_STATUS_NOTPREFERS = 3;
	public static final int OPT_STATUS_NEVER = 4;
	
    /** Archive params*/
    public final static String POLL_ARCHIVE = "pollArchive";
    public final static String ARTICLE_ARCHIVE = "articleArchive";
    public final static String NEWSLETTER_ARCHIVE = "newsletterArchive";
    public final static String ARCHIVE_CATEGORY = "archiveCategoryId";
    public final static String ARCHIVE_CATEGORY_BROWSER_TITLE = "archiveCategoryBrowserTitle";
    public final static String ARCHIVE_CATEGORY_LIST = "archives";
    public final static String ARCHIVE_CATEGORY_PARENT = "archiveCategoryParent";

	/** Request parameter */
	public final static String REQUEST_PARAM_DESTINATION_PAGE = "destinationPage";
	public final static String REQUEST_PARAM_PROFILE_NO_NEED_UPDATE = "noNeedUpdate";
	public final static String REQUEST_PARAM_LEFT_NAV_PREFERENCES = "requestLeftNavPreferences";

	/** Session parameters */
	public final static String SESSION_PARAM_TRACKING_ID = "trkid";
	/**
	 * Both preference save actions read these two session keys. The value under "trkid" is cast to
	 * String and the value under "lid" is parsed with Integer.parseInt, so both must be stored as
	 * Strings and lid must hold decimal digits, e.g. "15"; a missing lid becomes 0 there.
	 */
	public final static String SESSION_PARAM_LINK_ID = "lid";
	public final static String SESSION_PARAM_SOURCE_ID = "sid";
	public final static String SESSION_PARAM_PRESENTATION_DATE = "sessionPresentationDate";
	public final static String SESSION_SECURITY_CHECK = "sessionSecurityCheck";
	public final static String SESSION_PARAM_SUBDIVISIONS_LIST = "subdivisions";
	public final static String SESSION_LOCALE_LEFT_NAV_FEATURE_GROUP = "localeLeftNavFeatureGroup";
	public final static String SESSION_LOCALE_LEF_NAV_PREFERENCES = "localeLeftNavPreferences";

	/** Drop Down List Attributes */
	public final static String DROPDOWN_YEARS = "dropdownYears";
	public final static String DROPDOWN_MONTHS = "dropdownMonths";
	public final static String DROPDOWN_DAYS = "dropdownDays";
	public final static String DROPDOWN_HINT_QUESTIONS = "dropdownHintQuestions";
	public final static String DROPDOWN_ANNUAL_INCOMES = "dropdownAnnualIncomes";
	public final static String DROPDOWN_OCCUPATIONS = "dropdownOccupations";
	public final static String DROPDOWN_GENDERS = "dropdownGenders";

	/** RD Profile Address Type Id **/
	public final static int RD_PROFILE_ADDRESS_TYPE_ID = 7;

	/** RD Profile Billing Address Type Id **/
	public final static int RD_PROFILE_BILLING_ADDRESS_TYPE_ID = 5;

	/** Email Template */
	public final static String RDINSIDER_CONFIRMATION_EMAIL_TEMPLATE = "1135";
	/**
	 * These template ids are Strings, while GENERIC_SUBMISSION_EMAIL_TEMPLATE and
	 * GENERIC_SUBMISSION_CONFIRMATION_EMAIL_TEMPLATE below are ints, so code that handles both
	 * kinds must convert, e.g. Integer.parseInt("1135").
	 */
	public final static String RDHUMOR_CONFIRMATION_EMAIL_TEMPLATE = "1163";
	public final static String RDDIABETES_CONFIRMATION_EMAIL_TEMPLATE = "1219";

	/** Source Id */
	public final static int SOURCE_RDINSIDER_BOX = 26;
	public final static int SOURCE_RDHUMOR_BOX = 27;

	public final static int SOURCE_RDDIABETES_BOX = 86;

	public final static int SOURCE_NEWHOMEOWNER_BOX = 87;

	/**
	 * This source id is an int fixed in code, whereas LOCAL_LEFT_NAV_PREFERENCES below is a
	 * property key, so a source id obtained through that key comes from configuration instead.
	 */
	public final static int SOURCE_LEFT_NAV_PREFERENCES = 141;

	/** Community Access Bundle Id */
	public final static int RD_COMMUNITY_ACCESS_BUNDLE_ID = 4;

    /** Change Password Email Template */
	public final static String CHANGE_PASSWORD_EMAIL_TEMPLATE = "1061";

	/** Registration Package Id */
	public final static int RD_REGISTRATION_PACKAGE_FULL = 4;

	/** Property key of the left nav feature group id */
	public final static String LOCAL_LEFT_NAV_FEATURE_GROUP_ID = "left.nav.feature.group.id";

	/** Property key of the left nav preferences source id */
	public final static String LOCAL_LEFT_NAV_PREFERENCES = "left.nav.preferences.source.id";

	/** session attribute holding the user preference group list */
	public final static String ATTRIBUTE_USER_PREFERENCE_GROUP_LIST = "userPreferenceGroupList";

	/**
	 * home address type id
	 */
	public final static int HOME_ADDRESS_TYPE = 4; 

	/**
	 * Email template for user submissions
	 */
	public final static int GENERIC_SUBMISSION_EMAIL_TEMPLATE = 1080;

	/**
	 * Email template for the confirmation email of a user submission
	 */
	public final static int GENERIC_SUBMISSION_CONFIRMATION_EMAIL_TEMPLATE = 1079;

	/**
	 * subject line of the confirmation email for generic user submissions
	 */
	public final static String GENERIC_SUBMISSION_CONFIRMATION_SUBJECTLINE = "Thank you for your submission to ";

	/**
	 * This represents the type id of Quotable quotes
	 */
	public final static int QUOTABLE_QUOTES_SUBMISSION_TYPE_ID = 4;

	/** message in session for forgot password page */
	public final static String FORGOT_PASSWORD_MESSAGES="forgotPasswordMessages";

	/** preferences**/
	public final static String REQUEST_PARAM_PREFERENCES = "preferences";

	/** default content category id used in navs*/
	public final static String DEFAULT_NAV_CONTENT_CATEGORY = "default.content.category.for.navs";
	
	/** Newsletter Opt In Session parameters */
	public final static String SESSION_PARAM_EMAIL_OPT_SELECTED = "EmailOptSleceted";
	/**
	 * The session keys are spelt "EmailOptSleceted" and "EmailOptPartnersSleceted", and lookups by
	 * literal must copy that spelling. SELECTED and NOT_SELECTED hold plain strings rather than
	 * session keys, and the mixed case of "notSelected" matters to equals.
	 */
	public final static String SESSION_PARAM_EMAIL_OPT_PARTNERS_SELECTED = "EmailOptPartnersSleceted";
	public final static String SELECTED="selected";
	public final static String NOT_SELECTED="notSelected";
	public final static String REQUEST_PARAM_FORM_DISPLAY_COMPLETE="formDisplayComplete";
	public final static String BILL_EMAIL_OPT_IN="billEmailOptIn";
	public final static String BILL_EMAIL_OPT_IN_PARTNERS="billEmailOptInPartners";
	public final static String APPLICATION_PARAM_CONTENT_TYPES_LIST = "contentTypes";
    public final static String APPLICATION_PARAM_IS_PROD_ENV = "isProdEnv";
    
	/** Health Tips config data **/
	public final static int HEALTH_TIP_CAT_ID = 1843;
	/**
	 * The number 124 also appears as the String element "124" in both DAILY_TIPS_CONTENT_TYPES and
	 * HEALTH_TIPS_CONTENT_TYPES. Changing one of these calls for checking the others, and
	 * comparing this int with those lists needs String.valueOf(124) first.
	 */
	public final static int HEALTH_TIP_CONTENT_TYPE_ID = 124;
	
	/** Road Trip, Point of Interest and State relationship type IDs **/
	public final static int RELATIONSHIP_TYPE_ROAD_TRIP = 37;
	public final static int RELATIONSHIP_TYPE_POINT_OF_INTEREST = 38;
	/**
	 * Road trip is 37 as a relationship type but 141 as a content type below, so the
	 * RELATIONSHIP_TYPE_ and CONTENT_TYPE_ constants must not be swapped.
	 */
	public final static int RELATIONSHIP_TYPE_STATE = 44;
	
	/** Content Type ID for Road Trip and Point of Interest **/
	public final static int CONTENT_TYPE_ROAD_TRIP = 141;
	public final static int CONTENT_TYPE_POINT_OF_INTEREST = 140;
	
    /** Content type Id for jokes & cartoons day tease*/
	public final static List<String> JOKE_CONTENT_TYPES = Arrays.asList("105");
	/**
	 * Arrays.asList gives a fixed-size list: add or remove throws UnsupportedOperationException,
	 * and set would change the shared static list for every caller. Its elements are Strings, so
	 * contains("105") is true but contains(105), with an autoboxed Integer, is false.
	 */
	public final static List<String> CARTOON_CONTENT_TYPES = Arrays.asList("33");
	
	/** Content type Id for games day tease*/
	public final static List<String> GAMES_CONTENT_TYPE = Arrays.asList("110","111","112","113");
	
	/** Content type Id for quotable quotes day tease*/
	public final static List<String> QUOTABLE_QUOTE_CONTENT_TYPES = Arrays.asList("34");
	
	/** Content type Id for daily tips day tease*/
	public final static List<String> DAILY_TIPS_CONTENT_TYPES = Arrays.asList("124");
	public final static List<String> EUFOT_TIPS_CONTENT_TYPES = Arrays.asList("31");
	public final static List<String> PHOTO_CONTENT_TYPES = Arrays.asList("108");
	public final static List<String> VIDEO_CONTENT_TYPES = Arrays.asList("46");
	
	/** Content type Id for health tips day tease */
    public final static List<String> HEALTH_TIPS_CONTENT_TYPES = Arrays.asList("124");
    public final static List<String> VICKS_TIPS_CONTENT_TYPES = Arrays.asList("132");
    public final static List<String> TRUE_NORTH_DAILY_QUOTES_CONTENT_TYPES = Arrays.asList("143");
    public final static List<String> CHOLESTROL_TIPS_CONTENT_TYPES = Arrays.asList("144");
    public final static List<String> ARTICLE_TIPS = Arrays.asList("1000");

	/** Stars Characteristic Id **/
	public final static int STARS_CHARACTERISTIC_ID = 10;
	public final static int FIVE_STARS_RATING_GROUP_ID = 2;

    /** Image File Suffixes */
    public final static List<String> IMAGE_FILE_SUFFIXES = Arrays.asList("-af", "-as", "-at", "-ch", "-cw", "-d", "-e", "-f", "-p", "-ss", ".Large", ".Medium", ".Small", ".RecentSlide", ".Full", "-on", "-off");

    // User Preference Parameters
    public final static String EPID = "epid";
    /**
     * "optStatTransId" is a different key from the transactionId query parameter that the
     * preference save actions append to their forward path.
     */
    public final static String OPT_STATUS_TRANS_ID = "optStatTransId";
    public final static String SMART_MARKETING_LIST = "smartMarketingList";
    
    //Subscription parameters
    public final static String BILLING_EMAIL_ADDRESS="bill_email";
    /**
     * Unlike most keys here, "bill_email" uses an underscore, and a literal match must keep it.
     */
    public final static String CONFIRMATION_EMAIL_ADDRESS="emailAdd";

}
