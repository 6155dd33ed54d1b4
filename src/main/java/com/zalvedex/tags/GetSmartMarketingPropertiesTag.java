/*
 * Works out the current visitor's email address, then loads the SmartMarketing entries for that
 * address. It exposes those entries and the visitor's epid as request attributes, named by the two
 * tag attributes. doEndTag reads an epid first, then tries a fixed chain of email sources:
 * query-string parameters, request or session attributes, then lookups by epid, opt status
 * transaction id and session profile. It stops at the first non-empty result. The helpers share
 * only pageContext, and isEmpty decides when a source has failed. Any exception is swallowed and
 * the page still renders.
 */
package com.zalvedex.tags;

import com.zalvedex.preferences.OptStatusTransactionManager;
import com.zalvedex.preferences.PreferenceException;
import com.zalvedex.preferences.bean.OptStatusTransaction;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.profile.bean.SmartMarketing;
import com.zalvedex.profile.dao.EmailManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.profile.dao.SmartMarketingManager;
import com.zalvedex.util.CacheUtils;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This tag looks up the SmartMarketing entries and the epid for the current email address
 * and stores them as request attributes.
 */
public class GetSmartMarketingPropertiesTag extends TagSupport
{
    /**
     * Request attribute name under which doEndTag stores the SmartMarketing list.
     */
    private String smartMarketingListId;
    /**
     * Request attribute name under which doEndTag stores the resolved epid.
     */
    private String smartMarketingEpid;

	/**
	 * @return the smartMarketingListId
	 */
	public String getSmartMarketingListId() {
		return smartMarketingListId;
	}

	/**
	 * @param smartMarketingListId the smartMarketingListId to set
	 */
	public void setSmartMarketingListId(String smartMarketingListId) {
		this.smartMarketingListId = smartMarketingListId;
	}

	/**
	 * @return the smartMarketingEpid
	 */
	public String getSmartMarketingEpid() {
		return smartMarketingEpid;
	}

	/**
	 * @param smartMarketingEpid the smartMarketingEpid to set
	 */
	public void setSmartMarketingEpid(String smartMarketingEpid) {
		this.smartMarketingEpid = smartMarketingEpid;
	}

	/**
	 * The tag has no body; all work happens in doEndTag.
	 */
	public int doStartTag() 
	{
		return SKIP_BODY;
	}
	
	public int doEndTag() 
	{
		try 
		{
		    String emailAddress = null;
		    String epid = null;
		    Email sessionEmail = null;
			
 		    // Get the epid in the query string, request or session.
		    epid = findEpid();
		    
		    // Get the email address in the query string, request or session.
		    emailAddress = findInQueryString("bill_email");
		    // Each source is consulted only when all earlier ones gave an empty value, so a
		    // bill_email query parameter wins over everything else.
		    if ( isEmpty(emailAddress) ) {
			    emailAddress = findInQueryString("emailAdd");
			    if ( isEmpty(emailAddress) ) {
			    	emailAddress = (String)findInRequestOrSession("bill_email"); 
			    	if ( isEmpty(emailAddress) ) {
			    		// A sessionEmail bean found here is kept, because its epid is reused
			    		// further down instead of doing another lookup.
			    		sessionEmail = (Email)findInRequestOrSession("sessionEmail");
			    		if ( sessionEmail != null ) {
			    			emailAddress = sessionEmail.getEmailAddress();
			    		}

			    		else {

			    			// Try found epid, if any.
			    			if ( ! isEmpty(epid) ) {
			    				// The epid, opt status and profile lookups fall through one
			    				// another; any of them can throw, which ends the tag in the catch
			    				// below with no attribute set.
			    				emailAddress = findEmailAddressFromEpid(epid);		    				
			    			}

			    			// Try the opt status associated with the request or session.
			    			if ( isEmpty(emailAddress) ) {
				    			emailAddress = findEmailAddressFromOptStatusID();
			    			}

			    			// Try the profile.
			    			if ( isEmpty(emailAddress) ) {
				    			emailAddress = findEmailAddressFromProfile();
			    			}
			    		}
			    	}
			    }
		    }
		    
		    // If we have a valid email address, find out if it is/was in active campaigns.
		    if ( ! isEmpty(emailAddress) ) {
		    	
		    	SmartMarketingManager smartMarketingManager = new SmartMarketingManager();
		    	List smartMarketingList = smartMarketingManager.getSmartMarketingForEmail(emailAddress);
		    	
		    	if (smartMarketingList != null) {
		    		// Each element is cast to SmartMarketing; an element of another type raises
		    		// ClassCastException, so neither the list nor the epid is stored.
		    		for (Iterator smListIter = smartMarketingList.iterator(); smListIter.hasNext();) {
    			
		    			SmartMarketing smartMarketing = (SmartMarketing)smListIter.next();
		    		}

		    		// Save off the list found for this address.
		    		pageContext.getRequest().setAttribute(this.getSmartMarketingListId(), smartMarketingList);
		    	}

		    	// Find the epid if we don't already have it.
		    	if ( isEmpty(epid) ) {
		    		// Only reached when no epid was found earlier; the sessionEmail bean is
		    		// preferred, otherwise the address is looked up through EmailManager.
		    		if ( sessionEmail != null ) {
		    			epid = sessionEmail.getEpid();
		    		}
		    		
		    		else {
		    	    	EmailManager emailManager = new EmailManager();
		    	    	sessionEmail = emailManager.getEmailForAddress(emailAddress);
		    	    	if ( sessionEmail != null ) {
		    	    		epid = sessionEmail.getEpid();
		    	    	}
		    		}
		    	}
		    	
		    	// Save off the Epid.
		    	pageContext.getRequest().setAttribute(this.getSmartMarketingEpid(), epid);
		    	
			    // !!Warning: Don't cache the response if you have processed SmartMarketing.
			    CacheUtils.setNoCacheHeaders((HttpServletResponse)pageContext.getResponse());

		    }
	    
		    // EVAL_PAGE is returned either way; with no address, no attributes are set and no
		    // no-cache headers are sent.
		    return EVAL_PAGE;
		}
		catch ( Exception ex ) {
			// Failures are only printed to standard output; attributes set before the exception
			// stay in place.
			System.out.println("Exception Occurred: " + ex.getClass().getName() + ":  " + ex.getMessage());
			return EVAL_PAGE;
		}
		catch ( Throwable tx ) {
			// Errors are swallowed too, so this tag never stops the page.
			return EVAL_PAGE;
		}
    }
    
