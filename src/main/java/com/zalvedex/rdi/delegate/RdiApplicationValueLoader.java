/*
 * Fills servlet context attributes at load time: ApplicationIdNumber from the applicationId init
 * parameter, countryIds built from AddressManager.getAllCountries, and contentTypes from
 * ContentManager.getContentTypes, set in that order. Any exception is rethrown as
 * RdApplicationValueLoaderException with only the original message, and attributes set before the
 * failure stay in the context.
 */
package com.zalvedex.rdi.delegate;

import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.rd.delegate.RdApplicationValueLoader;
import com.zalvedex.rd.delegate.RdApplicationValueLoaderException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

/**
 * The <CODE>RdiApplicationValueLoader</CODE> object
 * 
 * 
 */
public class RdiApplicationValueLoader implements RdApplicationValueLoader {

    /* (non-Javadoc)
     * @see com.zalvedex.rd.delegate.RdApplicationValueLoader#loadValues(javax.servlet.ServletContext)
     */
    public void loadValues(ServletContext context) throws RdApplicationValueLoaderException {
        try {
            //load application specific init parameters here
            
            //RDi Application ID
            context.setAttribute("ApplicationIdNumber", context.getInitParameter("applicationId"));
            //load country Ids available in the database
            List countryIds = new ArrayList();
            Country currentCountry;

            List allCountries = AddressManager.getAllCountries();
            Iterator i = allCountries.iterator();

            // Collects one country code per Country in the list's iteration order; duplicates are
            // kept, and an empty country list still stores an empty list rather than null.
            while (i.hasNext()) {
                currentCountry = (Country) i.next();
                
                countryIds.add(currentCountry.getCountryCode());
            }

            context.setAttribute("countryIds", countryIds);
            
            // get content types from the database
            ContentManager cm = new ContentManager();
    		List contentTypes = cm.getContentTypes();
    		context.setAttribute("contentTypes", contentTypes);
            
        } catch (Exception e) {
            // Only the message is passed on, so a cause whose message is null yields an exception
            // with a null message.
            throw new RdApplicationValueLoaderException(e.getMessage());
        }

    }
}
