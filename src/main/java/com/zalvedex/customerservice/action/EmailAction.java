/*
 * Handles the email-us submission in two guarded stages. First it saves the preference choices
 * from EmailForm against the group list that EmailUsLandingAction left in the session, passing the
 * session "lid" and "trkid" values. If that save yields no opt-status transaction id, it forwards
 * to "failure" and sends nothing. Second it sends the customer-service message through
 * EmailUsManager and a templated message through EmailManager, building a temporary AccountBean
 * from request parameters when the session has no account. An EmailException adds "errors.mailer"
 * and forwards to "failure"; otherwise the confirmation goes on the request and "success" is
 * returned.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.EmailException;
import com.zalvedex.customerservice.EmailManager;
import com.zalvedex.customerservice.EmailUsManager;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.ConfirmationBean;
import com.zalvedex.customerservice.util.PreferenceUtil;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.AddressType;
import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.struts.action.BaseAction;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.customerservice.Constants;

public class EmailAction extends BaseAction {
    /**
     * Request parameter names read in execute; the account number, name and address fields are
     * read only when the session has no account.
     */
    public static final String EMAIL_PARAM = "emailAddress";
    public static final String REASON_PARAM = "reason";
    public static final String COMMENTS_PARAM = "comments";
    public static final String ACCOUNT_NUMBER_PARAM = "accountNumber";
    public static final String FIRST_NAME_PARAM = "firstName";
    public static final String LAST_NAME_PARAM = "lastName";
    public static final String ADDRESS1_PARAM = "address1";
    public static final String ADDRESS2_PARAM = "address2";
    public static final String CITY_PARAM = "city";
    public static final String STATE_PARAM = "state";
    public static final String ZIP_PARAM = "zip";
    private static final String BUNDLE_NAME = "resources.com.zalvedex.customerservice.action.EmailAction";
    /**
     * The source id that EmailUsLandingAction assigns for non-PDC accounts; forms carrying it get
     * their preferences rewritten before saving.
     */
    private static final Integer SOURCE_ID = new Integer(Constants.EMAILUS_SOURCE_ID);
    private static final String PARAM_LINK_ID = "lid";

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        super.execute(mapping, form, request, response);

        EmailForm emailForm = (EmailForm) form;

        EmailUsManager emailUsManager = new EmailUsManager();
        EmailManager emailManager = new EmailManager();


        // May be null, and in that case a temporary bean is built from request parameters further
        // down instead.
        AccountBean account = (AccountBean) request.getSession().getAttribute("account");

        String reason = request.getParameter(REASON_PARAM);
        String fromAddress = request.getParameter(EMAIL_PARAM);
        String comments = request.getParameter(COMMENTS_PARAM);
        // Stays null unless saveUserPreferences returns an id, and a null here is what routes the
        // request to "failure".
        Long optStatusTransactionId = null;


        try {
            Integer lid = null;
            if (request.getSession().getAttribute(PARAM_LINK_ID) != null) {
                // The session holds the link id as a string, which ChangeAddressLandingAction
                // stores with toString(). A non-numeric value throws NumberFormatException, which
                // propagates out of execute because only PreferenceException is caught below.
                lid = new Integer((String) request.getSession().getAttribute(PARAM_LINK_ID));
            }


            //   Getting the tracking Id
            String trackingId = (String) request.getSession().getAttribute("trkid");
            /*   Adjust the preferences for the default source   */

            if (emailForm.getSourceId() == SOURCE_ID.intValue()) {
                // Only the default email-us source id triggers this rewrite; the PDC source id
                // saves the submitted preferences unchanged.
                Integer[] updPrefs = PreferenceUtil.updatePrefsForChangeOne(emailForm.getPreferences());
                emailForm.setPreferences(updPrefs);
            }

            List groups = (List) request.getSession().getAttribute("userPreferenceGroupList");
            UserPreferenceFormTool upft = new UserPreferenceFormTool();
            // Uses the group list loaded for this form's source id by the landing action, so that
            // action must have run earlier in the same session.
            optStatusTransactionId = upft.saveUserPreferences(groups, emailForm, lid, trackingId);
            //Setting the Opt Status Transaction id into session.
            if (optStatusTransactionId != null) {
                // Stored as a string under "optStatTransId" for later requests.
                request.getSession().setAttribute("optStatTransId", optStatusTransactionId.toString());
            }

        } catch (PreferenceException pe) {
            // The exception is only logged, so optStatusTransactionId stays null and the check
            // below sends the user to "failure".
            LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "execute", "PreferenceException:  " + pe.getMessage());
        }

        if (optStatusTransactionId == null) {
            return mapping.findForward("failure");
        }

        try {
            //sendEmail works off of account info, but there is not necessarily an
            // AccountBean in the session.
            if (account == null) {
                //full profile info comes from parameters, not session, in these cases
                String accountNumber = request.getParameter(ACCOUNT_NUMBER_PARAM);
                String firstName = request.getParameter(FIRST_NAME_PARAM);
                String lastName = request.getParameter(LAST_NAME_PARAM);
                String address1 = request.getParameter(ADDRESS1_PARAM);
                String address2 = request.getParameter(ADDRESS2_PARAM);
                String city = request.getParameter(CITY_PARAM);
                String state = request.getParameter(STATE_PARAM);
                String zip = request.getParameter(ZIP_PARAM);
                // This bean exists only for the current request and is not put into the session.
                account = new AccountBean();
                account.setAccountNumber(accountNumber);

                //the names come from the request parameters
                account.setFirstName(firstName);
                account.setLastName(lastName);
                // The full name is set only when both parts are present; first "A" and last "B"
                // give "A B". Otherwise it stays unset and the email token falls back to an empty
                // string.
                if (firstName != null && lastName != null) {
                    String fullName = firstName + " " + lastName;

                    account.setFullName(fullName);
                }
                account.setAddress1(address1);
                account.setAddress2(address2);
                account.setCity(city);
                account.setState(state);
                account.setPostalCode(zip);

                //creation timestamp
                account.setCreationDate(new Date(System.currentTimeMillis()));
            }
            emailUsManager.setAccount(account);
            // The customer-service email goes first, and if it throws, the templated email below
            // is not attempted.
            emailUsManager.sendEmail(reason, fromAddress, comments);
            // make the tokes
            Map tokes = createTokes(account);

            // The locale that LandingAction stores under the Struts locale key; it is null if no
            // locale was ever set in this session.
            Locale locale = (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY);
            emailManager.sendEmail(fromAddress, tokes, Constants.EMAIL_US_MESSAGE, locale);
            // Read only after both sends succeed, and placed on the request rather than the
            // session.
            ConfirmationBean confirmation = emailUsManager.getConfirmation();
            request.setAttribute("confirmation", confirmation);

        } catch (EmailException ee) {
            LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), "execute", "EmailException:  " + ee.getMessage());
            // A failure in either send produces the same mailer error, even when the first message
            // has already gone out.
            this.addError("errors.mailer");
            return mapping.findForward("failure");
        }
        //if we get here, assume everything went ok
        return mapping.findForward("success");
    }

    /**
     * Will create a Hashtable of tokens for use in the email message template.
     *
     * @param account The <code>AccountBean</code> containing the values of the
     *        account information. This data is to be sent in the email.
     * @return A <code>Map</code> containing tokens (keys) and account data
     *         (values).
     */
    private Map createTokes(AccountBean account) {
        // Builds the single "name" token used by the EMAIL_US_MESSAGE template. A null full name
        // becomes an empty string, because Hashtable rejects null values with a
        // NullPointerException.
        String name = account.getFullName();

        Map tokes = new Hashtable();
        tokes.put("name", name == null ? "" : name);

        return tokes;
    }

    private Address getProfileAddressFromAccount(AccountBean account) throws ProfileManagerException {
        AddressManager addressManager = new AddressManager();

        Address address = new Address();
        address.setAddress1(account.getAddress1());
        address.setAddress2(account.getAddress2());
        address.setCity(account.getCity());
        address.setFirstName(account.getFirstName());
        address.setLastName(account.getLastName());
        address.setPostalCode(account.getPostalCode());
        Country country = null;
        if (Character.isLetter(account.getPostalCode().charAt(0))) {
            country = AddressManager.getCountryForCode("CA");
        }
        else {
            country = AddressManager.getCountryForCode("US");
        }
        String subdivisionCode = account.getState();
        Subdivision subdivision = AddressManager.getSubdivisionForCode(country.getCountryCode() + "-" + subdivisionCode);


        address.setCountry(country);
        address.setSubdivision(subdivision);
        address.setEffectiveDate(account.getAddressEffectiveDate());
        AddressType addressType = addressManager.getAddressType(Constants.CCC_ADDRESS_TYPE);
        address.setType(addressType);

        return address;
    }
}
