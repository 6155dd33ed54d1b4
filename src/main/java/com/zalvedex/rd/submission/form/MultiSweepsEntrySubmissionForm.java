package com.zalvedex.rd.submission.form;

/**
 * This is the form used when saving a signup for RD multiple sweep entries.
 */
public class MultiSweepsEntrySubmissionForm
    extends SubmissionForm
{

    /**
     * Sweeps prize id to entry.
     */
    private String sweepsPrizeId;

    /**
     * Multiple sweeps entries. This is an array of Strings, each entry
     * represents an offer id that the user selected.
     */
    private String[] sweepsEntries;

    /** Offer default tracking id. */
    private String offerDefaultTrackingId;

    /** Offer price. */
    private String offerPrice;

    /**
     * Sweeps prize id.
     * 
     * @return sweeps prize id.
     */
    public String getSweepsPrizeId()
    {
        return this.sweepsPrizeId;
    }

    /**
     * Sets sweeps prize id.
     * 
     * @param sweepsPrizeId to set.
     */
    public void setSweepsPrizeId(final String sweepsPrizeId)
    {
        this.sweepsPrizeId = sweepsPrizeId;
    }

    /**
     * Returns multiple sweeps entries.
     * 
     * @return multiple sweeps entries.
     */
    public String[] getSweepsEntries()
    {
        return this.sweepsEntries;
    }

    /**
     * Sets sweeps entry list.
     * 
     * @param sweepsEntries to set.
     */
    public void setSweepsEntries(final String[] sweepsEntries)
    {
        this.sweepsEntries = sweepsEntries;
    }

    /**
     * Get offer default tracking id.
     * 
     * @return offer default tracking id.
     */
    public String getOfferDefaultTrackingId()
    {
        return this.offerDefaultTrackingId;
    }

    /**
     * Set offer default tracking id.
     * 
     * @param offerDefaultTrackingId to set.
     */
    public void setOfferDefaultTrackingId(final String offerDefaultTrackingId)
    {
        this.offerDefaultTrackingId = offerDefaultTrackingId;
    }

    /**
     * Get offer price.
     * 
     * @return offer price.
     */
    public String getOfferPrice()
    {
        return this.offerPrice;
    }

    /**
     * Set offer price.
     * 
     * @param offerPrice to set.
     */
    public void setOfferPrice(final String offerPrice)
    {
        this.offerPrice = offerPrice;
    }
}
