/*
 * Builds site-relative URLs for content items and content categories from ServletContext init
 * parameters, Struts message bundles of URL patterns and the content handlers. For content,
 * buildContentUrl tries these in order: fixed routes for some content types, a pattern from the
 * bundle named by the URL_PATTERNS (or given) init parameter, a friendly-URL bundle combined with
 * stored friendly names, and finally a plain /pattern/name/ path. A Photo is first swapped for its
 * gallery content and later gets its photo id appended as a query string. buildCategoryUrl works
 * the same way for one category of a breadcrumb, with a bundle pattern first and a fixed path as
 * the fallback. The class keeps no state between calls.
 */
package com.zalvedex.content.util;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentBody;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.bean.ContentCategoryFriendlyUrl;
import com.zalvedex.content.bean.ContentFriendlyUrl;
import com.zalvedex.content.bean.Photo;
import com.zalvedex.content.bean.Video;
import com.zalvedex.content.business.ContentCategoryFriendlyUrlHandler;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.business.ContentFriendlyUrlHandler;
import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.dao.ContentManagerException;
import com.zalvedex.content.maptool.bean.MapArea;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.ServletContext;

import org.apache.struts.util.MessageResources;

public class UrlPatternUtil {
	/**
	 * Content type ids that get fixed routes in buildContentUrl instead of pattern lookup.
	 */
	private static final int DISCUSSION_CONTENT_TYPE_ID = 8;
	private static final int BODY_URL_CONTENT_TYPE_ID = 10;
	
	private static final String URL_PATTERNS_BUNDLE_NAME = "URL_PATTERNS";
	private static final String FRIENDLY_URL_PATTERN_BUNDLE_NAME = "friendlyUrlPatterns";
	private static final String CONTENT_FRIENDLY_URL_CATEGORY_PREFIX_FLAG = "contentFriendlyUrlCategoryPrefix";
	
	/**
	 * method to build content url
	 * 
	 * @param contentId
	 * @param sc
	 * @param defaultUrlPattern
	 * @return
	 */
	public static String buildContentUrl(int contentId, ServletContext sc, String defaultUrlPattern) {
		String contentURL = "";
		// Looks up the content and builds its URL with page index 0, no map point and the default
		// pattern bundle.
		try {
			Content content = ContentHandler.getInstance().getContent(contentId);
			contentURL = buildContentUrl(content, 0, null, sc, defaultUrlPattern, null);
		}
		catch (ContentManagerException cme) {
			// If the lookup fails, the URL is built from the id alone, e.g. id 42 with pattern
			// "/news/" gives "/news/42/".
			if (defaultUrlPattern == null || defaultUrlPattern.equals("")) 
				defaultUrlPattern = "content";
			contentURL = "/" + trimSlashes(defaultUrlPattern) + "/" + contentId + "/";
		}

		return contentURL;
	}
	
