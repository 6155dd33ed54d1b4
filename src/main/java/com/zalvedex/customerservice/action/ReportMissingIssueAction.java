/*
 * Records a report of a missing issue. It reads the issue, reason, email and type from the form,
 * and the account and tracking id from the session. It decides between an extend and a replace
 * request and saves the page's preferences to get an opt-status transaction id. It then calls
 * MissingIssueManager and, when the report succeeds, sends the matching email and puts a
 * confirmation on the request. Preference, manager or mail failures forward to failure; incomplete
 * input skips everything and still forwards to success.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.EmailException;
import com.zalvedex.customerservice.EmailManager;
import com.zalvedex.customerservice.MissingIssueException;
import com.zalvedex.customerservice.MissingIssueManager;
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

public class ReportMissingIssueAction extends BaseAction
{

	public static final String YEAR_PARAM = "year";
	private MissingIssueManager missingIssueManager = null;
	private EmailManager emailManager = null;
  private static final String PARAM_LINK_ID="lid";
  private static final String BUNDLE_NAME="resources.com.zalvedex.customerservice.action.ReportMissingIssueAction";

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception
	{
		super.execute(mapping, form, request, response);

		MissingIssueManager missingIssueManager = new MissingIssueManager();
		EmailManager emailManager = new EmailManager();

    MissingIssueForm missingIssueForm = (MissingIssueForm)form;
		String issue = missingIssueForm.getIssue();
		String reasonString = missingIssueForm.getReason();
		String email = missingIssueForm.getEmailAddress();
		String type = missingIssueForm.getType();  
 		// The tracking id is used as found and may be null, unlike PaymentAction, which
 		// substitutes a default.
 		AccountBean account = (AccountBean)request.getSession().getAttribute("account");
 		String trackingId = (String)request.getSession().getAttribute("trkid");
    Long optStatusTransactionId = null;

		// Without an issue, a reason or an account nothing is reported, no confirmation is set,
		// and the request still goes to success.
		if (
			!(issue == null)
				&& !(reasonString == null)
				&& !(account == null))
		{
			try
			{
				missingIssueManager.setAccount(account);
				// An ACTIVE account gets IVR_Extend only when the form sent no type; a submitted
				// type of any value, or any other status, becomes IVR_Replace, so type always
				// holds one of these two afterwards.
				if(account.getAccountStatus().equals("ACTIVE")){
					if (type == null){
						type = "IVR_Extend";
					} else {
						type = "IVR_Replace";
					}
				} else {
					type = "IVR_Replace";	
				}
				// The issue text must hold a code, a space and a year number: for A12 15 the code
				// A12 goes to setIssue and the trimmed remainder 15 becomes the year. With no
				// space, indexOf returns -1 and substring throws StringIndexOutOfBoundsException;
				// a non-numeric reason or year throws NumberFormatException. Neither is caught
				// here.
				String yearString = issue.substring(issue.indexOf(" "));
				int reason = Integer.parseInt(reasonString);
				int year = Integer.parseInt(yearString.trim());
				missingIssueManager.setIssue(issue.substring(0, issue.indexOf(" ")));
				missingIssueManager.setType(type);
				missingIssueManager.setReason(reason);
				missingIssueManager.setYear(year);
        request.getSession(true).setAttribute("sid", "78");
        try{
       		// check for link id
     			Integer lid = null;
    			// Unlike the payment action, the link id stays null when the session has none.
    			if (request.getSession().getAttribute(PARAM_LINK_ID)!= null)
        		lid = new Integer((String)request.getSession().getAttribute(PARAM_LINK_ID));
    			//  save the missing issue page preferences if user had a chance to change it.
        	if (missingIssueForm.getSourceId() == Constants.REPORTMISSINGISSUE_SOURCE_ID)
    			{
    				// Preferences are rewritten only when the form came from the missing-issue
    				// source id.
    				Integer[] updPrefs= PreferenceUtil.updatePrefsForChangeOne(missingIssueForm.getPreferences());
    				missingIssueForm.setPreferences(updPrefs);
    			}
    
           List groups = (List) request.getSession().getAttribute("userPreferenceGroupList");
           UserPreferenceFormTool upft=new UserPreferenceFormTool(); 
           // A null result or a logged PreferenceException leaves the id null, which sends the
           // request to failure before anything is reported.
           optStatusTransactionId = upft.saveUserPreferences(groups, missingIssueForm, lid, trackingId);
           if (optStatusTransactionId != null)
            request.getSession().setAttribute("optStatTransId", optStatusTransactionId.toString());
        }catch (PreferenceException pe)
        {
            LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass().getName(), "execute", "PreferenceException:  " + pe.getMessage());
        }
        if(optStatusTransactionId==null){
          
          return mapping.findForward("failure");
        }
        missingIssueManager.setOptStatusTransactionId(new Integer(optStatusTransactionId.intValue()));
        
				// A false result skips the email and confirmation but still ends on success.
				boolean isReported = missingIssueManager.reportMissingIssue(email, trackingId);
				if (isReported)
				{
					Locale locale =
						(Locale)request.getSession().getAttribute(
							Globals.LOCALE_KEY);
					// The template and tokens follow the type chosen above: replace messages
					// include the shipping address, extend messages only name, title and issue.
					if (type.equals("IVR_Replace"))
					{
						Map tokes =
							createReplaceTokes(
								account,
								issue.substring(0, issue.indexOf(" ")));
						emailManager.sendEmail(
							email,
							tokes,
							Constants.MISSING_ISSUE_REPLACE_MESSAGE,
							locale);
					}
					else if (type.equals("IVR_Extend")){
						Map tokes =
							createExtendTokes(
								account,
								issue.substring(0, issue.indexOf(" ")));
						emailManager.sendEmail(
							email,
							tokes,
							Constants.MISSING_ISSUE_EXTEND_MESSAGE,
							locale);
					}
					ConfirmationBean confirmation =
						missingIssueManager.getConfirmation(account);
					request.setAttribute("confirmation", confirmation);
				}
			}
			catch (MissingIssueException mie)
			{
        // Manager and mail failures are both logged under the bundle name, then shown as
        // errors.missingIssue or errors.mailer.
        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass().getName(), "execute", "MissingIssueException:  " + mie.getMessage());
				addError("errors.missingIssue");
				return mapping.findForward("failure");
			}
			catch (EmailException ee)
			{
        LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass().getName(), "execute", "EmailException:  " + ee.getMessage());
				addError("errors.mailer");
				return mapping.findForward("failure");
			}
		}
		return mapping.findForward("success");
	}

	/**
	 * Appending an empty string turns a null title into the text null rather than a null value,
	 * which a Hashtable would reject.
	 */
	private Map createExtendTokes(AccountBean account, String issue)
		throws EmailException
	{
		Map tokes = new Hashtable();
		String name = account.getFullName();
		String title = account.getSelectedProduct().getTitle();

		tokes.put("name", name);
		tokes.put("title", title + "");

		tokes.put("issue", issue);
		return tokes;
	}

	private Map createReplaceTokes(AccountBean account, String issue)
		throws EmailException
	{
		Map tokes = new Hashtable();
		String name = account.getFullName();
		String title = account.getSelectedProduct().getTitle();
		String address1 = account.getAddress1();
		String address2 = account.getAddress2();
		// A missing second address line becomes empty so shippingAddress never contains the text
		// null; the separating space after the first line remains.
		if (address2 == null)
		{
			address2 = "";
		}
		String city = account.getCity();
		String state = account.getState();
		String zip = account.getPostalCode();

		tokes.put("name", name);
		tokes.put("issue", issue);
		tokes.put("title", title + "");
		tokes.put("shippingName", name + "");
		tokes.put(
			"shippingAddress",
			address1 + " " + address2);
		tokes.put("city", city);
		tokes.put("state", state);
		tokes.put("zip", zip);

		return tokes;
	}

	/**
	 * Copies the account's name and address onto a profile Address. The country is CA when the
	 * postal code starts with a letter and US otherwise, and the subdivision is looked up by the
	 * country code, a hyphen and the account's state. The postal code must be non-empty, because
	 * its first character is read.
	 */
	private Address getProfileAddressFromAccount(AccountBean account)
		throws ProfileManagerException
	{
		AddressManager addressManager = new AddressManager();
		Address address = new Address();
		address.setAddress1(account.getAddress1());
		address.setAddress2(account.getAddress2());
		address.setCity(account.getCity());
		address.setFirstName(account.getFirstName());
		address.setLastName(account.getLastName());
		address.setPostalCode(account.getPostalCode());
		Country country = null;
		if (Character.isLetter(account.getPostalCode().charAt(0)))
		{
			country = AddressManager.getCountryForCode("CA");
		}
		else
		{
			country = AddressManager.getCountryForCode("US");
		}
		String subdivisionCode = account.getState();
		Subdivision subdivision =
			AddressManager.getSubdivisionForCode(
				country.getCountryCode() + "-" + subdivisionCode);
		address.setCountry(country);
		address.setSubdivision(subdivision);
		address.setEffectiveDate(account.getAddressEffectiveDate());
		AddressType addressType = addressManager.getAddressType(Constants.CCC_ADDRESS_TYPE);
		address.setType(addressType);
		return address;
	}

}
