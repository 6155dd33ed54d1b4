/*
 * Handles a recipe-contest form post. saveSubmitAndEmail stores the contact record, a plain-text
 * body built from six recipe fields, and up to ten uploaded files, and then mails the editors.
 * Each upload gets a new name made from a millisecond timestamp and a sanitized original name. The
 * file is written under SERVER_DIR, recorded as an attachment and returned as a FileNPath, so the
 * editor mail can list both the public URL and the disk path. saveSubmission and sendEmails have
 * empty bodies, so the real work goes through saveSubmitAndEmail, and execute resets the form
 * after the parent has finished.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.bean.SubmissionAttachment;
import com.zalvedex.rd.submission.bean.SubmissionBody;
import com.zalvedex.rd.submission.bean.SubmissionType;
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionAttachmentManager;
import com.zalvedex.rd.submission.dao.SubmissionBodyManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.dao.SubmissionTypeManager;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.ThanksgivingRecipeForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class SaveThanksgivingRecipeAction extends SaveSubmissionFormAction {
	
	/**
	 * Placed after the host and instance in every file URL; it must end with a slash because the
	 * new file name is appended directly after it.
	 */
	private static final String RELATIVE_WEB_DIRECTORY = "thanksgiving_recipe_contest/";
	/**
	 * Read once at class load, so a missing bundle or key makes class initialization fail. The new
	 * file name is appended to it as plain text, so it needs a trailing separator for the file to
	 * land inside the directory.
	 */
	private static final String SERVER_DIR = ResourceBundle.getBundle("com.zalvedex.rd.submission.action.SaveThanksgivingRecipeAction").getString("saveToDirectory");
	/**
	 * Template id passed to SubmissionUtils.sendEmail for the editor notification.
	 */
	private static final int SUBMISSION_EMAIL_TEMPLATE = 1694;

	public ActionForward execute(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		// The parent does its work first; if it throws, the reset below never runs.
		final ActionForward forward = super.execute(mapping, form, request,
				response);
		// Clears the form after it has been used, so the forwarded page does not show the previous
		// entry.
		form.reset(mapping, request);
		return forward;
	}

	/**
	 * Returns false whatever the request holds.
	 */
	protected boolean isNewSession(final HttpServletRequest request) {
		return false;
	}

	/**
	 * Empty; saving happens in saveUploadSubmission, which saveSubmitAndEmail calls.
	 */
	protected void saveSubmission(final Integer optStatusTransactionId,
			final AbridgedSubmissionForm form) throws SubmissionException {
	}

	/**
	 * Empty; mailing happens in sendUploadEmails, which needs the saved file list.
	 */
	protected void sendEmails(final int submissionTypeId,
			final AbridgedSubmissionForm form) throws EmailException {
	}

	@Override
	protected void saveSubmitAndEmail(final HttpServletRequest request,
			final AbridgedSubmissionForm abridgedSubmissionForm,
			final Integer optStatusTransactionId) throws SubmissionException, EmailException {
		// The files must be saved first, because the mail takes its URLs and paths from the
		// returned list.
		final List<FileNPath> filePaths = saveUploadSubmission(optStatusTransactionId,
				abridgedSubmissionForm, request);
		sendUploadEmails(abridgedSubmissionForm.getSubmissionTypeId(),
				abridgedSubmissionForm, filePaths);
	}
	protected List<FileNPath> saveUploadSubmission(final Integer optStatusTransactionId, 
			final AbridgedSubmissionForm form, final HttpServletRequest request) throws SubmissionException {
		
		// A form of any other type makes this cast throw ClassCastException.
		final ThanksgivingRecipeForm submissionForm = (ThanksgivingRecipeForm) form;

		ContentSubmission content = new ContentSubmission();
		
		content.setFirstName(submissionForm.getFirstName());
		content.setLastName(submissionForm.getLastName());
		content.setAddress1(submissionForm.getAddress1());
		content.setAddress2(submissionForm.getAddress2());
		content.setCity(submissionForm.getCity());
		content.setCountry(submissionForm.getCountry());
		content.setPostalCode(submissionForm.getPostalCode());
		content.setSubdivision(submissionForm.getSubdivision());
		
		content.setSubmissionTypeId(submissionForm.getSubmissionTypeId());
		content.setEmail(submissionForm.getEmailAddress());
		content.setCreatedDate(new Date());
		content.setPhoneNumber(submissionForm.getPhoneNumber());
		// A null id leaves the content field unset.
		if (optStatusTransactionId != null) {
			content.setOptStatusTransactionId(optStatusTransactionId);
		}

		// Saved before the body and attachments, which take their submission id from content after
		// this call.
		ContentSubmissionManager.saveOrUpdateContentSubmission(content);

		final SubmissionBody body = new SubmissionBody();
		body.setSubmissionId(content.getSubmissionId());
		// Plain-text variant for storage; the mail uses the HTML variant of the same fields.
		body.setBody(getBodyText(submissionForm, false));
		body.setSequenceNo(0);
		SubmissionBodyManager.save(body);
		
		final List<FileNPath> filePaths = new ArrayList<FileNPath>();
		try {
			// Calls getFile1 to getFile10 by reflection. getDeclaredMethod only finds methods
			// declared on the runtime class itself, so a getter that is missing or inherited stops
			// the loop. Null or zero-size slots are skipped, so gaps between files are fine.
			for (int i = 1 ; i <= 10 ; i++){
				Method method = submissionForm.getClass().getDeclaredMethod("getFile" + i);
				FormFile file = (FormFile)method.invoke(submissionForm);
				
				if (file != null && file.getFileSize() > 0){
					filePaths.add(saveSubmissionFile(content, file, request));
				}
			}
		} catch (Exception e) {
			throw new SubmissionException("Failed to call file getters in ThanksgivingRecipeForm!");
		}

		return filePaths;
	}
	
	/**
	 * Each field is written as label, break, value and two breaks. With isHtml, "Serves:" and "4"
	 * give "Serves:<br>4<br><br>". Values go in as given, and a null value becomes "null".
	 */
	private String getBodyText(final ThanksgivingRecipeForm form, final boolean isHtml) {
		String br = isHtml ? "<br>" : System.getProperty("line.separator");
		final StringBuffer bodyText = new StringBuffer();
		appendField("Recipe Title:", form.getRecipeTitle(), bodyText, form, br);
		appendField("What Makes Your Recipe a Healthy Makeover:", form.getHealthyReason(), bodyText, form, br);
		appendField("Preparation Time:", form.getPreparationTime(), bodyText, form, br);
		appendField("Serves:", form.getServings(), bodyText, form, br);
		appendField("You will Need (Ingredients):", form.getIngredients(), bodyText, form, br);
		appendField("What to Do (Please number each of the steps):", form.getRecipeSteps(), bodyText, form, br);
		
		return bodyText.toString();
	}
	
	private void appendField(String lable, String value, StringBuffer bodyText, final ThanksgivingRecipeForm submissionForm, String br){
		bodyText.append(lable).append(br).append(value).append(br + br);
	}
	
	private FileNPath saveSubmissionFile(final ContentSubmission content, final FormFile file, final HttpServletRequest request )
			throws SubmissionException {
		final File dir = new File(SERVER_DIR);
		if (!dir.exists()) {
			final boolean createdDir = dir.mkdirs();
			if (!createdDir) {

			}
		}
		final String currentFileName = file.getFileName();
		final StringBuffer newFileName = new StringBuffer();
		// The new name is millis, "_" and the cleaned name. For example, "My Pie (1).JPG" at
		// 1234567890123 becomes "1234567890123_My_Pie__1_.JPG".
		newFileName.append(System.currentTimeMillis());
		newFileName.append("_");
		// Anything other than ASCII letters, digits and dots becomes an underscore, so no path
		// separator can reach the stored name.
		final String fileName = neutralizeExtension(currentFileName.replaceAll("[^a-zA-Z0-9.]", "_"));
		newFileName.append(fileName);
		// The URL and the disk path below end in the same newFileName, so both point at the one
		// stored file.
		final String fileUrl = "http://" + request.getServerName() + "/" + getInstance() + "/"
				+ RELATIVE_WEB_DIRECTORY + newFileName.toString();

		FileNPath fileNPath = new FileNPath();
		fileNPath.fileUrl = fileUrl;
		
		final StringBuffer path = new StringBuffer();
		path.append(SERVER_DIR);
		path.append(newFileName);
		
		uploadFormFile(file, path.toString(), 0, true);
		
		SubmissionAttachment attachment = new SubmissionAttachment();
		attachment.setAttachmentPath(path.toString());
		attachment.setSubmissionId(content.getSubmissionId());
		attachment.setAttachmentURL(fileUrl);
		final List<SubmissionAttachment> attachments = new ArrayList<SubmissionAttachment>();
		attachments.add(attachment);
		// A one-element list, so each upload is recorded in its own call.
		SubmissionAttachmentManager.saveSubmissionAttachment(attachments);
		
		fileNPath.path = path.toString();
		
		return fileNPath;
	}
	
	/**
	 * Keeps only the last dot of the name and stops a server-executable
	 * extension from being the final one.
	 */
	private static String neutralizeExtension(final String fileName) {
		// Trailing dots are dropped, then every dot that has another dot after it becomes "_". For
		// example, "a.b.jsp.." becomes "a.b.jsp", then "a_b.jsp", and the check below turns it
		// into "a_b.jsp.txt".
		String name = fileName.replaceAll("\\.+$", "").replaceAll("\\.(?=.*\\.)", "_");
		// The match ignores case, so ".PHP5" is caught as well; only the final extension is
		// tested.
		if (name.matches("(?i).*\\.(jsp|jspx|jspf|jsw|jsv|php[0-9]?|phtml|phar|asp|aspx|asa|cer|ashx|asmx|cgi|pl|py|sh|shtml|shtm|htaccess)$")) {
			name = name + ".txt";
		}
		return name;
	}

	@SuppressWarnings("unchecked")
	protected void sendUploadEmails(final int submissionTypeId,
			final AbridgedSubmissionForm form, final List<FileNPath> filePaths) throws EmailException {

		
		final ThanksgivingRecipeForm submissionForm = (ThanksgivingRecipeForm) form;
		final Map<String, String> params = new HashMap<String, String>();
		// A failed lookup is logged rather than thrown; the subject is then empty.
		String submissionTypeName = "";
		try {
			final SubmissionType submissionType = SubmissionTypeManager
					.getSubmissionType(new Integer(submissionTypeId));
			submissionTypeName = (submissionType == null) ? "" : submissionType.getName();
		} catch (Exception ex) {
			LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(),
					"sendEmails(int, SubmissionForm)", ex);
		}

		final StringBuffer subject = new StringBuffer(submissionTypeName);

		final List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);
		
		// With no editor addresses, no mail is sent at all.
		if (!recipients.isEmpty()) {

			params.put("email", submissionForm.getEmailAddress());
			params.put("firstname", submissionForm.getFirstName());
			params.put("lastname", submissionForm.getLastName());
			params.put("address1", submissionForm.getAddress1());
			params.put("address2", submissionForm.getAddress2());
			params.put("city", submissionForm.getCity());
			params.put("state", submissionForm.getSubdivision());
			params.put("country", submissionForm.getCountry());
			params.put("postalcode", submissionForm.getPostalCode());
			params.put("telephone", submissionForm.getPhoneNumber());	
			
			StringBuffer fileUrls = new StringBuffer();
			for (FileNPath fileNPath : filePaths) {
				// Each entry is followed by two "<br>" for the HTML template. "fileurl1" holds
				// every URL and "fileurl2" every server path, not the first and second file.
				fileUrls.append(fileNPath.fileUrl).append("<br>").append("<br>");
			}

			params.put("fileurl1", fileUrls.toString());
			
			StringBuffer pathNames = new StringBuffer();
			for (FileNPath fileNPath : filePaths) {
				pathNames.append(fileNPath.path).append("<br>").append("<br>");
			}
			
			params.put("fileurl2", pathNames.toString());
			
			params.put("submission", getBodyText(submissionForm, true));

			final List<String> froms = new ArrayList<String>();
			// The From header shows the submitter's name with a fixed staff address. Reply-To
			// carries the submitter's own address, so editor replies reach them.
			froms.add("\"" + submissionForm.getFirstName() + " "
					+ submissionForm.getLastName() + "\"<" + "staff@submissions.example" + ">");
			final List<String> replyTos = new ArrayList<String>();
			replyTos.add("\"" + submissionForm.getFirstName() + " "
					+ submissionForm.getLastName() + "\"<" + submissionForm.getEmailAddress() + ">");

			SubmissionUtils.sendEmail(SUBMISSION_EMAIL_TEMPLATE, params, subject.toString(), recipients,
					froms, replyTos);
		}
	}

	
	/**
	 * Copies the form into a profile Address. Country and subdivision codes are turned into
	 * objects through AddressManager lookups, and the effective date is set to now.
	 */
	protected Address buildPostalAddress(final AbridgedSubmissionForm form) throws ProfileManagerException {
		
		final ThanksgivingRecipeForm submissionForm = (ThanksgivingRecipeForm) form;
		
		final AddressManager addressManager = new AddressManager();
		final Address address = new Address();
		address.setAddress1(submissionForm.getAddress1());
		address.setAddress2(submissionForm.getAddress2());
		address.setCity(submissionForm.getCity());
		address.setCountry(AddressManager.getCountryForCode(submissionForm.getCountry()));
		address.setEffectiveDate(new Date());
		address.setFirstName(submissionForm.getFirstName());
		address.setLastName(submissionForm.getLastName());
		address.setPostalCode(submissionForm.getPostalCode());
		address.setSubdivision(AddressManager.getSubdivisionForCode(submissionForm.getSubdivision()));
		address.setType(addressManager
				.getAddressType(4));
		return address;
	}

	/**
	 * Web URL and server path of a saved upload.
	 */
	private class FileNPath{
		
		/**
		 * Public URL listed in the editor mail.
		 */
		public String fileUrl;
		
		/**
		 * Disk location; set only after the upload and its attachment row have been saved.
		 */
		public String path;
	}

}
