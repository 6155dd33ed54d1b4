/*
 * Builds the page for filling in one submittable form, chosen by the formId request parameter.
 * execute first resolves a country id and country code, each from a servlet context init parameter
 * with a properties-file fallback. It then loads the form with its heading, instructions,
 * attachments and fields, plus country and subdivision lists. It fills the Struts form, stores it
 * in the session and forwards to "page". A missing formId or an expired form forwards to "failure"
 * instead.
 */
package com.zalvedex.rdi.action;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rdi.submission.bean.SubmittableForm;
import com.zalvedex.rdi.submission.bean.SubmittableFormHeading;
import com.zalvedex.rdi.submission.bean.SubmittalFormInstructions;
import com.zalvedex.rdi.submission.dao.CountryDropdownListManager;
import com.zalvedex.rdi.submission.dao.SubmissionFormException;
import com.zalvedex.rdi.submission.dao.SubmittableFormManager;
import com.zalvedex.rdi.submission.form.SubmissionForm;
import com.zalvedex.util.date.DateUtils;
import com.zalvedex.util.logging.LoggerImpl;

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
 * The initial action class for the Submission into a Slot Box.
 */
public class SubmissionAction extends Action {

	/**
	 * The location of the properties file.
	 */
	private static final String PROPERTIES_FILE_LOCATION = "com.zalvedex.rdi.submission.form.SubmissionForm";

	/**
	 * Controls the submission into the slot box.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		SubmissionForm submissionForm = (SubmissionForm) form;
		String countryId = null;
		String countryCode = null;

		// A non-blank context init parameter wins. A null, empty or whitespace-only value falls
		// back to the property.
		countryId = request.getSession().getServletContext().getInitParameter("countryId");
		if (countryId == null || countryId.trim().equals("")) {
			PropertiesBundle propertiesBundle = PropertiesBundle.getInstance(PROPERTIES_FILE_LOCATION);
			countryId = propertiesBundle.getProperty("submission.form.country.id");
		}

		countryCode = request.getSession().getServletContext().getInitParameter("countryCode");
		if (countryCode == null || countryCode.trim().equals("")) {
			PropertiesBundle propertiesBundle = PropertiesBundle.getInstance(PROPERTIES_FILE_LOCATION);
			countryCode = propertiesBundle.getProperty("submission.form.country.code");
		}

		// Both a non-empty query string and a non-empty formId are required. A non-numeric formId
		// such as "12a" makes parseInt throw NumberFormatException, which leaves execute uncaught.
		if ((null != request.getQueryString() && !request.getQueryString().equals(""))
				&& (null != request.getParameter("formId") && !request.getParameter("formId").equals(""))) {
			int formId = Integer.parseInt(request.getParameter("formId"));

			SubmittableFormManager manager = new SubmittableFormManager();
			SubmittableForm submission = manager.getSubmittableForm(formId);

			Date expireDate = submission.getExpireDate();
			Date currentDate = DateUtils.getCurrentDate();

			// A null expiry date means the form never expires. Only an expiry strictly before the
			// current date is rejected, so an expiry equal to now still shows the page.
			if (expireDate != null && expireDate.before(currentDate)) {
				return mapping.findForward("failure");
			}

			SubmittableFormHeading formHeading = manager.getSubmittableFormHeading(formId);
			SubmittalFormInstructions formInstructions = manager.getSubmittableFormInstructions(formId);
			List formAttachmentList = manager.getSubmittalFormAttachment(formId);
			List formFieldList = manager.getSubmittableFormFields(formId);

			// Only SubmissionFormException from the lookup is caught and logged, so the page still
			// renders without a country list.
			try {

				// countryId can still be blank here if the property is missing or empty. The
				// setter is then skipped and the form keeps whatever country list it already held.
				if (countryId != null && !countryId.trim().equals("")) {

					CountryDropdownListManager countryDropdownListManager = new CountryDropdownListManager();
					List countryDropdownList = countryDropdownListManager.getCountryDropdownList(Integer
							.parseInt(countryId));

					submissionForm.setCountryDropdownList(countryDropdownList);
				}
			} catch (SubmissionFormException e) {
				LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(),
						"execute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)", e
								.getMessage());
			}

			// Subdivisions are keyed by the country code, while the dropdown above uses the
			// numeric country id.
			createSubdivisionDropDown(countryCode, request);

			submissionForm.setSubmittableForm(submission);
			submissionForm.setSubmittableFormHeading(formHeading);
			submissionForm.setSubmittableFormAttachments(formAttachmentList);
			submissionForm.setSubmittalFormInstructions(formInstructions);
			submissionForm.setFormFieldList(formFieldList);
			submissionForm.setCountry(countryCode);
			// The form is stored in the session only after every setter above has run.
			request.getSession().setAttribute("submissionForm", submissionForm);

			UserPreferenceFormTool tool = new UserPreferenceFormTool();
			request.getSession().setAttribute("userPreferenceGroupList",
					tool.loadFormForSource(null, submissionForm));

			return mapping.findForward("page");
		} else {

			return mapping.findForward("failure");
		}
	}

	/**
	 * A ProfileManagerException from the lookup is logged here rather than thrown, which leaves
	 * the list empty.
	 */
	protected void createSubdivisionDropDown(String countryCode, HttpServletRequest request)
			throws ProfileManagerException {

		List subdivisions = new ArrayList();

		try {
			subdivisions = AddressManager.getAllSubdivisionsByCountry(countryCode);
		} catch (ProfileManagerException pe) {
			LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(),
					"createSubdivisionDropDown(String, HttpServletRequest)", pe.getMessage());
		}

		// An empty or failed lookup removes any earlier "subdivisions" attribute, so a list from a
		// previous country is not shown.
		if (subdivisions.size() > 0) {
			request.getSession().setAttribute("subdivisions", subdivisions);
		} else {
			request.getSession().removeAttribute("subdivisions");
		}

	}
}
