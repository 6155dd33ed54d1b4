/*
 * Saves a Giving Back web submission through the hooks of the inherited SaveSubmissionFormAction,
 * with its sendEmails and saveSubmission hooks left empty and saveSubmitAndEmail doing the work.
 * That method stores the submitter's contact record and a plain-text body of six answers. It then
 * writes each non-empty upload, up to ten, to a configured directory, records it as an attachment
 * and collects its URL and disk path in a FileNPath. Those pairs feed the editors' email, which
 * carries an HTML version of the answers, and a confirmation email to the submitter follows.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.messageservice.client.EmailSenderClient;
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
import com.zalvedex.rd.submission.form.GivingBackForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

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
import org.apache.struts.util.ResponseUtils;

/**
 * Action class which saves a Giving Back submission to the database It also
 * saves valid files, specified in the form and email the contest submission
 * staff
 * 
 */
public class SaveGivingBackAction extends SaveSubmissionFormAction {
  /**
   * Path segment placed after the host name and the getInstance() value in every attachment URL
   * built by saveSubmissionFile.
   */
  private static final String RELATIVE_WEB_DIRECTORY = "makeitmatter/";
  /**
   * Template id handed to SubmissionUtils.sendEmail for the editors' message; the next constant is
   * the template for the submitter's confirmation.
   */
  private static final int SUBMISSION_EMAIL_TEMPLATE = 1565;
  private static final int CONFIRMATION_EMAIL_TEMPLATE = 1642;

