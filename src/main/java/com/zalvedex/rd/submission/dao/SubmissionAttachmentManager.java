package com.zalvedex.rd.submission.dao;

import java.util.Iterator;
import java.util.List;

/**
 * SubmissionAttachmentManager
 *      class that has the functionalities to manage attachments of the submission.
 *
 */
public class SubmissionAttachmentManager extends BaseManager
{
    /**
     * Only read when an instance is built; the static save path never loads it.
     */
    private static final String BUNDLE_NAME = "com.zalvedex.rd.submission.dao.SubmissionAttachmentManager";

     /**
      * Saves new SubmissionAttachments into datastore.
     * @param attachments List of Attachments
     * @throws SubmissionException
     */
    public static void saveSubmissionAttachment(final List attachments) throws SubmissionException
     {
        // An empty list is allowed and saves nothing.
        if(attachments == null)
            throw new SubmissionException("List of attachments cannot be null.");

        // Each item is saved in its own transaction, so if one item fails, the items already saved
        // stay committed.
        for(Iterator i = attachments.iterator(); i.hasNext();)
            saveOrUpdateObject(i.next());
     }

    @Override
    protected String getConfig()
    {
         return BUNDLE_NAME;
     }


}
