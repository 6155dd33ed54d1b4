/*
 * Turns the submitted form into a promotion entry, saves it through SpecialPromotionEntryHandler
 * and chooses a forward from the result. A missing country becomes "US", and a source id of zero
 * or below goes straight to "supplyGone" with nothing saved. A duplicate entry goes to
 * "duplicateEntry", and every other save failure goes to "supplyGone". A successful save is
 * followed by a count of entries for the source id, which leads to "supplyGone" above the cap and
 * to "success" otherwise.
 */
package com.zalvedex.specialpromotion.action;

import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.specialpromotion.DuplicateSpecialPromotionEntryException;
import com.zalvedex.specialpromotion.MaxLimitExceedsEntryException;
import com.zalvedex.specialpromotion.bean.SpecialPromotionsEntry;
import com.zalvedex.specialpromotion.business.SpecialPromotionEntryHandler;
import com.zalvedex.specialpromotion.form.FamilyTimeSubmissionForm;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FamilyTimeSubmitAction extends Action {

    /**
     * Checked with a strict greater-than after the entry is saved: a count of 300 still gives
     * "success", and 301 gives "supplyGone" although that entry is stored.
     */
    private static final int MAX_ENTRIES_ALLOWED = 300;


    /**
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping
     * , org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws SubmissionException,
            Exception {

        FamilyTimeSubmissionForm specialPromoForm = (FamilyTimeSubmissionForm) form;
        
        // The default is set before saving, so the entry never gets a null country from this form.
        if(specialPromoForm.getCountry() == null) {
            specialPromoForm.setCountry("US");
        }

        // This runs before any save, so a source id of zero or below stores nothing.
        if (specialPromoForm.getSourceId() <= 0) {
            // something wrong with the source id. Return.
            return mapping.findForward("supplyGone");
        }
        try {
            saveSpecialPromotionSubmission(specialPromoForm);
        } catch (DuplicateSpecialPromotionEntryException se) {
            se.printStackTrace();
            return mapping.findForward("duplicateEntry");
        } catch (SubmissionException se) {
            se.printStackTrace();
            return mapping.findForward("supplyGone");
        } catch (Exception e) {
            e.printStackTrace();
            return mapping.findForward("supplyGone");
        }

        // Check to see if we still need to accept special promotion entries
        SpecialPromotionEntryHandler specialPromotionEntryHandler = SpecialPromotionEntryHandler.getInstance();
        // The count is taken after the save, so it is read only once this entry has been stored.
        int noOfSpecialPromotionsEntered = specialPromotionEntryHandler.countTotalSpecialPromotionEntries(specialPromoForm.getSourceId());
        if (noOfSpecialPromotionsEntered > MAX_ENTRIES_ALLOWED) {
            return mapping.findForward("supplyGone");
        }

        return mapping.findForward("success");
    }


    /**
     * method to call a bean to save the form entry
     * 
     * @param form
     */
    protected void saveSpecialPromotionSubmission(FamilyTimeSubmissionForm form) throws DuplicateSpecialPromotionEntryException, SubmissionException {

        // Builds the entry field by field; emailAddress maps to email, postalCode to zip, and the
        // create date is set to the current time.
        SpecialPromotionsEntry entry = new SpecialPromotionsEntry();
        entry.setSourceId(form.getSourceId());
        entry.setFirstName(form.getFirstName());
        entry.setLastName(form.getLastName());
        entry.setAddress1(form.getAddress1());
        entry.setAddress2(form.getAddress2());
        entry.setCity(form.getCity());
        // Drops the first three characters of the subdivision, e.g. "US-NY" becomes "NY". A
        // shorter or missing value, as from a country without subdivisions, is kept as it is.
        entry.setState(form.getSubdivision() == null || form.getSubdivision().length() < 3 ? form.getSubdivision() : form.getSubdivision().substring(3));
        entry.setCountry(form.getCountry());
        entry.setEmail(form.getEmailAddress());
        entry.setZip(form.getPostalCode());
        entry.setCreateDate(new Date());
        // Every failure is rewrapped: a duplicate is thrown again as a new
        // DuplicateSpecialPromotionEntryException, while the handler's limit error and any other
        // exception, runtime ones included, become SubmissionException. That makes execute send
        // the limit case to "supplyGone".
        try {
            SpecialPromotionEntryHandler.getInstance().createSpecialPromotionEntry(entry);
            return;
        } catch (DuplicateSpecialPromotionEntryException dsee) {
            throw new DuplicateSpecialPromotionEntryException(dsee);
        } catch (MaxLimitExceedsEntryException mlee) {
            throw new SubmissionException(mlee);
        } catch (Exception e) {
            throw new SubmissionException(e);
        }
        
    }

}
