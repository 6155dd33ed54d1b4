/*
 * Holds the display fields of one content item: titles, byline, teaser text and images, blurb,
 * body URLs, keywords and meta description, along with its default template and type id. The
 * constructor seeds each String field with "" and the bodies with a zero-length array, so getters
 * return non-null values until a setter stores null. Only the two teaser image setters turn a null
 * argument back into "".
 */
package com.zalvedex.awwfhm.bean;

/**
 * <code>ContentBean</code> provides access to the information about
 * content.
 */

public class ContentBean extends BaseBean {
    private String contentId;
    /**
     * Not set by the constructor, so it stays null until setDefaultTemplate is called; readers
     * must check before using it.
     */
    private DisplayTemplateBean defaultTemplate;
    /**
     * Not set by the constructor, so it reads 0 on a fresh bean.
     */
    private int contentTypeId;
    private String titleText;
    private String titleImage;
    private String subheadText;
    private String byLine;
    private String teaserText;
    private String teaserImageUrl;
	private String teaserImage2Url;
    private String blurb;
    /**
     * Starts as a zero-length array, so a loop over getBodiesUrl on a fresh bean runs no times
     * instead of failing on null.
     */
    private String[] bodiesUrl;
    private String keywordList;
	private String metaDescription;

    public ContentBean() {
        super();
		
		setContentId("");
		setTitleText("");
		setTitleImage("");
		setSubheadText("");
		setByLine("");
		setTeaserText("");
		setTeaserImageUrl("");
		setTeaserImage2Url("");
		setBlurb("");
		setBodiesUrl(new String[0]);
		setKeywordList("");
		setMetaDescription("");
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String inContentId) {
		this.contentId = inContentId;
	}
	
	/**
	 * Access for the member variable.
	 */
	public DisplayTemplateBean getDefaultTemplate() {
		return defaultTemplate;
	}

	/**
	 * sets the value of the member variable.
	 */
	public void setDefaultTemplate(DisplayTemplateBean inDefaultTemplate) {
		defaultTemplate = inDefaultTemplate;
	}

	public int getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(int inContentTypeId) {
		this.contentTypeId = inContentTypeId;
	}

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String inTitleText) {
        this.titleText = inTitleText;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String inTitleImage) {
        this.titleImage = inTitleImage;
    }

    public String getSubheadText() {
        return subheadText;
    }

    public void setSubheadText(String inSubheadText) {
        this.subheadText = inSubheadText;
    }

    public String getByLine() {
        return byLine;
    }

    public void setByLine(String inByLine) {
        this.byLine = inByLine;
    }

    public String getTeaserText() {
        return teaserText;
    }

    public void setTeaserText(String inTeaserText) {
        this.teaserText = inTeaserText;
    }

    public String getTeaserImageUrl() {
        return teaserImageUrl;
    }

    public void setTeaserImageUrl(String inTeaserImageUrl) {
        // A null argument is stored as "", keeping this field non-null: setTeaserImageUrl(null)
        // followed by getTeaserImageUrl() returns "".
        this.teaserImageUrl = (inTeaserImageUrl != null) ? inTeaserImageUrl : "";
    }

    public String getTeaserImage2Url() {
        return teaserImage2Url;
    }

    public void setTeaserImage2Url(String inTeaserImage2Url) {
        // Same null-to-empty rule as setTeaserImageUrl, so this field also never holds null.
        this.teaserImage2Url = (inTeaserImage2Url != null) ? 
			inTeaserImage2Url : "";
    }

    public String getBlurb() {
        return blurb;
    }

    public void setBlurb(String inBlurb) {
        this.blurb = inBlurb;
    }

    public String[] getBodiesUrl() {
        return bodiesUrl;
    }

    public void setBodiesUrl(String[] inBodiesUrl) {
        // The caller's array is stored as given, not copied, so later changes to it show through
        // getBodiesUrl; a null argument replaces the constructor's empty array with null.
        this.bodiesUrl = inBodiesUrl;
    }

    /**
	 * Accessor for the member variable.
	 */
	public String getKeywordList() {
		return keywordList;
	}

	/**
	 * sets the value of the member variable.
	 */
	public void setKeywordList(String inKeywordsList) {
		keywordList = inKeywordsList;
	}
	
	/**
	 * Accessor for the member variable.
	 */
	public String getMetaDescription() {
		return metaDescription;
	}
	
	/**
	 * sets the value of the member variable.
	 */
	public void setMetaDescription(String inMetaDescription) {
		metaDescription = inMetaDescription;
	}	
}
