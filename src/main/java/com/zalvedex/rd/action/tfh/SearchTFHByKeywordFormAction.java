/*
 * Runs a keyword search from the submitted search form and exposes the first page of results.
 * execute sets the breadcrumb from the configured top category and reads "keywordField" from the
 * dynamic form. It calls FamilyHandymanSearchHandler.searchByKeyword and stores the result under
 * "searchResult" for the "success" view. Later pages are served by the URL-driven keyword action,
 * which passes a start offset and direction.
 */
package com.zalvedex.rd.action.tfh;

import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.rd.delegate.familyhandyman.FamilyHandymanSearchHandler;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class SearchTFHByKeywordFormAction extends Action
{
    private static final String REQUEST_PARAM_QUERY               = "query";
    private static final String REQUEST_PARAM_START               = "start";
    private static final String REQUEST_PARAM_PREVIOUS            = "previous";
    
    /**
     * Request attribute the view reads the search result from; the URL-driven action uses the same
     * key, so one view can serve both.
     */
    private static final String REQUEST_GOOGLE_RESULT_KEY         = "searchResult";
    private static final String CONFIG_TOP_CATEGORY  = "top.category";
    private static final ResourceBundle SEARCH_CONFIG = ResourceBundle.getBundle( "com.zalvedex.rd.action.tfh.TFHSearchConfig" );
    

    public ActionForward execute(   ActionMapping mapping
                                  , ActionForm form
                                  , HttpServletRequest request
                                  , HttpServletResponse response ) throws Exception
    {
        try
        {
            int topCateogry = Integer.parseInt( SEARCH_CONFIG.getString( CONFIG_TOP_CATEGORY  ));
            BreadcrumbUtil.overloadBreadcrumb( topCateogry, request );
            
            DynaValidatorForm keywordSearchForm = ( DynaValidatorForm ) form;
            String requestQuery = ( String ) keywordSearchForm.get( "keywordField" );

            FamilyHandymanSearchHandler searchHandler = new FamilyHandymanSearchHandler();
            // A form submission always starts a new search, so the start offset is 0 and previous
            // is false.
            request.setAttribute( REQUEST_GOOGLE_RESULT_KEY, searchHandler.searchByKeyword( requestQuery, 0, false ) );
            
            return mapping.findForward( "success" );
        }
        catch (Exception e)
        {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }
}
