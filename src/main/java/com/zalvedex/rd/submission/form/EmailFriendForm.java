/*
 * Holds an email-a-friend request: the sender and recipient addresses, the shared content's id,
 * URL and name, a copy-to-sender flag, a message, and reCAPTCHA challenge and response values.
 * Struts Validator rules are applied through the parent class. reset blanks every field it
 * handles. For a logged-in member, it then pre-fills the sender address from the member's profile
 * email. A failure in the profile lookup is logged as a warning and leaves the sender address
 * blank.
 */
package com.zalvedex.rd.submission.form;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class EmailFriendForm extends ValidatorForm
{
    private String emailAddress;
    private String recipientEmailAddress;
    /**
     * Identifies the shared content. reset sets it to null rather than to a number, so readers
     * must handle null.
     */
    private Integer contentId;
    private boolean copySender;
    private String submission;
    private String url;
    private String contentName;
    /**
     * The name matches the request parameter the reCAPTCHA widget posts, and Struts binds it
     * through the getter and setter with the same spelling.
     */
    private String recaptcha_challenge_field;
    /**
     * Holds the user's answer, which pairs with the challenge field above.
     */
    private String recaptcha_response_field;
    private String test;
 
    public String getRecipientEmailAddress()
    {
        return recipientEmailAddress;
    }
    
    public void setRecipientEmailAddress(String recipientEmailAddress)
    {
        this.recipientEmailAddress = recipientEmailAddress;
    }
    
    public Integer getContentId()
    {
        return contentId;
    }
    
    public void setContentId(Integer contentId)
    {
        this.contentId = contentId;
    }
    
    public String getEmailAddress()
    {
        return emailAddress;
    }
    
    public void setEmailAddress(String emailAddress)
    {
        this.emailAddress = emailAddress;
    }
    
    public boolean isCopySender()
    {
        return copySender;
    }
    
    public void setCopySender(boolean copySender)
    {
        this.copySender = copySender;
    }
    
    public String getSubmission()
    {
        return submission;
    }
    
    public void setSubmission(String submission)
    {
        this.submission = submission;
    }
    
    public String getUrl()
    {
        return url;
    }
    
    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}
	
	public String getRecaptcha_challenge_field() {
		return recaptcha_challenge_field;
	}

	public void setRecaptcha_challenge_field(String recaptcha_challenge_field) {
		this.recaptcha_challenge_field = recaptcha_challenge_field;
	}

	public String getRecaptcha_response_field() {
		return recaptcha_response_field;
	}

	public void setRecaptcha_response_field(String recaptcha_response_field) {
		this.recaptcha_response_field = recaptcha_response_field;
	}


	public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        emailAddress = "";
        recipientEmailAddress = "";
        contentId = null;
        submission = "";
        // An unchecked checkbox is left out of the request, so this reset to false is what lets an
        // unchecked box read as false instead of keeping an earlier true.
        copySender = false;
        url = "";
        contentName = "";
        recaptcha_challenge_field="";
        recaptcha_response_field="";
        
        try
        {
            Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
            // Only a member profile with an email on file pre-fills the sender. Guests, and
            // members with no email record, keep the blank address.
            if (profile != null && profile.isMemberProfile())
            {
                ProfileManager profileManager = new ProfileManager();
                Email email = profileManager.getEmail(profile);
                if (email != null)
                {
                    this.setEmailAddress(email.getEmailAddress());
                }
            }   
        }
        catch (Exception ex)
        {
            // A failed lookup is logged, and reset still finishes, with emailAddress left as the
            // empty string set above.
            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), 
                    "reset(ActionMapping, HttpServletRequest)", ex);
        }
    }



	
    
}
