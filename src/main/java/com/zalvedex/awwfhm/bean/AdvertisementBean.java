package com.zalvedex.awwfhm.bean;

/**
 * <code>AdvertisementBean</code> provides access to the information about
 * advertisements.
 */

public class AdvertisementBean extends BaseBean {

	/**
	 * Zero until setAdvertId is called; zero is not checked as a real id.
	 */
	private int advertId;
	private String logoImageUrl;
	private String bannerImageUrl;
    private String advertTitle;
	private String advertBlurb;
	private AdvertiserBean advertiser;
	/**
	 * May be null; callers must check it before reading the link URL.
	 */
	private LinkBean link;

	/**
	 * Strings default to empty so pages print nothing instead of "null". The advertiser and link
	 * stay null until set.
	 */
	public AdvertisementBean() {
		super();

		setLogoImageUrl("");
		setBannerImageUrl("");
		setAdvertTitle("");
        setAdvertBlurb("");
	}

	/**
	 * Accessor for the member variable
	 * 
	 * @return
	 */
	public int getAdvertId() {
		return advertId;
	}

	/**
	 * Sets the value for the member variable
	 * 
	 * @param inAdvertId
	 */
	public void setAdvertId(int inAdvertId) {
		advertId = inAdvertId;
	}

	/**
	 * Accessor for the member variable
	 * 
	 * @return
	 */
	public String getLogoImageUrl() {
		return logoImageUrl;
	}

	/**
	 * Sets the value for the member variable
	 * 
	 * @param inLogoImageUrl
	 */
	public void setLogoImageUrl(String inLogoImageUrl) {
		logoImageUrl = inLogoImageUrl;
	}

	/**
	 * Accessor for the member variable
	 * 
	 * @return
	 */
	public String getBannerImageUrl() {
		return bannerImageUrl;
	}

	/**
	 * Sets the value for the member variable
	 * 
	 * @param inBannerImageUrl
	 */
	public void setBannerImageUrl(String inBannerImageUrl) {
		bannerImageUrl = inBannerImageUrl;
	}

    /**
     * Accessor for the member variable
     *
     * @return
     */
    public String getAdvertTitle() {
        return advertTitle;
    }

    /**
     * Sets the value for the member variable
     *
     * @param inAdvertTitle
     */
    public void setAdvertTitle(String inAdvertTitle) {
        advertTitle = inAdvertTitle;
    }

    /**
     * Accessor for the member variable
     *
     * @return
     */
    public String getAdvertBlurb() {
        return advertBlurb;
    }

    /**
     * Sets the value for the member variable
     *
     * @param inAdvertBlurb
     */
    public void setAdvertBlurb(String inAdvertBlurb) {
        advertBlurb = inAdvertBlurb;
    }
 	/**
	 * Accessor for the member variable
	 * 
	 * @return
	 */
	public AdvertiserBean getAdvertiser() {
		// Returns null for beans built with the default constructor and never given an advertiser.
		return advertiser;
	}

	/**
	 * Sets the value for the member variable
	 * 
	 * @param inAdvertiser
	 */
	public void setAdvertiser(AdvertiserBean inAdvertiser) {
		advertiser = inAdvertiser;
	}

    /**
     * Accessor for the member variable
     *
     * @return
     */
    public LinkBean getLink() {
        return link;
    }

    /**
     * Sets the value for the member variable
     *
     * @param inLink
     */
    public void setLink(LinkBean inLink) {
        this.link = inLink;
    }
}
