package com.zalvedex.awwfhm.action;

import com.zalvedex.awwfhm.bean.CategoryOfferBean;
import com.zalvedex.awwfhm.bean.ContentCategoryBean;
import com.zalvedex.awwfhm.bean.DisplayTemplateBean;
import com.zalvedex.awwfhm.manager.CategoryOfferManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Records a view of a category offer and forwards to that category's template.
 */
public class PopupAction extends Action {
    
    /**
     * Held as an instance field on the shared action instance, so concurrent requests overwrite
     * each other's manager.
     */
    private CategoryOfferManager categoryOfferManager = null; 
    
    /**
     * This is the main action called from the Struts framework.
     * @param mapping The ActionMapping used to select this instance.
     * @param form The optional ActionForm bean for this request.
     * @param request The HTTP Request we are processing.
     * @param response The HTTP Response we are processing.
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception {
            
            categoryOfferManager = new CategoryOfferManager();

            int siteId = Integer.parseInt(request.getParameter("siteId"));
            int categoryId = Integer.parseInt(request.getParameter("categoryId"));
            CategoryOfferBean categoryOffer = 
                categoryOfferManager.getCategoryOffer(siteId, categoryId);
            
            if (categoryOffer != null) {
                // Stored in the session before the template checks, so it remains there even when
                // null is returned.
                request.getSession().setAttribute("categoryOffer", categoryOffer);

                ContentCategoryBean contentCategory = categoryOffer.getContentCategory();
                if (contentCategory != null) {
                    
                    DisplayTemplateBean template = contentCategory.getDisplayTemplate();
                    if (template != null) {
                        // Counted only when a template exists to display the offer.
                        categoryOfferManager.updateCount(categoryOffer);
                        return new ActionForward(template.getTemplateUrl());
                    }
                }
            }

            // Null tells Struts the response is finished, so the client receives an empty page.
            return null;
    }
}
