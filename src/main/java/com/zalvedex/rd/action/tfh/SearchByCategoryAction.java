/*
 * Lists content from source 121 filed under a chosen child category, together with the names of
 * the chosen parent and child. execute sets the breadcrumb from the configured top category. It
 * parses both ids from the submitted dynamic form and runs the category search on the child id
 * only. It then looks up both categories' names, putting the list and the names in request
 * attributes for the "success" view.
 */
package com.zalvedex.rd.action.tfh;

import com.zalvedex.content.bean.ContentCategory;
import com.zalvedex.content.business.ContentCategoryHandler;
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

public class SearchByCategoryAction extends Action
{
    private static final int SOURCE_ID_TFH                    = 121;
    private static final String CONFIG_TOP_CATEGORY  = "top.category";
    private static final ResourceBundle SEARCH_CONFIG = ResourceBundle.getBundle( "com.zalvedex.rd.action.tfh.TFHSearchConfig" );
    
    public ActionForward execute( ActionMapping mapping
                                , ActionForm form
                                , HttpServletRequest request
                                , HttpServletResponse response) throws Exception
    {
        try
        {
            // Same "top.category" lookup and breadcrumb setup as the other search actions, so all
            // of them show one breadcrumb trail.
            int topCateogry = Integer.parseInt( SEARCH_CONFIG.getString( CONFIG_TOP_CATEGORY  ));
            BreadcrumbUtil.overloadBreadcrumb( topCateogry, request );
            
            DynaValidatorForm dynaForm = ( DynaValidatorForm ) form; 
            
            // Both form values must be numeric Strings; a null or non-numeric value makes parseInt
            // throw, which is logged and rethrown below.
            int categoryParentId = Integer.parseInt( ( String ) dynaForm.get( "categoryParent" ) );
            int categoryChildId  = Integer.parseInt( ( String ) dynaForm.get( "categoryChild" ) );

            // A bare ContentCategory carrying only the child id serves as the search key, so the
            // parent id affects only the name shown, not the results.
            ContentCategory category = new ContentCategory();
            category.setContentCategoryId(categoryChildId);
            
            List contentList = ContentHandler.getInstance().searchContentByCategory(category, new Integer( SOURCE_ID_TFH ));
            
            String parentCategory = ContentCategoryHandler.getInstance().getContentCategory( categoryParentId ).getName();
            String childCategory  = ContentCategoryHandler.getInstance().getContentCategory( categoryChildId ).getName();
            
            request.setAttribute( "contentList", contentList);
            request.setAttribute( "parentCategory", parentCategory);
            request.setAttribute( "childCategory", childCategory);
            
            return mapping.findForward( "success" );
        }
        catch( Exception e )
        {
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }
    }
}
