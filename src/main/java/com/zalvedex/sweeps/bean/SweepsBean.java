package com.zalvedex.sweeps.bean;

import com.zalvedex.bean.BaseBean;

import java.sql.Timestamp;

/**
 * Sweeps data carried on top of BaseBean; the numeric ids default to 0 and the reference fields to
 * null until set.
 */
public class SweepsBean extends BaseBean
{
    private int sepId = 0;
    private int slpId = 0;
    private String landingPath = null;
    /**
     * Null means no end date has been set; callers must check before comparing.
     */
    private Timestamp endDate = null;
    /**
     * Defaults to false, so a bean that is never set reads as inactive.
     */
    private boolean active;
    private String sepFreq = null;

    /**
     * @return the sepId
     */
    public int getSepId()
    {
        return sepId;
    }

    /**
     * @param sepId
     *            the sepId to set
     */
    public void setSepId(int sepId)
    {
        this.sepId = sepId;
    }

    /**
     * @return the slpId
     */
    public int getSlpId()
    {
        return slpId;
    }

    /**
     * @param slpId
     *            the slpId to set
     */
    public void setSlpId(int slpId)
    {
        this.slpId = slpId;
    }

    /**
     * @return the landingPath
     */
    public String getLandingPath()
    {
        return landingPath;
    }

    /**
     * @param landingPath
     *            the landingPath to set
     */
    public void setLandingPath(String landingPath)
    {
        this.landingPath = landingPath;
    }

    /**
     * @return the endDate
     */
    public Timestamp getEndDate()
    {
        return endDate;
    }

    /**
     * @param endDate
     *            the endDate to set
     */
    public void setEndDate(Timestamp endDate)
    {
        this.endDate = endDate;
    }

    /**
     * @return the active
     */
    public boolean isActive()
    {
        return active;
    }

    /**
     * @param active
     *            the active to set
     */
    public void setActive(boolean active)
    {
        this.active = active;
    }

    /**
     * @return the sepFreq
     */
    public String getSepFreq()
    {
        return sepFreq;
    }

    /**
     * @param sepFreq
     *            the sepFreq to set
     */
    public void setSepFreq(String sepFreq)
    {
        this.sepFreq = sepFreq;
    }
}
