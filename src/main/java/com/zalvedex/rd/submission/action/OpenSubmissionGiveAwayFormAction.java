/*
 * Prepares the sweepstakes giveaway entry form and chooses which page to show next. It reads an
 * optional grand-prize entry point id from the action mapping and an optional preview date from
 * the request, then loads the sweeps list through SweepStakesHandler. From that list it picks the
 * current sweep and the grand-prize sweep, and resolves a source id from them in priority order.
 * It also fills the selected sweep ids and the grab flag. The final forward depends on the
 * resolved source id and on whether a current sweep with a positive entry point id was found.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.rd.submission.form.SweepsGiveAwaySubmissionForm;
import com.zalvedex.sweeps.business.SweepStakesHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenSubmissionGiveAwayFormAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        SweepsGiveAwaySubmissionForm sweepsGiveAwayForm = (SweepsGiveAwaySubmissionForm) form;
        // The source id is reset to 0 first, so the routing check at the end only sees a value set
        // during this call.
        sweepsGiveAwayForm.setSourceId(0);
        sweepsGiveAwayForm.setCountry("US"); 
   
        SweepStakesHandler sweepStakesHandler = new SweepStakesHandler();
        
        // The grand-prize entry point id comes from the mapping's parameter attribute. A missing
        // or blank value leaves it at 0, which skips the grand-prize lookup below. A non-numeric
        // value throws NumberFormatException out of execute.
        String grandPriceSepId = mapping.getParameter();
        int grandPriceSweepEntryPointId = 0;
        if (grandPriceSepId != null && grandPriceSepId.trim().length() > 0) {
            grandPriceSweepEntryPointId = Integer.parseInt(grandPriceSepId);
        }
        
        
        // The optional preview date must be in yyyy-MM-dd form. A value that cannot be parsed
        // throws ParseException out of execute, and a blank value falls back to the undated
        // lookups.
        String previewStartDtString = request.getParameter("holiday_preview_date");
        Date previewStartDt = null;
        if (previewStartDtString != null && previewStartDtString.trim().length() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            previewStartDt = sdf.parse (previewStartDtString); 
        }
        
        List allSweeps = null;
        if (previewStartDt != null) {
            allSweeps = sweepStakesHandler.getAllSubPrizeItemIds(previewStartDt);
            sweepsGiveAwayForm.setCurrentSweep(sweepStakesHandler.getCurrentSweep(allSweeps, previewStartDt));
        } else {
            allSweeps = sweepStakesHandler.getAllSubPrizeItemIds();
            sweepsGiveAwayForm.setCurrentSweep(sweepStakesHandler.getCurrentSweep(allSweeps));
        }
        
        sweepsGiveAwayForm.setActiveSweeps(allSweeps);
        if (grandPriceSweepEntryPointId > 0) {
            sweepsGiveAwayForm.setGrandPrizeSweep(sweepStakesHandler.getSweep(grandPriceSweepEntryPointId, allSweeps));
        }
        
        // Source id priority: a current sweep with a nonzero entry point id comes first, then an
        // alive grand-prize sweep. An opt-in source id in the active list then overrides both.
        // Example: current entry point 0 and an alive grand prize with source 12 gives 12, unless
        // an opt-in exists.
        if (sweepsGiveAwayForm.getCurrentSweep() != null && sweepsGiveAwayForm.getCurrentSweep().getSweepEntryPointId() != 0) {
            sweepsGiveAwayForm.setSourceId(sweepsGiveAwayForm.getCurrentSweep().getSourceId());
        } else if (sweepsGiveAwayForm.getGrandPrizeSweep() != null && sweepsGiveAwayForm.getGrandPrizeSweep().isAlive()) {
            sweepsGiveAwayForm.setSourceId(sweepsGiveAwayForm.getGrandPrizeSweep().getSourceId());
        }
        
        if (sweepStakesHandler.hasOptin(sweepsGiveAwayForm.getActiveSweeps())) {
            sweepsGiveAwayForm.setSourceId(sweepStakesHandler.getOptinSourceId(sweepsGiveAwayForm.getActiveSweeps()));
        }
        
        sweepsGiveAwayForm.setSelectedSweepIds(
                sweepStakesHandler.getAliveSweepEntryPointIds(sweepsGiveAwayForm.getActiveSweeps()));

        if (sweepsGiveAwayForm.getGrandPrizeSweep() != null) {
            // This runs after the list-based selection above and passes 7 together with the
            // grand-prize entry point id.
            sweepsGiveAwayForm.setSelectedSweepIds(7, sweepsGiveAwayForm.getGrandPrizeSweep().getSweepEntryPointId());
        }
        
        if (sweepsGiveAwayForm.getGrandPrizeSweep() != null) {
            if (sweepsGiveAwayForm.getCurrentSweep() != null) {
                // The grab check uses the current sweep's entry point id, or 0 when there is no
                // current sweep.
                sweepsGiveAwayForm.setGrabs(sweepStakesHandler.isGrabExist(allSweeps, 
                        sweepsGiveAwayForm.getGrandPrizeSweep().getSweepEntryPointId(), 
                        sweepsGiveAwayForm.getCurrentSweep().getSweepEntryPointId()));
            } else {
                sweepsGiveAwayForm.setGrabs(sweepStakesHandler.isGrabExist(allSweeps, 
                        sweepsGiveAwayForm.getGrandPrizeSweep().getSweepEntryPointId(), 0));
            }
        }
         
        // Routing: a source id of 0 or less goes to noSourceId. Otherwise a current sweep with a
        // positive entry point id goes to success, and every other case goes to toSubmitPage.
        if (sweepsGiveAwayForm.getSourceId() <= 0) {
            return mapping.findForward("noSourceId");
        } else if (sweepsGiveAwayForm.getCurrentSweep() != null 
                && sweepsGiveAwayForm.getCurrentSweep().getSweepEntryPointId() > 0) {
            return mapping.findForward("success");
        } else {
            return mapping.findForward("toSubmitPage");
        }
    }

}
