/*
 * Handles a summer sweepstakes form submission. It runs the inherited submit flow first, and only
 * when that flow's forward is unnamed or named "success" does it go on. It then puts the mapping
 * parameter in the session and stores a sweepstakes entry built from the form plus the session's
 * opt-status transaction id. A duplicate entry becomes a global error and the
 * "duplicateSweepsEntry" forward. The sendEmails and saveSubmission hooks are overridden with
 * empty bodies, and buildPostalAddress maps the same form onto an Address.
 */
package com.zalvedex.rd.action.sweeps.summersweeps;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.form.sweeps.summersweeps.SummerSweepForm;
import com.zalvedex.rd.submission.action.SaveSubmissionFormAction;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.sweeps.DuplicateSweepsEntryException;
import com.zalvedex.sweeps.bean.SweepsEntry;
import com.zalvedex.sweeps.business.SweepsEntryHandler;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SummerSweepsSubmitAction extends SaveSubmissionFormAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form,

	HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		ActionForward actionForward;

		try {
			actionForward = super.execute(mapping, form, request, response);
			// A forward with a null name falls through and is treated like success; any other
			// non-success forward is returned before the entry is saved.
			if (actionForward.getName() != null
					&& !actionForward.getName().equalsIgnoreCase("success")) {
				return actionForward;
			}
			// set the form name on the session for the subsequent pages
			SummerSweepForm summerSweepForm = (SummerSweepForm) form;
			request.getSession().setAttribute("submissionFormName", mapping.getParameter());
			// The attribute is cast to Integer, and a missing attribute gives null, which is
			// passed on unchanged.
			Integer optStatusTransactionId = (Integer) request.getSession().
												getAttribute("optStatTransId"); 
			
			saveSweepsInfo(optStatusTransactionId,(SummerSweepForm)form);
		} catch (DuplicateSweepsEntryException dsee) {
			ActionErrors errors = new ActionErrors();
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
					"submission.sweeps.duplicate"));
			saveErrors(request, errors);
			actionForward = mapping
					.findForward("duplicateSweepsEntry");
			return actionForward;
		}
		return actionForward;
	}
	
	/**
	 * Empty override, so this hook does nothing for this action.
	 */
	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException
	{
		
	}
	/**
	 * Empty override, so this hook saves nothing for this action.
	 */
	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) throws SubmissionException{
	}
	
	private void saveSweepsInfo(Integer optStatusTransactionId,SummerSweepForm form) throws DuplicateSweepsEntryException, Exception {
        SweepsEntry entry = new SweepsEntry();
        
        entry.setSweepsEntryPointId(new Integer(form.getSweepSEPId()));
        entry.setFirstName(form.getFirstName());
        entry.setLastName(form.getLastName());
        entry.setAddress1(form.getAddress1());
        entry.setAddress2(form.getAddress2());
        entry.setCity(form.getCity());
        // Null or values shorter than three characters are kept as they are. Longer values lose
        // their first three characters, so a five-character code keeps only its last two.
        entry.setState(form.getSubdivision() == null || form.getSubdivision().length() < 3 ? form.getSubdivision() : form.getSubdivision().substring(3));
        entry.setCountry(form.getCountry());
        entry.setEmail(form.getEmailAddress());
        entry.setZip(form.getPostalCode());
        entry.setPhone(form.getPhoneNumber());
        entry.setCreateDate(new Date());
        entry.setSweepsPrizeId(new Integer(form.getSweepsPrizeId()));
        entry.setOptStatusTransactionId(optStatusTransactionId);

        // A duplicate entry surfaces here as DuplicateSweepsEntryException, which execute turns
        // into the duplicate forward.
        SweepsEntryHandler.getInstance().createSweepsEntry(entry);
        
	} 

	
	protected Address buildPostalAddress(AbridgedSubmissionForm form) throws ProfileManagerException
    {
		// The cast assumes the form is a SummerSweepForm; any other form type fails here.
		SummerSweepForm submissionForm = (SummerSweepForm) form;
        AddressManager addressManager = new AddressManager();
        Address address = new Address();
        address.setAddress1(submissionForm.getAddress1());
        address.setAddress2(submissionForm.getAddress2());
        address.setCity(submissionForm.getCity());
        // Country and subdivision are stored as lookup results from their submitted codes, not as
        // raw strings.
        address.setCountry(AddressManager.getCountryForCode(submissionForm.getCountry()));
        address.setEffectiveDate(new Date());
        address.setFirstName(submissionForm.getFirstName());
        address.setLastName(submissionForm.getLastName());
        address.setPostalCode(submissionForm.getPostalCode());
        address.setSubdivision(AddressManager.getSubdivisionForCode(submissionForm.getSubdivision()));
        address.setType(addressManager.getAddressType(4));
     
        return address;
    }

}
