/*
 * Handles a garden-entry form that may carry up to two uploaded files. saveSubmitAndEmail first
 * calls saveUploadSubmission, which saves the ContentSubmission and its body text and, when either
 * file is present, hands off to saveSubmissionFile to write the files and record attachment rows.
 * It then passes the returned newline-joined file paths to sendUploadEmails, which mails the
 * editors. The form object is shared state: saveSubmissionFile sets its file URL, which
 * sendUploadEmails later reads into the "fileurl" macro, so saving must come before mailing. The
 * inherited sendEmails and saveSubmission hooks do nothing here, and buildPostalAddress maps the
 * form's fields to an Address.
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
import com.zalvedex.rd.submission.form.GoodFoodGardenForm;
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

public class SaveGoodFoodGardenSubmissionAction extends SaveSubmissionFormAction
{
    /**
     * Supplies the "saveToDirectory" key that saveSubmissionFile puts at the front of every stored
     * file path.
     */
    private ResourceBundle resource = ResourceBundle.getBundle("com.zalvedex.rd.submission.action.SaveGoodFoodGardenSubmissionAction");
    public static final int GOODFOODGARDEN_SUBMISSION_EMAIL_TEMPLATE = 1811;
    /**
     * Path segment placed between the instance name and the stored file name in attachment URLs.
     */
    public static final String RELATIVE_WEB_DIRECTORY = "goodFoodGarden/";
    
    public ResourceBundle getResource() 
    {
        return resource;
    }
    
    /**
     * Left empty because this class mails through sendUploadEmails, which saveSubmitAndEmail calls
     * with the saved file paths.
     */
    @Override
    protected void sendEmails(int subTypeId, AbridgedSubmissionForm submissionForm)            
        throws EmailException
    {
    }
    
     /**
      * Mails the editors of the submission type, filling template macros from the form plus the
      * file paths produced by saveUploadSubmission; nothing is sent when no editor addresses are
      * found.
      */
     protected void sendUploadEmails(int submissionTypeId,
                                AbridgedSubmissionForm submissionForm,
                                String filePath)
            throws EmailException
    {
        // The cast requires a GoodFoodGardenForm and throws ClassCastException for any other form.
        GoodFoodGardenForm goodFoodGardenForm = (GoodFoodGardenForm) submissionForm;
        Map<String,String> macroMap = new HashMap<String,String>();
        int templateId = SaveGoodFoodGardenSubmissionAction.GOODFOODGARDEN_SUBMISSION_EMAIL_TEMPLATE;
        
        String submissionTypeName = "";
        
        // A failed or null type lookup is only logged and leaves the subject as an empty string,
        // so the mail still goes out.
        try
        {
            SubmissionType submissionType = SubmissionTypeManager.getSubmissionType(new Integer(submissionTypeId));
            submissionTypeName = submissionType == null ? "" : submissionType.getName();
        }
        catch (Exception exception)
        {
            LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "sendEmails(int, SubmissionForm)", exception);
        }
            
        StringBuffer subject = new StringBuffer(submissionTypeName);
        
        List toAddressList = SubmissionUtils.getEditorEmails(submissionTypeId);
        
        if (!toAddressList.isEmpty())
        {
            // The "fileurl" value is set on the form by saveSubmissionFile, so it is filled only
            // when a first file was uploaded during this request.
            macroMap.put("email", goodFoodGardenForm.getEmailAddress());
            macroMap.put("firstname", goodFoodGardenForm.getFirstName());
            macroMap.put("lastname", goodFoodGardenForm.getLastName());
            
            macroMap.put("address1", goodFoodGardenForm.getAddress1());
            macroMap.put("address2", goodFoodGardenForm.getAddress2());
            macroMap.put("city", goodFoodGardenForm.getCity());
            macroMap.put("state", goodFoodGardenForm.getSubdivision());
            macroMap.put("country", goodFoodGardenForm.getCountry());
            macroMap.put("postalcode", goodFoodGardenForm.getPostalCode());
            macroMap.put("telephone", goodFoodGardenForm.getPhoneNumber());
            
            macroMap.put("age", goodFoodGardenForm.getAge());
            macroMap.put("fileurl", goodFoodGardenForm.getFileUrl());
            
            // E.g. text "Tomatoes" with paths "P1\nP2" gives "Tomatoes", a blank line, then
            // "File(s) Submitted: P1" with P2 on the next line; with no upload the label is
            // followed by nothing.
            StringBuffer sb = new StringBuffer().append(goodFoodGardenForm.getSubmission()).append("\n").append("\nFile(s) Submitted: ").append(filePath);
            macroMap.put("submission", sb.toString());
            
            macroMap.put("appinstance", getInstance());
            List fromAddressList = new ArrayList();
            // The From entry shows the submitter's quoted name but a fixed staff mailbox, while
            // Reply-To below carries the submitter's own address so editors' replies reach them.
            fromAddressList.add(new StringBuilder().append("\"")
                                                .append(goodFoodGardenForm.getFirstName())
                                                .append(" ")
                                                .append(goodFoodGardenForm.getLastName())
                                                .append("\"<")
                                                .append("staff@submissions.example")
                                                .append(">")
                                                .toString());
            List replyToList = new ArrayList();
            replyToList.add("\""+goodFoodGardenForm.getFirstName()+
                            " "+goodFoodGardenForm.getLastName()+
                            "\"<"+goodFoodGardenForm.getEmailAddress()+ 
                            ">"
                            );
            
            SubmissionUtils.sendEmail(templateId, macroMap, subject.toString(), toAddressList, fromAddressList, replyToList);
        }
    }
    
    /**
     * Left empty because saveSubmitAndEmail routes saving through saveUploadSubmission, which
     * needs the request to build attachment URLs.
     */
    @Override
    protected void saveSubmission(Integer optionalStatusTransactionId,
                                  AbridgedSubmissionForm submissionForm)
            throws SubmissionException 
    {
        
    }
    
    /**
     * Saves the submission and returns the stored file paths, or an empty string when neither
     * upload has content.
     */
    protected String saveUploadSubmission(Integer optionalStatusTransactionId,
                                AbridgedSubmissionForm submissionForm,
                                HttpServletRequest request)
            throws SubmissionException 
    {
        
        GoodFoodGardenForm goodFoodGardenForm = (GoodFoodGardenForm) submissionForm;
        
        ContentSubmission contentSubmission = new ContentSubmission();
        contentSubmission.setFirstName(goodFoodGardenForm.getFirstName());
        contentSubmission.setLastName(goodFoodGardenForm.getLastName());
        contentSubmission.setAddress1(goodFoodGardenForm.getAddress1());
        contentSubmission.setAddress2(goodFoodGardenForm.getAddress2());
        contentSubmission.setCity(goodFoodGardenForm.getCity());
        contentSubmission.setCountry(goodFoodGardenForm.getCountry());
        contentSubmission.setPostalCode(goodFoodGardenForm.getPostalCode());
        contentSubmission.setSubdivision(goodFoodGardenForm.getSubdivision());
        contentSubmission.setSubmissionTypeId(goodFoodGardenForm.getSubmissionTypeId());
        contentSubmission.setEmail(goodFoodGardenForm.getEmailAddress());
        contentSubmission.setCreatedDate(new Date());
        contentSubmission.setPhoneNumber(goodFoodGardenForm.getPhoneNumber());
        
        // The status transaction id is copied only when given, so a null argument leaves the
        // bean's own value untouched.
        if(optionalStatusTransactionId != null)
            contentSubmission.setOptStatusTransactionId(optionalStatusTransactionId);

        // Save contentsubmission
        ContentSubmissionManager.saveOrUpdateContentSubmission(contentSubmission);
        
        // The age is written as a labelled line plus a blank line before the free text, e.g. "Age:
        // 42\n\n" followed by the submission.
        String age = "Age: "+goodFoodGardenForm.getAge()+"\n\n";
        // Save submission message
        SubmissionBody submissionBody = new SubmissionBody();
        // Reads the submission id from contentSubmission after the save call above, so that save
        // has to come first.
        submissionBody.setSubmissionId(contentSubmission.getSubmissionId());
        submissionBody.setBody(age+goodFoodGardenForm.getSubmission());
        submissionBody.setSequenceNo(0);
        SubmissionBodyManager.save(submissionBody);
        
        StringBuffer sb = new StringBuffer();
        
        // Upload the file if it exists
        if( ( (goodFoodGardenForm.getFilePath() != null) &&
              (goodFoodGardenForm.getFilePath().getFileSize() > 0) ) ||
            ( (goodFoodGardenForm.getFilePath2() != null) &&
              (goodFoodGardenForm.getFilePath2().getFileSize() > 0) )
          )
        {
            sb.append(saveSubmissionFile(contentSubmission, 
                                         goodFoodGardenForm,
                                         request));         

        }
        else
        {
            // Only the first slot is cleared here; when this branch is taken the second is already
            // null or empty.
            goodFoodGardenForm.setFilePath(null);
        }
        return sb.toString();
    }
    
    /**
     * Writes each non-empty upload under saveToDirectory, sets the matching URL on the form, saves
     * all attachment rows in one call, and returns the written paths.
     */
    private String saveSubmissionFile(ContentSubmission contentSubmission,
                                      GoodFoodGardenForm goodFoodGardenForm,
                                      HttpServletRequest request)
            throws SubmissionException 
    {
        
        //save format /path/toSaveDir/<millis>_filename.doc, the second file <millis>_2_filename.doc;
        //the timestamp prefix keeps uploads of the same filename apart, the 2_ an entry's two files
        StringBuffer tmpFileName = new StringBuffer();
        List <SubmissionAttachment> submissionAttachmentList = 
            new ArrayList <SubmissionAttachment>();
        SubmissionAttachment submissionAttachment;
        
        // Both the disk path and the URL end in the same timestamp-prefixed name, so they point at
        // the same file.
        tmpFileName.append(System.currentTimeMillis());
        tmpFileName.append("_");
        
        StringBuffer filePath = new StringBuffer();
        filePath.append(getResource().getString("saveToDirectory"));
        
        filePath.append(tmpFileName);
        
        //upload first file
        if (goodFoodGardenForm.getFilePath() != null &&
            goodFoodGardenForm.getFilePath().getFileSize() > 0)
        {
            FormFile uploadedFile = goodFoodGardenForm.getFilePath();
            
            // Spaces are removed from the file name, e.g. "my plan.doc" at time 1000 becomes
            // "1000_myplan.doc" in both the URL and the path.
            tmpFileName.append(uploadedFile.getFileName().replace(" ",""));
            String attachmentURL = "http://" +
                                   request.getServerName() +
                                   "/" +
                                   getInstance() +
                                   "/" + 
                                   RELATIVE_WEB_DIRECTORY +
                                   tmpFileName;
            
            goodFoodGardenForm.setFileUrl(attachmentURL);
            filePath.append(uploadedFile.getFileName().replace(" ",""));
            
            uploadFormFile(uploadedFile, filePath.toString(), 0, true);
            // Save attachment
            submissionAttachment = new SubmissionAttachment();
            submissionAttachment.setAttachmentPath(filePath.toString());
            submissionAttachment.setSubmissionId(contentSubmission.getSubmissionId());
            submissionAttachment.setAttachmentURL(attachmentURL);
            submissionAttachmentList.add(submissionAttachment);
        }
        
        // The second file takes a fresh timestamp and a "_2_" marker, so its name cannot match the
        // first file's even within the same millisecond.
        tmpFileName = new StringBuffer();
        tmpFileName.append(System.currentTimeMillis());
        tmpFileName.append("_2_");
        
        StringBuffer filePath2 = new StringBuffer();
        filePath2.append(getResource().getString("saveToDirectory"));
        
        filePath2.append(tmpFileName);
        
        //upload second file
        if (goodFoodGardenForm.getFilePath2() != null &&
            goodFoodGardenForm.getFilePath2().getFileSize() > 0)
        {
            FormFile uploadedFile = goodFoodGardenForm.getFilePath2();
            
            tmpFileName.append(uploadedFile.getFileName().replace(" ",""));
            String attachmentURL = "http://" +
                                   request.getServerName() +
                                   "/" +
                                   getInstance() +
                                   "/" + 
                                   RELATIVE_WEB_DIRECTORY +
                                   tmpFileName;
            
            goodFoodGardenForm.setFileUrl2(attachmentURL);
            filePath2.append(uploadedFile.getFileName().replace(" ",""));
            
            uploadFormFile(uploadedFile, filePath2.toString(), 0, true);
            // Save attachment
            submissionAttachment = new SubmissionAttachment();
            submissionAttachment.setAttachmentPath(filePath2.toString());
            submissionAttachment.setSubmissionId(contentSubmission.getSubmissionId());
            submissionAttachment.setAttachmentURL(attachmentURL);
            submissionAttachmentList.add(submissionAttachment);
        }
        
        // Joins the written paths: both files give "P1\nP2", only the first gives "P1", and only
        // the second gives "P2".
        StringBuffer sb = new StringBuffer();
        
        if( ( (goodFoodGardenForm.getFilePath() != null) &&
              (goodFoodGardenForm.getFilePath().getFileSize() > 0) )
          )
        {
            sb.append(filePath);
            
            if( ( (goodFoodGardenForm.getFilePath2() != null) &&
                  (goodFoodGardenForm.getFilePath2().getFileSize() > 0) )
              ) 
            {
                sb.append("\n").append(filePath2);
            }
        }
        else
        {
            sb.append(filePath2);
        }     
        
        
        // All attachment rows are saved together after both uploads have been written.
        SubmissionAttachmentManager.saveSubmissionAttachment(submissionAttachmentList);
        
        // Clears both uploads from the form once they have been stored.
        goodFoodGardenForm.setFilePath(null);
        goodFoodGardenForm.setFilePath2(null);
        
        return sb.toString();
    }
    
    @Override
    protected void saveSubmitAndEmail(HttpServletRequest request,
                                 AbridgedSubmissionForm submissionForm,
                                 Integer optionalStatusTransactionId)
             throws SubmissionException,
                    EmailException
     {
         // Saving runs first because it produces the file paths and sets the form's file URL that
         // the email needs.
         String filePath = saveUploadSubmission(optionalStatusTransactionId, submissionForm, request);

         sendUploadEmails(submissionForm.getSubmissionTypeId(), submissionForm, filePath);
     }
    
    /**
     * Maps the form's name and postal fields to an Address, turning country and subdivision codes
     * into objects through AddressManager and taking the address type from its lookup for 4.
     */
    @Override
    protected Address buildPostalAddress(AbridgedSubmissionForm submissionForm)
            throws ProfileManagerException
    {
        GoodFoodGardenForm goodFoodGardenForm = (GoodFoodGardenForm) submissionForm;
        
        AddressManager addressManager = new AddressManager();
        Address submissionAddress = new Address();
        submissionAddress.setAddress1(goodFoodGardenForm.getAddress1());
        submissionAddress.setAddress2(goodFoodGardenForm.getAddress2());
        submissionAddress.setCity(goodFoodGardenForm.getCity());
        submissionAddress.setCountry(AddressManager.getCountryForCode(goodFoodGardenForm.getCountry()));
        submissionAddress.setEffectiveDate(new Date());
        submissionAddress.setFirstName(goodFoodGardenForm.getFirstName());
        submissionAddress.setLastName(goodFoodGardenForm.getLastName());
        submissionAddress.setPostalCode(goodFoodGardenForm.getPostalCode());
        submissionAddress.setSubdivision(AddressManager.getSubdivisionForCode(goodFoodGardenForm.getSubdivision()));
        submissionAddress.setType(addressManager.getAddressType(4));
        
        return submissionAddress;
    }
}
