/*
 * Prepares the edit-profile page and then lets the parent action fill the form from the stored
 * member. A request with refresh=subdivision only rebuilds the state/province list for the country
 * already in the submitted form and returns at once. Any other request must carry a one-shot
 * security-check flag in the session, which is removed on use. Expired passwords go to the
 * change-password forward. Otherwise the lookup lists go into the session, and the subdivision
 * list is built for the country of the member's type 5 address or, failing that, the session
 * locale's country.
 */
package com.zalvedex.rd.action.profile;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.form.profile.ProfileForm;
import com.zalvedex.util.LookupDataManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenEditProfileAction extends OpenProfileAction
{
    private static final String PARAM_REFRESH = "refresh";


    public ActionForward execute(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        try {

            // ---- Check for a session ----
            if( request.getSession().isNew() ) {
                // A new session has lost the earlier one's sessionProfile, so there is no profile
                // to edit.
                return mapping.findForward("timeout");
            }


            // --- Check if the request includes a refresh parameter ----
            String refreshParam = request.getParameter(PARAM_REFRESH);
            ProfileForm profileForm = (ProfileForm)form;
            // This path returns before the security check and the profile lookup, so it needs no
            // profile in the session; the country comes from the submitted form.
            if( refreshParam != null && refreshParam.equals("subdivision") ) {

                // ---- Create the subdivision dropdown for this new country ----
                createSubdivisionDropDown(profileForm.getCountry(), request);
                
                // ---- Return ----
                return mapping.findForward("success");
            }
            
            // ---- Get the profile from the session ----
            Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");

            // ---- Then the user get in directly through the URL. Make sure
            // that the user gets here every time with the security check going around
            if( request.getSession().getAttribute("sessionSecurityCheck") == null ) {
                return mapping.findForward("securityCheckFailed");
            }
            // Removing the flag makes it single-use: a reload or direct revisit fails the check
            // until the flag is set again.
            request.getSession().removeAttribute("sessionSecurityCheck");
            
            // ---- Check for password expired ----
            if( profile.getPasswordExpired() != null && profile.getPasswordExpired().booleanValue() ) {
                return mapping.findForward("changePassword");
            }


            // ---- Setup the drop downs -----
            createDropDowns(request);

            
            // ---- Determine if a subdivision drop down needs to be created ----
            
            // ---- First try to get an address ----
            Member member = profile.getMember();
            AddressManager addressManager = new AddressManager();
            // Type 5 is the same address type the parent reads in its own execute, so the
            // subdivision list and the form's address describe the same address.
            Address effectiveAddress = addressManager.getCurrentAddressByType(member, 5);
            if( effectiveAddress != null ) {
                
                // ---- Create the subdivision ----
                createSubdivisionDropDown(effectiveAddress.getCountry().getCountryCode(), request);
            } else {
                
                // ---- Then  we need the default locale ----
                Locale locale = (Locale)request.getSession().getAttribute("org.apache.struts.action.LOCALE");
                // Reads the locale Struts keeps under its session locale key.
                createSubdivisionDropDown(locale.getCountry(), request);
                // With no address for the parent to copy a country from, setting it here keeps the
                // form's country in line with the list just built.
                profileForm.setCountry(locale.getCountry());
            }
            
            // ---- Allow the super execute method to handle this ----
            return super.execute(mapping, form, request, response);
        } catch (Exception e) {
            LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
            // Rethrown after logging so the exception still reaches Struts' own handling.
            throw e;
        }
    }


    /**
     * Stored in the session rather than the request, and not rebuilt on the refresh path, so that
     * path relies on the lists put here.
     */
    private void createDropDowns(HttpServletRequest request) throws IOException {

        LookupDataManager lookupData = LookupDataManager.getInstance();

        request.getSession().setAttribute("dropdownYears", lookupData.getYears());
        request.getSession().setAttribute("dropdownMonths", lookupData.getMonths());
        request.getSession().setAttribute("dropdownDays", lookupData.getDays());
        request.getSession().setAttribute("dropdownHintQuestions", lookupData.getHintQuestions());
        request.getSession().setAttribute("dropdownAnnualIncomes", lookupData.getAnnualIncomes());
        request.getSession().setAttribute("dropdownOccupations", lookupData.getOccupations());
        request.getSession().setAttribute("dropdownGenders", lookupData.getGenders());
    }

    private void createSubdivisionDropDown(String countryCode, HttpServletRequest request) throws ProfileManagerException {
        
        List subdivisions = AddressManager.getAllSubdivisionsByCountry(countryCode);
        // An empty result removes the attribute instead of storing an empty list, so a list left
        // from an earlier country never lingers.
        if( subdivisions.size() > 0 ) {
            request.getSession().setAttribute("subdivisions", subdivisions);
        } else {
            request.getSession().removeAttribute("subdivisions");
        }
    }

}