	/**
	 * method to build friendly content url
	 * 
	 * @param content
	 * @param pageIndex
	 * @param mapPointId
	 * @param context
	 * @param defaultUrlPattern
	 * @param bundleName
	 * @return
	 */
	public static String buildContentUrl(Content content, int pageIndex, Integer mapPointId, ServletContext context, String defaultUrlPattern, String bundleName) {
		// The siteId init parameter must be present and numeric, or parseInt throws before any URL
		// is built.
		int siteId = Integer.parseInt(context.getInitParameter("siteId"));
		String contentURL = "";
		
		// For a Photo this is the gallery content, so the path points at the gallery and only the
		// query string names the photo.
		Content urlContent = getUrlContent(content, siteId);
		if (urlContent != null && urlContent.getContentTypeId() != null && urlContent.getContentTypeId().intValue() == DISCUSSION_CONTENT_TYPE_ID) {
			// The page number is shifted by one here, e.g. pageIndex 2 gives "&page=3"; pageIndex
			// 0 adds no page parameter.
			contentURL = "/openDiscussion.do?contentId=" + urlContent.getContentId() + (pageIndex > 0 ? "&page=" + (pageIndex+1) : "");
		}
		else if(urlContent != null && urlContent.getContentTypeId() != null && urlContent.getContentTypeId().intValue() == BODY_URL_CONTENT_TYPE_ID
				&& urlContent.getContentBodies() != null && urlContent.getContentBodies().size() > 0 && ((ContentBody) urlContent.getContentBodies().get(0)).getBodyUrl() != null){
			// The first body's URL is used as it stands, with no site prefix or suffix added.
			contentURL = ((ContentBody) urlContent.getContentBodies().get(0)).getBodyUrl();
		}
		else if(urlContent != null && urlContent.getContentId() == 0 && urlContent instanceof Video) {
			// A Video with content id 0 is routed by its video id rather than by a content record.
			Video video = (Video) urlContent;
			contentURL = "/open-video.do?bctid=" + video.getVideoId();
		}
		
		// Every step below assumes urlContent is non-null; when it is null the URL stays empty and
		// only the Photo query string can be added.
		if (urlContent != null && (contentURL == null || contentURL.equals(""))) {
			if(bundleName == null || bundleName.equals("")) bundleName = URL_PATTERNS_BUNDLE_NAME;

			if (context.getInitParameter(bundleName) != null) {
				int mapPointIdInt = 0;
				if (mapPointId != null) {
					mapPointIdInt = mapPointId.intValue();
				}
	
				/*
				 * For data population arguments to url pattern:
				 * args[0] = contentId/urlName, args[1] = mapPointId/pageIndex, args[2] = content structure or category,
				 * args[3] = content type suffix, args[4] = suffix extension
				 */
				String args[] = new String[5];
				// The breadcrumb path, joined with slashes, takes precedence over the default
				// pattern as the structure argument {2}.
				if (urlContent.getBreadcrumbUrlPath() != null && urlContent.getBreadcrumbUrlPath().size() > 0) {
					args[2] = getContentUrlPath(urlContent.getBreadcrumbUrlPath());
				}
				else {
					if (defaultUrlPattern != null && !defaultUrlPattern.equals("")) {
						args[2] = trimSlashes(defaultUrlPattern);
					}
					else {
						args[2] = "content";
					}
				}
				// A non-empty URL name is preferred to the numeric content id as argument {0}.
				if (urlContent.getUrlName() != null && !urlContent.getUrlName().equals("")) {
					args[0] = urlContent.getUrlName();
				}
				else {
					args[0] = urlContent.getContentId() + "";
				}
	
				MessageResources messages = MessageResources.getMessageResources(context.getInitParameter(bundleName));
				args[3] = messages.getMessage("friendlyUrl.suffix");
				if (urlContent.getContentTypeId() != null) {
					// A type-specific suffix replaces the general one only if it is set and is not
					// a "???" missing-message result.
					String typeSuffix = messages.getMessage("friendlyUrl.suffix.type" + urlContent.getContentTypeId());
					if (typeSuffix != null && !typeSuffix.equals("") && typeSuffix.indexOf("???") == -1) {
						args[3] = typeSuffix;
					}
				}
				args[4] = messages.getMessage("friendlyUrl.suffix.extension");
				// For map areas, a pattern for the main category and area type is tried first,
				// then one for the area type alone; the mapPoint variants are used when mapPointId
				// is positive and put it in {1}.
				if (urlContent instanceof MapArea) {
					MapArea mapArea = (MapArea)urlContent;
	
					boolean isMapPointPresent = false;
					if (mapPointIdInt > 0) {
						args[1] = mapPointIdInt + ""; // mapPointId goes here
						isMapPointPresent = true;
					}
	
					if (mapArea.getMainContentCategory() != null) {
						if (isMapPointPresent)
							contentURL = messages.getMessage(urlContent.getMainContentCategory().getContentCategoryId() + ".type" + mapArea.getType().getId() + ".mapArea.mapPoint.url", args);
						else
							contentURL = messages.getMessage(urlContent.getMainContentCategory().getContentCategoryId() + ".type" + mapArea.getType().getId() + ".mapArea.url", args);
					}
	
					if (contentURL == null || contentURL.trim().equals("") || contentURL.indexOf("???") != -1) {
						if (isMapPointPresent)
							contentURL = messages.getMessage(".type" + mapArea.getType().getId() + ".mapArea.mapPoint.url", args);
						else
							contentURL = messages.getMessage(".type" + mapArea.getType().getId() + ".mapArea.url", args);
					}
				}
				
				// If no map-area pattern matched, content patterns are tried from most to least
				// specific: main category id, then content type, then the generic ".content.url";
				// positive pageIndex selects the ".page" variants and goes in {1}.
				if (contentURL == null || contentURL.equals("") || contentURL.indexOf("???") != -1) {
					boolean isPageIndexPresent = false;
				    if (pageIndex > 0) {
						args[1] = pageIndex + ""; // pageIndex goes here
						isPageIndexPresent = true;
				    }
		
				    if (urlContent.getMainContentCategory() != null) {
						if (isPageIndexPresent && pageIndex > 0)
							contentURL = messages.getMessage(urlContent.getMainContentCategory().getContentCategoryId() + ".content.page.url", args);
						else
							contentURL = messages.getMessage(urlContent.getMainContentCategory().getContentCategoryId() + ".content.url", args);
				    }
		
					if ((contentURL == null || contentURL.trim().equals("") || contentURL.indexOf("???") != -1) && urlContent.getContentTypeId() != null) {
						if (isPageIndexPresent && pageIndex > 0)
							contentURL = messages.getMessage(".type" + urlContent.getContentTypeId() + ".content.page.url", args);
						else
							contentURL = messages.getMessage(".type" + urlContent.getContentTypeId() + ".content.url", args);
					}
						
					if (contentURL == null || contentURL.trim().equals("") || contentURL.indexOf("???") != -1) {
						if (isPageIndexPresent && pageIndex > 0)
							contentURL = messages.getMessage(".content.page.url", args);
						else
							contentURL = messages.getMessage(".content.url", args);
					}
		
				}
	
			}
			
			// Only a null or empty result reaches this step; the friendly-URL lookup failing for
			// any reason just leaves contentFriendlyUrl null.
			if (contentURL == null || contentURL.equals("")) {
				ContentFriendlyUrl contentFriendlyUrl = null;
				try {
					ContentFriendlyUrlHandler contentFriendlyUrlHandler = ContentFriendlyUrlHandler.getInstance();
					contentFriendlyUrl = contentFriendlyUrlHandler.getDefaultContentFriendlyUrl(urlContent.getContentId(), siteId);				
				} catch (Exception e) {
					contentFriendlyUrl = null;
				}
	
				// The homepage category init parameter wins over the default navigation category;
				// -1 means neither is set.
				String contentFriendlyUrlCategoryPrefix = context.getInitParameter(CONTENT_FRIENDLY_URL_CATEGORY_PREFIX_FLAG);
				int siteHomeCategoryId = -1;
				if (context.getInitParameter("homepageContentCategory") != null) 
					siteHomeCategoryId = Integer.parseInt(context.getInitParameter("homepageContentCategory"));
				else if (context.getInitParameter("defaultNavigationCategory") != null)
					siteHomeCategoryId = Integer.parseInt(context.getInitParameter("defaultNavigationCategory"));
	
				if (context.getInitParameter(FRIENDLY_URL_PATTERN_BUNDLE_NAME) != null) {
                    MessageResources messages = MessageResources.getMessageResources(context.getInitParameter(FRIENDLY_URL_PATTERN_BUNDLE_NAME));
					contentURL = getContentFriendlyUrl(urlContent, pageIndex, messages, contentFriendlyUrl, siteId, contentFriendlyUrlCategoryPrefix, siteHomeCategoryId);
				}

				// Last fallback, e.g. pattern "content", URL name "storm", pageIndex 2 gives
				// "/content/storm/2/"; a stored friendly name beats the content's URL name, which
				// beats its id.
				if (contentURL == null || contentURL.equals("")) {
					if (defaultUrlPattern == null || defaultUrlPattern.equals("")) 
						defaultUrlPattern = "content";
					if (contentFriendlyUrl != null) {
						contentURL = "/" + trimSlashes(defaultUrlPattern) + "/" + contentFriendlyUrl.getKey().getUrlName() + "/";
					}
					else if (urlContent.getUrlName() != null) {
						contentURL = "/" + trimSlashes(defaultUrlPattern) + "/" + urlContent.getUrlName() + "/";
					}
					else {
						contentURL = "/" + trimSlashes(defaultUrlPattern) + "/" + urlContent.getContentId() + "/";
					}
	
					if (pageIndex > 0) {
						contentURL += pageIndex + "/";
					}
				}
			}
		}
		
		// The original content is passed here, not urlContent, so a Photo still gets its own photo
		// id appended.
		return getUrlWithQuerystring(contentURL, content);
	}

