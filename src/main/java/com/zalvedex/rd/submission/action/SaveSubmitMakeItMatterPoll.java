/*
 * Keeps the joke action's saving and address building for a poll, but its sendEmails does nothing,
 * so no email is sent.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;

public class SaveSubmitMakeItMatterPoll extends SaveSubmitAJokeAction {

    protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException {
    
    	// no need to send email for poll
    }
}
