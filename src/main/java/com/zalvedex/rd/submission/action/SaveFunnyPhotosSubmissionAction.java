/*
 * Upload submission action whose only addition is a resource bundle, loaded at construction under
 * this class's own name and returned by getResource.
 */
package com.zalvedex.rd.submission.action;

import java.util.ResourceBundle;

/**
 * @see org.apache.struts.action.Action
 */
public class SaveFunnyPhotosSubmissionAction extends SaveUploadSubmissionFormAction {
	
	private ResourceBundle resource = ResourceBundle.getBundle("com.zalvedex.rd.submission.action.SaveFunnyPhotosSubmissionAction");
    public ResourceBundle getResource(){
    	return resource;
    }

}
