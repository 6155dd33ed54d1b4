/*
 * Builds a promotion entry from the form, saves it through SpecialPromotionEntryHandler and picks
 * a forward from the outcome. Country defaults to "US", and a source id of zero or below goes to
 * "supplyGone" without saving. A duplicate entry goes to "duplicateEntry" and any other save
 * failure to "supplyGone". After a save, the entry count for the source id is checked against the
 * cap: above it gives "supplyGone", otherwise "success".
 */
package com.zalvedex.specialpromotion.action;

import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.specialpromotion.DuplicateSpecialPromotionEntryException;
import com.zalvedex.specialpromotion.MaxLimitExceedsEntryException;
import com.zalvedex.specialpromotion.bean.SpecialPromotionsEntry;
import com.zalvedex.specialpromotion.business.SpecialPromotionEntryHandler;
import com.zalvedex.specialpromotion.form.BackToSchoolSubmissionForm;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BackToSchoolSubmitAction extends Action {

    /**
     * Compared with a strict greater-than after the save, so a count of 300 still gives "success",
     * while 301 gives "supplyGone" even though that entry was stored.
     */
    private static final int MAX_ENTRIES_ALLOWED = 300;

    /**
	 * @see
	 * org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping
	 * , org.apache.struts.action.ActionForm,
	 * javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws SubmissionException, Exception{
	
		BackToSchoolSubmissionForm specialPromoForm = (BackToSchoolSubmissionForm) form;
        // The default is applied before saving, so the stored entry gets "US" when the form has no
        // country.
        if(specialPromoForm.getCountry() == null) {
            specialPromoForm.setCountry("US");
        }
		// This check comes before the save, so nothing is stored for a source id of zero or below.
		if (specialPromoForm.getSourceId() <= 0) {
			//something wrong with the source id.  Return.
			return mapping.findForward("supplyGone");
		}
		try{
			saveSpecialPromotionSubmission(specialPromoForm);
		}catch(DuplicateSpecialPromotionEntryException se){
			se.printStackTrace();
			return mapping.findForward("duplicateEntry");
		}catch(SubmissionException se){
			se.printStackTrace();
			return mapping.findForward("supplyGone");
		}catch (Exception e) {
			e.printStackTrace();
			return mapping.findForward("supplyGone");
		}
		
		//Check to see if we need to still accept special promotion entries
		SpecialPromotionEntryHandler specialPromotionEntryHandler = SpecialPromotionEntryHandler.getInstance();
		// The count is taken only after this entry has been saved.
		int noOfSpecialPromotionsEntered = specialPromotionEntryHandler.countTotalSpecialPromotionEntries(specialPromoForm.getSourceId());
		if(noOfSpecialPromotionsEntered > MAX_ENTRIES_ALLOWED){
			return mapping.findForward("supplyGone");
		}
	
		return mapping.findForward("success");
	}
    
    
    /**
     * method to call a bean to save the form entry
     * @param form
     */
    protected void saveSpecialPromotionSubmission(BackToSchoolSubmissionForm form) throws DuplicateSpecialPromotionEntryException, SubmissionException{
	
		// Copies the form into a new entry; emailAddress goes to email, postalCode to zip, and the
		// create date is the current time.
		SpecialPromotionsEntry entry = new SpecialPromotionsEntry();
		entry.setSourceId(form.getSourceId());
		entry.setFirstName(form.getFirstName());
		entry.setLastName(form.getLastName());
		entry.setAddress1(form.getAddress1());
		entry.setAddress2(form.getAddress2());
		entry.setCity(form.getCity());
		// Drops the first three characters of the subdivision, e.g. "US-NY" becomes "NY". A value
		// shorter than three characters or none, as from a country without subdivisions, is kept.
		entry.setState(form.getSubdivision() == null || form.getSubdivision().length() < 3 ? form.getSubdivision() : form.getSubdivision().substring(3));
		entry.setCountry(form.getCountry());
		entry.setEmail(form.getEmailAddress());
		entry.setZip(form.getPostalCode());
		entry.setCreateDate(new Date());
		// Every failure is rewrapped: a duplicate stays a DuplicateSpecialPromotionEntryException,
		// while the handler's limit error and any other exception, runtime ones included, become
		// SubmissionException, which execute sends to "supplyGone".
		try{
	    	SpecialPromotionEntryHandler.getInstance().createSpecialPromotionEntry(entry);
			return;
		}catch(DuplicateSpecialPromotionEntryException dsee){
			throw new DuplicateSpecialPromotionEntryException(dsee);
		}catch(MaxLimitExceedsEntryException mlee){
			throw new SubmissionException(mlee);
		}catch (Exception e) {
			throw new SubmissionException(e);
		}
    }
    

}
