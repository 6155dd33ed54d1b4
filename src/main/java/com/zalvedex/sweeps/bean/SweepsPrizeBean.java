/*
 * Bean holding a prize id, an active flag and start and end timestamps; it only stores values, so
 * nothing here checks that the end follows the start or that the dates agree with the flag.
 */
package com.zalvedex.sweeps.bean;

import java.sql.Timestamp;

public class SweepsPrizeBean {

    private String spId;
    private Timestamp startDate;
    private Timestamp endDate;
    private boolean active;

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public Timestamp getStartDate() {
        return startDate;
    }

    public void setStartDate(Timestamp startDate) {
        this.startDate = startDate;
    }

    public Timestamp getEndDate() {
        return endDate;
    }

    public void setEndDate(Timestamp endDate) {
        this.endDate = endDate;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
