package com.zalvedex.rd.submission.form;

/**
 * This is the submission form used by RD forms that submit a user for an RD
 * sweep.
 * 
 * 
 */
public class SweepsSubmissionForm
extends SubmissionForm
implements SweepsForm
{

    /**
     * sweeps entry point id.
     */
    private String sweepsEntryPointId;
    /**
     * sweeps prize id.
     */
    private String sweepsPrizeId;

    /**
     * Getter for property sweepsEntryPointId.
     * 
     * @return Value of property sweepsEntryPointId.
     */
    public String getSweepsEntryPointId()
    {
        // Part of SweepsForm. Held as text, and not checked by this form.
        return this.sweepsEntryPointId;
    }

    /**
     * Setter for property sweepsEntryPointId.
     * 
     * @param sweepsEntryPointId New value of property sweepsEntryPointId.
     */
    public void setSweepsEntryPointId(final String sweepsEntryPointId)
    {
        this.sweepsEntryPointId = sweepsEntryPointId;
    }

    /**
     * Getter for property sweepsPrizeId.
     * 
     * @return Value of property sweepsPrizeId.
     */
    public String getSweepsPrizeId()
    {
        // This id is the one exposed through SweepsForm.
        return this.sweepsPrizeId;
    }

    /**
     * Setter for property sweepsPrizeId.
     * 
     * @param sweepsPrizeId new value of property sweepsPrizeId.
     */
    public void setSweepsPrizeId(final String sweepsPrizeId)
    {
        this.sweepsPrizeId = sweepsPrizeId;
    }

}
