/*
 * Handles a garage submission by first copying the uploaded file into a directory named in this
 * class's resource bundle, then saving the entrant's details as a ContentSubmission, the entry
 * text as a SubmissionBody and the stored file path as a SubmissionAttachment. The file is written
 * before any record is saved, so an I/O failure throws SubmissionException before anything reaches
 * the database. The body and attachment read the submission id from the ContentSubmission after it
 * has been saved. buildPostalAddress maps the same form fields onto an Address, turning country
 * and subdivision codes into objects through AddressManager.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.bean.SubmissionAttachment;
import com.zalvedex.rd.submission.bean.SubmissionBody;
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionAttachmentManager;
import com.zalvedex.rd.submission.dao.SubmissionBodyManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.GarageForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.struts.upload.FormFile;

public class SaveGreatGarageSubmissionAction 
    extends SaveSubmissionFormAction
{
    /**
     * Loaded when the action is created; getBundle throws MissingResourceException if no bundle of
     * this name exists, and it must hold the saveToDirectory key.
     */
    private ResourceBundle resource = ResourceBundle.getBundle("com.zalvedex.rd.submission.action.SaveGreatGarageSubmissionAction");
        
    @Override
    protected void sendEmails(int subTypeId, AbridgedSubmissionForm submissionForm)            
        throws EmailException
    {
    }
    
    @Override
    protected void saveSubmission(Integer optionalStatusTransactionId,
                                  AbridgedSubmissionForm submissionForm)
            throws SubmissionException 
    {
        // Throws ClassCastException if any form other than a GarageForm is passed in.
        GarageForm garageForm = (GarageForm) submissionForm;
        
        FormFile formFile = garageForm.getFilePath();
        // The target path is directory + millisecond time + "_" + upload name; with
        // "/data/garage/", 1700000000000 and "car.jpg" it is "/data/garage/1700000000000_car.jpg",
        // so the directory value must end with its own separator.
        StringBuffer filePath = new StringBuffer();
        filePath.append(resource.getString("saveToDirectory"));
        filePath.append(System.currentTimeMillis());
        filePath.append("_");
        
        // getName keeps only the last path segment of the client-supplied name, so
        // "photos/car.jpg" becomes "car.jpg" and the file is written directly under the configured
        // directory.
        filePath.append(new File(formFile.getFileName()).getName());

        InputStream in = null;
        OutputStream out = null;
        
        try 
        {
            // New file data received, so save new file
            byte buffer [] = new byte[8192];
            int len;
            
            in = formFile.getInputStream();
            out = new FileOutputStream(filePath.toString());

            // read returns -1 at end of stream and may fill the buffer only partly, so only len
            // bytes are written; a 20000-byte upload goes out as 8192, 8192 and 3616.
            while ((len = in.read(buffer, 0, 8192)) != -1) 
            {
                out.write(buffer, 0, len);
            }
        }
        catch (Exception e) 
        {
            LoggerImpl.log(LoggerImpl.SEVERE, e.getMessage());
            // Any failure while opening, reading or writing is logged and rethrown with its
            // message only, which ends the save before any record is created.
            throw new SubmissionException(e.getMessage());
        }
        finally 
        {
            // Each close has its own try so a failure closing one stream, including one left null
            // because opening failed, is only logged and the other is still closed.
            try 
            {
                out.close();
            } 
            catch (Exception nex) 
            {
                LoggerImpl.log(LoggerImpl.SEVERE, nex.getMessage());
            }
            
            try 
            {
                in.close();
            } 
            catch (Exception nex) 
            {
                LoggerImpl.log(LoggerImpl.SEVERE, nex.getMessage());
            }
        }
        
        ContentSubmission contentSubmission = new ContentSubmission();
        contentSubmission.setFirstName(garageForm.getFirstName());
        contentSubmission.setLastName(garageForm.getLastName());
        contentSubmission.setAddress1(garageForm.getAddress1());
        contentSubmission.setCity(garageForm.getCity());
        contentSubmission.setCountry(garageForm.getCountry());
        contentSubmission.setPostalCode(garageForm.getPostalCode());
        contentSubmission.setSubdivision(garageForm.getSubdivision());
        contentSubmission.setSubmissionTypeId(garageForm.getSubmissionTypeId());
        contentSubmission.setEmail(garageForm.getEmailAddress());
        contentSubmission.setCreatedDate(new Date());
        contentSubmission.setPhoneNumber(garageForm.getPhoneNumber());

        // Save contentsubmission
        ContentSubmissionManager.saveOrUpdateContentSubmission(contentSubmission);
        
        // Save submission message
        SubmissionBody submissionBody = new SubmissionBody();
        // The body and attachment link to the submission through the id read after the save above,
        // so that save must come first.
        submissionBody.setSubmissionId(contentSubmission.getSubmissionId());
        submissionBody.setBody(garageForm.getSubmission());
        // The whole entry text is stored as a single body with sequence number 0.
        submissionBody.setSequenceNo(0);
        SubmissionBodyManager.save(submissionBody);
        
        // Save attachment
        SubmissionAttachment submissionAttachment = new SubmissionAttachment();
        submissionAttachment.setAttachmentPath(filePath.toString());
        submissionAttachment.setSubmissionId(contentSubmission.getSubmissionId());
        
        // The attachment manager takes a list, so the single stored file is wrapped in a
        // one-element list.
        List submissionAttachmentList = new ArrayList();
        submissionAttachmentList.add(submissionAttachment);
        SubmissionAttachmentManager.saveSubmissionAttachment(submissionAttachmentList);
    }
    
    @Override
    protected Address buildPostalAddress(AbridgedSubmissionForm submissionForm)
            throws ProfileManagerException
    {
        // the save records the entrant's address as every submission does (the caller sets its owner)
        GarageForm garageForm = (GarageForm) submissionForm;
        Address address = new Address();
        address.setAddress1(garageForm.getAddress1());
        address.setAddress2(garageForm.getAddress2());
        address.setCity(garageForm.getCity());
        // Country and subdivision arrive as codes on the form and are looked up as objects before
        // being set on the address.
        address.setCountry(AddressManager.getCountryForCode(garageForm.getCountry()));
        address.setEffectiveDate(new Date());
        address.setFirstName(garageForm.getFirstName());
        address.setLastName(garageForm.getLastName());
        address.setPostalCode(garageForm.getPostalCode());
        address.setSubdivision(AddressManager.getSubdivisionForCode(garageForm.getSubdivision()));
        address.setType(new AddressManager().getAddressType(4));
        return address;
    }
}
