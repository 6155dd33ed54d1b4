/*
 * Saves a Jenny Craig sweeps submission in two steps. It first records the visitor's opt choice
 * for the "RdOffers" preference. Then, if the form asks to enter the sweeps, it builds a
 * SweepsEntry from the form and hands it to the sweeps handler. The transaction id returned by the
 * preference update is stored on the entry, so the preference call has to come first. A duplicate
 * entry forwards to "duplicateEntry"; every other path ends at "success".
 */
package com.zalvedex.rd.action.sweeps;

import com.zalvedex.preferencecenter.PreferenceCenterManager;
import com.zalvedex.sweeps.DuplicateSweepsEntryException;
import com.zalvedex.sweeps.bean.JennyCraigSweepsEntryForm;
import com.zalvedex.sweeps.bean.SweepsEntry;
import com.zalvedex.sweeps.business.SweepsEntryHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class for saving Jenny Craig Sweeps entry
 *
 */
public class SaveJennyCraigSweepAction extends Action{
    /**
     * Prize id given to every entry saved by this action.
     */
    private static Integer sweepsPrizeId = 584;

    public SaveJennyCraigSweepAction() {
		super();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
                                 throws Exception{

        // Stays the result when the form does not ask to enter the sweeps.
        ActionForward forward = mapping.findForward("success");

        JennyCraigSweepsEntryForm sweepForm = (JennyCraigSweepsEntryForm) form;
        int sweepSEPId = sweepForm.getSweepId();

        // subscribe the user newsletter with the opt promotable field
        List preferenceNameList = new ArrayList();
        List optList= new ArrayList();
        String strPromotable = request.getParameter("promotable");
        // Only a "true" parameter, in any letter case, opts in; a missing one records an opt-out.
        boolean optPromotable = strPromotable!=null && strPromotable.equalsIgnoreCase("true");
        new PreferenceCenterManager();

        // The two lists are parallel: the flag at each index applies to the preference name at the
        // same index.
        preferenceNameList.add("RdOffers");
        optList.add(new Boolean(optPromotable));
        Long optStatusTransactionId =PreferenceCenterManager.updateOptPreference(
                                            sweepForm.getEmailAddress(),preferenceNameList,optList,null,Integer.valueOf(sweepForm.getSourceId()),null);

        //create the sweeps entry
        if (sweepForm.isEnterSweeps()) {
            try {
                // The opt preference is already updated at this point, so a duplicate entry still
                // records the opt choice.
                saveSweepsInfo(sweepSEPId, optStatusTransactionId, sweepForm);
                forward = mapping.findForward("success");
            }
            catch(DuplicateSweepsEntryException dsee) {
                forward = mapping.findForward("duplicateEntry");
            }
        }
        return forward;
    }


    /**
     * Enter sweepstakes
     */
    private void saveSweepsInfo(int sweepSEPId,Long optStatusTransactionId, JennyCraigSweepsEntryForm form) throws DuplicateSweepsEntryException,Exception  {
    	// Age is stored in the comment text, as in "Age: 42".
    	SweepsEntry entry = new SweepsEntry();
        entry.setSweepsEntryPointId(sweepSEPId);
        entry.setFirstName(form.getFirstName());
        entry.setLastName(form.getLastName());
        entry.setComment("Age: " + form.getAge());
        entry.setAddress1(form.getAddress1());
        entry.setAddress2(form.getAddress2());
        entry.setCity(form.getCity());
        // Drops the first three characters of the subdivision code, such as a country prefix of
        // the form "US-"; a shorter or missing code, as from a country without subdivisions, is
        // kept as it is.
        entry.setState(form.getSubdivision() == null || form.getSubdivision().length() < 3 ? form.getSubdivision() : form.getSubdivision().substring(3));
        entry.setCountry(form.getCountry());
        entry.setEmail(form.getEmailAddress());
        entry.setZip(form.getPostalCode());
        entry.setPhone(form.getPhoneNumber());
        entry.setCreateDate(new Date());
        entry.setSweepsPrizeId(sweepsPrizeId);
        // The transaction id is unboxed, so it must not be null here.
        entry.setOptStatusTransactionId(optStatusTransactionId.intValue());

        SweepsEntryHandler.getInstance().createSweepsEntry(entry);
    }


}
