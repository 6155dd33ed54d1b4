/*
 * Saves a Go Red sweepstakes submission with at most one uploaded file, through the hooks of the
 * inherited SaveSubmissionFormAction, whose saveSubmission and sendEmails hooks are left empty
 * here. saveSubmitAndEmail first runs saveUploadSubmission. That method stores the contact record,
 * a body made of the age plus the entry text and, when a non-empty file is present, the file and
 * its attachment row. The disk path comes back as a string and the public URL is left on the form,
 * so sendUploadEmails must follow the save to put both into the editors' email. The submitter gets
 * no confirmation email.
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
import com.zalvedex.rd.submission.form.GoRedSweepsUploadSubmissionForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.upload.FormFile;

public class SaveGoRedSweepsSubmissionAction extends SaveSubmissionFormAction{

  /**
   * Loaded once per action instance, at construction; a missing bundle makes creation fail with
   * MissingResourceException.
   */
  private ResourceBundle resource = ResourceBundle
      .getBundle("com.zalvedex.rd.submission.action.SaveGoRedSweepsSubmissionAction");
  
  /**
   * Template id passed to SubmissionUtils.sendEmail for the editors' message.
   */
  public static final int GORED_SUBMISSION_EMAIL_TEMPLATE = 1568; 

  // Default relative directory for web browsers. appended to the hostname
  public static final String RELATIVE_WEB_DIRECTORY = "goredContest/";
  
  /**
   * Gives saveSubmissionFile the bundle from which it reads the saveToDirectory key.
   */
  public ResourceBundle getResource() {
    return resource;
  }

  @Override
  protected Address buildPostalAddress(AbridgedSubmissionForm form)
      throws ProfileManagerException {
    // The cast requires a GoRedSweepsUploadSubmissionForm; country and subdivision codes are
    // resolved through AddressManager, and the effective date is the current time.
    GoRedSweepsUploadSubmissionForm submissionForm = (GoRedSweepsUploadSubmissionForm) form;
    AddressManager addressManager = new AddressManager();
    Address address = new Address();
    address.setAddress1(submissionForm.getAddress1());
    address.setAddress2(submissionForm.getAddress2());
    address.setCity(submissionForm.getCity());
    address.setCountry(AddressManager
        .getCountryForCode(submissionForm.getCountry()));
    address.setEffectiveDate(new Date());
    address.setFirstName(submissionForm.getFirstName());
    address.setLastName(submissionForm.getLastName());
    address.setPostalCode(submissionForm.getPostalCode());
    address.setSubdivision(AddressManager.getSubdivisionForCode(submissionForm.getSubdivision()));
    address.setType(addressManager.getAddressType(4));
    return address;
  }

  @Override
  protected void saveSubmission(Integer optStatusTransactionId,
      AbridgedSubmissionForm form) throws SubmissionException {

  }

  /**
   * Will send the Email with the following fields populated with the data
   * provided by the submission form: email firstname lastname address1 address2
   * city subdivision country postalcode phone age fileurl submission
   * 
   * @param submissionTypeId
   * @param form
   * @param path
   * @throws EmailException
   */
  protected void sendUploadEmails(int submissionTypeId,
      AbridgedSubmissionForm form, String path) throws EmailException {
    GoRedSweepsUploadSubmissionForm submissionForm = (GoRedSweepsUploadSubmissionForm) form;
    // build params for email client
    Map<String, String> params = new HashMap<String, String>();

    // get submission type to build email subject
    String submissionTypeName = "";
    try {
      SubmissionType submissionType = SubmissionTypeManager
          .getSubmissionType(new Integer(submissionTypeId));
      // A failed lookup is logged and a null type is tolerated; both leave the subject empty
      // instead of stopping the email.
      submissionTypeName = submissionType == null ? "" : submissionType
          .getName();
    } catch (Exception ex) {
      LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(),
          "sendEmails(int, SubmissionForm)", ex);
    }
    StringBuffer subject = new StringBuffer(submissionTypeName);

    // get Editor emails for recipient list
    List recipients = SubmissionUtils
        .getEditorEmails(submissionTypeId);
    // With no editor addresses, no parameters are built and nothing is sent.
    if (!recipients.isEmpty()) {

      // populate email params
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
      params.put("age", submissionForm.getAge());

      // fileurl is whatever saveSubmissionFile left on the form; when no file was uploaded, this
      // request sets no new value.
      params.put("fileurl", submissionForm.getFileUrl());


      // With path /dir/123_a.jpg and entry text Hi, the parameter reads Hi, a blank line, then
      // File Submitted: /dir/123_a.jpg; with no file the path part is empty.
      StringBuffer submission = new StringBuffer().append(
          submissionForm.getSubmission()).append("\n").append(
          "\nFile Submitted: ").append(path);
      params.put("submission", submission.toString());

      List<String> froms = new ArrayList<String>();
      froms.add("\"" + submissionForm.getFirstName() + " "
          + submissionForm.getLastName() + "\"<" + "staff@submissions.example" + ">");

      List<String> replyTos = new ArrayList<String>();
      replyTos.add("\"" + submissionForm.getFirstName() + " "
          + submissionForm.getLastName() + "\"<"
          + submissionForm.getEmailAddress() + ">");

      SubmissionUtils.sendEmail(GORED_SUBMISSION_EMAIL_TEMPLATE, params, subject
          .toString(), recipients, froms, replyTos);

    }
  }

  protected String saveUploadSubmission(Integer optStatusTransactionId,
      AbridgedSubmissionForm form, HttpServletRequest request) throws SubmissionException {
    GoRedSweepsUploadSubmissionForm submissionForm = (GoRedSweepsUploadSubmissionForm) form;

    // build contentSubmission instance from the web form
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
    if (optStatusTransactionId != null) {
      content.setOptStatusTransactionId(optStatusTransactionId);
    }

    // Saved first so the content holds the submission id that the body and the attachment
    // reference.
    ContentSubmissionManager.saveOrUpdateContentSubmission(content);

    // save Submission body
    String ageSubmitted = "Age: " + submissionForm.getAge() + "\n\n";

    SubmissionBody body = new SubmissionBody();
    body.setSubmissionId(content.getSubmissionId());
    body.setBody(ageSubmitted + submissionForm.getSubmission());
    body.setSequenceNo(new Integer(0));

    SubmissionBodyManager.save(body);

    // save Submission Files
    StringBuffer path = new StringBuffer();

    // Only a present, non-empty upload is saved; otherwise the form's file is cleared and the
    // returned path is an empty string.
    if (submissionForm.getFilePath() != null
        && submissionForm.getFilePath().getFileSize() > 0) {
      path.append(saveSubmissionFile(content, submissionForm, request));
    } else {
      submissionForm.setFilePath(null);
    }
    return path.toString();
  }
  
  /**
   * Does nothing
   * @see com.zalvedex.rd.submission.action.SaveSubmissionFormAction#sendEmails(int, com.zalvedex.rd.submission.form.AbridgedSubmissionForm)
   */
  @Override
  protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form)
      throws EmailException {
    return;
  }
  
  /**
   * Return file path to where uploaded file is saved
   * @param content
   * @param submissionForm
   * @param request
   * @return
   * @throws SubmissionException
   */
  private String saveSubmissionFile(ContentSubmission content, 
      GoRedSweepsUploadSubmissionForm submissionForm, HttpServletRequest request)
      throws SubmissionException {
    FormFile file = submissionForm.getFilePath();
    
    StringBuffer fileName = new StringBuffer();
    // The timestamp prefix goes into both the disk path and the URL name, so both carry one
    // generated name.
    fileName.append(System.currentTimeMillis());
    fileName.append("_");

    StringBuffer path = new StringBuffer();
    path.append(getResource().getString("saveToDirectory"));
    path.append(fileName);

    // Only spaces are removed from the uploaded name, so my photo.jpg becomes
    // <millis>_myphoto.jpg; other characters stay as given.
    fileName.append(file.getFileName().replace(" ", ""));
    String fileUrl = "http://" + request.getServerName() + "/" + getInstance()
    + "/" + RELATIVE_WEB_DIRECTORY + fileName.toString();
    // The URL is handed back through the form, which is where sendUploadEmails later reads it.
    submissionForm.setFileUrl(fileUrl);
    path.append(file.getFileName().replace(" ", ""));
    // The file is written before its attachment row, so a row is recorded only when the upload
    // returned without throwing.
    uploadFormFile(file, path.toString(), 0, true);

    SubmissionAttachment attachment = new SubmissionAttachment();
    attachment.setAttachmentPath(path.toString());
    attachment.setSubmissionId(content.getSubmissionId());
    attachment.setAttachmentURL(fileUrl);  
    
    List<SubmissionAttachment> attachments = new ArrayList<SubmissionAttachment>();
    attachments.add(attachment);

    SubmissionAttachmentManager.saveSubmissionAttachment(attachments);
    // The uploaded file is cleared from the form once it has been stored and recorded.
    submissionForm.setFilePath(null);
    
    return path.toString();
  }

  @Override
  protected void saveSubmitAndEmail(HttpServletRequest request,
      AbridgedSubmissionForm abridgedSubmissionForm,
      Integer optStatusTransactionId) throws SubmissionException, EmailException {
    // The save must come first because it supplies the path argument and sets the form's file URL
    // that the email reads.
    String filePath = saveUploadSubmission(optStatusTransactionId, abridgedSubmissionForm, request);
    sendUploadEmails(abridgedSubmissionForm.getSubmissionTypeId(),
        abridgedSubmissionForm, filePath);
  }
}
