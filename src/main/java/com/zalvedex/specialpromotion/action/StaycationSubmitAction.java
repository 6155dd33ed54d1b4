package com.zalvedex.specialpromotion.action;

import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.specialpromotion.DuplicateSpecialPromotionEntryException;
import com.zalvedex.specialpromotion.MaxLimitExceedsEntryException;
import com.zalvedex.specialpromotion.bean.SpecialPromotionsEntry;
import com.zalvedex.specialpromotion.business.SpecialPromotionEntryHandler;
import com.zalvedex.specialpromotion.form.StaycationSubmissionForm;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Unlike the other submit actions, this one does no count check before saving; the handler checks
 * the limit.
 */
public class StaycationSubmitAction extends Action {
    static final private int MAX_ENTRIES_ALLOWED = 300;

    /**
     * This action is used for entering a user for a special promotion.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws SubmissionException, Exception {

        StaycationSubmissionForm specialPromoForm = (StaycationSubmissionForm) form;

        // default country US if not passed
        if (specialPromoForm.getCountry() == null) {
            specialPromoForm.setCountry("US");
        }

        // A source id of zero or less ends on "supplyGone"; this covers entry pages whose mapping
        // had no parameter.
        if (specialPromoForm.getSourceId() <= 0) {
            return mapping.findForward("supplyGone");
        }

        try {
            saveSpecialPromotionSubmission(specialPromoForm, MAX_ENTRIES_ALLOWED);
            
        } catch (DuplicateSpecialPromotionEntryException se) {
            se.printStackTrace();
            // Duplicates get their own page, while every other failure shows "supplyGone".
            return mapping.findForward("duplicateEntry");
        } catch (SubmissionException se) {
            se.printStackTrace();
            return mapping.findForward("supplyGone");
        } catch (Exception e) {
            e.printStackTrace();
            return mapping.findForward("supplyGone");
        }
        
        return mapping.findForward("success");
    }

    protected void saveSpecialPromotionSubmission(StaycationSubmissionForm form, int maxLimit) throws DuplicateSpecialPromotionEntryException,
            SubmissionException {

    	SpecialPromotionsEntry entry = new SpecialPromotionsEntry();
        entry.setSourceId(form.getSourceId());
        entry.setFirstName(form.getFirstName());
        entry.setLastName(form.getLastName());
        entry.setAddress1(form.getAddress1());
        entry.setAddress2(form.getAddress2());
        entry.setCity(form.getCity());
        // Drops the first three characters of the subdivision, so "US-NY" stores "NY". A null or
        // shorter value, as from a country without subdivisions, is kept as it is.
        entry.setState(form.getSubdivision() == null || form.getSubdivision().length() < 3 ? form.getSubdivision() : form.getSubdivision().substring(3));
        entry.setCountry(form.getCountry());
        entry.setEmail(form.getEmailAddress());
        entry.setZip(form.getPostalCode());
        
        entry.setCreateDate(new Date());

        try {
            // A full promotion comes back as MaxLimitExceedsEntryException, mapped below.
            SpecialPromotionEntryHandler.getInstance().createSpecialPromotionEntry(entry, maxLimit);
        } catch (DuplicateSpecialPromotionEntryException dsee) {
            throw new DuplicateSpecialPromotionEntryException(dsee);
        } catch (MaxLimitExceedsEntryException mlee) {
            throw new SubmissionException(mlee);
        } catch (Exception e) {
            throw new SubmissionException(e);
        }
    }
}
