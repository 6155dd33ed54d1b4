/*
 * Serializable bean of one stored attachment, tied to its submission by the int submissionId. It
 * has no logic: ids are ints that read 0 until set. The storage path and the URL are kept as two
 * separate strings that nothing here keeps in step.
 */
package com.zalvedex.rd.submission.bean;

import java.io.Serializable;

/**
 * A file sent with a submission: where it was stored and the address it is seen at.
 */
public class SubmissionAttachment implements Serializable {
    private int submissionAttachmentId;
    private int submissionId;
    private String attachmentPath;
    private String attachmentURL;

    /**
     * No-argument constructor, so the bean can be created by reflection before its setters are
     * called.
     */
    public SubmissionAttachment() {
        super();
    }

    public int getSubmissionAttachmentId() {
        return submissionAttachmentId;
    }

    public void setSubmissionAttachmentId(final int submissionAttachmentId) {
        this.submissionAttachmentId = submissionAttachmentId;
    }

    public int getSubmissionId() {
        return submissionId;
    }

    public void setSubmissionId(final int submissionId) {
        this.submissionId = submissionId;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(final String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public String getAttachmentURL() {
        return attachmentURL;
    }

    public void setAttachmentURL(final String attachmentURL) {
        this.attachmentURL = attachmentURL;
    }
}
