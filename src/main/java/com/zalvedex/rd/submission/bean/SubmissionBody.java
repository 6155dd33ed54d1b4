/*
 * A serializable bean for one numbered piece of a submission's text, keyed by the submission id
 * and a sequence number. Equality, hashing and toString use only those two keys, never the body
 * text.
 */
package com.zalvedex.rd.submission.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SubmissionBody implements Serializable {
    private int submissionId;
    private int sequenceNo;
    /**
     * Not part of equals or hashCode, so two bodies for submission 5, sequence 1 are equal
     * whatever text they hold.
     */
    private String body = null;

    public SubmissionBody() {
        super();
    }

    /**
     * Leaves out the body text, so a long body never appears in the string.
     */
    public String toString() {
        return new ToStringBuilder(this).append("submissionId",
                getSubmissionId()).append("sequenceNo", getSequenceNo())
                .toString();
    }

    public boolean equals(Object other) {
        if (!(other instanceof SubmissionBody))
            return false;
        SubmissionBody castOther = (SubmissionBody) other;
        return new EqualsBuilder().append(getSubmissionId(),
                castOther.getSubmissionId()).append(getSequenceNo(),
                castOther.getSequenceNo()).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder().append(getSubmissionId()).append(
                getSequenceNo()).toHashCode();
    }

    public String getBody() {
        return body;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public int getSubmissionId() {
        return submissionId;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setSequenceNo(final int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setSubmissionId(final int submissionId) {
        this.submissionId = submissionId;
    }
}
