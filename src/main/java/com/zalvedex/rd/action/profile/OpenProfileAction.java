/*
 * Loads the logged-in member's profile fresh from storage and copies it into a ProfileForm for
 * display. execute takes only the member id from the session profile, reloads it through
 * ProfileManager, and stops early for a new session or an expired password. buildValueView then
 * fills the form from the member, its email and its type 5 address in separate protected steps
 * that subclasses can override; RdOpenEditProfileAction replaces the marketing-attribute step.
 * Finally the redirection flags go into the session and the pending community status into the
 * request. The real hint answer is never placed in the form.
 */
package com.zalvedex.rd.action.profile;

import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberMarketingAttribute;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.BundleManager;
import com.zalvedex.rd.form.profile.ProfileForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SuppressWarnings({"unchecked"})
public class OpenProfileAction extends Action
{
    // ---- Constants ----
    private static final String PENDING_STATUS_ATTRIBUTE = "pendingStatus";
    private static final String NEED_UPDATE_ATTRIBUTE = "needUpdate";
    // Shown in place of the stored hint answer, so the real answer never reaches the page.
    private static final String BLANK_HINT = "******";



        public ActionForward execute(ActionMapping mapping, ActionForm form,
                                        HttpServletRequest request, HttpServletResponse response) 
                                                                                throws Exception {
            try {

                // ---- Check for a session ----
                if( request.getSession().isNew() ) {
                    return (mapping.findForward("timeout"));
                }


                // ---- Get member and all required data ----
                Profile profile = (Profile)request.getSession().getAttribute("sessionProfile");
                ProfileManager pm = new ProfileManager();
                // The reloaded profile replaces the local variable only; the sessionProfile
                // attribute is not updated here.
                pm.loadMemberProfile( profile.getMember().getMemberId() );
                profile = pm.getProfile();

                // ---- Check for password expired ----
                if( profile.getPasswordExpired() != null && profile.getPasswordExpired().booleanValue() ) {
                    // Checked on the reloaded profile, so an expiry recorded since login still
                    // takes effect.
                    return (mapping.findForward("changePassword"));
                }

                Member member = profile.getMember();
                Email email = pm.getEmail(profile);
                AddressManager addressManager = new AddressManager();
                // Null when the member has no address of this type; setPostalAddressInForm then
                // leaves the address fields untouched.
                Address effectiveAddress = addressManager.getCurrentAddressByType(member, 5);
                buildValueView(form, member, email, effectiveAddress);

                setForeignSiteRedirectionValues(request);

                // ---- set pending status ----
                request.setAttribute( PENDING_STATUS_ATTRIBUTE, isCommunityStatusPending(member) );
                return (mapping.findForward("success"));
            } catch (Exception e) {
                LoggerImpl.log(LoggerImpl.SEVERE, getClass().getName(), "execute()", e);
                throw e;
            }
        }
        
        
        /**
         * Tells whether the member's bundle status for bundle 4 is 9 (pending).
         */
        private Boolean isCommunityStatusPending( Member member ) {

            Boolean statusPending = Boolean.FALSE;

            // Bundle 4 with status 9 gives TRUE; any other status gives FALSE. The boxed value is
            // put straight into the request.
            if( BundleManager.getMemberBundleStatus(member, 4) == 9 ) {
                statusPending = Boolean.TRUE;
            }

            return statusPending;
        }

        private void setForeignSiteRedirectionValues(HttpServletRequest request) {

            String destinationPage = request.getParameter("destinationPage");
            // With no destinationPage, any preRedirectRequestURL already in the session is left as
            // it was.
            if( destinationPage != null ) {

                // ---- Save the destination page in the session ----
                request.getSession().setAttribute("preRedirectRequestURL", destinationPage);
            }


            // -- Check the noNeedUpdate parameter to set the flag correctly --
            String noNeedUpdateParam = request.getParameter("noNeedUpdate");
            boolean needUpdateMsg = false;
            // Example: destinationPage=x with noNeedUpdate missing or " " (trims to empty) gives
            // true; noNeedUpdate=1 gives false; no destinationPage gives false whatever
            // noNeedUpdate holds.
            if (((destinationPage != null) && ((noNeedUpdateParam == null) || (noNeedUpdateParam.trim().equals(""))))) {
                needUpdateMsg = true;
            }

            
            // ----set the "needUpdate" flag as session attribute ----
            if((destinationPage != null) && needUpdateMsg) {
                // needUpdateMsg already implies destinationPage is set, so the flag equals
                // needUpdateMsg. It is written on every call, replacing any earlier value.
                request.getSession().setAttribute( NEED_UPDATE_ATTRIBUTE, Boolean.TRUE );
            } else {
                request.getSession().setAttribute( NEED_UPDATE_ATTRIBUTE, Boolean.FALSE );
            }
        }


