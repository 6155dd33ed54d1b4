/*
 * Cancels one series on the account held in the session and then confirms it by email. execute
 * first records the customer's offer preferences with PreferenceCenterManager, and a missing
 * transaction id from that step forwards to "failure" before anything is cancelled. The
 * transaction id and tracking id are then set on SeriesManager, which performs the cancel and
 * supplies the confirmation placed in the request. Last, createTokes builds the email fields and
 * EmailManager sends a message chosen by reason code, while getProfileAddressFromAccount turns the
 * account's address into the profile Address the preference update needs.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.customerservice.EmailManager;
import com.zalvedex.customerservice.ProductManager;
import com.zalvedex.customerservice.SeriesLookupException;
import com.zalvedex.customerservice.SeriesManager;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.ConfirmationBean;
import com.zalvedex.customerservice.bean.ProductBean;
import com.zalvedex.customerservice.bean.SeriesBean;
import com.zalvedex.preferencecenter.PreferenceCenterManager;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.profile.DuplicateEmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.bean.AddressType;
import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.bean.Subdivision;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.customerservice.Constants;

/**
 * Main application for the implementation of "Cancel Series" screen 
 * within the CustomerService application
 *
 */
public class CancelSeriesAction extends Action
{
    /**
     * Session key for the link id; the same literal is also used directly in the null check inside
     * execute.
     */
    private static final String PARAM_LINK_ID = "lid";
    
	private static final String BUNDLE_NAME = "resources.com.zalvedex.customerservice.action.CancelSeriesAction";

    public CancelSeriesAction()
    {
    }


    /**
     * Action class hook.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
                                                                                        HttpServletResponse response)
                        throws Exception{

        super.execute(mapping, form, request, response);
        
        // obtain the form bean info...
        AccountBean account = (AccountBean) request.getSession().getAttribute("account");
        SeriesManager seriesManager = new SeriesManager();
        CancelSeriesForm cancelSeriesForm = (CancelSeriesForm)form;
        String reasonString = cancelSeriesForm.getReason();
        // The reason must be a numeric string or parseInt throws before any work is done; reason 5
        // later selects the special email and the extra product field.
        int reason = Integer.parseInt(reasonString);
        // The form's cancel field carries the id of the series to cancel; it is both the key into
        // the account's series map and the id used to look up the product for the email.
        String oracleId = cancelSeriesForm.getCancel();
        String email = cancelSeriesForm.getEmail();
        String optOutRDOffers = cancelSeriesForm.getOptOutRDOffer();
        String optOutPartnerOffers = cancelSeriesForm.getOptOutPartnerOffer();
        SeriesBean series = null;
        
        // check for tracking ID
        String trackingId = (String) request.getSession().getAttribute("trkid");
        // Without a tracking id in the session, "acct_default" is used for both the preference
        // update and the cancel.
        if(trackingId == null){
            // assign default tracking ID
            trackingId = "acct_default";
        }
        // look up the series to cancel
        series  = (SeriesBean)account.getSeriesMap().get(oracleId);
        
        // update the opt preferences
        Long optStatusTransactionId = null;
        
        try{
    			// lid stays null when the session holds no link id; when present it must be a
    			// numeric String, since it is cast and parsed.
    			Integer lid = null;
    			if (request.getSession().getAttribute("lid") != null)
    			{
    				lid = new Integer((String) request.getSession().getAttribute(PARAM_LINK_ID));
    			}
    			
        		List preferenceListName = new ArrayList();
        		List optList = new ArrayList();
        		boolean optStatusRDOffers = true;
    			// Each opt-out field matters only by being present: any non-null value turns the
    			// matching opt-in status off, and a missing field leaves it on.
    			if (optOutRDOffers != null) {
    				optStatusRDOffers = false;
    			}
        		boolean optStatusPartnerOffers = true;
    			if (optOutPartnerOffers != null) {
    				optStatusPartnerOffers = false;
    			}
                
                LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO , this.getClass().getName(), 
                               "execute", "optInRDOffers=" + optOutRDOffers + " optStatusRDOffers=" +
                               optStatusRDOffers);
                LoggerImpl.log(BUNDLE_NAME, LoggerImpl.INFO , this.getClass().getName(),
                               "execute", "optInPartnerOffers=" + optOutPartnerOffers + 
                               " optStatusPartnerOffers=" + optStatusPartnerOffers);
        		// The two lists are parallel, so each name must be added together with its status.
        		// ChangeOne shares the RD offers status, giving three entries from two fields; for
        		// example, opting out of RD offers only sends false, false, true.
        		preferenceListName.add("RdOffers");
        		optList.add(new Boolean(optStatusRDOffers));
        		preferenceListName.add("ChangeOne");
        		optList.add(new Boolean(optStatusRDOffers));
        		preferenceListName.add("PartnerOffers");
        		optList.add(new Boolean(optStatusPartnerOffers));
        		PreferenceCenterManager preferenceCenterManager = new PreferenceCenterManager();
        		Address address = getProfileAddressFromAccount(account);
        		// The source id 79 passed here matches the "sid" value put in the session before
        		// the cancel.
        		optStatusTransactionId = preferenceCenterManager.updateOptPreference(
        				email, 
        				preferenceListName, 
        				optList, 
        				trackingId, 
        				new Integer("79"), 
        				lid,
                        address);
        		// The transaction id is kept in the session as a string only when the update
        		// returned one.
        		if (optStatusTransactionId != null) {
        			request.getSession().setAttribute("optStatTransId", optStatusTransactionId.toString());
        		}
        }
        catch (PreferenceException pe) {
            // Preference and duplicate-email failures are logged but not rethrown;
            // optStatusTransactionId then stays null and the check below ends the request at
            // "failure".
            LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE , this.getClass().getName(), 
                           "execute", "PreferenceException:  " + pe.getMessage());
        }
        catch (DuplicateEmailException dee) {
            LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE , this.getClass().getName(), 
                           "execute", "DuplicateEmailException:  " + dee.getMessage());
        }
        // No cancel happens without a preference transaction id.
        if (optStatusTransactionId == null) {
        	return mapping.findForward("failure");
        }
        else {
        	// The Long id is narrowed with intValue, which keeps only its low 32 bits, before
        	// SeriesManager receives it.
        	seriesManager.setOptStatusTransactionId(new Integer(optStatusTransactionId.intValue()));
        }
        // Start the actual cancel series logic...
        try{
            seriesManager.setTrackingId(trackingId);
            // Records source id 79 in the session before the cancel runs.
            request.getSession(true).setAttribute("sid","79");
            // series is null when the account's map has no entry for the id, and the fourth
            // argument is passed as null. A false result forwards to failure without a
            // confirmation.
            boolean isInserted = seriesManager.cancel(account, reason, series, null);
            if( !isInserted){
                return mapping.findForward("failure");
            }else{
                ConfirmationBean confirmation = seriesManager.getConfirmation(account);
                request.setAttribute("confirmation", confirmation);
            }

        }catch (SeriesLookupException sle){
            // A SeriesLookupException also ends at failure, without logging.
            return mapping.findForward("failure");
        }        
        
        // Setup parms for emails
        Map tokes = createTokes(account, oracleId, reason);
        EmailManager emailManager = new EmailManager();
        
        // Determine locale
        Locale locale = (Locale)request.getSession()
        	.getAttribute("org.apache.struts.action.LOCALE");
        
        // email send logic
        try{
            // The locale is the one Struts keeps in the session, or null if none was set. Reason 5
            // sends the DNO message and every other reason the default one; any exception here
            // forwards to failure even though the series has already been cancelled and the
            // confirmation set.
            switch (reason) {
                case 5:
                    emailManager.sendEmail(email, tokes, Constants.CANSEL_SERIES_DNO_MESSAGE, locale);
                    break;
                default:
                    emailManager.sendEmail(email, tokes, Constants.CANSEL_SERIES_DEFAULT_MESSAGE, locale);
            } 
        } catch(Exception e){
            return mapping.findForward("failure");
        }
        
        // cancellation succeeded (or else user would have been redirected earlier)
        return mapping.findForward("success");
    }
    

    /**
     * Private method to create Name/value pairs for 
     * marshalling data into the HTML email. The return "tokes"
     * is the Map that <code>EmailManager.sendEmail()</code> wants.
     * This has a case on <code>reason</code>, just so you know.
     * @param account the account holder's data
     * @param oracleId id of the cancelled product
     * @param reason cancel reason code
     * @return Map containing name/value string pairs.
     */
    private Map createTokes(AccountBean account, String oracleId, int reason) throws Exception {
        // Hashtable rejects null keys and values, so a null full name or client abbreviation
        // throws NullPointerException.
        Map tokes = new Hashtable();

        String name = account.getFullName();
        ProductManager productManager = new ProductManager();
        // The product is looked up by the cancelled series id with a null second argument, and its
        // client abbreviation becomes seriesTitle.
        ProductBean product = productManager.lookupProduct(oracleId, null);
        String seriesTitle = product.getClientAbbreviation();

        // Reason 5 adds the product title under "product" on top of name and seriesTitle, matching
        // the DNO email chosen in execute; other reasons send only the two.
        switch (reason){
            case 5:
                String productTitle = product.getTitle();
                tokes.put("name", name);
                tokes.put("seriesTitle", seriesTitle);
                tokes.put("product", productTitle);
                break;

            default:
                tokes.put("name", name);
                tokes.put("seriesTitle", seriesTitle);
        }
        return tokes;
    }
    
