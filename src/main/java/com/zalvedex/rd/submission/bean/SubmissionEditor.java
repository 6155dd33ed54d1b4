/*
 * A serializable bean linking a member to a submission type they edit, held both as objects and as
 * plain int ids. SubmissionEditorManager.getEditors loads these by the type's id, then uses
 * getMemberId to load the member's profile and fills in member with setMember.
 */
package com.zalvedex.rd.submission.bean;

import com.zalvedex.profile.bean.Member;

import java.io.Serializable;

public class SubmissionEditor implements Serializable {
    /**
     * Stays null after loading until getEditors sets it from the profile. Setting it does not
     * change memberId.
     */
    private Member member = null;

    private SubmissionType submissionType = null;

    private SubmissionEditorCompositeId submissionEditorCompositeId = null;
    
    private int memberId;
    
    private int submissionTypeId;

    public SubmissionEditor() {
        super();
    }

    public Member getMember() {
        return member;
    }

    public SubmissionType getSubmissionType() {
        return submissionType;
    }

    public void setMember(final Member settingMember) {
        this.member = settingMember;
    }

    public void setSubmissionType(final SubmissionType settingSubmissionType) {
        this.submissionType = settingSubmissionType;
    }

    public SubmissionEditorCompositeId getSubmissionEditorCompositeId() {
        return submissionEditorCompositeId;
    }

    public void setSubmissionEditorCompositeId(
            final SubmissionEditorCompositeId submissionEditorCompositeId) {
        this.submissionEditorCompositeId = submissionEditorCompositeId;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getSubmissionTypeId() {
        return submissionTypeId;
    }

    public void setMemberId(final int memberId) {
        this.memberId = memberId;
    }

    public void setSubmissionTypeId(final int submissionTypeId) {
        this.submissionTypeId = submissionTypeId;
    }
}
