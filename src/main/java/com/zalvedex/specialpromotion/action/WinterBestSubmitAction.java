/*
 * Records one WinterBest promotion entry. execute defaults the country to US, rejects source ids
 * of 0 or less, and stops early when the stored count has reached MAX_ENTRIES_ALLOWED. It then
 * calls saveSpecialPromotionSubmission, which copies the form into a SpecialPromotionsEntry and
 * passes it to the handler with the same limit. The exception that comes back picks the forward.
 */
package com.zalvedex.specialpromotion.action;

import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.specialpromotion.DuplicateSpecialPromotionEntryException;
import com.zalvedex.specialpromotion.MaxLimitExceedsEntryException;
import com.zalvedex.specialpromotion.bean.SpecialPromotionsEntry;
import com.zalvedex.specialpromotion.business.SpecialPromotionEntryHandler;
import com.zalvedex.specialpromotion.form.WinterBestSubmissionForm;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WinterBestSubmitAction extends Action {
    /**
     * Used both for the count check in execute and as the limit passed to the handler.
     */
    static final private int MAX_ENTRIES_ALLOWED = 500;

    /**
     * This action is used for entering a user for a special promotion.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws SubmissionException, Exception {

        WinterBestSubmissionForm specialPromoForm = (WinterBestSubmissionForm) form;

        // default country US if not passed
        if (specialPromoForm.getCountry() == null) {
            specialPromoForm.setCountry("US");
        }

        // A non-positive id, such as the 0 the enter action sets when its mapping has no
        // parameter, is turned away before any count is read.
        if (specialPromoForm.getSourceId() <= 0) {
            return mapping.findForward("supplyGone");
        }

        // validate max entry limit constraints
        SpecialPromotionEntryHandler specialPromotionEntryHandler = SpecialPromotionEntryHandler.getInstance();
        int noOfSpecialPromotionsEntered = specialPromotionEntryHandler
                .countTotalSpecialPromotionEntries(specialPromoForm.getSourceId());

        // For example, a count of 500 forwards to "supplyGone" without trying to save, while 499
        // goes on. The handler is still given the limit, so an entry that arrives between the
        // count and the save is reported as a MaxLimitExceedsEntryException.
        if (noOfSpecialPromotionsEntered >= MAX_ENTRIES_ALLOWED) {
            return mapping.findForward("supplyGone");
        }

        try {
            saveSpecialPromotionSubmission(specialPromoForm, MAX_ENTRIES_ALLOWED);
            
        } catch (DuplicateSpecialPromotionEntryException se) {
            // Caught ahead of the broader handlers so that a repeat entry gets its own
            // "duplicateEntry" page.
            se.printStackTrace();
            return mapping.findForward("duplicateEntry");
        } catch (SubmissionException se) {
            // Every other failure, including a full promotion, ends on "supplyGone".
            se.printStackTrace();
            return mapping.findForward("supplyGone");
        } catch (Exception e) {
            e.printStackTrace();
            return mapping.findForward("supplyGone");
        }
        
        return mapping.findForward("success");
    }

    protected void saveSpecialPromotionSubmission(WinterBestSubmissionForm form, int maxLimit) throws DuplicateSpecialPromotionEntryException,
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
        
        // The creation time is the server clock when the entry is built, not when the form was
        // filled in.
        entry.setCreateDate(new Date());

        try {
            // A duplicate is rethrown as a duplicate so that execute can tell it apart. A limit
            // failure and any other exception both become SubmissionException.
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
