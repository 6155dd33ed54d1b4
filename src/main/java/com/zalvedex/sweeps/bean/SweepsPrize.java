/*
 * Holds a prize with its id, a description, and a start date and an end date.
 */
package com.zalvedex.sweeps.bean;

import java.util.Date;

public class SweepsPrize implements java.io.Serializable {

    private int spId;
    private String description;
    /**
     * Both dates are stored as given and may be null. The setters do not check that startDate
     * comes before endDate.
     */
    private Date startDate;
    private Date endDate;

    public int getSpId() {
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Dates are kept by reference, so later changes to the passed Date object also change the
     * prize's dates.
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
