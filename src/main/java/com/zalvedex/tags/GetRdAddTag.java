package com.zalvedex.tags;

import com.zalvedex.content.bean.AdKeyword;
import com.zalvedex.content.bean.Content;
import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.rd.delegate.Breadcrumb;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.RequestUtils;

/**
 * Prints the ad script for one page location from the ADS_SERVING bundle, picking the most
 * specific key of the form "<id>.<location>", then adjusting it and appending a tracking script.
 */
public class GetRdAddTag extends TagSupport {
	
	private static final String ADS_SERVING_BUNDLE = "ADS_SERVING";
	
	// application context parameter for the category of the home page
	private static final String HOMEPAGE_CONTENT_CATEGORY = "homepageContentCategory";
	
	// site specific homepage ad prefix
	private static final String HOMEPAGE_AD_PREFIX = "homepage";
	
	// tracking id parameter name  
	private static final String TRKID_PARAMETER = "trkid";
	
	// header ad id
	private static final String HEADER = "header";
	
	// right nav ad id
	private static final String RIGHTNAV = "rightnav";

	// ad size marker
	private static final String AD_SIZE_MARKER = "sz=";

	// dcopt switch 
	private static final String DCOPT = "dcopt=ist;";

	// dcopt switch: tracking word to disable
	private static final String DCOPT_OFF_WORD = "gef1";

	
	private String breadcrumbName = null;
	private String adLocation = null;
	private String adName = null;
	private String adKeywords = null;
	
	public void setBreadcrumbName(String breadcrumbName) {
		this.breadcrumbName = breadcrumbName;
	}

	public void setAdLocation(String adLocation) {
		this.adLocation = adLocation;
	}
		
	public void setAdName(String adName) {
		this.adName = adName;
	}
	
	public void setAdKeywords(
			String adKeywords) {
		this.adKeywords = adKeywords;
	}

