/*
 * Holds a tell-a-friend request: the sender's name, email and message, the recipient's name and
 * email, a subject, an article URL and a content id. reset blanks these fields and picks a source
 * id, either from the mapping parameter or from a resource bundle. It then stores the preference
 * groups for that source in the session, keyed by the member's email identifier when the session
 * holds a member with an email. Preference lookup failures are logged as warnings, but source id
 * failures leave reset.
 */
package com.zalvedex.rd.submission.form;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class FriendForm extends AbridgedSubmissionForm
{
    private String recipientName;
    private String recipientEmailAddress;
    private String subjectLine;
    private String articleURL;
    private Integer contentId;

    public FriendForm()
    {
        super();
    }

    public String getRecipientName()
    {
        return recipientName;
    }

    public void setRecipientName(String recipientName)
    {
        this.recipientName = recipientName;
    }

    public String getRecipientEmailAddress()
    {
        return recipientEmailAddress;
    }

    public void setRecipientEmailAddress(String recipientEmailAddress)
    {
        this.recipientEmailAddress = recipientEmailAddress;
    }

    public String getSubjectLine()
    {
        return subjectLine;
    }

    public void setSubjectLine(String subjectLine)
    {
        this.subjectLine = subjectLine;
    }

    public String getArticleURL()
    {
        return articleURL;
    }

    public void setArticleURL(String articleURL)
    {
        this.articleURL = articleURL;
    }

    public Integer getContentId()
    {
        return contentId;
    }

    public void setContentId(Integer contentId)
    {
        this.contentId = contentId;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        firstName = "";
        emailAddress = "";
        submission = "";
        recipientName = "";
        recipientEmailAddress = "";
        subjectLine = "";
        // Null rather than a number after reset, so readers of contentId must handle null.
        contentId = null;

        // The mapping parameter is used only when it is set and is not the text "null". For
        // example, a parameter of "null" with sourceId -1 falls through to the bundle value. A
        // source id that is already set (not -1) is kept in every case.
        if ((this.sourceId == -1)
                && (null != mapping.getParameter())
                && !(mapping.getParameter().equals("null")))
        {
            this.setSourceId(Integer.parseInt(mapping.getParameter()));
        }
        else if (sourceId == -1)
        {
            // Fallback source id taken from the Forms resource bundle. A missing bundle or key
            // throws MissingResourceException, and a non-numeric value throws
            // NumberFormatException; both happen outside the try.
            ResourceBundle bnd = ResourceBundle
                    .getBundle("com.zalvedex.util.form.Forms");
            this.setSourceId(Integer.parseInt(bnd
                    .getString("tellAFriendForm.source.id")));
        }
        try
        {
            Profile profile = (Profile) request.getSession().getAttribute(
                    "sessionProfile");

            String epid = null;

            // Only a member with an email gets a non-null epid; guests pass null to the preference
            // loader.
            if (profile != null && profile.isMemberProfile())
            {
                ProfileManager profileManager = new ProfileManager();
                Email email = profileManager.getEmail(profile);
                if (email != null)
                {
                    epid = email.getEpid();
                }
            }
            UserPreferenceFormTool formTool = new UserPreferenceFormTool();

            request.getSession().setAttribute("userPreferenceGroupList",
                    formTool.loadFormForSource(epid, this));
        }
        catch (Exception ex)
        {
            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(),
                    "reset(ActionMapping, HttpServletRequest)", ex);
        }

    }
}
