/*
 * A serializable bean naming a group of submission types, with an id, a name and a description,
 * each read and written through plain accessors.
 */
package com.zalvedex.rd.submission.bean;

import java.io.Serializable;

/**
 * Defines no equals, so two instances with the same id compare equal only if they are the same
 * object.
 */
public class SubmissionCategory implements Serializable {
    private int submissionCategoryId;
    private String name = null;
    private String description = null;

    public SubmissionCategory() {
        super();
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public int getSubmissionCategoryId() {
        return submissionCategoryId;
    }

    public void setDescription(final String settingDescription) {
        this.description = settingDescription;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setSubmissionCategoryId(final int settingSubmissionCategoryId) {
        this.submissionCategoryId = settingSubmissionCategoryId;
    }
}
