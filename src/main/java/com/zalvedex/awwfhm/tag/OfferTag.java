package com.zalvedex.awwfhm.tag;

import com.zalvedex.awwfhm.bean.OfferBean;
import com.zalvedex.awwfhm.manager.OfferManager;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * OfferTag - Jsp tag to show OfferBean
 *   - The dynamicTrackingOverride property enables the addition
 *     of dynamic tracking variables. Functionally this is done by checking the 
 *     tracking values stored in the session. If there are values, they are
 *     put into the offer link url.
 *  <p>
 * In the JSP, the tag needs to used in the following manner:
 * 
 * <pre>
 *   &lt;jsp:useBean id=&quot;offerTag&quot; class=&quot;com.zalvedex.awwfhm.tag.OfferTag&quot; scope=&quot;page&quot;&gt;
 *  	&lt;jsp:setProperty name=&quot;offerTag&quot; property=&quot;offerId&quot; value=&quot;180&quot; /&gt;
 *  	&lt;jsp:setProperty name=&quot;offerTag&quot; property=&quot;dynamicTrackingOverride&quot; value=&quot;true&quot; /&gt;  
 *  	&lt;% offerTag.setPageContext(pageContext); %&gt;
 *  	&lt;% offerTag.doStartTag(); %&gt;
 *  &lt;/jsp:useBean&gt;
 * 
 *  	&lt;offer:output offer=&quot;${offer}&quot;/&gt;
 * </pre>
 * 
 */

public class OfferTag extends TagSupport {

    //constants
    private static final String OFFER_KEY = "offer";

    //construction properties
    private int offerId;
    /**
     * When true, doStartTag rewrites the offer link using tracking values from the session.
     */
    private boolean dynamicTrackingOverride;

    /**
     * To set the offerId
     * 
     * @param offerId
     */
    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    /**
     * Get the flag controlling whether dynamic tracking will occur
     * 
     * @return method returns the dynamicTrackingOverride field.
     */
    public boolean isDynamicTrackingOverride() {
        return dynamicTrackingOverride;
    }

    /**
     * Set the field indicating whether dynamic tracking will occur
     * 
     * @param dynamicTrackingOverride
     */
    public void setDynamicTrackingOverride(boolean dynamicTrackingOverride) {
        this.dynamicTrackingOverride = dynamicTrackingOverride;
    }

    /**
     * For calling the dao and getting the OfferBean and keep it in a
     * pagescope variable. gets called when the offer tag is used in a jsp
     * 
     * @return SKIP_BODY
     * @throws JspException
     */
    public int doStartTag() throws JspException {
        // uses Offer Manager to get the offer info
        OfferManager offerManager = new OfferManager();

        // offerId is 0 if the property was never set.
        OfferBean offer = offerManager.getOfferInfo(offerId);

        // check to see if we are to include dynamic tracking variables or not
        if (isDynamicTrackingOverride()) {
            // The link on the fetched offer is modified in place, so the page-scope "offer"
            // carries the rewritten URL.
            String linkUrl = addTrackingParameters(offer.getLink().getLinkUrl(),
                    (HttpServletRequest) pageContext.getRequest());
            offer.getLink().setLinkUrl(linkUrl);
        }

        pageContext.setAttribute(OFFER_KEY, offer);

        return SKIP_BODY;
    }

    /**
     * Method inserts supplied tracking parameters into the link url provided.
     * 
     * To determine the tracking parameters, the application context
     * is accessed and a "tracking parameter list" is retrieved. This list is a 
     * simple delimited list of tracking parameters that will be used. Based on 
     * this list, tracking values stored in the session are retrieved and their
     * values placed into the link url.
     * 
     * @param linkUrl 		- The link url requiring the dynamic tracking parameters
     * @param request		- The request whose session holds the tracking values 
     * @return				- new link url with tracking parameters incorporated
     */
    private String addTrackingParameters(String linkUrl, HttpServletRequest request) {

        // Names come from the context init parameter trackingParameterList. Names with no session
        // value are not added to the URL.
        String[] trackingParams = getTrackingParameters(request);
        String result = linkUrl;

        // loop through each tracking parameter and determine if there is a
        // session value. if so, add it's name and value to the link url

        for (int i = 0; i < trackingParams.length; i++) {

            // if our value exists, put it into the link url
            if (request.getSession().getAttribute(trackingParams[i]) != null) {
                // Session values are cast to String, so a value of another type throws
                // ClassCastException.
                String paramToAdd = trackingParams[i] + "="
                        + ((String) request.getSession().getAttribute(trackingParams[i]));
                // Example: for "a.jsp?src=old&x=1" and paramToAdd "src=new", the text from "src"
                // up to the next "&" is replaced, giving "a.jsp?src=new&x=1". If the name is
                // absent it is appended after "&" (or "?" when there is no query), so "a.jsp?x=1"
                // becomes "a.jsp?x=1&src=new".
                int queryStart = result.indexOf('?');
                int indexOfParam = indexOfQueryParameter(result, trackingParams[i]);

                // if the parameter is already there, replace it
                if (indexOfParam > -1) {
                    // replacement differs via whether we are 
                    // in the middle of string or at the end
                    int endOfParam = result.indexOf("&", indexOfParam);
                    // endPart begins at the "&", so the following parameters keep their separator.
                    if (endOfParam > -1) {
                        // the first part of the string
                        String firstPart = result.substring(0, indexOfParam);
                        // the rest after the replaced parameter
                        String endPart = result.substring(endOfParam);

                        result = firstPart + paramToAdd + endPart;
                    } else {
                        // With no "&" after the match, everything from the name to the end is
                        // replaced, e.g. "a.jsp?x=1&src=old" becomes "a.jsp?x=1&src=new".
                        result = result.substring(0, indexOfParam) + paramToAdd;

                    }
                } else {
                    // add on to end of link url
                    result += (queryStart > -1 ? "&" : "?") + paramToAdd;
                }
            }

        }
        // Parameters are applied in list order, and each one works on the URL as already rewritten
        // by the ones before it.
        return result;
    }

    /**
     * Method gets the tracking parameters defined in the application context as 
     * a list, tokenizes it and returns this list as a String array.
     * 
     * @param httpRequest			
     * @return the tracking parameter names
     */
    private String[] getTrackingParameters(HttpServletRequest httpRequest) {
        // getInitParameter returns null when trackingParameterList is not configured, and the
        // StringTokenizer constructor then throws NullPointerException.
        String paramList = httpRequest.getSession().getServletContext().getInitParameter(
                "trackingParameterList");
        // Only commas delimit, so spaces stay part of a name. Empty entries are dropped, e.g.
        // "src,,cid" yields {"src","cid"}.
        StringTokenizer tokens = new StringTokenizer(paramList, ",");

        // Sized from countTokens before any token is read, so the array holds exactly the tokens.
        String[] trackingParams = new String[tokens.countTokens()];
        int i = 0;
        while (tokens.hasMoreTokens()) {
            trackingParams[i] = tokens.nextToken();
            i++;
        }

        return trackingParams;
    }


    /**
     * The index where the query parameter name starts in url, e.g. 10 for "src" in "a.jsp?x=1&src=old";
     * -1 when the url has no query or no parameter of that name.
     */
    public static int indexOfQueryParameter(String url, String name) {
        int queryStart = url.indexOf('?');
        if (queryStart < 0) {
            return -1;
        }
        if (url.startsWith(name + "=", queryStart + 1)) {
            return queryStart + 1;
        }
        int ampIndex = url.indexOf("&" + name + "=", queryStart);
        return ampIndex > -1 ? ampIndex + 1 : -1;
    }
}
