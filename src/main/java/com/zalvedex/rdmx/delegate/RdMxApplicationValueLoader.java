/*
 * Stores shared values in the servlet context for this application: its id number, every country
 * code, the content types, the hint question dropdown, and a most-searched-articles object.
 * Country codes keep the order AddressManager returns them in. Any failure in any step stops
 * loading and is rethrown as a RdApplicationValueLoaderException; attributes set before the
 * failure stay set.
 */
package com.zalvedex.rdmx.delegate;

import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.profile.bean.Country;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.rd.delegate.RdApplicationValueLoader;
import com.zalvedex.rd.delegate.RdApplicationValueLoaderException;
import com.zalvedex.rdmx.RdMxConstants;
import com.zalvedex.util.LookupDataManager;
import com.zalvedex.util.search.MostSearchedContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

public class RdMxApplicationValueLoader implements RdApplicationValueLoader {

    /**
     * Stored as a string under "ApplicationIdNumber", so pages reading it get "23", not an
     * Integer.
     */
    private static final int RDMX_APPLICATION_ID = 23;

    /**
     * Same articles content type id as RdMxConstants.ARTICLE_TYPE_ID.
     */
    private static final String STR_ARTICLES_CONTENT_TYPE_ID = "6";

    /**
     * Loads the values into the application scope that are necessary for this
     * application
     * 
     * @param context
     *            - ServletContext
     */
    public void loadValues(ServletContext context)
            throws RdApplicationValueLoaderException {
        try {
            // Application Id Number
            context.setAttribute("ApplicationIdNumber", String
                    .valueOf(RDMX_APPLICATION_ID));

            // Country Code List
            List countryIds = new ArrayList();
            // Only each country's code is kept, not the Country objects.
            List countries = AddressManager.getAllCountries();
            Country currentCountry = null;
            for (Iterator i = countries.iterator(); i.hasNext();) {
                currentCountry = (Country) i.next();
                countryIds.add(currentCountry.getCountryCode());
            }
            context.setAttribute(RdMxConstants.APPLICATION_PARAM_COUNTRY_ID_LIST,
                    countryIds);

            // Content Type List
            ContentManager cm = new ContentManager();
            List contentTypes = cm.getContentTypes();
            context.setAttribute(RdMxConstants.APPLICATION_PARAM_CONTENT_TYPES_LIST,
                    contentTypes);

            // Load Lookup data through LookupDataManager
            LookupDataManager lookupData = LookupDataManager.getInstance();
            context.setAttribute("dropdownHintQuestions", lookupData
                    .getHintQuestions());

            // Most Searched Content
            String strHomeContentCategoryId = context
                    .getInitParameter("defaultNavigationCategory");
            // A missing "defaultNavigationCategory" init parameter makes parseInt throw
            // NumberFormatException, which lands in the catch below.
            MostSearchedContent mostSearched = new MostSearchedContent(
                    Integer.parseInt(strHomeContentCategoryId), 30,
                    STR_ARTICLES_CONTENT_TYPE_ID);
            // The list is built here before the object is stored; the object itself goes into the
            // context, not the returned list.
            mostSearched.getList();
            context.setAttribute("mostSearchedArticles", mostSearched);

        } catch (Exception e) {
            // Only the original message is carried into the new exception.
            throw new RdApplicationValueLoaderException(e.getMessage());
        }
    }
}
