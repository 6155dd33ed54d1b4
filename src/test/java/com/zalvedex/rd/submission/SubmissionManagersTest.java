/*
 * Calls the static submission manager methods directly, with no server, against in-memory
 * databases. One test saves a submission, one body part and one attachment, then checks the
 * generated ids and the exceptions for a repeated body part and for a null attachment list. The
 * other test loads a submission type and its category by id and checks that an unknown id fails.
 */
package com.zalvedex.rd.submission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.bean.SubmissionAttachment;
import com.zalvedex.rd.submission.bean.SubmissionBody;
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionAttachmentManager;
import com.zalvedex.rd.submission.dao.SubmissionBodyManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.dao.SubmissionTypeManager;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/** The submission managers (submission.cfg.xml) against the submission database. */
public class SubmissionManagersTest {

    @BeforeClass
    public static void memoryDatabases() {
        // Set before the first manager call, so the databases opened are in memory.
        System.setProperty("db.mode", "mem");
    }

    @Test
    public void aSubmissionGetsAnIdAndItsBodyPartsAreInsertedOnlyOnce() throws Exception {
        ContentSubmission content = new ContentSubmission();
        content.setEmail("reader@mail.example");
        // The save sets the generated submissionId on the same object, and the body and the
        // attachment then reference it.
        ContentSubmissionManager.saveOrUpdateContentSubmission(content);
        assertTrue(content.getSubmissionId() > 0);

        SubmissionBody body = new SubmissionBody();
        body.setSubmissionId(content.getSubmissionId());
        body.setSequenceNo(0);
        body.setBody("My story");
        SubmissionBodyManager.save(body);
        assertTrue(SubmissionBodyManager.getAll().contains(body));
        try {
            // Saving the same submission id and sequence number again throws a SubmissionException
            // whose isFileError is false.
            SubmissionBodyManager.save(body);
            fail("a second body with the same number was taken");
        } catch (SubmissionException expected) {
            assertEquals(false, expected.isFileError());
        }

        SubmissionAttachment attachment = new SubmissionAttachment();
        attachment.setSubmissionId(content.getSubmissionId());
        attachment.setAttachmentPath("/tmp/story.jpg");
        // Saving a one-element list sets the generated id on the attachment object that was passed
        // in.
        SubmissionAttachmentManager.saveSubmissionAttachment(Collections.singletonList(attachment));
        assertTrue(attachment.getSubmissionAttachmentId() > 0);
        try {
            SubmissionAttachmentManager.saveSubmissionAttachment(null);
            fail("no list of attachments was taken");
        } catch (SubmissionException expected) {
            assertEquals("List of attachments cannot be null.", expected.getMessage());
        }
    }

    @Test
    public void submissionTypesAreLoadedByIdAndAnUnknownOneFails() throws Exception {
        // Type 3 is loaded twice, and its category is reached through the loaded type.
        assertEquals("Joke", SubmissionTypeManager.getSubmissionType(new Integer(3)).getName());
        assertEquals("Humor", SubmissionTypeManager.getSubmissionType(new Integer(3)).getSubmissionCategory().getName());
        try {
            // An id with no matching row raises SubmissionException.
            SubmissionTypeManager.getSubmissionType(new Integer(9999));
            fail("an unknown submission type was loaded");
        } catch (SubmissionException expected) {
        }
    }
}
