/*
 * Records an instant-win sweepstakes entry and works out its prize. execute first runs the
 * inherited SubmitSweepsRegistration.execute, then reads the opt-status transaction id from the
 * "optStatTransId" session attribute. Next it saves a SweepsEntry built from the form, looks up
 * the prize item for the entry's day, and records the instant-win result. All three objects go
 * into the session for the success page. A duplicate entry or any other exception instead sets an
 * "errorMessage" session attribute and forwards to "failure".
 */
package com.zalvedex.rd.action.sweeps.instantwin;

import com.zalvedex.profile.action.form.ProfileSweepsOfferForm;
import com.zalvedex.rd.action.sweeps.vacation.SubmitSweepsRegistration;
import com.zalvedex.sweeps.DuplicateSweepsEntryException;
import com.zalvedex.sweeps.bean.SweepsEntry;
import com.zalvedex.sweeps.bean.SweepsEntryPrizeTrack;
import com.zalvedex.sweeps.bean.SweepsPrize;
import com.zalvedex.sweeps.bean.SweepsPrizeItem;
import com.zalvedex.sweeps.business.SweepsEntryHandler;
import com.zalvedex.sweeps.dao.SweepsDailyWinnersManager;
import com.zalvedex.sweeps.dao.SweepsEntryPrizeTrackManager;
import com.zalvedex.sweeps.dao.SweepsPrizeItemManager;
import com.zalvedex.sweeps.dao.SweepsPrizeManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InstantWinSweepsSubmitAction extends SubmitSweepsRegistration {
    
    /**
     * Equals 86,400,000. Dividing a millisecond difference by it gives a number of days.
     */
    public static final long MILLISECONDS_PER_DAY = 1000L * 60L * 60L * 24L;

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		ProfileSweepsOfferForm sweepsForm = (ProfileSweepsOfferForm) form;
		Integer optStatusTransactionId=null;

		// The parent's forward is ignored; only its side effects matter. The session attribute
		// read next is null if nothing stored it.
		super.execute(mapping, form, request, response);
		optStatusTransactionId = (Integer) request.getSession().getAttribute("optStatTransId");
            
        SweepsEntry entry;
        SweepsPrizeItem prizeItem;
        SweepsEntryPrizeTrack prizeTrack;
		  try {

            // The entry must be saved first, because both later steps read its fields.
            // retrieveCashPrizeForToday swallows its own errors. determineInstantWinner rethrows
            // errors as RuntimeException, which the generic catch turns into "failure". The
            // session attributes are set only when all three steps complete.
            entry = saveSweepsInfo(optStatusTransactionId, sweepsForm);
            prizeItem  = retrieveCashPrizeForToday(entry);
            prizeTrack = determineInstantWinner (sweepsForm, entry);
            request.getSession().setAttribute("instantWinSweepsEntry", entry);
            request.getSession().setAttribute("instantWinPrizeItem", prizeItem);
            request.getSession().setAttribute("instantWinPrizeTrack", prizeTrack);

        } catch (DuplicateSweepsEntryException dsee) {
            request.getSession().setAttribute("errorMessage", "duplicate entry");
            return mapping.findForward("failure");
        } catch (Exception e) {
            // This branch also catches NumberFormatException from the id parsing, ParseException
            // from the date step, and the RuntimeException from determineInstantWinner.
            request.getSession().setAttribute("errorMessage", "exception occurred");
            e.printStackTrace();
            return mapping.findForward("failure");
        }
		
		return mapping.findForward("success");
	}

    /**
     * Save the sweeps entry info to the db.
     * @param optStatusTransactionId
     * @param sweepsForm
     */
   protected SweepsEntry saveSweepsInfo(Integer optStatusTransactionId, ProfileSweepsOfferForm sweepsForm) throws DuplicateSweepsEntryException, Exception{
        // set sweeps related from profile
        SweepsEntry entry = new SweepsEntry();
        // A null or non-numeric sepId throws NumberFormatException, which execute reports as a
        // generic failure.
        entry.setSweepsEntryPointId(Integer.parseInt(sweepsForm.getSepId()));
        entry.setFirstName(sweepsForm.getFirstName());
        entry.setLastName(sweepsForm.getLastName());
        entry.setAddress1(sweepsForm.getAddress1());
        entry.setAddress2(sweepsForm.getAddress2());
        entry.setCity(sweepsForm.getCity());
        String subdivisionCode = sweepsForm
            .getSubdivisionCode();
        // Keeps only the text after the first dash, so "US-NY" is stored as "NY". A null code, or
        // one without a dash, is stored unchanged.
        int stateIx = subdivisionCode != null ? subdivisionCode.indexOf("-") : -1;
        if (subdivisionCode != null && stateIx != -1) {
            entry.setState(subdivisionCode.substring(stateIx + 1));
        } else {
            entry.setState(sweepsForm.getSubdivisionCode());
        }
        entry.setCountry(sweepsForm.getCountry());
        entry.setEmail(sweepsForm.getEmailAddress());
        entry.setZip(sweepsForm.getPostalCode());
        
        // Formatting the current time and parsing it back drops the time of day. For example,
        // mid-afternoon becomes midnight local time of the same day. The prize-day calculation and
        // the prize track's create date both use this midnight value.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        Date currentDate = new Date();
        String currentDateFmt = sdf.format(currentDate);
        Date createDate = sdf.parse(currentDateFmt);
        entry.setCreateDate(createDate);
        
        entry.setSweepsPrizeId(Integer.parseInt(sweepsForm.getSpId()));
        entry.setOptStatusTransactionId(optStatusTransactionId);

        // persist the new SweepsEntry
        SweepsEntryHandler.getInstance().createSweepsEntry(entry);

        return entry;

    }

   
    /**
     *  For the INSTANT WIN SWEEPS ONLY:  determine whether this entry is an instant winner.  Create the 
     *  SweepsEntryPrizeTrack record for this entry.
     *  
     * @param sweepsForm
     * @param entry
     * @return the prize tracking record for this entry
     */
    protected SweepsEntryPrizeTrack determineInstantWinner(ProfileSweepsOfferForm sweepsForm, SweepsEntry entry) {
        // The value 0 is what excluded email addresses receive; every other address gets whatever
        // getAvailablePrize returns.
        int spItemId = 0;
        SweepsEntryPrizeTrack prizeTrack = new SweepsEntryPrizeTrack();
        SweepsEntryPrizeTrackManager prizeTrackMgr =  new SweepsEntryPrizeTrackManager();
        SweepsDailyWinnersManager dailyWinnerMgr = new SweepsDailyWinnersManager();
        
        try {
            GregorianCalendar createDate = new GregorianCalendar();
            createDate.setTime( entry.getCreateDate() );
            
            GregorianCalendar createDateTime = new GregorianCalendar();
            // getAvailablePrize receives both the day-only create date and the full create
            // timestamp.
            createDateTime.setTime( entry.getCreateDateTime() );

            // calc spItemId and store in attribute
            // If the entry email address contains an RD domain, set spItemId to zero.
            String entryEmail = entry.getEmail().toLowerCase().trim();
            if ( entryEmail.contains("rd.com") || entryEmail.contains("zalvedex.com")) {
                spItemId = 0;
            } else {
                spItemId = dailyWinnerMgr.getAvailablePrize( entry.getSweepsEntryPointId(), createDate, createDateTime );
            }
        
            prizeTrack.setSeId(entry.getSweepsEntryId());
            prizeTrack.setSpItemId(spItemId);
            prizeTrack.setCreateDate(entry.getCreateDate());
            prizeTrack.setEmailAddress( entry.getEmail() );

            // Only item 32 gets a count of 2; every other item, including 0, gets 0.
            if ( spItemId == 32 ) {
                prizeTrack.setCount(2);
            }
            else {
                prizeTrack.setCount(0);
            }
            
            // save sweeps entry + prizetracking info
            prizeTrackMgr.createSweepsEntryPrizeTrack(prizeTrack);

        }
         catch (Exception e) {
            // Any failure, such as a null email making toLowerCase throw, is printed and rethrown
            // unchecked. In that case no prize track is returned and execute forwards to
            // "failure".
            e.printStackTrace();
            throw new RuntimeException(e);
        }
         
         return prizeTrack;
    }

    /**
     * INSTANT WIN SWEEPS ONLY.  Get the daily prize amount based on number of days elapsed since the Sweeps Start Date.
     * @param entry
     * @return the prize item for the entry's day
     */
    protected SweepsPrizeItem retrieveCashPrizeForToday(SweepsEntry entry) {
        // This empty item is returned if any step of the lookup throws.
        SweepsPrizeItem prizeItem = new SweepsPrizeItem();
        
        try {
            SweepsPrizeManager spMgr = new SweepsPrizeManager();
            SweepsPrize prize = spMgr.getSweepsPrize(entry.getSweepsPrizeId());
            Date entryDate = entry.getCreateDate();
            // The prize day is 1-based: days elapsed since the prize start, rounded, plus 1. An
            // entry two days after the start gives 172,800,000 / 86,400,000 = 2.0, which becomes
            // item 3. Rounding absorbs a one-hour clock shift, since 47 hours gives 1.96, which
            // rounds to 2.
            int spItemId = (int) Math.round( (double) ( entryDate.getTime() - prize.getStartDate().getTime() ) / MILLISECONDS_PER_DAY) + 1;
            SweepsPrizeItemManager spiMgr =  new SweepsPrizeItemManager();
            SweepsPrizeItem.Key key = new SweepsPrizeItem.Key();
            key.setSpId(entry.getSweepsPrizeId());
            // The prize-item key pairs the entry's prize id with that day number, selecting one
            // per-day row.
            key.setSpItemId(spItemId);
            prizeItem  = spiMgr.getSweepsPrizeItem(key);
        }
         catch (Exception e) {
            // Errors are only printed, so the caller receives the empty default item.
            e.printStackTrace();
        }
        return prizeItem;
    }
}
