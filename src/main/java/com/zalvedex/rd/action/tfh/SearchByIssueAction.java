/*
 * Lists content from source 121 for one issue, chosen by year and month on a submitted dynamic
 * form. execute sets the breadcrumb from the configured top category and reads "issueYear" and
 * "issueMonth" from the form. It passes them to searchContentByIssue and exposes the results, year
 * and month as request attributes for the "success" view.
 */
package com.zalvedex.rd.action.tfh;

import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class SearchByIssueAction extends Action
{
    private static final int SOURCE_ID_TFH = 121;
    private static final String CONFIG_TOP_CATEGORY  = "top.category";
    private static final ResourceBundle SEARCH_CONFIG = ResourceBundle.getBundle( "com.zalvedex.rd.action.tfh.TFHSearchConfig" );
    
    public ActionForward execute( ActionMapping mapping
                                , ActionForm form
                                , HttpServletRequest request
                                , HttpServletResponse response) throws Exception
    {
        try
        {
            int topCateogry = Integer.parseInt( SEARCH_CONFIG.getString( CONFIG_TOP_CATEGORY  ));
            BreadcrumbUtil.overloadBreadcrumb( topCateogry, request );
            
            // Year and month stay as the Strings the form holds; this action does no parsing or
            // range check before the search.
            String issueYear = ( String ) ( ( DynaValidatorForm ) form).get( "issueYear" ); 
            String issueMonth = ( String ) ( ( DynaValidatorForm ) form).get( "issueMonth" ); 
            
            List contentList = ContentHandler.getInstance().searchContentByIssue( issueYear, issueMonth, SOURCE_ID_TFH );
            request.setAttribute( "contentList", contentList);
            // Echoed back so the view can show which issue the list belongs to.
            request.setAttribute( "issueYear", issueYear);
            request.setAttribute( "issueMonth", issueMonth);
            
            return mapping.findForward( "success" );
        }
        catch( Exception e )
        {
            // Any failure, including a form of another type failing the cast, is logged at SEVERE
            // and rethrown.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }      
    }
}
