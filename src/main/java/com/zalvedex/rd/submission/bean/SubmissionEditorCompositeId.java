/*
 * A serializable key made of a member and a submission type. Two private helpers compare and hash
 * it by their ids rather than by object identity.
 */
package com.zalvedex.rd.submission.bean;

import com.zalvedex.profile.bean.Member;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SubmissionEditorCompositeId implements Serializable {
    private Member member = null;

    private SubmissionType submissionType = null;

    public SubmissionEditorCompositeId() {
        super();
    }

    /**
     * Equality uses the Member by its memberId and the SubmissionType by its submissionTypeId, as
     * neither class defines equals; an unset part equals only an unset part.
     */
    public boolean equals(Object other) {
        if (!(other instanceof SubmissionEditorCompositeId))
            return false;
        SubmissionEditorCompositeId castOther = (SubmissionEditorCompositeId) other;
        return new EqualsBuilder().append(memberId(), castOther.memberId())
                .append(submissionTypeId(), castOther.submissionTypeId()).isEquals();
    }

    /**
     * Hashes the same values as equals, so equal keys always hash alike.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(memberId()).append(submissionTypeId()).toHashCode();
    }

    /**
     * Boxes the member's id, or gives null when no member is set: a member with id 42 yields 42,
     * and no member yields null.
     */
    private Integer memberId() {
        return getMember() == null ? null : new Integer(getMember().getMemberId());
    }

    /**
     * Does for the submission type's id what memberId() does for the member, so equals and
     * hashCode treat both parts alike.
     */
    private Integer submissionTypeId() {
        return getSubmissionType() == null ? null : new Integer(getSubmissionType().getSubmissionTypeId());
    }

    /**
     * Unlike equals and hashCode, reads both parts directly, so member and submissionType must
     * both be set before it is called.
     */
    public String toString() {
        return new ToStringBuilder(this).append("memberId",
                getMember().getMemberId()).append("submissionType",
                getSubmissionType().getSubmissionTypeId()).toString();
    }

    public Member getMember() {
        return member;
    }

    public SubmissionType getSubmissionType() {
        return submissionType;
    }

    public void setMember(final Member member) {
        this.member = member;
    }

    public void setSubmissionType(final SubmissionType submissionType) {
        this.submissionType = submissionType;
    }
}
