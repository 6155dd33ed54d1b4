package com.zalvedex.profile.action;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.form.ProfileAddressForm;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.business.ProfileFormUtil;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Initial handler for Manage Addresses page.  This action requests
 * the customer's address to display to the UI.  Only one address,
 * the default address will be displayed.
 */
public class ViewAddressAction extends Action {
    /**
     * Declared but not read by any code in this class; kept as a protected name subclasses can
     * use.
     */
    protected static final String PARAM_REFRESH = "refresh";


    /**
     * Handler method for viewing Manage Addresses page.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
                                                                                throws Exception {
        try {
            // If there's no session, return timeout and leave
            if (request.getSession().isNew()) {
                return mapping.findForward("timeout");
            }

            // get form object
            ProfileAddressForm manageAddressForm = (ProfileAddressForm) form;
            // The form is filled in place; when there is no session profile or no default address
            // it keeps whatever values it already held.
            prepopulateForm(request, manageAddressForm);

            return mapping.findForward("success");
        } catch (Exception e) {
            // Every failure is logged at SEVERE and rethrown so the Struts exception handling
            // still sees it.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }

    protected void prepopulateForm(HttpServletRequest request, ProfileAddressForm manageAddressForm)
                throws Exception {
        Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
        if (profile != null) {
            ProfileManager profileManager = new ProfileManager();
            // The address type comes from a property and must parse as an integer, or this throws
            // NumberFormatException, which execute logs and rethrows.
            Address address = profileManager.getAddress(profile, Integer.parseInt(ProfileActionResources.PROFILE_PROPERTIES.getString("application.default.address.type")));

            if (address != null) {
                ProfileFormUtil.setPostalAddressInForm(manageAddressForm, address);
            }
        }
    }
}
