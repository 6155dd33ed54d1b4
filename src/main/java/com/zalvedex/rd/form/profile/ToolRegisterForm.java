package com.zalvedex.rd.form.profile;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * ToolRegisterForm
 * stores information regarding RD Tool registration
 */
public class ToolRegisterForm extends AbridgedSubmissionForm 
{
    /**
     * reset
     * @param mapping the mapping used to select this form
     * @param request HttpServletRequest
     */
    @Override
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        // Fields inherited from the parent form are cleared before the preference groups for the
        // source are loaded.
        firstName = "";
        emailAddress = "";
        submission = null;
        // param field for this page should supply the source id
        if (sourceId==-1)
        {
            // Unlike RegisterForm, this parse is outside the try, so a missing or non-numeric
            // mapping parameter makes reset throw.
            setSourceId(Integer.parseInt(mapping.getParameter()));
        }
        try
        {
            UserPreferenceFormTool formTool = new UserPreferenceFormTool();
            // Failures while loading preference groups are only logged, leaving any earlier
            // session attribute in place.
            request.getSession().setAttribute("userPreferenceGroupList", formTool.loadFormForSource(null, this));
        }
        catch (Exception ex)
        {
            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(),
                    "reset(ActionMapping, HttpServletRequest)", ex);
        }
    }
}
