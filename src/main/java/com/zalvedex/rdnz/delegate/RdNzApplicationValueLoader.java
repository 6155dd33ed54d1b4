/*
 * Fills the servlet context at startup with a fixed application id and the code of every country
 * AddressManager returns, stored under RdNzConstants.APPLICATION_PARAM_COUNTRY_ID_LIST.
 */
package com.zalvedex.rdnz.delegate;

import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.rd.delegate.RdApplicationValueLoader;
import com.zalvedex.rd.delegate.RdApplicationValueLoaderException;
import com.zalvedex.rdnz.RdNzConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

public class RdNzApplicationValueLoader implements RdApplicationValueLoader {

    /**
     * Loads the application id and the list of all country codes into the context.
     * 
     * @param context
     * @throws RdApplicationValueLoaderException if loading fails
     */
    public void loadValues(ServletContext context) throws RdApplicationValueLoaderException {

        try {
            context.setAttribute("ApplicationIdNumber", "24");

            // list all country ids
            List countryIds = new ArrayList();
            List countries = AddressManager.getAllCountries();
            // The list keeps the order getAllCountries returns and holds one code per Country,
            // duplicates included; a null list or a non-Country element throws inside the try.
            for (Iterator i = countries.iterator(); i.hasNext();) {
                Country currentCountry = (Country) i.next();
                countryIds.add(currentCountry.getCountryCode());
            }

            context.setAttribute(RdNzConstants.APPLICATION_PARAM_COUNTRY_ID_LIST, countryIds);
        } catch (Exception e) {
            // Every failure, checked or unchecked, leaves as RdApplicationValueLoaderException
            // carrying only the original exception's message.
            throw new RdApplicationValueLoaderException(e.getMessage());
        }
    }
}
