/*
 * Holds a submission with contact and address fields, an age, and two uploads, each with a URL. It
 * adds three checks to the Struts Validator rules: each upload must be at most 512 KB, and the
 * message must be at most 500 words. reset blanks the contact fields, sets the country from the
 * session's Struts locale, and takes the source id from the mapping parameter while it is still
 * -1. The static helper checkMoreWords does the word counting for validate.
 */
package com.zalvedex.rd.submission.form;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class GoodFoodGardenForm extends SubmissionForm {
	
	private static final String SUBMISSION_PROPERTY_MAX_LENGTH_IMG_EXCEEDED_KEY = "formfield.attachment.maxLengthImgExceeded";
	private static final String SUBMISSION_PROPERTY_MAX_LENGTH_DOC_EXCEEDED_KEY = "formfield.attachment.maxLengthDocExceeded";
	private static final String SUBMISSION_PROPERTY_MAX_WORD_EXCEEDED_KEY = "formField.submission.max500words";
	/**
	 * 512 * 1024 = 524288 bytes. Both uploads are compared against this one limit with a strict
	 * greater-than, so a file of exactly 524288 bytes passes and one of 524289 bytes fails.
	 */
	private static final int MAX_LENGTH_DOC_SIZE = 512 * 1024;

	/**
	 * The first upload, whose size error uses the image message key; filePath2 uses the document
	 * key.
	 */
	private FormFile filePath;
	private String age;
	private String fileUrl;
	private FormFile filePath2;
	private String fileUrl2;

	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public FormFile getFilePath() {
		return filePath;
	}
	public void setFilePath(FormFile filePath) {
		this.filePath = filePath;
	}
	
	public String getFileUrl()
	{
		return fileUrl;
	}
	public void setFileUrl(String fileUrl)
	{
		this.fileUrl = fileUrl;
	}

	public FormFile getFilePath2() {
		return filePath2;
	}
	public void setFilePath2(FormFile filePath2) {
		this.filePath2 = filePath2;
	}
	
	public String getFileUrl2()
	{
		return fileUrl2;
	}
	public void setFileUrl2(String fileUrl2)
	{
		this.fileUrl2 = fileUrl2;
	}
	
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		this.firstName = "";
		this.lastName = "";
		this.address1 = "";
		this.address2 = "";
		this.city = "";
		this.country = ((Locale)request.getSession().getAttribute("org.apache.struts.action.LOCALE")).getCountry();
		this.subdivision = "";
        this.postalCode = "";
		this.phoneNumber = "";
		this.age = "";
		this.emailAddress = "";
		this.filePath = null;
		this.fileUrl = "";
		this.submission = "";
		this.submissionTypeId = -1;
		
		if (this.sourceId == -1 && null != mapping.getParameter())
		{
			this.sourceId = Integer.parseInt(mapping.getParameter());
		}
	}
	
	/**
	 * All three checks always run, so one request can add up to three global errors after the
	 * Struts Validator errors.
	 */
	@SuppressWarnings("deprecation")
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		
        /* Add the validations of the Struts Validator configuration */
        ActionErrors messages = super.validate(mapping,request);
        
        //Image file size validation
        if (this.filePath != null && (this.filePath.getFileSize() > MAX_LENGTH_DOC_SIZE))
        {
        	// A null file, meaning none was bound, skips the check. FormFile.getFileSize reports
        	// the size in bytes.
        	messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(SUBMISSION_PROPERTY_MAX_LENGTH_IMG_EXCEEDED_KEY));
        }
        
        //Document file size validation
        if (this.filePath2 != null && (this.filePath2.getFileSize() > MAX_LENGTH_DOC_SIZE))
        {
        	messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(SUBMISSION_PROPERTY_MAX_LENGTH_DOC_EXCEEDED_KEY));
        }
        
        // Validated the maximum 500 words
        if (checkMoreWords(this.submission,500))
        {
        	// checkMoreWords trims the text, so submission must not be null here; reset sets it to
        	// an empty string. Only text that goes past the 500th word adds this error.
        	messages.add(ActionErrors.GLOBAL_ERROR, new ActionError(SUBMISSION_PROPERTY_MAX_WORD_EXCEEDED_KEY));
        }

        return messages;
	}
	
    /**
     *  Method to check whether any more words exist beyond this number
     */
    public static boolean checkMoreWords (String text, int noOfWords)
    {
        boolean moreWords = false;
        // A limit of zero or less returns false without reading the text.
        if (noOfWords > 0)
        {
            StringBuffer line = new StringBuffer ();
            // The text must not be null. Trimming removes leading and trailing whitespace, so text
            // left over after the loop can only be a further word.
            StringBuffer txtCopy = new StringBuffer (text.trim ());

            char c;
            int wCount = 0;

            boolean prevSpace = false;
            boolean currSpace;

            // Consumes one character per pass until the limit is reached. A word is counted at the
            // first space after it, and a run of spaces counts once. With a limit of 3, "a b c"
            // counts 2 and ends with nothing left, so the result is false. "a b c d" reaches 3 at
            // the space after c, leaves "d" unread, and returns true. A NUL character also ends
            // the loop with text left, which returns true.
            while (txtCopy.length () > 0 && (c = txtCopy.charAt (0)) > 0 && wCount < noOfWords)
            {
                // Character.isSpaceChar accepts Unicode space separators but not tab or newline,
                // so words separated only by line breaks count as one word.
                currSpace = Character.isSpaceChar (c);
                line.append (c);

                if (!prevSpace && currSpace )
                {
                    wCount++;
                }

                prevSpace = currSpace;
                txtCopy.delete (0, 1);
            }

            // Any unread character remaining once the count hits the limit means at least one more
            // word follows.
            if (txtCopy.length () > 0)
            {
                moreWords = true;
            }
        }

        return moreWords;
    }
}
