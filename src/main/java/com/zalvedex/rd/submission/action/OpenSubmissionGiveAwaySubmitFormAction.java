/*
 * Opens the sweepstakes giveaway submit page. If the form arrives without a positive source id,
 * reloadForm rebuilds the sweep data the same way the giveaway form action does, but without a
 * preview date. The page then bails out to noSourceId if there is still no grand-prize sweep.
 * Members get name, address, phone and email prefilled from their profile, while others get a
 * country from the session locale. Subdivisions, matching opt-in preferences and user preference
 * groups are placed in the session for the page. Subclasses can add a breadcrumb by overriding
 * getContentCategoryId.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.PhoneNumber;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.rd.submission.form.SweepsGiveAwaySubmissionForm;
import com.zalvedex.sweeps.bean.OptInSweepPreference;
import com.zalvedex.sweeps.business.SweepStakesHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenSubmissionGiveAwaySubmitFormAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        SweepsGiveAwaySubmissionForm sweepsGiveAwayForm = (SweepsGiveAwaySubmissionForm) form;
        SweepStakesHandler sweepStakesHandler = new SweepStakesHandler();
        
        
        // The rebuild only happens when no positive source id is present. After a rebuild, a
        // missing grand-prize sweep ends the request at noSourceId even if a source id was found.
        if (sweepsGiveAwayForm == null || sweepsGiveAwayForm.getSourceId() <= 0) {
        	
            String grandPriceSepId = mapping.getParameter();
            int grandPriceSweepEntryPointId = 0;
            if (grandPriceSepId != null && grandPriceSepId.trim().length() > 0) {
                grandPriceSweepEntryPointId = Integer.parseInt(grandPriceSepId);
            }
            
            sweepsGiveAwayForm = reloadForm(sweepsGiveAwayForm, grandPriceSweepEntryPointId);
            
            if (sweepsGiveAwayForm == null || sweepsGiveAwayForm.getGrandPrizeSweep() == null) {
                return mapping.findForward("noSourceId");
            }
        }
        
        // Only a profile stored under sessionProfile that reports itself as a member profile
        // triggers prefill from stored member data.
        Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
        String epid = null;
        if (profile != null && profile.isMemberProfile()) {
            ProfileManager profileManager = new ProfileManager();
            Member member = profile.getMember();
            AddressManager addressManger = new AddressManager();
            // The address is looked up with type 5. A null result leaves every address field on
            // the form untouched.
            Address address = addressManger.getCurrentAddressByType(member, 5);
            
            if (address != null) {
                sweepsGiveAwayForm.setFirstName(address.getFirstName());
                sweepsGiveAwayForm.setLastName(address.getLastName());
                sweepsGiveAwayForm.setAddress1(address.getAddress1());
                sweepsGiveAwayForm.setAddress2(address.getAddress2());
                sweepsGiveAwayForm.setCity(address.getCity());
                // The stored address country is copied only when the form has no country. A reload
                // always sets US, so in that case the address country is not used.
                if (sweepsGiveAwayForm.getCountry() == null || sweepsGiveAwayForm.getCountry().length() == 0) {
                    sweepsGiveAwayForm.setCountry(address.getCountry().getCountryCode());
                }
                if (address.getSubdivision() != null) {
                    sweepsGiveAwayForm.setSubdivision(address.getSubdivision().getSubdivisionCode());
                }
                sweepsGiveAwayForm.setPostalCode(address.getPostalCode());
            }

            PhoneNumber phoneNumber = profileManager.getPhoneNumber(profile);
            if (phoneNumber != null) {
                sweepsGiveAwayForm.setPhoneNumber(phoneNumber.getPhoneNumber());
            }

            Email email = profileManager.getEmail(profile);
            if (email != null) {
                sweepsGiveAwayForm.setEmailAddress(email.getEmailAddress());
                // epid stays null for non-members and members without an email, and it is later
                // passed to loadFormForSource.
                epid = email.getEpid();
            }            
        } else {
            if (sweepsGiveAwayForm.getCountry() == null || sweepsGiveAwayForm.getCountry().length() == 0) {
                // Anonymous visitors get the country of the Struts locale stored in the session,
                // again only when the form has none.
                Locale locale = (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY);
                sweepsGiveAwayForm.setCountry(locale.getCountry());
            }
        }
            
        List subdivisions = AddressManager.getAllSubdivisionsByCountry(sweepsGiveAwayForm.getCountry());
        // An empty subdivision list removes the session attribute, so a list left from an earlier
        // country is not shown.
        if (subdivisions.size() > 0) {
            request.getSession().setAttribute("subdivisions", subdivisions);
        } else {
            request.getSession().removeAttribute("subdivisions");
        }
        
        // Each stored opt-in preference is kept only if its sweep in the active list is both
        // opt-in and alive. Every match overwrites the form's source id, so the last match wins.
        // Example: matches with sources 3 then 9 leave 9, and that updated form is what
        // loadFormForSource receives.
        List allOptIns = sweepStakesHandler.getOptInsPreference(sweepsGiveAwayForm.getSourceId());
        List myOpt = new ArrayList();
        OptInSweepPreference optInSweepPreference = null;
        for (int i=0; i<allOptIns.size(); i++) {
            optInSweepPreference = (OptInSweepPreference) allOptIns.get(i);
            if (sweepStakesHandler.getSweep(optInSweepPreference.getEntryPointId(), sweepsGiveAwayForm.getActiveSweeps()).isOptIn() &&
                      sweepStakesHandler.getSweep(optInSweepPreference.getEntryPointId(), sweepsGiveAwayForm.getActiveSweeps()).isAlive()) {
                myOpt.add(optInSweepPreference);
                sweepsGiveAwayForm.setSourceId(optInSweepPreference.getSourceId());
            }
        }
        
        if (myOpt.size() > 0) {
            request.getSession().setAttribute("OptinPreferences", myOpt);
        } else {
            request.getSession().removeAttribute("OptinPreferences");
        }
        
        UserPreferenceFormTool formTool = new UserPreferenceFormTool();
        request.getSession().setAttribute("userPreferenceGroupList",
                formTool.loadFormForSource(epid, sweepsGiveAwayForm));
        
        
        // The default category id of -1 skips the breadcrumb, and a subclass returning a positive
        // id overloads it.
        if (getContentCategoryId() > 0) {
            BreadcrumbUtil.overloadBreadcrumb(getContentCategoryId(), request);
        }
        return mapping.findForward("success");
    }
    
    protected int getContentCategoryId() {
        return -1;
    }
    
    /**
     * Mutates and returns the same form instance. It resets the source id and sets the country to
     * US, then repeats the sweep, source id, selection and grab steps with the undated sweep
     * lookups.
     */
    protected SweepsGiveAwaySubmissionForm reloadForm (SweepsGiveAwaySubmissionForm sweepsGiveAwayForm, int grandPriceSweepEntryPointId) throws Exception  {
        SweepStakesHandler sweepStakesHandler = new SweepStakesHandler();
        sweepsGiveAwayForm.setSourceId(0);
        sweepsGiveAwayForm.setCountry("US");
        List allSweeps = sweepStakesHandler.getAllSubPrizeItemIds();
        sweepsGiveAwayForm.setCurrentSweep(sweepStakesHandler.getCurrentSweep(allSweeps));
        
        sweepsGiveAwayForm.setActiveSweeps(allSweeps);
        if (grandPriceSweepEntryPointId > 0) {
            sweepsGiveAwayForm.setGrandPrizeSweep(sweepStakesHandler.getSweep(grandPriceSweepEntryPointId, allSweeps));
        }
            
        if (sweepsGiveAwayForm.getCurrentSweep() != null && sweepsGiveAwayForm.getCurrentSweep().getSweepEntryPointId() != 0) {
            sweepsGiveAwayForm.setSourceId(sweepsGiveAwayForm.getCurrentSweep().getSourceId());
        } else if (sweepsGiveAwayForm.getGrandPrizeSweep() != null && sweepsGiveAwayForm.getGrandPrizeSweep().isAlive()) {
            sweepsGiveAwayForm.setSourceId(sweepsGiveAwayForm.getGrandPrizeSweep().getSourceId());
        }
        
        if (sweepStakesHandler.hasOptin(sweepsGiveAwayForm.getActiveSweeps())) {
            sweepsGiveAwayForm.setSourceId(sweepStakesHandler.getOptinSourceId(sweepsGiveAwayForm.getActiveSweeps()));
        }
        
        sweepsGiveAwayForm.setSelectedSweepIds(
                sweepStakesHandler.getAliveSweepEntryPointIds(sweepsGiveAwayForm.getActiveSweeps()));
        
        if (sweepsGiveAwayForm.getGrandPrizeSweep() != null) {
            sweepsGiveAwayForm.setSelectedSweepIds(7, sweepsGiveAwayForm.getGrandPrizeSweep().getSweepEntryPointId());
        }
        
        if (sweepsGiveAwayForm.getGrandPrizeSweep() != null) {
            if (sweepsGiveAwayForm.getCurrentSweep() != null) {
                sweepsGiveAwayForm.setGrabs(sweepStakesHandler.isGrabExist(allSweeps, 
                        sweepsGiveAwayForm.getGrandPrizeSweep().getSweepEntryPointId(), 
                        sweepsGiveAwayForm.getCurrentSweep().getSweepEntryPointId()));
            } else {
                sweepsGiveAwayForm.setGrabs(sweepStakesHandler.isGrabExist(allSweeps, 
                        sweepsGiveAwayForm.getGrandPrizeSweep().getSweepEntryPointId(), 0));
            }
        }
        return sweepsGiveAwayForm;
    }

}