  @Override
  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    // The form is reset only after the inherited flow has returned its forward, so the hooks below
    // still read the submitted values; if super.execute throws, the reset is skipped.
    ActionForward forward = super.execute(mapping, form, request, response);
    form.reset(mapping, request);
    return forward;
  }

  /**
   * Always returns a value false
   * 
   * @see com.zalvedex.rd.submission.action.SaveSubmissionFormAction#isNewSession(javax.servlet.http.HttpServletRequest)
   */
  protected boolean isNewSession(HttpServletRequest request) {
    return false;
  }
  
  /**
   * Does nothing. As this class's saveSubmitAndEmail handles emails.
   * 
   * @see com.zalvedex.rd.submission.action.SaveSubmissionFormAction#sendEmails(int, com.zalvedex.rd.submission.form.AbridgedSubmissionForm)
   */
  @Override
  protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form)
      throws EmailException {
    return;
  }
  
  /**
   * Does nothing as saveUploadSubmission handles the saving of the submission. 
   * @param optStatusTransactionId
   * @param form
   * @throws SubmissionException
   */
  @Override
  protected void saveSubmission(Integer optStatusTransactionId,
      AbridgedSubmissionForm form) throws SubmissionException {
  }
  
  /**
   * Saves the submission and its uploaded files, emails the editors and
   * sends a confirmation email to the user.
   * 
   * @param request
   * @param abridgedSubmissionForm
   * @param optStatusTransactionId
   * @throws SubmissionException 
   * @see com.zalvedex.rd.submission.action.SaveSubmissionFormAction#saveSubmitAndEmail(javax.servlet.http.HttpServletRequest, com.zalvedex.rd.submission.form.AbridgedSubmissionForm, java.lang.Integer)
   */
  @Override
  protected void saveSubmitAndEmail(HttpServletRequest request,
      AbridgedSubmissionForm abridgedSubmissionForm,
      Integer optStatusTransactionId) throws SubmissionException, EmailException {
      // Files are saved before any email because the editors' message lists their URLs and paths;
      // if saving throws, no email goes out.
      List<FileNPath> filePaths = saveUploadSubmission(
          optStatusTransactionId, abridgedSubmissionForm, request);
    // If this throws an EmailException, the confirmation below is not sent.
    sendUploadEmails(abridgedSubmissionForm.getSubmissionTypeId(),
        abridgedSubmissionForm, filePaths);
    // The confirmation method logs its own send failures rather than throwing them, so a problem
    // there does not fail the submission.
    sendConfirmationEmail(abridgedSubmissionForm);
  }
  
  /**
   * Creates the content submission and its body, then saves every non-empty
   * file returned by the form's getFile1 to getFile10 getters.
   * 
   * @param optStatusTransactionId
   * @param form
   * @throws SubmissionException
   */
  protected List<FileNPath> saveUploadSubmission(Integer optStatusTransactionId,
      AbridgedSubmissionForm form, HttpServletRequest request)
      throws SubmissionException {
    // The cast requires a GivingBackForm; any other AbridgedSubmissionForm raises a
    // ClassCastException before anything is saved.
    GivingBackForm submissionForm = (GivingBackForm) form;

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
    // With no opt-status transaction id, the content object's own default for that field is left
    // unchanged.
    if (optStatusTransactionId != null) {
      content.setOptStatusTransactionId(optStatusTransactionId);
    }

    // Saved first so the content holds the submission id that the body and every attachment below
    // reference.
    ContentSubmissionManager.saveOrUpdateContentSubmission(content);

    // save Submission body
    SubmissionBody body = new SubmissionBody();
    body.setSubmissionId(content.getSubmissionId());

    // The stored body is the plain-text rendering, separated by the system line separator; the
    // editors' email uses the HTML rendering of the same answers.
    body.setBody(getBodyText(submissionForm, false));

    // Only one body row, at sequence 0, is written per submission.
    body.setSequenceNo(new Integer(0));
    SubmissionBodyManager.save(body);

    // save Submission Files
    List<FileNPath> filePaths = new ArrayList<FileNPath>();
    try {
      // Probes getFile1 through getFile10 by name; getDeclaredMethod sees only methods declared on
      // the form's runtime class, so a subclass that inherits these getters without redeclaring
      // them makes the lookup fail.
      for (int i = 1; i <= 10; i++) {
        Method method = submissionForm
            .getClass().getDeclaredMethod("getFile" + i);
        FormFile file = (FormFile) method.invoke(submissionForm);
        // Missing or zero-byte uploads are skipped, so with files only in slots 2 and 5 the list
        // holds two entries, in slot order.
        if (file != null && file.getFileSize() > 0) {
          filePaths.add(saveSubmissionFile(content, 
              file, request));
        }
      }
      return filePaths;
    } catch (Exception e) {
      throw new SubmissionException(
          "Failed to call file getters in GivingBackForm!");
    }

  }
  
  /**
   * Builds the submission text from the form's answers, as HTML or plain text.
   * 
   * @param submissionForm
   * @param isHtml
   * @return the formatted submission text
   */
  private String getBodyText(GivingBackForm submissionForm, boolean isHtml) {
    // Each of the six sections is a label, one break, the answer, then two breaks; with isHtml the
    // break is <br>, otherwise the system line separator, e.g. When and where did this
    // happen:<br>Paris<br><br>.
    StringBuffer bodyText = new StringBuffer();
    bodyText.append("When and where did this happen:");
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append(formatValue(submissionForm.getWhenWhere(), isHtml));
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append("Who was involved:");
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append(formatValue(submissionForm.getWhoWasInvolved(), isHtml));
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append("What did he/she do:");
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append(formatValue(submissionForm.getWhatWasDone(), isHtml));
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append("How did they do it:");
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append(formatValue(submissionForm.getHowWasDone(), isHtml));
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append("What was the result:");
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append(formatValue(submissionForm.getResult(), isHtml));
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append("Other details:");
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append(formatValue(submissionForm.getSubmission(), isHtml));
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    bodyText.append(isHtml ? "<br>" : System.getProperty("line.separator"));
    return bodyText.toString();
  }

  /**
   * String.valueOf turns a null answer into the text null; in HTML mode ResponseUtils.filter
   * escapes characters such as < and & so the answer shows as text.
   */
  private String formatValue(Object value, boolean isHtml) {
    String text = String.valueOf(value);
    return isHtml ? ResponseUtils.filter(text) : text;
  }

  /**
   * Save a file on the upload path of the application, saves an attachemt instance for the submitted file
   * and returns the path to the file.
   * 
   * @param content
   * @param file
   * @param request
   * @return
   */
  private FileNPath saveSubmissionFile(ContentSubmission content, FormFile file, HttpServletRequest request)
      throws SubmissionException {
    String currentFileName = file.getFileName();

    StringBuffer newFileName = new StringBuffer();
    // A millisecond timestamp prefix keeps uploads that share a name apart, e.g. a.pdf is stored
    // as <millis>_a.pdf.
    newFileName.append(System.currentTimeMillis());
    newFileName.append("_");
    // Splits at the last dot, so for report.v2.pdf the base is report.v2 and the extension .pdf.
    int extensionIndex = currentFileName.lastIndexOf(".");
    // files without an extension keep their whole name
    if (extensionIndex < 0) {
      extensionIndex = currentFileName.length();
    }
    String fileName = currentFileName.substring(0, extensionIndex);
    String extension = currentFileName.substring(extensionIndex);
    // Dots are kept in the extension so the listed-extension check below can match it and a .txt
    // suffix can follow.
    extension = extension.replaceAll("[^a-zA-Z0-9.]", "_");
    // The match is case-insensitive and must cover the whole extension, so My File.JSP is stored
    // as <millis>_My_File.JSP.txt, while .jspa or .png stay as they are.
    if (extension.matches("(?i)\\.(jsp[xfwv]?|php\\d?|phtml|aspx?|ash[xt]|asmx|asa|cer|shtml?|html?|xhtml|svg|js|exe|dll|bat|cmd|com|sh|cgi|pl|py|rb|war|jar|class)")) {
      extension = extension + ".txt";
    }
    // Every non-alphanumeric character in the base, dots included, becomes an underscore, so
    // report.v2 becomes report_v2.
    fileName = fileName.replaceAll("[^a-zA-Z0-9]", "_");
    newFileName.append(fileName);
    newFileName.append(extension);

    // The URL and the disk path end in the same generated name, but their folders come from
    // different sources: RELATIVE_WEB_DIRECTORY here and the bundle's saveToDirectory key below.
    String fileUrl = "http://" + request.getServerName() + "/" + getInstance()
        + "/" + RELATIVE_WEB_DIRECTORY + newFileName.toString();
    FileNPath fileNPath = new FileNPath();
    fileNPath.fileUrl = fileUrl;
    StringBuffer path = new StringBuffer();
    // The bundle is looked up on each call; a missing bundle or key throws
    // MissingResourceException, which the caller's loop turns into SubmissionException.
    path.append(ResourceBundle.getBundle("com.zalvedex.rd.submission.action.SaveGivingBackAction").getString("saveToDirectory"));
    path.append(newFileName);
    // The file is written before its attachment row, so a row is recorded only when the upload
    // returned without throwing.
    uploadFormFile(file, path.toString(), 0, true);

    SubmissionAttachment attachment = new SubmissionAttachment();
    attachment.setAttachmentPath(path.toString());
    attachment.setSubmissionId(content.getSubmissionId());
    attachment.setAttachmentURL(fileUrl);

    // Each attachment is saved on its own in a one-element list, so a failure on a later file
    // leaves the earlier rows stored.
    List<SubmissionAttachment> attachments = new ArrayList<SubmissionAttachment>();
    attachments.add(attachment);

    SubmissionAttachmentManager.saveSubmissionAttachment(attachments);

    // The path is filled in only after both writes succeed; fileUrl was set earlier on the same
    // object.
    fileNPath.path = path.toString();
    return fileNPath;
  }

  protected void sendUploadEmails(int submissionTypeId,
      AbridgedSubmissionForm form, List<FileNPath> filePaths)
      throws EmailException {
    GivingBackForm submissionForm = (GivingBackForm) form;
    // build params for email client
    Map<String, String> params = new HashMap<String, String>();

    // get submission type to build email subject
    String submissionTypeName = "";
    // A failed type lookup is logged and leaves the subject empty instead of stopping the email; a
    // null type also gives an empty subject.
    try {
      SubmissionType submissionType = SubmissionTypeManager
          .getSubmissionType(new Integer(submissionTypeId));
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
    // With no editor addresses for this type, no parameters are built and nothing is sent.
    if(!recipients.isEmpty()) {
    
    // populate email params
    params.put("email", ResponseUtils.filter(submissionForm.getEmailAddress()));
    params.put("firstname", ResponseUtils.filter(submissionForm.getFirstName()));
    params.put("lastname", ResponseUtils.filter(submissionForm.getLastName()));
    params.put("address1", ResponseUtils.filter(submissionForm.getAddress1()));
    params.put("address2", ResponseUtils.filter(submissionForm.getAddress2()));
    params.put("city", ResponseUtils.filter(submissionForm.getCity()));
    params.put("state", ResponseUtils.filter(submissionForm.getSubdivision()));
    params.put("country", ResponseUtils.filter(submissionForm.getCountry()));
    params.put("postalcode", ResponseUtils.filter(submissionForm.getPostalCode()));
    params.put("telephone", ResponseUtils.filter(submissionForm.getPhoneNumber()));


    // Each URL is followed by two <br> tags, so two files give url1<br><br>url2<br><br>; with no
    // files fileurl1 is an empty string.
    StringBuffer fileUrls = new StringBuffer();
    for (FileNPath fileNPath : filePaths) {
      fileUrls.append(fileNPath.fileUrl).append("<br>").append("<br>");
    }
    params.put("fileurl1", fileUrls.toString());
    
    // fileurl2 lists the disk paths in the same order and format as fileurl1.
    StringBuffer pathNames = new StringBuffer();
    for (FileNPath fileNPath : filePaths) {
      pathNames.append(fileNPath.path).append("<br>").append("<br>");
    }
    params.put("fileurl2", pathNames.toString());
    // The HTML rendering escapes every answer, unlike the plain-text body stored in the database.
    params.put("submission", getBodyText(submissionForm, true));

    List<String> froms = new ArrayList<String>();
    // The sender's display name is the submitter's name over a fixed address; replies reach the
    // submitter through the reply-to entry below.
    froms.add("\"" + submissionForm.getFirstName() + " "
        + submissionForm.getLastName() + "\"<" + "staff@submissions.example" + ">");

    List<String> replyTos = new ArrayList<String>();
    replyTos.add("\"" + submissionForm.getFirstName() + " "
        + submissionForm.getLastName() + "\"<"
        + submissionForm.getEmailAddress() + ">");

    SubmissionUtils.sendEmail(SUBMISSION_EMAIL_TEMPLATE, params, subject
        .toString(), recipients, froms, replyTos);
  
    }
  }
  
  /**
   * sends a confirmation email to the user, indicating a successful submission
   * @param form
   * @throws EmailException
   */
  protected void sendConfirmationEmail(AbridgedSubmissionForm form) throws EmailException {
    GivingBackForm submissionForm = (GivingBackForm) form;
  
    // A fresh client is created, initialised and destroyed on each call.
    EmailSenderClient sender = new EmailSenderClient();
    
    try {
      sender.init();
      
      // An empty parameter map is passed, so the template receives no per-submission values.
      Map attributes = new HashMap();
      Map params = new HashMap();
      attributes.put("templateId", String.valueOf(CONFIRMATION_EMAIL_TEMPLATE));
      attributes.put("parameters", params);
      
      List recipients = new ArrayList();
      recipients.add(submissionForm.getEmailAddress());
      attributes.put("recipients", recipients);
      
      sender.sendMessage(attributes);
    } catch (EmailException ee) {
      LoggerImpl.log(LoggerImpl.WARNING, "SaveGivingBackAction", "sendConfirmationEmail()", 
        "EmailException > " + ee.getMessage());
    } finally {
      // destroy runs whether or not sending succeeded, and its own EmailException is logged rather
      // than thrown.
      if(sender != null) {
        try {
          sender.destroy();
        } catch (EmailException ee) {
          LoggerImpl.log(LoggerImpl.WARNING, "SaveGivingBackAction", "sendConfirmationEmail()", 
          "EmailException destroying email sender > " + ee.getMessage());
        }
      }
    }
  }
  
  /**
   * Pairs one saved file's public URL with its disk path; saveSubmissionFile fills it and
   * sendUploadEmails reads both fields.
   */
  private class FileNPath {
    public String fileUrl;
    public String path;
  }

  @Override
  protected Address buildPostalAddress(AbridgedSubmissionForm form) throws ProfileManagerException {
    // Uses the same contact fields as the content record, but resolves the country and subdivision
    // codes through AddressManager and sets the effective date to now.
    GivingBackForm submissionForm = (GivingBackForm) form;
    AddressManager addressManager = new AddressManager();
    Address address = new Address();
    address.setAddress1(submissionForm.getAddress1());
    address.setAddress2(submissionForm.getAddress2());
    address.setCity(submissionForm.getCity());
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
