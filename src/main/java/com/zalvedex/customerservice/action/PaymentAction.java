/*
 * Takes a payment for the account held in the session. It parses the card and payment fields from
 * PaymentForm and configures a new PaymentManager. It then saves the page's user preferences to
 * get an opt-status transaction id, submits the payment, emails the customer and puts a
 * confirmation bean on the request. The preference groups it saves are read from the session
 * attribute that PaymentLandingAction fills. A missing account, a missing transaction id, any
 * reported payment error or a PaymentException ends on the failure forward.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.EmailException;
import com.zalvedex.customerservice.EmailManager;
import com.zalvedex.customerservice.PaymentException;
import com.zalvedex.customerservice.PaymentManager;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.ConfirmationBean;
import com.zalvedex.customerservice.bean.CreditCardBean;
import com.zalvedex.customerservice.bean.ProductBean;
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

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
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

public class PaymentAction extends BaseAction
{
  
	private static final String PARAM_LINK_ID="lid";
	private static final String BUNDLE_NAME="resources.com.zalvedex.customerservice.action.PaymentAction";
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception
	{
		super.execute(mapping, form, request, response);
		PaymentManager paymentManager = new PaymentManager();
		EmailManager emailManager = new EmailManager();
		PaymentForm payForm = (PaymentForm)form;

		String paymentTypeString = payForm.getPaymentType();
		// Numeric form fields go through Integer.parseInt, so an empty or non-numeric payment
		// type, card type or expiry month throws NumberFormatException out of execute instead of
		// forwarding to failure.
		int paymentType = Integer.parseInt(paymentTypeString);
		String nameOnCard = payForm.getNameOnCard();
		String cardTypeString = payForm.getCardType();
		int cardType = Integer.parseInt(cardTypeString);
		String cardNumber = payForm.getCardNumber();
		String expMonthString = payForm.getExpMonth();
		int expMonth = Integer.parseInt(expMonthString);
		String expYearString = payForm.getExpYear();
		// The year field is prefixed with the text 20 before parsing, so the form must supply the
		// last two digits; a one-digit value such as 5 parses as 205.
		int expYear = Integer.parseInt("20" + expYearString);
		String email = payForm.getEmailAddress();
		String trackingId = (String)request.getSession().getAttribute("trkid");		
		// A session without a tracking id uses the fixed id acct_default, so later calls never
		// receive null here.
		if (trackingId == null) {
    	trackingId = "acct_default";
    }
    
		AccountBean account = 
			(AccountBean)request.getSession().getAttribute("account");
		if (account == null)
		{
			return mapping.findForward("failure");
		}
		ProductBean product = account.getSelectedProduct();
		CreditCardBean creditCard = 
			paymentManager.getCreditCard(
				nameOnCard,
				cardType,
				cardNumber,
				expMonth,
				expYear);

		paymentManager.setPaymentType(paymentType);
		paymentManager.setPromotable(null);
		paymentManager.setAccount(account);
		paymentManager.setProduct(product);
		paymentManager.setCreditCard(creditCard);
		paymentManager.setEmail(email);
		paymentManager.setTrackingId(trackingId);
		request.getSession(true).setAttribute("sid", "77");
    Long optStatusTransactionId = null;
    try{
       		
 			// check for link id
			Integer lid = null;
			// The link id falls back to a fixed default when the session has none; a non-numeric
			// stored value throws NumberFormatException, which the PreferenceException handler
			// below does not catch.
			if (request.getSession().getAttribute(PARAM_LINK_ID)!=null)
				lid = new Integer((String)request.getSession().getAttribute(PARAM_LINK_ID));
			else
				lid = 20049;
			//  save the payments page preferences if user had a chance to change it.
			if (payForm.getSourceId() == Constants.PAYMENT_ACTION_SOURCE_ID)
			{
				// Preferences are rewritten only for the standard payment source id;
				// PaymentLandingAction assigns a different id for the PDC product, so those
				// submissions save their preferences as entered.
				Integer[] updPrefs= PreferenceUtil.updatePrefsForChangeOne(payForm.getPreferences());
				payForm.setPreferences(updPrefs);
			 }
       
        //  save the payments page preferences
       List groups = (List) request.getSession().getAttribute("userPreferenceGroupList");
       UserPreferenceFormTool upft=new UserPreferenceFormTool(); 
       // A null result or a logged PreferenceException leaves the id null, and the check below
       // then fails the request before any payment is submitted.
       optStatusTransactionId = upft.saveUserPreferences(groups, payForm, lid, trackingId);
       if (optStatusTransactionId != null)
         request.getSession().setAttribute("optStatTransId", optStatusTransactionId.toString());
    }catch (PreferenceException pe)
    {
       LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, this.getClass().getName(), "execute", "PreferenceException:  " + pe.getMessage());
    }

    if(optStatusTransactionId==null){
    
      return mapping.findForward("failure");
    }
    paymentManager.setOptStatusTransactionId(new Integer(optStatusTransactionId.intValue()));
    
		try
		{
			Collection errors = paymentManager.submitPayment();
			// Any entry in the error collection fails the request: only the first error is logged
			// and examined, because the loop returns on it.
			for (Iterator iter = errors.iterator(); iter.hasNext();)
			{
				String error = (String)iter.next();
				LoggerImpl.log(LoggerImpl.INFO, "payment error: " + error);
				// Only the exact text Communication Error maps to transactionDenied; every other
				// error text maps to transactionFaild.
				if (error.equals("Communication Error")) {
					addError("errors.cybercash.transactionDenied");
				} else {
					addError("errors.cybercash.transactionFaild");
				}
				return mapping.findForward("failure");
			}

			Map tokes = createTokes(account, paymentManager);
			Locale locale = (Locale) request.getSession().getAttribute(Globals.LOCALE_KEY);
			try
			{
				emailManager.sendEmail(email, tokes, Constants.PAYMENT_MESSAGE, locale);
			}
			catch (EmailException ee)
			{
				addError("errors.mailer");
				mapping.findForward("failure");
			}
			ConfirmationBean confirmation = paymentManager.getConfirmation(account);
			request.setAttribute("confirmation", confirmation);
		}
		catch (PaymentException pe)
		{
			// A PaymentException from any call in this block is shown to the user as
			// errors.CDS.order.
			addError("errors.CDS.order");
			return mapping.findForward("failure");
		}
		return mapping.findForward("success");
	}

	/**
	 * Builds the name, balance, title and accountNumber tokens for the payment email. For payment
	 * type 1 the non-gift balance is added when the account has a non-blank unpaid order number
	 * and that balance is positive, so 20.5 plus 4.25 gives 24.75. The 0.00 pattern always writes
	 * two decimals, so 3 becomes 3.00.
	 */
	private Map createTokes(AccountBean account, PaymentManager paymentManager) throws Exception
	{
		Map tokes = new Hashtable();
		DecimalFormat format = new DecimalFormat("0.00");
		String name = account.getFullName();
		String unpaidOrderNumber = account.getUnpaidOrderNumber();
		if (unpaidOrderNumber != null && unpaidOrderNumber.trim().length() == 0)
		{
			unpaidOrderNumber = null;
		}
		double noGiftBalance = account.getNonGiftBalance();
		double balance = paymentManager.getAccountBalance(account);
		if(paymentManager.getPaymentType()==1){
      if(unpaidOrderNumber != null && noGiftBalance >0){
        	balance += noGiftBalance;
      }
		}
		String title = account.getSelectedProduct().getTitle();
		String accountNumber = account.getAccountNumber();

		tokes.put("name", name);
		tokes.put("balance", format.format(balance));
		tokes.put("title", title);
		tokes.put("accountNumber", accountNumber);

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
