package com.zalvedex.awwfhm.action;

import com.zalvedex.awwfhm.bean.OfferBean;
import com.zalvedex.awwfhm.manager.OfferManager;
import com.zalvedex.awwfhm.tag.OfferTag;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Redirects to an offer's link URL with the session's tracking values merged into its query
 * string.
 */
public class OfferAction extends Action {

    /**
     * This is the main action called from the Struts framework.
     * 
     * @param mapping
     *            The ActionMapping used to select this instance.
     * @param form
     *            The optional ActionForm bean for this request.
     * @param request
     *            The HTTP Request we are processing.
     * @param response
     *            The HTTP Response we are processing.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // A missing or non-numeric offerId throws NumberFormatException.
        int offerId = Integer.parseInt(request.getParameter("offerId"));
        OfferManager manager = new OfferManager();

        OfferBean offer = manager.getOfferInfo(offerId);
        String linkUrl = addTrackingParameters(offer.getLink().getLinkUrl(), request); 
        // A redirect, not a forward, so the browser goes to the offer's external URL.
        return new ActionForward("", linkUrl, true, false);
    }

    /**
     * For each configured tracking name held in the session, sets name=value in the URL. Example:
     * "x?a=1&src=old" with src=new gives "x?a=1&src=new".
     */
    private String addTrackingParameters(String linkUrl,
            HttpServletRequest request) {

        String[] trackingParams = getTrackingParameters(request);

        String result = linkUrl;
        for (int i = 0; i < trackingParams.length; i++) {
            if (request.getSession().getAttribute(trackingParams[i]) != null) {
                String paramToAdd = trackingParams[i]
                        + "="
                        + (String) request.getSession().getAttribute(trackingParams[i]);
                // The name is matched only where a parameter of the query string starts.
                int indexOfParam = OfferTag.indexOfQueryParameter(result, trackingParams[i]);
                if (indexOfParam > -1) {
                    // Replace the existing value up to the next parameter separator.
                    int endOfParam = result.indexOf("&", indexOfParam);
                    if (endOfParam > -1) {
                        String firstPart = result.substring(0, indexOfParam);
                        String endPart = result.substring(endOfParam);
                        result = firstPart + paramToAdd + endPart;
                    } else {
                        result = result.substring(0, indexOfParam) + paramToAdd;
                    }
                } else {
                    // Appends with "&" if the link already has a query string, otherwise with "?".
                    result = result + (result.indexOf("?") > -1 ? "&" : "?") + paramToAdd;
                }
            }
        }
        return result;
    }

    private String[] getTrackingParameters(HttpServletRequest httpRequest) {
        String paramList = httpRequest.getSession().getServletContext()
                .getInitParameter("trackingParameterList");
        // Throws NullPointerException if the trackingParameterList init parameter is not set.
        StringTokenizer tokens = new StringTokenizer(paramList, ",");

        String[] trackingParams = new String[tokens.countTokens()];

        int i = 0;
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            trackingParams[i] = token;
            i++;
        }
        return trackingParams;
    }

}
