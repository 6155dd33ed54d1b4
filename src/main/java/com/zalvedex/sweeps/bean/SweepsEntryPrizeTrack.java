/*
 * Holds a tracking row with two ids, seId and spItemId, plus a creation date, an email address and
 * a count. All of them are plain stored values.
 */
package com.zalvedex.sweeps.bean;

import java.util.Date;

public class SweepsEntryPrizeTrack implements java.io.Serializable {

    private int seId;
    private int spItemId;
    private Date createDate;
    private String emailAddress;
    /**
     * count is a primitive int, so it reads 0 until set. Nothing in this class increments it.
     */
    private int count;

    public int getSeId() {
        return seId;
    }

    public void setSeId(int seId) {
        this.seId = seId;
    }

    public int getSpItemId() {
        return spItemId;
    }

    public void setSpItemId(int spItemId) {
        this.spItemId = spItemId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
