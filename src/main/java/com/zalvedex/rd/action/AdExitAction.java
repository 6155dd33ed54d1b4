package com.zalvedex.rd.action;

import com.zalvedex.offerrpersonalization.OfferManager;
import com.zalvedex.offerrpersonalization.bean.Ad;
import com.zalvedex.offerrpersonalization.bean.Link;
import com.zalvedex.offerrpersonalization.bean.LinkParameter;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** AdExitAction builds the exit link url of an ad, including tracking parameters */
public class AdExitAction extends Action
{
    private static final String REQUEST_PARAM_AD_ID = "adId";
    private static final String REQUEST_PARAM_SLOT_ID = "slotId";
    private static final String REQUEST_ATT_LINK_URL = "linkUrl";
    
    /** Builds the link url for the requested ad.
     * @param mapping The <code>ActionMapping</code> for the action.
     * @param form (optional) The <code>ActionForm</code> for this action.
     * @param request (optional) The HTTP Request we are processing.
     * @param response (optional) The HTTP Response we are processing.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	try {
    		// set case to failure by default
            String forward = "failure";
            // cache the request parameters 
            int adId = Integer.parseInt(request.getParameter(REQUEST_PARAM_AD_ID));
            // Parsed only to validate slotId: a missing or non-numeric value throws and the
            // request fails, even though the value is never used.
            Integer.parseInt(request.getParameter(REQUEST_PARAM_SLOT_ID));
            // initialize the OfferManager
            OfferManager offerManager = new OfferManager();
            // get the ad
            Ad ad = offerManager.getAd(adId);
            // check if the ad has an associated link
            if (ad.getLinkId() == null) return mapping.findForward(forward);
            
            // get the link
            Link link = offerManager.getLink(ad.getLinkId());
            // get the link's parameters                        
            Set linkParameters = link.getLinkParameter();
            // get the link url, if null put in an empty string
            String linkUrl = link.getLinkUrl();
            // An empty string is used instead of null so the length checks and concatenation below
            // work.
            if (linkUrl == null) linkUrl = ""; 
            // check for a query string and add it to url if necessary
            
            String queryString = link.getQueryString();
            // The != "" test compares references only; the length() test is what actually rejects
            // an empty query string.
            if (linkUrl.length() > 0 &&
                    queryString != null && queryString != "" &&
                    queryString.length() > 0) {
                // The query string is only appended when there is a base URL, so a link with only
                // a query string produces an empty URL.
                linkUrl += "?" + queryString;
            }

            // get the tracking params that we are looking for
            String[] trackingParams = getTrackingParameters(request);
            // loop through the tracking parameters and add if not already present
            for (int i=0; i < trackingParams.length; i++)
            {
                // get a tracking parameter from the session
                String trackingValue = (String)request.getSession().getAttribute(trackingParams[i]);
                // check if we found a tracking value and the tracking id is not
                // already in the link parameters
              
                if (trackingValue != null && !isTrackingIdInParameters(trackingParams[i], linkParameters))
                {
                	// Uses '&' when the URL already has a query string and '?' otherwise, so each
                	// appended parameter keeps the URL valid. Values are appended as they are,
                	// without URL encoding.
                	if(linkUrl.indexOf('?') < 0)
                		linkUrl = linkUrl + "?";
                	else
                		linkUrl = linkUrl + "&"; 
                	linkUrl = linkUrl + trackingParams[i] + "=" + trackingValue;
                }                                    
            }   
            // store the linkUrl as a request attribute to be used in the success jsp
            request.setAttribute(REQUEST_ATT_LINK_URL, linkUrl);
            // reset the final forward to the success case
            forward = "success";
            return mapping.findForward(forward);    		
    	} catch(Exception e) {
            // The exception is logged and then rethrown, so Struts exception handling still
            // applies.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
    	}
    	
    }
    
    /**
     * Method for breaking out the tracking parameters.
     * @param request the current request
     * @return String[] array of the tracking parameter names
     */
    private String[] getTrackingParameters(HttpServletRequest request)
    {
        // A null context parameter makes the StringTokenizer throw NullPointerException. Tokens
        // are not trimmed, so "a, b" gives the name " b".
        String paramList = request.getSession().getServletContext().getInitParameter("trackingParameterList");
        StringTokenizer tokens = new StringTokenizer(paramList, ",");
        String[] trackingParams = new String[tokens.countTokens()];
        int i = 0;
        while (tokens.hasMoreTokens())
        {
            trackingParams[i] = tokens.nextToken();
            i++;
        }   
        return trackingParams;                    
    }
    
    /**
     * Method for determining whether or not a specified id is already in the parameter set.
     * @param trackingIdName name of the tracking parameter to look for in the set of parameters
     * @param linkParameters set of link Parameters that was retrieved from the db
     * @return true if the id is already in the linkParameter set, else false
     */ 
    private boolean isTrackingIdInParameters(String trackingIdName, Set linkParameters)
    {
        if (linkParameters != null)
        {
            for (Iterator i = linkParameters.iterator(); i.hasNext();)
            {
                LinkParameter linkParameter = (LinkParameter)i.next();
                if (linkParameter != null)
                {
                    // Matching is exact and case-sensitive; a null parameter name throws
                    // NullPointerException.
                    if (linkParameter.getParameterName().equals(trackingIdName))
                    { 
                        return true;
                    }
                }                
            }   
        } 
        return false;         
    }
}
