/*
 * Struts ActionForm carrying the video upload form's title, description, gallery, parenturl and
 * the uploaded file. Struts fills it through the setters matching the request parameter names
 * before the action runs, so renaming a property means renaming the form field too.
 */
package com.zalvedex.content.video.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * The video upload form: the file and what describes it.
 */
public class VideoUploadForm extends ActionForm {

    private String title;
    private String description;
    private String gallery;
    private String parenturl;
    /**
     * Despite its name, this holds the uploaded FormFile itself, not a path string.
     */
    private FormFile filePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGallery() {
        return gallery;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }

    public String getParenturl() {
        return parenturl;
    }

    public void setParenturl(String parenturl) {
        this.parenturl = parenturl;
    }

    public FormFile getFilePath() {
        return filePath;
    }

    public void setFilePath(FormFile filePath) {
        this.filePath = filePath;
    }

}
