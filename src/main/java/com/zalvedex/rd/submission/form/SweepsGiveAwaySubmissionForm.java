package com.zalvedex.rd.submission.form;

import com.zalvedex.sweeps.bean.SweepsSubPrizeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This form is used to hold a user's submission for across multiple sweeps
 * 
 * 
 */
public class SweepsGiveAwaySubmissionForm
extends SweepsSubmissionForm
{
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list rather than null. The setter can still replace it with null.
     */
    private List activeSweeps = new ArrayList();

    /** 
     * sweep choosen by the user for entry 
     * */
    private SweepsSubPrizeItem currentSweep;

    private SweepsSubPrizeItem grandPrizeSweep;

    private int sweepSubPrizeId;

    /**
     * @return Returns the seletedSweepIds.
     */
    public Integer[] getSelectedSweepIds()
    {
        return this.selectedSweepIds;
    }

    private boolean grabs = false;

    /**
     * @param i
     * @return Returns the Selected Sweeps EntryPointId. 
     */
    public int getSelectedEntryPointid(final int i)
    {
        // Throws NullPointerException if slot i was never filled, and
        // ArrayIndexOutOfBoundsException when i is outside the array.
        return this.selectedSweepIds[i].intValue();
    }

    /**
     * @param seletedSweepIds The seletedSweepIds to set.
     */
    public void setSelectedSweepIds(final Integer[] seletedSweepIds)
    {
        this.selectedSweepIds = seletedSweepIds;
    }

    /**
     * This method sets the selectedSweepsIds
     * @param index Index of the selected sweep.
     * @param EntryPointId of the selected Sweep.
     */
    public void setSelectedSweepIds(final int index, final int EntryPointId)
    {
        // Writes into the existing array. Replacing it with a shorter array through the other
        // setter limits the valid indexes.
        this.selectedSweepIds[index] = Integer.valueOf(EntryPointId);
    }

    /** list of sweeps in which the user wanted to enter */
    private Integer[] selectedSweepIds = new Integer[8];

    /**
     * This method returns the current sweep chosen by the user 
     * @return Returns the current sweep chosen.
    */
    public SweepsSubPrizeItem getCurrentSweep()
    {
        return this.currentSweep;
    }

    /**
     * @param currentSweep The sweep chosen by the user.
     */
    public void setCurrentSweep(final SweepsSubPrizeItem currentSweep)
    {
        this.currentSweep = currentSweep;
    }

    /**
     * This method returns an active sweeps list.
     * @return Returns the activeSweeps.
     */
    public List getActiveSweeps()
    {
        return this.activeSweeps;
    }

    /**
     * @param activeSweeps The activeSweeps to set.
     */
    public void setActiveSweeps(final List activeSweeps)
    {
        this.activeSweeps = activeSweeps;
    }

    /**
     * @return Returns the grandPrizeSweep.
     */
    public SweepsSubPrizeItem getGrandPrizeSweep()
    {
        return this.grandPrizeSweep;
    }

    /**
     * @param grandPrizeSweep The grandPrizeSweep to set.
     */
    public void setGrandPrizeSweep(final SweepsSubPrizeItem grandPrizeSweep)
    {
        this.grandPrizeSweep = grandPrizeSweep;
    }

    /**
     * @return Returns the sweepSubPrizeId.
     */
    public int getSweepSubPrizeId()
    {
        return this.sweepSubPrizeId;
    }

    /**
     * @param sweepSubPrizeId The sweepSubPrizeId to set.
     */
    public void setSweepSubPrizeId(final int sweepSubPrizeId)
    {
        this.sweepSubPrizeId = sweepSubPrizeId;
    }

    /**
     * Whether the user has entered into any contest.
     * 
     * @return a boolean whether the user has entered into any contest or not
     */
    public boolean isGrabs()
    {
        return this.grabs;
    }

    /**
     * @param grabs whether the user has entered into any contest.
     */
    public void setGrabs(final boolean grabs)
    {
        this.grabs = grabs;
    }
}
