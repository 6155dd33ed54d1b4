/*
 * Opens the comment form by first running the parent action, then setting up the form for this
 * module. It sets the form's source id, loads the preference groups for that source, stores each
 * member's preference id on the form, and puts the group list in the session under
 * "userPreferenceGroupList", the same key SubmitCommentAction reads when it saves preferences. It
 * then reads a form id from the UserComment bundle and attaches the matching submittable form and
 * its instructions to the form. Any exception is logged and rethrown unchanged.
 */
package com.zalvedex.rdmx.action;

import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.bean.UserPreferenceGroup;
import com.zalvedex.preferences.bean.UserPreferenceGroupMember;
import com.zalvedex.preferences.business.UserPreferenceForm;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.form.ReactToThisStoryPreferencesForm;
import com.zalvedex.rdi.submission.bean.SubmittableForm;
import com.zalvedex.rdi.submission.bean.SubmittalFormInstructions;
import com.zalvedex.rdi.submission.dao.SubmittableFormManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenSubmitCommentFormAction extends
        com.zalvedex.rd.action.OpenSubmitCommentFormAction {

    /**
     * Source id written to every form this action opens.
     */
    private static final int SUBMIT_COMMENT_SOURCE_ID = 361;

    /**
     * Loaded once when the class is initialised; if the bundle is missing, class loading fails, so
     * no request can reach execute.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle("com.zalvedex.content.business.UserComment");

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Set the source id to the source of this submitcommentform
        try {
            // The parent's forward is kept and returned as is; the steps below only add data to
            // the form and session.
            ActionForward forward = super.execute(mapping, form, request,
                    response);

            ReactToThisStoryPreferencesForm preferenceForm = (ReactToThisStoryPreferencesForm) form;
            // The cast requires the mapped form to be a ReactToThisStoryPreferencesForm, otherwise
            // ClassCastException is logged and rethrown.
            preferenceForm.setSourceId(SUBMIT_COMMENT_SOURCE_ID);

            // load preferences
            UserPreferenceFormTool formTool = new UserPreferenceFormTool();
            // The source id must already be set here, because loadPreferences loads the groups for
            // the form's source.
            List list = loadPreferences(formTool, preferenceForm);

            // stash list in session
            request.getSession().setAttribute("userPreferenceGroupList", list);
            
            // add SubmittableForm to the form
            SubmittableFormManager formManager = new SubmittableFormManager();
            // A non-numeric "form.id" value makes parseInt throw NumberFormatException, which is
            // logged and rethrown like any other failure.
            int formId = Integer.parseInt(RESOURCE_BUNDLE.getString("form.id"));
            SubmittableForm submission = formManager.getSubmittableForm(formId);
            SubmittalFormInstructions formInstructions = formManager.getSubmittableFormInstructions(formId);
            preferenceForm.set("submittableForm", submission);
            preferenceForm.set("submittalFormInstructions", formInstructions);
            
            return forward;
        }
        catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                    "execute()", e);
            throw e;
        }
    }

    /**
     * Loads the groups and flattens the preference ids of their members in group order, so groups
     * A with ids 5 and 7 and B with id 9 give [5, 7, 9]; duplicate ids are kept as they appear.
     */
    private List loadPreferences(UserPreferenceFormTool formTool,
            UserPreferenceForm preferenceForm) throws PreferenceException,
            ProfileManagerException {
        // load preference groups for this form
        List list = formTool.loadFormForSource(null, preferenceForm);

        // extract the preference ids of all group members
        ArrayList<Integer> preferencesList = new ArrayList<Integer>();

        for (Object oGroup : list) {
            UserPreferenceGroup group = (UserPreferenceGroup) oGroup;
            for (Object oGroupPreference : group.getMemberPreferences()) {
                UserPreferenceGroupMember preferenceMember = (UserPreferenceGroupMember) oGroupPreference;

                preferencesList.add(preferenceMember.getUserPreference()
                        .getUserPreferenceId());
            }
        }

        // Copying into an array of the exact size lets toArray fill it in place; no groups gives
        // an empty array, not null.
        Integer[] preferencesIds = new Integer[preferencesList.size()];
        preferencesList.toArray(preferencesIds);

        // store preferences as their IDs in the form
        preferenceForm.setPreferences(preferencesIds);

        return list;
    }
}
