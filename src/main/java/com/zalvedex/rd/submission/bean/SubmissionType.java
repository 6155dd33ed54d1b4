/*
 * A serializable bean for one kind of submission, with an id, a name, a description and the
 * category it belongs to.
 */
package com.zalvedex.rd.submission.bean;

import java.io.Serializable;

/**
 * Defines no equals. SubmissionEditorCompositeId compares types by getSubmissionTypeId instead,
 * and SubmissionEditorManager queries editors by that same id.
 */
public class SubmissionType implements Serializable {
    private int submissionTypeId;
    private SubmissionCategory submissionCategory = null;
    private String name = null;
    private String description = null;

    public SubmissionType() {
        super();
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public SubmissionCategory getSubmissionCategory() {
        return submissionCategory;
    }

    public int getSubmissionTypeId() {
        return submissionTypeId;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setSubmissionCategory(
            final SubmissionCategory submissionCategory) {
        this.submissionCategory = submissionCategory;
    }

    public void setSubmissionTypeId(final int submissionTypeId) {
        this.submissionTypeId = submissionTypeId;
    }
}
