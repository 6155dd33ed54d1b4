/*
 * Manager for content submissions. Its one static method passes the bean to BaseManager's shared
 * saveOrUpdateObject, which opens and commits its own transaction.
 */
package com.zalvedex.rd.submission.dao;

import com.zalvedex.rd.submission.bean.ContentSubmission;

/**
 * ContentSubmissionManager
 *      class that has the functionalities to manage content submission.
 *
 */
public class ContentSubmissionManager extends BaseManager
{
    private static final String BUNDLE_NAME = "com.zalvedex.rd.submission.dao.ContentSubmissionManager";
    
    protected String getConfig()
    {
         return BUNDLE_NAME;
     }

     public static void saveOrUpdateContentSubmission(final ContentSubmission content) throws SubmissionException
     {
        saveOrUpdateObject(content);
     }
}