	/**
	 * method to add querystring to the photo url
	 * 
	 * @param url
	 * @param content
	 * @return
	 */
	private static String getUrlWithQuerystring(String url, Content content) {
		// Only Photo content is changed, e.g. photo 7 with reverse page 3 gives url +
		// "?photoId=7&rp=3"; the "&rp" part is added only when the reverse page id is non-null.
		String returnUrl = url;
		if(content instanceof Photo){
			Photo photo = (Photo) content;
			returnUrl += "?photoId=" + photo.getPhotoId();
			if(photo.getReversePageId() != null)
				returnUrl += "&rp=" + photo.getReversePageId();
		}
		return returnUrl;
	}

	/**
	 * returns the gallery content for a photo, otherwise the content itself
	 * 
	 * @param content
	 * @param siteId
	 * @return
	 */
	private static Content getUrlContent(Content content, int siteId){
		// A Photo is replaced by the content with its gallery id on this site; if that lookup
		// throws, the photo itself is used.
		if(content == null) return null;
		try {
			if(content instanceof Photo){
				Photo photo = (Photo) content;
				return ContentHandler.getInstance().getContent(siteId, photo.getGalleryContentId());	
			}else{
				return content;	
			}
		} catch (ContentManagerException cme) {
			return content;
		}
	}
	
