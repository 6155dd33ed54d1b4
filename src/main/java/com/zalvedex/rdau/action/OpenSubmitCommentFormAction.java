/*
 * Extends the inherited comment-form action by loading the preference groups for source 356 after
 * the parent runs. The form's source id is set, then loadPreferences fills the form's preference
 * ids from the groups and returns them. That list is stored in the session under
 * userPreferenceGroupList. Errors are logged and rethrown.
 */
package com.zalvedex.rdau.action;

import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.bean.UserPreferenceGroup;
import com.zalvedex.preferences.bean.UserPreferenceGroupMember;
import com.zalvedex.preferences.business.UserPreferenceForm;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.form.ReactToThisStoryPreferencesForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenSubmitCommentFormAction extends com.zalvedex.rd.action.OpenSubmitCommentFormAction 
{
    private static final int SUBMIT_COMMENT_SOURCE_ID = 356;

    public ActionForward execute(ActionMapping mapping,
                                          ActionForm form,
                                          HttpServletRequest request,
                                          HttpServletResponse response) throws Exception {
        try {
            ActionForward forward = super.execute(mapping, form, request, response);

            UserPreferenceFormTool formTool = new UserPreferenceFormTool();
            // The mapped form must be a ReactToThisStoryPreferencesForm. Any other form type fails
            // here with a ClassCastException that is logged and rethrown.
            ReactToThisStoryPreferencesForm preferenceForm = (ReactToThisStoryPreferencesForm) form;
            // The source id must be set before loadPreferences, because that method hands the form
            // to loadFormForSource.
            preferenceForm.setSourceId(SUBMIT_COMMENT_SOURCE_ID);
            List list = loadPreferences(formTool, preferenceForm);
            request.getSession().setAttribute("userPreferenceGroupList", list);

            return forward;
		}
		catch (Exception e) {
			LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            throw e;
		}
	}

    /**
     * Flattens each group's member preference ids into one array on the form, keeping the groups
     * in list order. For example, groups with one and four members give five ids. The group list
     * itself is returned for the session.
     */
    private List loadPreferences(UserPreferenceFormTool formTool, UserPreferenceForm preferenceForm) throws PreferenceException, ProfileManagerException {
        List list = formTool.loadFormForSource(null, preferenceForm);
        ArrayList<Integer> preferencesList = new ArrayList<Integer>();
        for (Object oGroup : list) {
            UserPreferenceGroup group = (UserPreferenceGroup) oGroup;
            for (Object oGroupPreference : group.getMemberPreferences()) {
                UserPreferenceGroupMember preferenceMember = (UserPreferenceGroupMember) oGroupPreference;
                preferencesList.add(preferenceMember.getUserPreference().getUserPreferenceId());
            }
        }

        Integer preferencesIds[] = new Integer[preferencesList.size()];
        preferencesList.toArray(preferencesIds);
        preferenceForm.setPreferences(preferencesIds);
        return list;
    }
}
