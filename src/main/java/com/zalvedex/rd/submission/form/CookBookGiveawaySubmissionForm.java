/*
 * Giveaway submission form that adds only a fixed serialVersionUID to SubmissionForm.
 */
package com.zalvedex.rd.submission.form;

public class CookBookGiveawaySubmissionForm extends SubmissionForm {
    private static final long serialVersionUID = 8734135695522290009L;
}
