/*
 * Saves a map-point submission and mails staff and the submitter about it, on top of the generic
 * submission save action. saveSubmission stores a ContentSubmission record, then a body text built
 * by getBodyData, then an optional uploaded file as an attachment. sendEmails then mails editors
 * the contact fields, the same body text and the stored file path, and sends the submitter a
 * confirmation. The file path passes from saveSubmissionFile to sendEditorEmail through a
 * per-thread field, so it reaches the editor mail only when saveSubmission ran earlier on the same
 * thread.
 */
package com.zalvedex.content.maptool.action;

import com.zalvedex.content.maptool.form.MapPointSubmissionForm;
import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.submission.action.SaveSubmissionFormAction;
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
import com.zalvedex.rd.submission.form.SubmissionForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class SaveMapPointSubmissionAction extends SaveSubmissionFormAction {
	
	//----------------------------------------------------------------- Fields

    private ResourceBundle resource = ResourceBundle.getBundle("com.zalvedex.content.maptool.action.SaveMapPointSubmissionAction");

    /**
     * Per-thread so that a path stored by one call is not seen by calls on other threads sharing
     * this instance; it is cleared at the start of saveSubmission and at the end of sendEmails.
     */
    private final ThreadLocal<String> savedFilePath = new ThreadLocal<String>();
    
    //------------------------------------------------------------ Constructor

    public SaveMapPointSubmissionAction() {
    }

    //----------------------------------------------------------------- Actions
    
    protected void sendEmails( int submissionTypeId, AbridgedSubmissionForm form ) throws EmailException {
        // The editor mail goes first; if it throws EmailException, the confirmation is not sent
        // and the path is not cleared here. Both template ids must parse as integers or parseInt
        // throws NumberFormatException.
        sendEditorEmail( submissionTypeId, 
        				 form,
        				Integer.parseInt(resource.getString("staffEmailTemplateId")));
        sendConfEmail(submissionTypeId, form, 
                      Integer.parseInt(resource.getString("confEmailTemplateId")));
        // Callers must pass a MapPointSubmissionForm; any other form makes this cast throw
        // ClassCastException, after both mails have already gone out.
        MapPointSubmissionForm mapPointForm = ( MapPointSubmissionForm ) form;
        if (mapPointForm.getFilePath() != null){
            mapPointForm.setFilePath(null);
        }
        // Clears the path so that a later request on the same pooled thread does not see this
        // request's file.
        savedFilePath.remove();
    }

    /**
     * Sends nothing when the submission type has no editor addresses; otherwise it fills the
     * template parameters from the submitter's contact fields and the location text.
     */
    protected void sendEditorEmail( int submissionTypeId, AbridgedSubmissionForm form, int emailTemplateId ) throws EmailException {
        String body;
        Map<String, String> params = null;
        MapPointSubmissionForm mapPointForm = ( MapPointSubmissionForm ) form;
        
    	String subject = getSubmissionTypeEmailSubject( submissionTypeId );
        List<String> recipients = SubmissionUtils.getEditorEmails( submissionTypeId );
        if( !recipients.isEmpty()) {
            params = new HashMap<String, String>();
            // The keys are the names the mail template uses; the form's subdivision goes under the
            // key state.
            params.put( "email", mapPointForm.getEmailAddress());
            params.put( "firstname", mapPointForm.getFirstName() );
            params.put( "lastname", mapPointForm.getLastName() );
            params.put( "address1", mapPointForm.getAddress1() );
            params.put( "address2", mapPointForm.getAddress2() );
            params.put( "city", mapPointForm.getCity() );
            params.put( "state", mapPointForm.getSubdivision() );
            params.put( "country", mapPointForm.getCountry() );
            params.put( "postalcode", mapPointForm.getPostalCode() );
            params.put( "telephone", mapPointForm.getPhoneNumber() );
            body = getBodyData( mapPointForm );
            // The saved path is appended only when saveSubmissionFile stored a file, so the mail
            // names a file only when one was stored.
            if (savedFilePath.get() != null){ 
                // The shown path is the stored attachment path, timestamp prefix included.
                body += System.getProperty( "line.separator" ) + "File Path: " + savedFilePath.get();
            }
            params.put( "submission", body );
           
            List<String> froms = new ArrayList<String>();
            // The sender shows the submitter's name but the staff address, so for Ann Lee the From
            // is "Ann Lee"<staff address>; the Reply-To built next carries her own address so that
            // replies reach her.
            froms.add( "\"" + mapPointForm.getFirstName() + " " + mapPointForm.getLastName() + "\"<" + resource.getString("staffEmail") + ">" );

            List<String> replyTos = new ArrayList<String>();
            replyTos.add( "\"" + mapPointForm.getFirstName() + " " + mapPointForm.getLastName() + "\"<" + mapPointForm.getEmailAddress() + ">" );
            
            // subject is never null here, because getSubmissionTypeEmailSubject returns an empty
            // string when the lookup fails.
            SubmissionUtils.sendEmail( emailTemplateId, params, subject.toString(), recipients, froms, replyTos );
        }
    }

    /**
     * The confirmation uses only the first name and goes to the submitter alone; subject, senders
     * and reply-to are passed to sendEmail as null.
     */
    protected void sendConfEmail( int submissionTypeId, AbridgedSubmissionForm form, int emailTemplateId ) throws EmailException {
    	Map<String, String> params = new HashMap<String,String>();
        List<String> recipients = new ArrayList<String>();
        params.put( "firstname", form.getFirstName() );
        recipients.add( form.getEmailAddress() );
        SubmissionUtils.sendEmail( emailTemplateId, params, null, recipients, null, null );
    }
        
    /**
     * Returns an empty string when no type exists for the id or the lookup throws; the exception
     * is logged as a warning and not rethrown, so a failed lookup does not stop the editor mail.
     */
    protected String getSubmissionTypeEmailSubject( int submissionTypeId ) {
        String submissionTypeName = "";
        SubmissionType submissionType;
        try {
            submissionType = SubmissionTypeManager.getSubmissionType( new Integer( submissionTypeId ));
            
            submissionTypeName = (submissionType == null)?"":submissionType.getName();            
        } catch( Exception ex ) {
            LoggerImpl.log( LoggerImpl.WARNING, getClass().getName(), "GetSubmissionTypeEmailSubject(int)", ex );
        }

        return submissionTypeName;
    }
    
    protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) throws SubmissionException{
    	MapPointSubmissionForm mapPointForm = ( MapPointSubmissionForm ) form;
        // Cleared first so that a path left by an earlier failed request on this thread cannot
        // reach this submission's editor mail.
        savedFilePath.remove();
        // The content record is saved first because the body and the attachment take its
        // submission id, which they read from it after saveOrUpdateContentSubmission returns.
        ContentSubmission content = saveSubmissionContent(optStatusTransactionId, mapPointForm);
        saveSubmissionBody(content, mapPointForm);
        // A file is stored only when the form holds one whose name is non-empty.
        if (mapPointForm.getFilePath() != null && (mapPointForm.getFilePath().getFileName()).length() > 0){ 
            saveSubmissionFile(content, mapPointForm);
        }
    }

    protected ContentSubmission saveSubmissionContent( Integer optStatusTransactionId, MapPointSubmissionForm mapPointForm ) throws SubmissionException {
    	ContentSubmission content = new ContentSubmission();
        content.setFirstName( mapPointForm.getFirstName() );
        content.setLastName( mapPointForm.getLastName() );
        content.setAddress1( mapPointForm.getAddress1() );
        content.setAddress2( mapPointForm.getAddress2() );
        content.setCity( mapPointForm.getCity() );
        content.setCountry( mapPointForm.getCountry() );
        content.setPostalCode( mapPointForm.getPostalCode() );
        content.setSubdivision( mapPointForm.getSubdivision() );
        content.setSubmissionTypeId( mapPointForm.getSubmissionTypeId() );
        content.setEmail( mapPointForm.getEmailAddress() );
        content.setCreatedDate( new Date() );
        content.setPhoneNumber(mapPointForm.getPhoneNumber());
        content.setOptStatusTransactionId( optStatusTransactionId );
        ContentSubmissionManager.saveOrUpdateContentSubmission( content );
        return content;
    }
    
    protected void saveSubmissionBody(ContentSubmission content, MapPointSubmissionForm mapPointForm) throws SubmissionException{
       SubmissionBody body = new SubmissionBody();
       body.setSubmissionId( content.getSubmissionId() );
       body.setBody(getBodyData(mapPointForm));
       // The whole text goes into a single body row with sequence number 0.
       body.setSequenceNo( 0 );
       SubmissionBodyManager.save( body );
    }
    
    /**
     * Rejects names that carry a directory part: for "dir/a.png", getName gives "a.png", which
     * differs, so a warning is logged and no file, attachment or path is stored, while the saved
     * submission stays.
     */
    private void saveSubmissionFile(ContentSubmission content, MapPointSubmissionForm mapPointForm) throws SubmissionException{
        String fileName = mapPointForm.getFilePath().getFileName();
        if (!new File(fileName).getName().equals(fileName)) {
            LoggerImpl.log( LoggerImpl.WARNING, getClass().getName(), "saveSubmissionFile(ContentSubmission, MapPointSubmissionForm)",
                            new IllegalArgumentException( "File name contains a directory part: " + fileName ));
            return;
        }
    	// The stored name is the configured directory, then the current milliseconds, then an
    	// underscore, then the file name. With directory D, time 1234 and a.png this gives
    	// D1234_a.png, so two uploads with the same name differ unless they fall in the same
    	// millisecond.
    	StringBuffer path = new StringBuffer();
        path.append( resource.getString("saveToDirectory") );
        path.append(System.currentTimeMillis());
        path.append("_");
        
        // uploadFormFile receives the prefix without the file name; the name is appended only
        // afterwards, for the attachment record and the per-thread path.
        uploadFormFile(mapPointForm.getFilePath(), path.toString() );  
        
        SubmissionAttachment attachment = new SubmissionAttachment();
        path.append(mapPointForm.getFilePath().getFileName());
        attachment.setAttachmentPath(path.toString());
        savedFilePath.set(path.toString());
        attachment.setSubmissionId(content.getSubmissionId());
        List<SubmissionAttachment> attachments = new ArrayList<SubmissionAttachment>();
        attachments.add(attachment);
        SubmissionAttachmentManager.saveSubmissionAttachment(attachments);
    }
    
    /**
     * The form must be a SubmissionForm or the cast throws; country and subdivision codes are
     * resolved through AddressManager lookups, and the type comes from id 4. The address is only
     * built here, not saved.
     */
    protected Address buildPostalAddress(AbridgedSubmissionForm form) throws ProfileManagerException{
        SubmissionForm articleForm = ( SubmissionForm ) form;
        AddressManager addressManager = new AddressManager();
        Address address = new Address();
        address.setAddress1(articleForm.getAddress1());
        address.setAddress2(articleForm.getAddress2());
        address.setCity(articleForm.getCity());
        address.setCountry(AddressManager.getCountryForCode(articleForm.getCountry()));
        address.setEffectiveDate(new Date());
        address.setFirstName(articleForm.getFirstName());
        address.setLastName(articleForm.getLastName());
        address.setPostalCode(articleForm.getPostalCode());
        address.setSubdivision(AddressManager.getSubdivisionForCode(articleForm.getSubdivision()));
        address.setType(addressManager.getAddressType(4));
        return address;
    }
    
    /**
     * Writes one "Label: value" line for each location field and then the form version, each ended
     * by the platform line separator; a null value is appended as the text null. The same text is
     * stored as the body and sent as the editor mail's submission parameter.
     */
    private String getBodyData(MapPointSubmissionForm mapPointForm){
        StringBuffer locationInfo = new StringBuffer();
        locationInfo.append("Location Name: ");
        locationInfo.append(mapPointForm.getLocationName());
        locationInfo.append(System.getProperty( "line.separator" ));
        locationInfo.append("Location Description: ");
        locationInfo.append(mapPointForm.getLocationDescription());
        locationInfo.append(System.getProperty( "line.separator" ));
        locationInfo.append("Location Street Address: ");
        locationInfo.append(mapPointForm.getLocationStreetAddress());
        locationInfo.append(System.getProperty( "line.separator" ));
        locationInfo.append("Location city: ");
        locationInfo.append(mapPointForm.getLocationCity());
        locationInfo.append(System.getProperty( "line.separator" ));
        locationInfo.append("Location State/Province/Region: ");
        locationInfo.append(mapPointForm.getLocationSubdivision());
        locationInfo.append(System.getProperty( "line.separator" ));
        locationInfo.append("Location Website: ");
        locationInfo.append(mapPointForm.getLocationWebsite());
        locationInfo.append(System.getProperty( "line.separator" ));
        
        locationInfo.append("Form Version: ");
        locationInfo.append(mapPointForm.getFormVersion());
        locationInfo.append(System.getProperty( "line.separator" ));
        return locationInfo.toString();
    }
}// end SaveMapPointSubmissionAction
