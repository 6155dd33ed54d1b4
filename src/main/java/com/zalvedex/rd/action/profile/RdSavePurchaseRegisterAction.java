/*
 * Adapts purchase-time registration: it gives the new member a language from a configured ID, adds
 * no marketing attributes, sends a confirmation email through the message-service client and bakes
 * the common cookies for the member. The language ID and the email template ID both come from the
 * shared resource bundle. A missing key or a non-numeric language ID propagates out of
 * setMemberInfo, but the same kind of failure is only logged in emailConfirmation.
 */
package com.zalvedex.rd.action.profile;

import com.zalvedex.messageservice.client.EmailSenderClient;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileException;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.action.SavePurchaseRegisterAction;
import com.zalvedex.profile.action.form.ProfileRegisterForm;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.Language;
import com.zalvedex.profile.bean.Member;
import com.zalvedex.profile.bean.MemberInfo;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.RdCookieBaker;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RdSavePurchaseRegisterAction extends SavePurchaseRegisterAction {
    
    //=================================================================================
    /**
     * @see com.zalvedex.profile.action.SavePurchaseRegisterAction#setMemberInfo(Member, ProfileRegisterForm)
     */
    protected void setMemberInfo(Member member, ProfileRegisterForm form) throws ProfileException {
        
        // Set the Language using the Language ID stored properties file..
        Language language = ProfileManager.getLanguage(Integer.parseInt(RdProfileActionResources.RD_PROFILE_PROPERTIES.getString(RdProfileActionResources.PROPERTY_LANGUAGE_ID)));
                
        // Create the MemberInfo.
        MemberInfo memberInfo = new MemberInfo();
        // Only the language is set on this newly created MemberInfo; its other fields keep
        // whatever defaults the bean gives them.
        memberInfo.setLanguage(language);
            
        // Set the member info on the member.
        member.setMemberInfo(memberInfo);
    }
    
    //====================================================================
    /**
     * No marketing attributes are set at registration.
     */
    protected void setMemberMarketingAttributes(Member member, ProfileRegisterForm form) throws ProfileManagerException {
    }
    
    //====================================================================
    /**
     * @see com.zalvedex.profile.action.SavePurchaseRegisterAction#emailConfirmation(Profile, ProfileRegisterForm, ProfileManager)
     */
    protected void emailConfirmation(Profile profile, ProfileRegisterForm registerForm, ProfileManager profileManager) {
        
        // Every failure in this block is caught and logged, from a missing bundle key to a send
        // error, so registration goes on even when no email goes out.
        try {
            
            // Get the template id from the properties file.
            String templateId = RdProfileActionResources.RD_PROFILE_PROPERTIES.getString(RdProfileActionResources.PROPERTY_CONFIRMATION_EMAIL_TEMPLATE);
            
            // Create the client.
            EmailSenderClient emailSenderClient = new EmailSenderClient();
            // init is called on the client before sendMessage, and each confirmation builds its
            // own client.
            emailSenderClient.init();
            // The request map ends up with three keys: templateId, parameters (the template
            // values) and recipients (a one-entry list holding the form's email address).
            Map imscMessageParams = new HashMap();
            List recipients = new ArrayList();
            recipients.add(registerForm.getEmailAddress());
            imscMessageParams.put("templateId", templateId);
            Map templateParams = new HashMap();
            // The greeting name is a fixed word, not a value taken from the form.
            String fname = "Friend";
            templateParams.put("firstname", fname);
            templateParams.put("email", registerForm.getEmailAddress());
            
            // Reload the member profile and get its email.
            Email email = null;
            // The member profile is reloaded by ID before getEmail is asked for the profile's
            // email, whose epid becomes the confirmation number. If getEmail returns null, reading
            // the epid throws and the catch below logs it.
            profileManager.loadMemberProfile(profile.getMember().getMemberId());
            email = profileManager.getEmail(profile);
                     
            // Populate the email template parameters. 
            templateParams.put("confirmationNo", email.getEpid());
            templateParams.put("username", registerForm.getUsername());
            // A fixed eight-asterisk string stands in the template, so the submitted password is
            // never placed in the message.
            templateParams.put("password", "********");
            
            // Populate the original params map.
            imscMessageParams.put("parameters", templateParams);
            imscMessageParams.put("recipients", recipients);
    
            emailSenderClient.sendMessage(imscMessageParams);           
        } catch(Exception e) {
            // The warning names the address that could not be mailed and carries the exception for
            // its stack trace.
            LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(),
                            "Failed to send email confirmation to " + registerForm.getEmailAddress(), e);
        }
    }
    
    //======================================================================================
    /**
     * @see com.zalvedex.profile.action.SavePurchaseRegisterAction#bakeCookies(Profile, HttpServletRequest, HttpServletResponse)
     */
    protected void bakeCookies(Profile profile, HttpServletRequest request, HttpServletResponse response) {
        
        // Get the Member.
        Member member = profile.getMember();
        
        // Get the Member and call bake cookie batch.
        RdCookieBaker.bakeCommonCookieBatch(member, request, response);
    }
}
