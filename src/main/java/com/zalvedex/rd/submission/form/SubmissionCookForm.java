package com.zalvedex.rd.submission.form;

/**
 * Sweeps submission form with charity, number of people to invite and
 * additional information.
 */
public class SubmissionCookForm
extends SweepsSubmissionForm
{
    /**
     * None of these fields have defaults or checks. The invite count defaults to 0 when it is not
     * posted.
     */
    private String charity;
    private int noOfPeopleToInvite;
    private String additionalInfo;

    /**
     * @return String, charity
     */
    public String getCharity()
    {
        return this.charity;
    }

    /**
     * @param charity String, charity
     */
    public void setCharity(final String charity)
    {
        this.charity = charity;
    }

    /**
     * @return int, noOfPeopleToInvite
     */
    public int getNoOfPeopleToInvite()
    {
        return this.noOfPeopleToInvite;
    }

    /**
     * @param noOfPeopleToInvite
     */
    public void setNoOfPeopleToInvite(final int noOfPeopleToInvite)
    {
        this.noOfPeopleToInvite = noOfPeopleToInvite;
    }

    /**
     * @return String, additionalInformation
     */
    public String getAdditionalInfo()
    {
        return this.additionalInfo;
    }

    /**
     * @param additionalInfo String, additionalInfo
     */
    public void setAdditionalInfo(final String additionalInfo)
    {
        this.additionalInfo = additionalInfo;
    }

}