	/**
	 * Copies the account's name and address fields into a new profile Address, infers the country
	 * from the postal code, resolves the state code into a subdivision, and sets the
	 * customer-service address type.
	 */
	private Address getProfileAddressFromAccount(AccountBean account) throws ProfileManagerException {
		//get the AddressManager
		AddressManager addressManager = new AddressManager();
		
		Address address = new Address();
		
		//create a profile address from the existing
		address.setAddress1(account.getAddress1());
		address.setAddress2(account.getAddress2());
		address.setCity(account.getCity());
		address.setFirstName(account.getFirstName());
		address.setLastName(account.getLastName());
		address.setPostalCode(account.getPostalCode());
		
		//figure out what the country is
		Country country;
		// A postal code starting with a letter is treated as Canadian and anything else as US, so
		// "K1A 0B1" gives CA and "10001" gives US. The postal code must be non-empty or charAt(0)
		// throws.
		if ( Character.isLetter(account.getPostalCode().charAt(0)) ) {
			country = AddressManager.getCountryForCode("CA");
		}
		else {
			country = AddressManager.getCountryForCode("US");
		}

		//get the subdivision
		String subdivisionCode = account.getState();
		// The subdivision code joins country and state with a hyphen, such as "US-NY" for state
		// "NY".
		Subdivision subdivision = AddressManager.getSubdivisionForCode(country.getCountryCode() + "-" + subdivisionCode);
		
		address.setCountry(country);
		address.setSubdivision(subdivision);
		address.setEffectiveDate(account.getAddressEffectiveDate());
		
		//set the address type
		AddressType addressType = addressManager.getAddressType(Constants.CCC_ADDRESS_TYPE);
		address.setType(addressType);
		
		return address;
	}

        
}
