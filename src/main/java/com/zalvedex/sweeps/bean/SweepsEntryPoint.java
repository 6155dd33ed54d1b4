/*
 * Describes one way into a sweepstakes: its id, the id of the landing page it belongs to, a
 * description, an active flag and a frequency string.
 */
package com.zalvedex.sweeps.bean;

public class SweepsEntryPoint implements java.io.Serializable {

    private int sweepsEntryPointId;
    private int sweepsLandingPageId;
    private String description;
    /**
     * active is a Boolean, so besides true and false it can be null when unset. An if on
     * getActive() throws NullPointerException when the value is null.
     */
    private Boolean active;
    /**
     * frequency is free text, and this class gives it no format or allowed values.
     */
    private String frequency;

    public int getSweepsEntryPointId() {
        return sweepsEntryPointId;
    }

    public void setSweepsEntryPointId(int sweepsEntryPointId) {
        this.sweepsEntryPointId = sweepsEntryPointId;
    }

    public int getSweepsLandingPageId() {
        return sweepsLandingPageId;
    }

    public void setSweepsLandingPageId(int sweepsLandingPageId) {
        this.sweepsLandingPageId = sweepsLandingPageId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
}