	/**
	 * Builds "/category/name/" + suffix + id + optional page part + extension from the
	 * friendly-URL bundle, e.g. category "news", name "storm", suffix "c", id 42, page notation
	 * "-p", page 2, extension ".html" gives "/news/storm/c42-p2.html".
	 */
	private static String getContentFriendlyUrl(Content content, int pageIndex, MessageResources messages, ContentFriendlyUrl contentFriendlyUrl, int siteId, String contentFriendlyUrlCategoryPrefix, int siteHomeCategoryId) {
		String friendlyUrl = null;
		String contentSuffix = messages.getMessage("friendlyUrl.suffix");
		if (content.getContentTypeId() != null) {
			String contentTypeSuffix = messages.getMessage("friendlyUrl.suffix.type" + content.getContentTypeId());
			// Unlike buildContentUrl, any non-null type suffix is taken here, with no "???" check.
			if (contentTypeSuffix != null)
				contentSuffix = contentTypeSuffix;
		}
		// contentTypeId 24 is 'ecard', which uses its own suffix
		if (null != content.getContentTypeId() && content.getContentTypeId()== 24) {
			contentSuffix = messages.getMessage("friendlyUrl.suffix.ecard");
		}
		

		// The handler's default category for this site replaces the content's own main category;
		// the content's own is kept only when the handler throws.
		ContentCategory mainCategory = content.getMainContentCategory();
		try {
			mainCategory = ContentCategoryHandler.getInstance().getDefaultContentCategory(content, siteId);
		} catch (ContentManagerException ignore) {
		}

		if (mainCategory != null) {
			ContentCategoryFriendlyUrlHandler contentCategoryFriendlyUrlHandler = ContentCategoryFriendlyUrlHandler.getInstance();
			String contentCategoryFriendlyUrlName = null;
			try {
				// With prefix mode "top" the category part comes from the category hierarchy up to
				// the site home category; otherwise it is the category's default friendly name.
				if (contentFriendlyUrlCategoryPrefix != null && contentFriendlyUrlCategoryPrefix.equals("top")) {
					contentCategoryFriendlyUrlName = contentCategoryFriendlyUrlHandler.getTopContentCategoryHierarchyFriendlyUrlName(mainCategory.getContentCategoryId(), siteId, siteHomeCategoryId);
				} else {
					ContentCategoryFriendlyUrl contentCategoryFriendlyUrl = contentCategoryFriendlyUrlHandler.getDefaultContentCategoryFriendlyUrl(mainCategory.getContentCategoryId(), siteId);
					if (contentCategoryFriendlyUrl != null) 
						contentCategoryFriendlyUrlName = contentCategoryFriendlyUrl.getKey().getUrlName();
				}
				
				if (contentCategoryFriendlyUrlName != null && !contentCategoryFriendlyUrlName.equals("")) {
					if (contentFriendlyUrl != null) {
						friendlyUrl = "/" + contentCategoryFriendlyUrlName + "/" + contentFriendlyUrl.getKey().getUrlName();
					}
					else if (content.getUrlName() != null) {
						friendlyUrl = "/" + contentCategoryFriendlyUrlName + "/" + content.getUrlName();
					}
					else {
						friendlyUrl = "/" + contentCategoryFriendlyUrlName + "/" + content.getContentId();
					}
				}
			} catch (ContentManagerException cme) {
				// A missing category friendly URL is logged and the URL is built without a
				// category part below.
				LoggerImpl.log(LoggerImpl.WARNING, "UrlPatternUtil", "execute()", mainCategory.getUrlName() + " was not found in content_category_Friendly_url table");
			}
		}
		// Without a category part the path is just the stored friendly name, the URL name or the
		// id.
		if (friendlyUrl == null) {
			if (contentFriendlyUrl != null) {
				friendlyUrl = "/" + contentFriendlyUrl.getKey().getUrlName();
			}
			else if (content.getUrlName() != null) {
				friendlyUrl = "/" + content.getUrlName();
			}
			else {
				friendlyUrl = "/" + content.getContentId();
			}
		}

		// The content id is always appended after the suffix, even when the name part is already
		// the id.
		friendlyUrl += "/" + contentSuffix + content.getContentId();

		if (pageIndex > 0) {
			friendlyUrl += messages.getMessage("friendlyUrl.PageNotation") + pageIndex;
		}
		friendlyUrl += messages.getMessage("friendlyUrl.suffix.extension");

		return friendlyUrl;
	}
	
