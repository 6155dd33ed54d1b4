package com.zalvedex.tags;

import com.zalvedex.rd.RdConstants;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 
 * Custom JSP tag to find the image path
 * 
 */
public class FindImageTag extends TagSupport {

    /**
     * Pointer to the image id
     */
    private String imageId;

    /**
     * value of the image suffix
     */
    private String imageSuffix;

    /**
     * value of the image URI
     */
    private String inputImageUri;

    public FindImageTag() {
        super();
    }

    /**
     * To return the imageId value
     */
    public String getImageId() {
        return imageId;
    }

    /**
     * To set the imageId value
     * 
     * @param imageId
     */
    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * To return the imageSuffix
     * 
     * @return
     */
    public String getImageSuffix() {
        return imageSuffix;
    }

    /**
     * To set the imageSuffix
     * 
     * @param imageSuffix
     */
    public void setImageSuffix(String imageSuffix) {
        this.imageSuffix = imageSuffix;
    }

    /**
     * To return the inputImageUri
     * 
     * @return
     */
    public String getInputImageUri() {
        return inputImageUri;
    }

    /**
     * To set the inputImageUri
     * 
     * @param inputImageUri
     */
    public void setInputImageUri(String inputImageUri) {
        this.inputImageUri = inputImageUri;
    }

    /**
     * Skips the tag body
     */
    public int doStartTag() throws JspException {
        // The body is never evaluated, so all output comes from doEndTag.
        return SKIP_BODY;
    }

    /**
     * To find the right image suffix and bypass the existed association the
     * files with the same filename by suffix naming rule
     */
    public int doEndTag() throws JspException {
        // A URI with no dot makes lastIndexOf return -1, so substring throws and the failure
        // surfaces as a JspException.
        try {
            String imageUri = "";

            // Standardize the naming rule by using the assumption
            String fileName = inputImageUri.substring(0, inputImageUri.lastIndexOf("."));
            String extension = inputImageUri.substring(inputImageUri.lastIndexOf("."));

            // Regardless the suffix,use it for standard transformation
            List<String> suffixes = RdConstants.IMAGE_FILE_SUFFIXES;
            // The first listed suffix that ends the base name wins and stops the loop. If none
            // matches, the last pass leaves fileName + imageSuffix + extension, so "a.jpg" with
            // suffix "_s" gives "a_s.jpg".
            for (String currentSuffix : suffixes) {
                if (!fileName.endsWith(currentSuffix)) {
                    imageUri = fileName + imageSuffix + extension;
                } else {
                    // A dot in imageSuffix marks it as carrying its own extension, so it replaces
                    // both the old suffix and the extension. Without a dot only the suffix is
                    // swapped and the extension is kept.
                    if (imageSuffix.contains(".")) {
                        // replace swaps every occurrence of suffix plus extension in the whole
                        // URI, including any in the directory part.
                        imageUri = inputImageUri.replace(currentSuffix + extension, imageSuffix);
                    } else {
                        imageUri = inputImageUri.replace(currentSuffix + extension, imageSuffix + extension);
                    }
                    break;
                }
            }
            // imageId is the page attribute name that receives the result.
            pageContext.setAttribute(this.imageId, imageUri);
            return EVAL_PAGE;
        } catch (Exception e) {
            throw new JspException(e.getMessage(), e);
        }
    }

    /**
     * Resets the tag attributes
     */
    public void release() {
        this.imageId = null;
        this.imageSuffix = null;
        this.inputImageUri = null;
    }
}
