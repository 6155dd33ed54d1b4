/*
 * Prepares the WinterBest entry page. It takes the form's source id from the mapping parameter and
 * stores the subdivision list for the form's country in the session. It then forwards to
 * "supplyGone" once 500 or more entries exist for that source id, and to "success" otherwise.
 */
package com.zalvedex.specialpromotion.action;

import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.specialpromotion.business.SpecialPromotionEntryHandler;
import com.zalvedex.specialpromotion.form.WinterBestSubmissionForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action is called to load the specified special promotion enter page.
 * 
 */
public class WinterBestEnterAction extends Action {
    /**
     * This action is used for loading a Special Promotion Enter page.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        WinterBestSubmissionForm specialPromoForm = (WinterBestSubmissionForm) form;

        // Set default source Id to 0.
        specialPromoForm.setSourceId(0);
        // A missing or blank parameter leaves the source id at 0. A non-numeric one makes parseInt
        // throw NumberFormatException out of execute.
        String mappingSourceId = mapping.getParameter();
        int sourceId = 0;
        if (mappingSourceId != null && mappingSourceId.trim().length() > 0) {
            sourceId = Integer.parseInt(mappingSourceId);
            specialPromoForm.setSourceId(sourceId);
        }

        // retrieve subdivisions data
        List subdivisions = AddressManager.getAllSubdivisionsByCountry(specialPromoForm.getCountry());
        // An empty list removes the attribute, so a list stored for another country earlier in the
        // same session is not left for this page.
        if (subdivisions.size() > 0) {
            request.getSession().setAttribute("subdivisions", subdivisions);
        } else {
            request.getSession().removeAttribute("subdivisions");
        }

        // validate max entry limit constraints
        SpecialPromotionEntryHandler specialPromotionEntryHandler = SpecialPromotionEntryHandler.getInstance();
        int noOfSpecialPromotionsEntered = specialPromotionEntryHandler
                .countTotalSpecialPromotionEntries(specialPromoForm.getSourceId());

        // The 500 here matches MAX_ENTRIES_ALLOWED in WinterBestSubmitAction. With 500 stored
        // entries the page closes; with 499 it still opens. Changing only one of the two makes the
        // page and the submit disagree.
        if (noOfSpecialPromotionsEntered >= 500) {
            return mapping.findForward("supplyGone");
        }

        return mapping.findForward("success");
    }
}
