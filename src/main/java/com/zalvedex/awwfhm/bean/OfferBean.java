package com.zalvedex.awwfhm.bean;

/**
 * <code>OfferBean</code> provides access to the information about
 * Offers.
 */

public class OfferBean extends BaseBean {
    private String offerImageUrl;
    private String offerMiniImageUrl;
    private String offerBlurb;
    private LinkBean link;
    /**
     * Starts null, unlike the other strings, which start empty.
     */
    private String title = null;

    /**
     * Constructor
     */
    public OfferBean() {
        super();

        setOfferImageUrl("");
        setOfferMiniImageUrl("");
        setOfferBlurb("");
    }

    public String getOfferImageUrl() {
        return offerImageUrl;
    }

    public void setOfferImageUrl(String inOfferImageUrl) {
        this.offerImageUrl = inOfferImageUrl;
    }

    public String getOfferMiniImageUrl() {
        return offerMiniImageUrl;
    }

    public void setOfferMiniImageUrl(String inOfferMiniImageUrl) {
        this.offerMiniImageUrl = inOfferMiniImageUrl;
    }

    /**
     * Accessor for the member variable
     */
    public String getOfferBlurb() {
        return offerBlurb;
    }

    /**
     * sets the value of the member variable
     */
    public void setOfferBlurb(String inOfferBlurb) {
        offerBlurb = inOfferBlurb;
    }

    /**
     * Accessor for the member variable
     */
    public LinkBean getLink() {
        // OfferAction reads this link's URL without a null check, so every offer it redirects to
        // needs a link.
        return link;
    }

    /**
     * sets the value of the member variable
     */
    public void setLink(LinkBean inLink) {
        link = inLink;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getTitle() {
        return title;
    }
}
