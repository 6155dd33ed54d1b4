/*
 * Listens for the request attributes "content", "contentCategory" and "breadcrumb", and turns each
 * one into a category id that picks the ad zone and ad site for the page. The id comes from one of
 * three places: the content's default category for the site, the category itself, or the last
 * entry of the breadcrumb trail. It is then looked up in the AdsServing resource bundle. Results
 * go into the per-request OnPageAdvertisement stored under "onPageAdvert", so that object must be
 * in the request before these attributes are set. The zone setter keeps the first value other than
 * "misc", so the first attribute that maps to a zone decides it, while each later match overwrites
 * the site.
 */
package com.zalvedex.ads;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestAttributeEvent;
import javax.servlet.ServletRequestAttributeListener;

public class AdForContentAndCategoryListener implements ServletRequestAttributeListener {

	/**
	 * Loaded once, when the class initializes. It maps a category id key such as "42" to a zone
	 * and "42.site" to a site. A missing bundle makes class initialization fail.
	 */
	private static final ResourceBundle ADS_SERVING_POPERTIES = ResourceBundle.getBundle("com.zalvedex.ads.AdsServing");
	
	public void attributeAdded(ServletRequestAttributeEvent event) {
		String attributeName = event.getName();
		
		// Other attribute names, such as "onPageAdvert" itself, are ignored.
		if (attributeName.equals("content") || attributeName.equals("contentCategory") || attributeName.equals("breadcrumb")) {
			ServletRequest request = event.getServletRequest();
			
			OnPageAdvertisement onPageAdvert = (OnPageAdvertisement) request.getAttribute("onPageAdvert");
			
			// Zero means no category was found; setAdZoneForCategoryId then leaves the zone and
			// site as they are.
			int categoryId = 0;
			
			try {
				Content content = null;
				
				if (attributeName.equals("content")) {
					content = (Content) request.getAttribute("content");
					
					categoryId = getCategoryIdFromContent(content, event);
					
					// This runs after the category lookup, so an exception there (for example an
					// unparsable siteId) leaves the content id unset. A lookup that merely finds
					// no category still records it.
					onPageAdvert.setContentId(content.getContentId());
				} 
				else if (attributeName.equals("contentCategory")) {
					ContentCategory category = (ContentCategory) request.getAttribute("contentCategory");
					
					categoryId = category.getContentCategoryId();
				} 
				else if (attributeName.equals("breadcrumb")) {
					Breadcrumb breadcrumb = (Breadcrumb) request.getAttribute("breadcrumb");
					
					if (breadcrumb.getContent() != null) {
						content = breadcrumb.getContent();
						
						categoryId = getCategoryIdFromContent(content, event);
						
						onPageAdvert.setContentId(content.getContentId());
					}
					else if (breadcrumb.getCategories() != null && breadcrumb.getCategories().size() > 1) {
						// This branch is used only when the trail has two or more entries, and the
						// last entry is taken as the page's category. With zero or one entry,
						// categoryId stays 0.
						ContentCategory category = breadcrumb.getCategories().get(breadcrumb.getCategories().size()-1);
						
						categoryId = category.getContentCategoryId();
					}
				}
				
				// content is passed only so the "category not found" warning can quote its id; it
				// stays null in the category branches.
				setAdZoneForCategoryId(categoryId, attributeName, onPageAdvert, content);
			}
			catch (Exception e) {
				// Any failure is logged as SEVERE and goes no further than this listener. Examples
				// are a missing onPageAdvert attribute, an attribute of the wrong type or a bad
				// siteId.
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "attributeAdded(event)", "Error getting ad" +
						" zone for attribute " + attributeName + ". Error message: " + e.getClass().getName() + 
						":  " + e.getMessage());
			}
		}
	}

	/**
	 * Resolves the content's default category for the site whose id is read from the "siteId"
	 * context init parameter, and returns 0 when the handler finds none. A missing or non-numeric
	 * siteId throws NumberFormatException to the caller.
	 */
	public int getCategoryIdFromContent(Content content, ServletRequestAttributeEvent event) 
			throws Exception {
		int categoryId = 0;
		
		int siteId = Integer.parseInt(event.getServletContext().getInitParameter("siteId"));
		ContentCategory contentCategory = ContentCategoryHandler.getInstance().getDefaultContentCategory(content, siteId);
		if (contentCategory != null) {
			categoryId = contentCategory.getContentCategoryId();
		}
		
		return categoryId;
	}
	
	/**
	 * Looks up the zone under the plain id and the site under the id plus ".site". Each is set on
	 * its own, so a missing zone does not block the site. Example: categoryId 42 reads the keys
	 * "42" and "42.site". A missing zone is logged as WARNING and a missing site only as FINE;
	 * attributeName only selects the message text.
	 */
	public void setAdZoneForCategoryId(int categoryId, String attributeName, 
			OnPageAdvertisement onPageAdvert, Content content) {
		if (categoryId != 0) {
			try {
				onPageAdvert.setZone(ADS_SERVING_POPERTIES.getString(String.valueOf(categoryId)));
			}
			catch (MissingResourceException mre) {
				if (attributeName.equals("content")) {
					LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "setAdZoneForCategoryId()", 
							"Missing ad zone for content, main categoryId=" + categoryId + ". Original" +
							" message: " + mre.getMessage());
				}
				else if (attributeName.equals("contentCategory")) {
					LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "setAdZoneForCategoryId()", 
							"Missing ad zone for category, categoryId=" + categoryId + ". Original" +
							" message: " + mre.getMessage());
				}
				else if (attributeName.equals("breadcrumb")) {
					LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "setAdZoneForCategoryId()",
							"Missing ad zone for breadcrumb category, categoryId=" + categoryId + ". Original" +
							" message: " + mre.getMessage());
				}
			}
			
			try {
				onPageAdvert.setSite(ADS_SERVING_POPERTIES.getString(String.valueOf(categoryId)+".site"));
			}
			catch (MissingResourceException mre) {
				if (attributeName.equals("content")) {
					LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "setAdZoneForCategoryId()", 
							"Missing ad site for content, main categoryId=" + categoryId + ". Original" +
							" message: " + mre.getMessage());
				}
				else if (attributeName.equals("contentCategory")) {
					LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "setAdZoneForCategoryId()", 
							"Missing ad site for category, categoryId=" + categoryId + ". Original" +
							" message: " + mre.getMessage());
				}
				else if (attributeName.equals("breadcrumb")) {
					LoggerImpl.log(LoggerImpl.FINE, this.getClass().getName(), "setAdZoneForCategoryId()",
							"Missing ad site for breadcrumb category, categoryId=" + categoryId + ". Original" +
							" message: " + mre.getMessage());
				}
			}

		}
		else {
			// Nothing is set on onPageAdvert in this branch, so the zone keeps what it holds,
			// "misc" unless an earlier attribute set it. A breadcrumb without a usable category is
			// not logged at all.
			if (attributeName.equals("content")) {
				LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "setAdZoneForCategoryId()", 
						"Category not found for content, contentId=" + content.getContentId());
			}
			else if (attributeName.equals("contentCategory")) {
				LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "setAdZoneForCategoryId()", 
						"Category not found for category attribute");
			}
			// default zone
		}
	}

	public void attributeRemoved(ServletRequestAttributeEvent event) {
	}

	/**
	 * Handles only a replaced breadcrumb, repeating the breadcrumb branch of attributeAdded;
	 * replacing "content" or "contentCategory" changes nothing. A replacement can change the site
	 * and content id, but setZone ignores it once the zone is no longer "misc".
	 */
	public void attributeReplaced(ServletRequestAttributeEvent event) {
		String attributeName = event.getName();
		
		if (attributeName.equals("breadcrumb")) {
			ServletRequest request = event.getServletRequest();
			
			OnPageAdvertisement onPageAdvert = (OnPageAdvertisement) request.getAttribute("onPageAdvert");
			
			int categoryId = 0;
			
			try {
				Content content = null;
				
				Breadcrumb breadcrumb = (Breadcrumb) request.getAttribute("breadcrumb");
				
				if (breadcrumb.getContent() != null) {
					content = breadcrumb.getContent();
					
					categoryId = getCategoryIdFromContent(content, event);
					
					onPageAdvert.setContentId(content.getContentId());
				}
				else if (breadcrumb.getCategories() != null && breadcrumb.getCategories().size() > 1) {
					ContentCategory category = breadcrumb.getCategories().get(breadcrumb.getCategories().size()-1);
					
					categoryId = category.getContentCategoryId();
				}
				
				setAdZoneForCategoryId(categoryId, attributeName, onPageAdvert, content);
			}
			catch (Exception e) {
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "attributeReplaced(event)", "Error getting ad" +
						" zone for attribute " + attributeName + ". Error message: " + e.getClass().getName() + 
						":  " + e.getMessage());
			}
		}
		
	}
}
