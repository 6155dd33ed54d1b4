/*
 * Serves further pages of a keyword search whose query, start offset and direction arrive as URL
 * parameters. execute sets the breadcrumb from the configured top category. It reads "query",
 * "start" and "previous" and calls FamilyHandymanSearchHandler.searchByKeyword. The result goes
 * under "searchResult", the key the form-driven action also uses.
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

public class SearchTFHByKeywordUrlAction extends Action
{
    private static final String REQUEST_PARAM_QUERY               = "query";
    private static final String REQUEST_PARAM_START               = "start";
    private static final String REQUEST_PARAM_PREVIOUS            = "previous";
    
    private static final String REQUEST_GOOGLE_RESULT_KEY        = "searchResult";
    private static final String CONFIG_TOP_CATEGORY     = "top.category";
    private static final ResourceBundle SEARCH_CONFIG = ResourceBundle.getBundle( "com.zalvedex.rd.action.tfh.TFHSearchConfig" );
    
    public ActionForward execute( ActionMapping mapping
                                , ActionForm form
                                , HttpServletRequest request
                                , HttpServletResponse response ) throws Exception
    {

        try
        {
            int topCateogry = Integer.parseInt( SEARCH_CONFIG.getString( CONFIG_TOP_CATEGORY  ));
            BreadcrumbUtil.overloadBreadcrumb( topCateogry, request );
            
            String requestQuery = request.getParameter( REQUEST_PARAM_QUERY );
            // "start" is required: a missing or non-numeric value makes parseInt throw, and the
            // request ends in the logged and rethrown exception.
            int startNumber = Integer.parseInt( request.getParameter( REQUEST_PARAM_START ) );
            // The String constructor yields true only for "true" in any letter case; a missing
            // parameter or any other text gives false.
            Boolean previous = new Boolean ( request.getParameter( REQUEST_PARAM_PREVIOUS ) );

            FamilyHandymanSearchHandler searchHandler = new FamilyHandymanSearchHandler();
            request.setAttribute( REQUEST_GOOGLE_RESULT_KEY, searchHandler.searchByKeyword( requestQuery, startNumber, previous ) );
            
            return mapping.findForward( "success" );
        }
        catch (Exception e)
        {
            // Logged at SEVERE with this class's name, then rethrown unchanged for the framework
            // to handle.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }
}