	/**
	 * method to build category url
	 * 
	 * @param bc
	 * @param pageIndex
	 * @param sc
	 * @param categoryUrlType
	 * @param defaultUrlPattern
	 * @param offset
	 * @return
	 */
	public static String buildCategoryUrl(Breadcrumb bc, int pageIndex, ServletContext sc, String categoryUrlType, String defaultUrlPattern, int offset) {
		String categoryURL = "";
		
		// Arguments for category patterns: {0} parent structure, {1} URL name or category id, {2}
		// page index.
		String args[] = new String[3];
		if (bc != null) {
			List breadcrumbList = bc.getCategories();
			// The category at position size - (1 + offset) is used; an offset reaching past the
			// start is reset to 0, so the last category is taken. The breadcrumb must hold at
			// least one category.
			if ((breadcrumbList.size() - (1 + offset)) < 0) {
				offset = 0;
			}
			ContentCategory mainCategory = (ContentCategory) breadcrumbList.get(breadcrumbList.size() - (1 + offset));
			/*
			 * For data population arguments to url pattern:
			 * args[0] = category structure, args[1] = urlName/categoryId, args[2] = pageIndex 
			 */
			if (sc.getInitParameter("URL_PATTERNS") != null) {
				// If the parent structure is empty, the default pattern or "channel/archive" takes
				// its place.
				args[0] = getParentCategoryStructure(bc, offset);
				if (args[0] == null || args[0].equals("")) {
					if (defaultUrlPattern != null && !defaultUrlPattern.equals("")) {
						args[0] = trimSlashes(defaultUrlPattern);
					}
					else {
						args[0] = "channel/archive";
					}
				}

				if (mainCategory.getUrlName() != null) {
					args[1] = mainCategory.getUrlName();
				}
				else {
					args[1] = mainCategory.getContentCategoryId() + "";
				}
				// The page index is always set, so patterns can use {2} even when it is 0.
				args[2] = pageIndex + ""; // pageIndex goes here

				MessageResources messages = MessageResources.getMessageResources(sc.getInitParameter("URL_PATTERNS"));
			    // The pattern key is built from categoryUrlType, e.g. type "section" gives
			    // ".section.category.url", or ".section.category.page.url" when pageIndex is
			    // positive.
			    if (pageIndex > 0) 
			    	categoryURL = messages.getMessage(("." + categoryUrlType + ".category.page.url"), args);
			    else
			    	categoryURL = messages.getMessage(("." + categoryUrlType + ".category.url"), args);
			}

			// Fallback, e.g. no default pattern and URL name "sports" gives
			// "/channel/archive/sports/"; the page index is not included.
			if (categoryURL == null || categoryURL.equals("")) {
				// As in the pattern branch, an empty default pattern falls back to the archive
				// path.
				if (defaultUrlPattern != null && !defaultUrlPattern.equals("")) {
					categoryURL = "/" + (trimSlashes(defaultUrlPattern)) + "/";
				}
				else {
					categoryURL = "/channel/archive/";
				}
				if (mainCategory.getUrlName() != null) {
					categoryURL += mainCategory.getUrlName() + "/";
				}
				else {
					categoryURL += mainCategory.getContentCategoryId() + "/";
				}
			}
		}
		
		return categoryURL;
	}

