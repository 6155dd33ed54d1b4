package com.zalvedex.specialpromotion.action;

import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.specialpromotion.DuplicateSpecialPromotionEntryException;
import com.zalvedex.specialpromotion.MaxLimitExceedsEntryException;
import com.zalvedex.specialpromotion.bean.SpecialPromotionsEntry;
import com.zalvedex.specialpromotion.business.SpecialPromotionEntryHandler;
import com.zalvedex.specialpromotion.form.SpecialPromotionSubmissionForm;

import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that enters a user into a special promotion; every failure path still forwards to
 * a thank-you page rather than an error page.
 */
public class SpecialPromotionSubmitAction extends Action {
    static final private int MAX_ENTRIES_ALLOWED = 300;

    /**
     * This action is used for entering a user for a special promotion.
     * 
     * @param mapping The ActionMapping used to select this instance
     * @param form The optional ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     * 
     * @exception SubmissionException if a business error occurs
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws SubmissionException, Exception {

        SpecialPromotionSubmissionForm specialPromoForm = (SpecialPromotionSubmissionForm) form;

        // default country US if not passed
        if (specialPromoForm.getCountry() == null) {
            specialPromoForm.setCountry("US");
        }

        // A missing or non-positive source id cannot be counted or saved, so the action stops
        // before any database work.
        if (specialPromoForm.getSourceId() <= 0) {
            return mapping.findForward("thanksB");
        }
        
        // validate max entry limit constraints
        SpecialPromotionEntryHandler specialPromotionEntryHandler = SpecialPromotionEntryHandler.getInstance();
        int noOfSpecialPromotionsEntered = specialPromotionEntryHandler
                .countTotalSpecialPromotionEntries(specialPromoForm.getSourceId());

        // A count at or above the limit skips the insert, but the user still gets the cookie and
        // the "thanksB" page, so a full promotion looks the same as an accepted entry.
        if (noOfSpecialPromotionsEntered >= MAX_ENTRIES_ALLOWED) {
            response.addCookie(new Cookie("heartHealth", "Heart-Health-For-Life"));
            return mapping.findForward("thanksB");
        }

        try {
            
            // The limit is passed again so the handler can check it at insert time, because two
            // requests can both pass the count check above.
            saveSpecialPromotionSubmission(specialPromoForm, MAX_ENTRIES_ALLOWED);
            response.addCookie(new Cookie("heartHealth", "Heart-Health-For-Life"));
            
        } catch (DuplicateSpecialPromotionEntryException se) {
            response.addCookie(new Cookie("heartHealth", "Heart-Health-For-Life"));
            return mapping.findForward("thanksB");
        } catch (SubmissionException se) {
            response.addCookie(new Cookie("heartHealth", "Heart-Health-For-Life"));
            return mapping.findForward("thanksB");
        } catch (Exception e) {
            return mapping.findForward("thanksB");
        }
        
        return mapping.findForward("success");
    }

    /**
     * Help wraps up a somewhat complex process of inserting a new Submission
     * 
     * @param form The Form Bean Object containing the fields of the
     *        SpecialPromotionSubmissionForm.
     * @param maxLimit The maximum max number of entries to be accpeted for this promotion
     * 
     * @throws DuplicateSpecialPromotionEntryException
     * @throws SubmissionException
     */
    protected void saveSpecialPromotionSubmission(SpecialPromotionSubmissionForm form, int maxLimit) throws DuplicateSpecialPromotionEntryException,
            SubmissionException {

    	SpecialPromotionsEntry entry = new SpecialPromotionsEntry();
        entry.setSourceId(form.getSourceId());
        entry.setFirstName(form.getFirstName());
        entry.setLastName(form.getLastName());
        entry.setAddress1(form.getAddress1());
        entry.setAddress2(form.getAddress2());
        entry.setCity(form.getCity());
        // Drops the first three characters of the subdivision, so a value of "US-NY" stores "NY";
        // a null or shorter subdivision, as from a country without subdivisions, is kept as it is.
        entry.setState(form.getSubdivision() == null || form.getSubdivision().length() < 3 ? form.getSubdivision() : form.getSubdivision().substring(3));
        entry.setCountry(form.getCountry());
        entry.setEmail(form.getEmailAddress());
        entry.setZip(form.getPostalCode());
        entry.setPhone(form.getPhoneNumber());
        
        entry.setCreateDate(new Date());

        try {
            SpecialPromotionEntryHandler.getInstance().createSpecialPromotionEntry(entry, maxLimit);
        } catch (DuplicateSpecialPromotionEntryException dsee) {
            // Duplicates are rewrapped as their own type so execute can tell them apart from other
            // submission failures.
            throw new DuplicateSpecialPromotionEntryException(dsee);
        } catch (MaxLimitExceedsEntryException mlee) {
            // A limit reached at insert time is reported as a plain SubmissionException, so
            // execute treats it like any other save failure.
            throw new SubmissionException(mlee);
        } catch (Exception e) {
            throw new SubmissionException(e);
        }
    }
}