        protected void buildValueView(ActionForm form, Member member, Email email, Address effectiveAddress) {

            ProfileForm profileForm = (ProfileForm)form;

            //---- Get username and hint question ----
            profileForm.setUsername(member.getMemberName());
            profileForm.setHintQuestion(member.getQuestion());
            profileForm.setHintAnswer(BLANK_HINT);

            // ---- Set the member's e-mail ---
            if( email != null ) {
                // A null email leaves the form's email field as it was.
                profileForm.setEmailAddress(email.getEmailAddress());
            }

            // ---- Get the user's address information ----
            setPostalAddressInForm(profileForm, effectiveAddress);

            // ---- Get the user's demographic information ----
            setMemberInfoInForm(profileForm, member);

            // ---- Get the repurposed member marketing attributes ----
            setMarketingAttributesInForm(profileForm, member);
        }


        protected void setPostalAddressInForm(ProfileForm profileForm, Address effectiveAddress) {

            // ----Make sure it's not null ----
            if( effectiveAddress != null ) {

                // ---- Map address information to the form ----
                profileForm.setFirstName(effectiveAddress.getFirstName());
                profileForm.setLastName(effectiveAddress.getLastName());
                profileForm.setAddress1(effectiveAddress.getAddress1());
                profileForm.setAddress2(effectiveAddress.getAddress2());
                profileForm.setAddress3(effectiveAddress.getAddress3());
                profileForm.setAddress4(effectiveAddress.getAddress4());
                profileForm.setCity(effectiveAddress.getCity());
                // The subdivision is optional on an address; when absent, both subdivision fields
                // keep their earlier values.
                if (effectiveAddress.getSubdivision() != null) {
                    profileForm.setSubdivision(effectiveAddress.getSubdivision().getName1());
                    profileForm.setSubdivisionCode(effectiveAddress.getSubdivision().getSubdivisionCode());
                }
                profileForm.setCountry(effectiveAddress.getCountry().getCountryCode());
                profileForm.setPostalCode(effectiveAddress.getPostalCode());
            }
        }

        protected void setMemberInfoInForm(ProfileForm profileForm, Member member) {

            if (member.getMemberInfo() != null){
                // Built with the default locale; "MMMMM" prints the full month name, e.g. "March
                // 5, 1970".
                SimpleDateFormat sdf = new SimpleDateFormat("MMMMM d, yyyy");

                if (member.getMemberInfo().getDateOfBirth() != null){
                    // ---- Get the birth date ----
                    Date birthDate = member.getMemberInfo().getDateOfBirth();
                    profileForm.setDateOfBirth(sdf.format(birthDate));

                    Calendar c = Calendar.getInstance();
                    c.setTime(birthDate);
                    profileForm.setBirthYear(new Integer(c.get(Calendar.YEAR)));
                    // Calendar.MONTH counts from zero, so a March birth date stores 2, not 3.
                    profileForm.setBirthMonth(new Integer(c.get(Calendar.MONTH)));
                    profileForm.setBirthDay(new Integer(c.get(Calendar.DAY_OF_MONTH)));
                }
            
                // Set the gender in the form.
                profileForm.setGender( member.getMemberInfo().getGender() != null ? member.getMemberInfo().getGender() : "" );

            }
        }

        protected void setMarketingAttributesInForm(ProfileForm profileForm, Member member) {

            // TODO: consider updating GenericData to have these constants, and
            // possibly a lookup table of the collection to avoid iterating every time

            for (Iterator it = member.getMemberMarketingAttributes().iterator(); it.hasNext();) {
                MemberMarketingAttribute mma = (MemberMarketingAttribute)it.next();
                
                // Only ids 6 and 7 are copied and all others are skipped; if two attributes share
                // an id, the one iterated last wins.
                switch (mma.getMemberMarketingAttributeCompositeId().getMarketingAttribute().getMarketingAttributeId()) {
                    case RdMarketingAttributeConstants.ATTRIBUTE_ID_OCCUPATION:
                        profileForm.setOccupation(mma.getAttributeValue());
                        break;

                    case RdMarketingAttributeConstants.ATTRIBUTE_ID_ANNUAL_INCOME:
                        profileForm.setAnnualIncome(mma.getAttributeValue());
                        break;

                }
            }
        }

}