	/**
	 * Joins the URL names of the categories before the selected one, skipping any without a URL
	 * name, e.g. names "home", null, "news", "local" with offset 0 give "home/news".
	 */
	private static String getParentCategoryStructure(Breadcrumb bc, int offset) {
		String path = "";
		
		List breadcrumbList = bc.getCategories();
		for (int i=0; i < (breadcrumbList.size() - (1 + offset)); i++) {
			ContentCategory category = (ContentCategory) breadcrumbList.get(i);
			
			if (category.getUrlName() != null) {
				if (path != null && !path.equals("")) path += "/";
				path += category.getUrlName();
			}
		}
		return path;
	}

	/**
	 * Joins the non-null entries with "/", e.g. ["news", null, "local"] gives "news/local"; an
	 * empty list gives "".
	 */
	private static String getContentUrlPath(List urlPaths) {
		String path = "";
		for (int i=0; i < urlPaths.size(); i++) {
			String tempPath = (String) urlPaths.get(i);
			
			if (tempPath != null) {
				if (path != null && !path.equals("")) path += "/";
				path += tempPath;
			}
		}
		return path;
	}
	
	/**
	 * Removes at most one slash from each end, e.g. "/news/" gives "news" and "/" gives "";
	 * callers pass a non-null path.
	 */
	private static String trimSlashes(String path) {
		int startIdx = 0;
		int endIdx = path.length();
		if (path.endsWith("/") && path.length() > 1) endIdx = path.length()-1;
		if (path.startsWith("/")) startIdx = 1;
		
		return path.substring(startIdx, endIdx);
	}
}
