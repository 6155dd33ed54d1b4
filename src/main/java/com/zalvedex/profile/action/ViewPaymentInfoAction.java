/*
 * Prepares the Manage Payment Info page. After the session check and the default-address check, it
 * looks up the first payment record tied to the profile's default address. When one exists, it
 * copies that record into a new form stored under the request attribute currentPaymentInfoForm.
 * The default address type is read from the profile properties and parsed as an integer on each
 * lookup, so a non-numeric setting throws NumberFormatException, which execute logs and rethrows.
 * The mapping must define the forwards timeout, addressRequired and success.
 */
package com.zalvedex.profile.action;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.form.ProfilePaymentInfoForm;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.PaymentInfo;
import com.zalvedex.profile.business.ProfileFormUtil;
import com.zalvedex.profile.dao.PaymentInfoManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Initial handler for Manage Payment Info page. This action requests
 * the customer's payment info to display to the UI.
 */
public class ViewPaymentInfoAction extends Action {


    /**
     * Handler method for viewing Payment Info page.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
                                                                                throws Exception {
        try {
            // If there's no session, return timeout and leave
            if (request.getSession().isNew()) {
                return mapping.findForward("timeout");
            }

            ProfileManager profileManager = new ProfileManager();
            Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
            // Without a default address there is nothing to attach payment info to, so the user
            // goes to addressRequired before any payment lookup.
            Address address = profileManager.getAddress(profile, Integer.parseInt(ProfileActionResources.PROFILE_PROPERTIES.getString("application.default.address.type")));

            if (address == null) {
                return mapping.findForward("addressRequired");
            }

            PaymentInfo paymentInfo = getPaymentInfo(request);
            if (paymentInfo != null) {
                // The form is built here instead of using the form parameter, and it is set on the
                // request before it is filled; the attribute holds the same object, so the view
                // still sees the filled values.
                ProfilePaymentInfoForm manageCCForm = new ProfilePaymentInfoForm();
                request.setAttribute("currentPaymentInfoForm", manageCCForm);
                ProfileFormUtil.setPaymentInfoInForm(manageCCForm, paymentInfo);
            }

            return mapping.findForward("success");
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }

    /**
     * Fetches the default address again from the session profile and returns the first entry of
     * its payment list, or null when the profile, address or list is missing or empty.
     */
    protected PaymentInfo getPaymentInfo(HttpServletRequest request) throws Exception {
        PaymentInfo paymentInfo = null;

        Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
        if (profile != null) {
            ProfileManager profileManager = new ProfileManager();
            Address address = profileManager.getAddress(profile, Integer.parseInt(ProfileActionResources.PROFILE_PROPERTIES.getString("application.default.address.type")));

            if (address != null) {
                PaymentInfoManager paymentInfoMgr = PaymentInfoManager.getInstance();
                List paymentInfoList = paymentInfoMgr.getPaymentInfoForAddress(address);

                // Only the first element is used; e.g. a list of three records yields the one at
                // index 0.
                if (paymentInfoList != null && paymentInfoList.size() > 0) {
                    paymentInfo = (PaymentInfo) paymentInfoList.get(0);
                }
            }
        }

        return paymentInfo;
    }
}