	/**
	 * The tag has no body to evaluate
	 */
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	/**
	 * This method gets the raw ad script from property file and then do the
	 * replacement   
	 */
	public int doEndTag() throws JspException {
		try {
			Breadcrumb breadcrumb = (Breadcrumb) pageContext.getRequest().getAttribute(breadcrumbName);
			
			String currentAdName;
			
			// An explicit adName wins only when its bundle key exists; otherwise the ad is
			// resolved from the breadcrumb. The breadcrumb must be in the request or a
			// NullPointerException results.
			if (adName == null || adName.equals("") || RequestUtils.message(pageContext, ADS_SERVING_BUNDLE, null, adName+"."+adLocation) == null) {
				
				// first we need to check content level ad
				int homepageAdId = Integer.parseInt(pageContext.getServletContext().getInitParameter(HOMEPAGE_CONTENT_CATEGORY));
				int adId = homepageAdId;
				
				// Priority order: content id key, then override category, then the breadcrumb
				// categories from last to first, falling back to the homepage category id.
				if (breadcrumb.getContent() != null && RequestUtils.message(pageContext, ADS_SERVING_BUNDLE, null, breadcrumb.getContent().getContentId()+"."+adLocation) != null) {
					adId = breadcrumb.getContent().getContentId();
				} else {
					// second check if there is any override by sub category id
					Integer value = getOverrideCategory(breadcrumb);
					
					if (value == null) {
						// third we will check each category from youngest to eldest since there can be many categories defined for one content 
						List categories = breadcrumb.getCategories();
						// Walks from the end of the list so the last breadcrumb category is tried
						// first and the first match wins.
						for (int i = categories.size()-1; i >= 0; i--) {
							ContentCategory category = (ContentCategory)categories.get(i);
							if (RequestUtils.message(pageContext, ADS_SERVING_BUNDLE, null, category.getContentCategoryId() +"."+adLocation) != null) {
								adId = category.getContentCategoryId();
								break;
							}
						}
					} else {
						adId = value.intValue();
					}
				}
				
			
				
				// we need to ensure articles on homepage with 1 level dir name will adopt homepage ad
				boolean isCategoryPage = false;
				Object isCategoryPageObj = pageContext.getRequest().getAttribute("isCategoryPage");
				if (isCategoryPageObj != null) {
					isCategoryPage = Boolean.valueOf((String)isCategoryPageObj).booleanValue();
				}
				// Category pages less than two levels deep that fell back to the homepage id use
				// the "homepage.<location>" key instead of the numeric id.
				if (adId == homepageAdId && isCategoryPage && breadcrumb.getCategories().size() < 2) {
					currentAdName = HOMEPAGE_AD_PREFIX + "." + adLocation;
				} else {
					currentAdName = adId + "." + adLocation;
				}
			} else {
				currentAdName = adName+"."+adLocation;
			}
			String adText = RequestUtils.message(pageContext, ADS_SERVING_BUNDLE, null, currentAdName);
			
			// dcopt switch
			if (adText != null && adLocation.equals(HEADER)) {
				adText = dcoptSwitch(adText);
			}

			Content content = breadcrumb.getContent();
			// Keywords are added when either the content or the tag attribute supplies some.
			if (adText != null && (content != null || adKeywords != null)) {
				adText = addAdKeywords(adText, content);
			}
			
			
			if (adText != null) {
				pageContext.getOut().print(adText);
				// The tracking script is printed right after the ad and expects an "sz=" marker
				// followed by ";" in the ad text.
				pageContext.getOut().print(getOmnitureCode(currentAdName, adText));
			}
			
		} catch (Throwable th) {
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(),"doEndTag", th);
			throw new JspException(th);
		}
		return EVAL_PAGE;
	}

	/**
	 * This method is to add ad keywords at ad tile.
	 */
	private String addAdKeywords(String adText, Content content) {
		int position = 0;
		// form the keywords string
		String totalAdKeywords = adKeywords;
		Set uploadedAdKeywords = null;
		AdKeyword uploadedAdKeyword = null;
		StringBuffer uploadedAdKeywordBuf = new StringBuffer();
		String uploadedAdKeywordStr = null;
		
		if (content != null && content.getAdKeyword() != null) {
			if (totalAdKeywords != null && !totalAdKeywords.equals("")) {
				totalAdKeywords += ",";
			} else {
				totalAdKeywords = "";
			}
			totalAdKeywords += content.getAdKeyword();
		}
		
		if (content != null && content.getUploadedAdKeywords() != null) {
			//To get the names of all Uploaded Ad Keywords as comma seperated values
			uploadedAdKeywords = content.getUploadedAdKeywords();
			for ( Iterator kwIter = uploadedAdKeywords.iterator();
					kwIter.hasNext();) {
				uploadedAdKeyword = (AdKeyword) kwIter.next();
				uploadedAdKeywordBuf.append(uploadedAdKeyword.getName());
				if (kwIter.hasNext()) {
					uploadedAdKeywordBuf.append(",");
				}
			}
			uploadedAdKeywordStr = uploadedAdKeywordBuf.toString();
			if (uploadedAdKeywordStr != null && !uploadedAdKeywordStr.equals("")) {
				if (totalAdKeywords != null && !totalAdKeywords.equals("")) {
					totalAdKeywords += ","+uploadedAdKeywordStr;
				} else {

					totalAdKeywords = uploadedAdKeywordStr;
				}
			}
		}
		
		// append the keywords into ad tile
		if (totalAdKeywords != null && !totalAdKeywords.equals("")) {
			
			final String AD_TILE_START_TOKEN = ";tile=";
			final String AD_KEYWORDS_START_TOKEN = "kw=";
			
			position = adText.indexOf(AD_TILE_START_TOKEN,position);
			while (position > -1) {
				// For example "a;tile=1" with keywords "x" becomes "a;kw=x;tile=1".
				adText = adText.substring(0, position + 1) + AD_KEYWORDS_START_TOKEN + totalAdKeywords + ";" + adText.substring(position + 1);
				// Moves past the inserted text and the ";tile=" just handled so the same token is
				// not matched again.
				position += AD_KEYWORDS_START_TOKEN.length() + totalAdKeywords.length() + AD_TILE_START_TOKEN.length() + 1;

				position = adText.indexOf(AD_TILE_START_TOKEN,position);
			}
		}
		return adText;
	}

	/**
	 * Removes the first "dcopt=ist;" when the tracking id, from the request parameter or else the
	 * session, contains "gef1".
	 */
	private String dcoptSwitch(String adText) {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		String trkid = request.getParameter(TRKID_PARAMETER);

		if (trkid == null) {
			// If trkid was not found in the request, look for it in the session
			trkid = (String) request.getSession().getAttribute(TRKID_PARAMETER);
		}
		if (trkid != null && trkid.contains(DCOPT_OFF_WORD)) {

			int dcoptIndex = adText.indexOf(DCOPT);

			if (dcoptIndex > -1) {
				adText = adText.substring(0, dcoptIndex) + adText.substring(dcoptIndex + DCOPT.length());
			}

		}
		return adText;
	}
	
	/**
	 * The ad size is the text between "sz=" and the next ";"; if "sz=" is missing the search
	 * starts at index 2 and the substring may throw.
	 */
	private String getOmnitureCode(String currentAdName, String adText) {
		int sizeIndex = adText.indexOf(AD_SIZE_MARKER) + AD_SIZE_MARKER.length(); 
		int sizeIndexEnd = adText.indexOf(";", sizeIndex);
		String adSize = adText.substring(sizeIndex, sizeIndexEnd);
		currentAdName += adSize;
		return "<!-- this javascript variable is set for omniture ad tracking -->"
				+ "<script language=\"javascript\" type=\"text/javascript\">" +
				"var omnitureAd"+ adLocation +" = \""+currentAdName+"\"; " +
				"if (typeof omnitureOfferLocation == \"null\" || typeof omnitureOfferLocation == \"undefined\") { var omnitureOfferLocation = \""+adLocation+"\";  " +
				"} else { omnitureOfferLocation += \","+adLocation+"\";  } " +
						"</script>";
	}

	// key prefix of the override categories in the ads serving bundle
	private static final String AD_KEYWORD_KEY_FORMAT = "override.category.";

	// invariant: override.category.X always increasing, no gaps, started with no gap on 0
	private Integer getOverrideCategory(Breadcrumb breadcrumb) throws JspException {
		Integer value = null;

		if (breadcrumb.getContent() != null) {
			List<Integer> overrideCategories = getOverrideCategories();
	
			if (overrideCategories.size() > 0) {
				Set contentCategories = breadcrumb.getContent().getContentCategories();

				for (Integer categId : overrideCategories) {
					Iterator it = contentCategories.iterator();
					boolean found = false;
		    		while (it.hasNext()) {
		    			ContentCategory contentCateg = (ContentCategory)it.next();
		    			if (contentCateg.getContentCategoryId() == categId
		    					.intValue()) {
							value = categId;
							found = true;
							break;
						}
					}
		    		if (found) break;
				}
			}
		}
		return value;

	}

	/**
	 * Reads keys override.category.0, .1, ... until the first missing one, so a gap hides every
	 * later key; each value must parse as an integer.
	 */
	private List<Integer> getOverrideCategories() throws JspException {
		List<Integer> retval = new ArrayList<Integer>();
		String val = null;
		int i = 0;
		do {
			val = RequestUtils.message(pageContext, ADS_SERVING_BUNDLE, null, AD_KEYWORD_KEY_FORMAT + i);
			if (val != null) {
				retval.add(Integer.valueOf(val));
				i++;
			}
			
		} while (val != null);
		
		return retval;
	}


}
