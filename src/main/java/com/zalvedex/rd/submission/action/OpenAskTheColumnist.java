/*
 * Reuses the abridged form flow, adding breadcrumb category 447.
 */
package com.zalvedex.rd.submission.action;

public class OpenAskTheColumnist extends OpenAbridgedSubmissionFormAction {
    
    // Adding Category for breadcrumb
    protected int getContentCategoryId() {
        return 447;
    }
}
