/*
 * Extends the shared profile with what a gift recipient's email uses: a template id, custom copy
 * text and a tracking id, plus an own flag. The fields default to 0, null and false until set.
 */
package com.zalvedex.offer.bean;

import com.zalvedex.bean.ProfileBean;

/**
 * This class contains the profile information of the gift recipient
 * 
 */
public class GiftRecipientProfileBean extends ProfileBean {

    private int emailTemplateId;

    private String emailCopy;

    private String trackingId;

    /**
     * Read through isOwn, the boolean getter form that JavaBeans tools expect.
     */
    private boolean own;

    public int getEmailTemplateId() {
        return emailTemplateId;
    }

    public void setEmailTemplateId(int emailTemplateId) {
        this.emailTemplateId = emailTemplateId;
    }

    public String getEmailCopy() {
        return emailCopy;
    }

    public void setEmailCopy(String emailCopy) {
        this.emailCopy = emailCopy;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

	public boolean isOwn() {
		return own;
	}

	public void setOwn(boolean own) {
		this.own = own;
	}
}