    /*
     * Finds the epid from the query string, request or session.
     */
   private String findEpid()
		throws ProfileManagerException
    {
	   String epid = null;

	   // Find in the query string or request / session.
	   epid = findInQueryString("epid");
	   // An empty or "null" query value falls back to the request attribute, then the session
	   // attribute.
	   if ( isEmpty(epid) ) {
		   epid = (String)findInRequestOrSession("epid");
	   }
	   
	   return epid;
   }	

    private String findEmailAddressFromEpid(String epid) 
			throws ProfileManagerException
    {
    	String emailAddress = null;
    	Email email = null;
    	EmailManager emailManager = new EmailManager();
    	
    	try {
        	// Returns null when no Email matches; a ProfileManagerException reaches doEndTag
        	// unchanged.
        	email = emailManager.getEmailFromEpid(epid);
        	if ( email != null ) {
        		emailAddress = email.getEmailAddress();
        	}

        	return emailAddress;
    	}
    	catch ( ProfileManagerException pmx ) {
    		throw pmx;
    	}
    }
	
    private String findEmailAddressFromOptStatusID() 
    	throws PreferenceException 
    {
	    String optStatTransIdStr = null;
    	OptStatusTransactionManager optStatusTransactionManager = new OptStatusTransactionManager();
    	OptStatusTransaction optStatusTransaction = null;
    	String emailAddress = null;
    	Email email = null;
    	
    	try {
    		// First search the query string.
    		optStatTransIdStr = findInQueryString("optStatTransId");
    		// Only null triggers the fallback, so a parameter present with an empty value reaches
    		// Integer.valueOf and throws NumberFormatException. An attribute of any type is
    		// accepted through toString, e.g. an Integer 57 becomes "57".
    		if ( optStatTransIdStr == null ) {
    			Object obj = findInRequestOrSession("optStatTransId");
    			if ( obj != null ) {
    				optStatTransIdStr = obj.toString();
    			}
    		}
    		
    		if ( optStatTransIdStr != null ) {
        		int optStatTransIdInt = Integer.valueOf(optStatTransIdStr).intValue();
        		optStatusTransaction = optStatusTransactionManager.getOptStatusTransaction(optStatTransIdInt);
		    	if (optStatusTransaction != null) {
		    		email = optStatusTransaction.getEmail();
		    		if ( email != null ) {
		    			emailAddress = email.getEmailAddress();
		    		}
		    	}
    		}
    		
    		return emailAddress;
    	}
    	catch ( PreferenceException pref ) {
    		throw pref;
    	}
    }
    
    private String findEmailAddressFromProfile() 
		throws ProfileManagerException
	{
		Profile profile = null;
		String emailAddress = null;
		
		profile = (Profile)findInRequestOrSession("sessionProfile");
		if ( profile != null ) {
			emailAddress = profile.getEmailAddress();
		}
		
		return emailAddress;
	
	}
	
   private String findInQueryString(String param) 
	{
	   String value = null;
	   String tokenStr = param + "=";
	   String epidStr = null;

	   HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
	   if ( req.getQueryString() != null ) {
		   // Example: for the query "epid=42&x=1" and param "epid", the token "epid=42" gives
		   // "42". A token matches when it contains param= anywhere, and the value is taken after
		   // its first '=', without URL decoding. When several tokens match, the last one wins.
		   StringTokenizer tokens = new StringTokenizer(req.getQueryString(), "&");
		   String token;
		   int i = 0;
		   while (tokens.hasMoreTokens()) {
			   token = tokens.nextToken();
			   if ( token.contains(tokenStr) ) {
				   int start = token.indexOf("=");
				   value = token.substring(start + 1);
			   }
			   ++i;
		   }
	   }
	   
	   return value;
	
	}
   
   private Object findInRequestOrSession(String objectName) {
	   
	   Object obj = null;

	   // Request attributes shadow session attributes of the same name.
	   obj = pageContext.getRequest().getAttribute(objectName);
	   if ( obj == null ) {
		   obj = pageContext.getSession().getAttribute(objectName);
	   }
	   
	   return obj;
   }
   
   private boolean isEmpty(String value) {
	   // The literal text "null" counts as empty, just like null and "".
	   if ( value == null || value.equals("") || value.equals("null") ) {
		   return true;
	   }
	   return false;
   }
}
