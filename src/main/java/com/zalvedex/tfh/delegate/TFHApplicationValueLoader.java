/*
 * Loads shared values into the servlet context: a list of country codes built from
 * AddressManager's countries, the content types from ContentManager, and a production-environment
 * flag from ServerIdentity. Any exception in these steps is rethrown as
 * RdApplicationValueLoaderException carrying only its message, and attributes already set before
 * the failure remain in the context.
 */
package com.zalvedex.tfh.delegate;

import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.rd.delegate.RdApplicationValueLoader;
import com.zalvedex.rd.delegate.RdApplicationValueLoaderException;
import com.zalvedex.util.ServerIdentity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

public class TFHApplicationValueLoader implements RdApplicationValueLoader {

    public void loadValues(ServletContext context) throws RdApplicationValueLoaderException {
        try {        
            List countryIds = new ArrayList();
            List countries = AddressManager.getAllCountries();
            Iterator i = countries.iterator();
            while(i.hasNext()) {
                Country currentCountry = (Country) i.next();
                // Only each country's code is kept, in the order getAllCountries returns them.
                countryIds.add(currentCountry.getCountryCode());
            }
            context.setAttribute("countryIds", countryIds);
            
            //Get and cache all of the content types.
            ContentManager cm = new ContentManager();
            List contentTypes = cm.getContentTypes();
            context.setAttribute("contentTypes", contentTypes);
            
            //Get if production or staging environment
            boolean isProdEnv = false;
            // The flag stays false unless the server reports a production environment.
            if(ServerIdentity.getInstance().isProductionEnv()) {
                isProdEnv = true;
            }
            // The primitive flag is autoboxed to a Boolean when stored as an attribute.
            context.setAttribute("isProdEnv", isProdEnv);
        } catch(Exception e ) {
            throw new RdApplicationValueLoaderException(e.getMessage());
        }
    }
}
