/*
 * Gives the shared upload save flow this contest's own resource bundle, loaded per instance under
 * this class's name.
 */
package com.zalvedex.rd.submission.action;

import java.util.ResourceBundle;

public class SaveNickOfTimeSubmissionAction extends SaveUploadSubmissionFormAction
{
    private ResourceBundle resource = ResourceBundle.getBundle("com.zalvedex.rd.submission.action.SaveNickOfTimeSubmissionAction");
    
    @Override
    public ResourceBundle getResource() 
    {
        return resource;
    }    
}
