/*
 * Builds the opening page of a search over content from source 121. The page offers a category
 * picker, an issue-year list and, when a parent category was chosen, its child categories. execute
 * reads the top category id from the TFHSearchConfig bundle and sets the breadcrumb. It loads that
 * category's children as the parent list and drops those with no content for the source.
 * loadCategoryForm then fills the child list and a prefilled form, and getYearSelect supplies the
 * years. All results go to the view as request attributes.
 */
package com.zalvedex.rd.action.tfh;

import com.zalvedex.content.bean.Source;
import com.zalvedex.content.business.ContentCategoryHandler;
import com.zalvedex.content.dao.ContentCategoryManager;
import com.zalvedex.content.dao.ContentManager;
import com.zalvedex.rd.delegate.BreadcrumbUtil;
import com.zalvedex.util.StringUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.validator.DynaValidatorForm;

public class OpenTFHSearchAction extends Action
{
    /**
     * First year offered in the issue-year list; if the computed end year is earlier, the list is
     * empty.
     */
    private static final int TFH_START_YEAR     = 2000;
    /**
     * Content source id used to filter out categories that have no content from this source.
     */
    private static final int TFH_SOURCE              = 121;
    private static final String CONFIG_TOP_CATEGORY  = "top.category";
    
    /**
     * Loaded once when the class initialises; a missing bundle throws MissingResourceException
     * then, and a missing "top.category" key throws on each request.
     */
    private static final ResourceBundle SEARCH_CONFIG = ResourceBundle.getBundle( "com.zalvedex.rd.action.tfh.TFHSearchConfig" );
    
    public ActionForward execute( ActionMapping mapping
                                , ActionForm form
                                , HttpServletRequest request
                                , HttpServletResponse response) throws Exception
    {
        try
        {
            ContentCategoryManager ccm = new ContentCategoryManager();
            
            int topCateogry = Integer.parseInt( SEARCH_CONFIG.getString( CONFIG_TOP_CATEGORY  ));
            BreadcrumbUtil.overloadBreadcrumb( topCateogry, request );
            
            // Children of the configured top category act as the parent choices on the page.
            List parentCategories = ccm.getContentCategoriesForParent( topCateogry );
            
            ContentManager contentManager = new ContentManager();
            Source source = contentManager.getSource( TFH_SOURCE );
            // The filter's result is not assigned, so the change must happen inside the list
            // passed in.
            ContentCategoryHandler.getInstance().filterEmptyContentCategories( parentCategories, source );
            
            request.setAttribute( "parentCategories", parentCategories );

            loadCategoryForm( request, mapping, ccm, source );
            
            request.setAttribute( "yearsSelect", getYearSelect() );
            
            return mapping.findForward( "success" );
        }
        catch( Exception e )
        {
            // Logged here and rethrown so the framework's own exception handling still runs.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
            throw e;
        }      

    }
    
    /**
     * Runs only when the "categoryParent" request parameter is present and passes
     * StringUtils.isNumeric. It then builds a fresh categorySearchForm instance from its module
     * form-bean config and presets "categoryParent". That lets the page show the chosen parent,
     * and it loads that parent's children, filtered by the same source. Otherwise it sets neither
     * attribute.
     */
    private static void loadCategoryForm( HttpServletRequest request, ActionMapping mapping, ContentCategoryManager ccm, Source source ) throws Exception
    {
        String selectedParent = request.getParameter( "categoryParent" );
        if( selectedParent != null && StringUtils.isNumeric( selectedParent ) )
        {
            FormBeanConfig categorySearchFormConfig = mapping.getModuleConfig().findFormBeanConfig( "categorySearchForm" );
            DynaActionFormClass dafc = DynaActionFormClass.createDynaActionFormClass( categorySearchFormConfig );
            DynaValidatorForm categorySearchForm = ( DynaValidatorForm ) dafc.newInstance();
            categorySearchForm.set( "categoryParent", selectedParent );
            request.setAttribute( "categorySearchForm", categorySearchForm );
            
            List childCategories = ccm.getContentCategoriesForParent( Integer.parseInt( selectedParent ) );
            ContentCategoryHandler.getInstance().filterEmptyContentCategories( childCategories, source );
            request.setAttribute( "childCategories", childCategories );
        }
    }
    
    /**
     * Returns the years from TFH_START_YEAR to the computed end as Strings in ascending order. In
     * any month but December the end is the current year minus 2. In December, adding one month
     * rolls into the next year, so the end becomes the current year minus 1.
     */
    private List getYearSelect()
    {
        List years = new ArrayList();
          int startYear = TFH_START_YEAR;
          Calendar current = Calendar.getInstance();
          current.add( Calendar.MONTH, 1 );
          // Last selectable year is two years before the year one month from now
          int endSearchYear = current.get( Calendar.YEAR ) - 2;
          
          for( int i=startYear; i <= endSearchYear; i++ )
          {
              years.add( String.valueOf( i ) ); 
          }
          
          return years;
    }
}
