/*
 * Handles an iPad sweepstakes submission. It runs the inherited submission flow and, when that
 * ends in success, records a sweeps entry built from the form. The entry is tied to the opt-status
 * transaction id found in the session. It overrides three superclass hooks: saveSubmission and
 * sendEmails are empty, and buildPostalAddress builds the Address from the form. A duplicate entry
 * is turned into a global error and the "duplicateSweepsEntry" forward.
 */
package com.zalvedex.rd.action.sweeps.ipadsweeps;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.form.sweeps.ipadsweeps.WinIpadForm;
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

public class IpadSweepsSubmitAction extends SaveSubmissionFormAction
{

	
	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception
	{
		ActionForward actionForward;
		
		try
		{
			actionForward = super.execute(mapping, form, request, response);			
			// A forward with no name also counts as success; any other forward is returned as is,
			// and no entry is saved.
			if(actionForward.getName() == null || actionForward.getName().equalsIgnoreCase("success"))
			{				
				WinIpadForm winIpadForm = (WinIpadForm)form;
			    // The mapping parameter is kept in the session as "submissionFormName".
			    request.getSession().setAttribute("submissionFormName", mapping.getParameter());
			    // This id may be null if the session holds none, and it is stored on the entry as
			    // is.
			    Integer optStatusTransactionId = (Integer) request.getSession().getAttribute("optStatTransId");
				
			    saveSweepsInfo(optStatusTransactionId, (WinIpadForm)form);
			}
		}
		catch(DuplicateSweepsEntryException dsee)
		{
			// Reached when either the superclass call or saveSweepsInfo throws a duplicate-entry
			// exception; the error replaces any forward already obtained.
			ActionErrors errors = new ActionErrors();
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("submission.sweeps.duplicate"));
			saveErrors(request, errors);
			actionForward = mapping.findForward("duplicateSweepsEntry");
		}
		
		return actionForward;
	}

	/**
	 * Left empty, so this hook stores nothing for this submission.
	 */
	protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form)throws SubmissionException 
	{}
	
	/**
	 * Copies the form onto a new SweepsEntry, stamped with the current time and the given
	 * transaction id, and hands it to the shared SweepsEntryHandler.
	 */
	private void saveSweepsInfo(Integer optStatusTransactionId, WinIpadForm form)throws DuplicateSweepsEntryException, Exception
	{
		
		SweepsEntry entry = new SweepsEntry();
		
		entry.setSweepsEntryPointId(Integer.valueOf(form.getSweepSEPId()));
		entry.setFirstName(form.getFirstName());
		entry.setLastName(form.getLastName());
		entry.setAddress1(form.getAddress1());
		entry.setAddress2(form.getAddress2());
		entry.setCity(form.getCity());
		// strip the country prefix (e.g. "US-") from the subdivision code, if there is one
		entry.setState(form.getSubdivision() == null || form.getSubdivision().length() < 3 ? form.getSubdivision() : form.getSubdivision().substring(3));
		entry.setCountry(form.getCountry());
		entry.setEmail(form.getEmailAddress());
		entry.setZip(form.getPostalCode());
		entry.setPhone(form.getPhoneNumber());
		entry.setCreateDate(new Date());
		entry.setSweepsPrizeId(Integer.valueOf(form.getSweepsPrizeId()));
		entry.setOptStatusTransactionId(optStatusTransactionId);
		

		SweepsEntryHandler.getInstance().createSweepsEntry(entry);
	}
		
	/**
	 * Left empty, so no emails are sent from this hook.
	 */
	protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form)
	throws EmailException
	{
		
	}


	
	/**
	 * The form must be a WinIpadForm, or the cast throws ClassCastException. The country and
	 * subdivision are resolved from their codes through AddressManager.
	 */
	protected Address buildPostalAddress(AbridgedSubmissionForm form)
	throws ProfileManagerException 
	{
		WinIpadForm submissionForm = (WinIpadForm) form;

		   AddressManager addressManager = new AddressManager();
		    Address        address        = new Address();

		    
		    address.setAddress1(submissionForm.getAddress1());
		    address.setAddress2(submissionForm.getAddress2());
		    address.setCity(submissionForm.getCity());
		    address.setCountry(AddressManager.getCountryForCode(submissionForm.getCountry()));
		    address.setEffectiveDate(new Date());
		    address.setFirstName(submissionForm.getFirstName());
		    address.setLastName(submissionForm.getLastName());
		    address.setPostalCode(submissionForm.getPostalCode());
		    // The subdivision code is passed whole here, for example "US-NY", unlike the stripped
		    // state on the sweeps entry.
		    address.setSubdivision(AddressManager.getSubdivisionForCode(submissionForm.getSubdivision()));
		    // The address type is fixed at type 4.
		    address.setType(addressManager.getAddressType(4));

		    return address;
	}
}
