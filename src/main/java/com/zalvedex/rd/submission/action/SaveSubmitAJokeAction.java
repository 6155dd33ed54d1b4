/*
 * Supplies the save, email and address steps for a submission made on a JokeForm. saveSubmission
 * stores the entry and its text, may store a second copy under an optional submission type, and
 * then derives a state value on the form. sendEmails mails the editors of the type and then the
 * submitter. buildPostalAddress turns the form's contact fields into a profile Address. sendEmails
 * and saveSubmission cast the form to JokeForm, so any other form type throws ClassCastException
 * there.
 */
package com.zalvedex.rd.submission.action;

import com.zalvedex.messageservice.EmailException;
import com.zalvedex.profile.bean.Address;
import com.zalvedex.profile.dao.AddressManager;
import com.zalvedex.profile.dao.ProfileManagerException;
import com.zalvedex.rd.submission.bean.ContentSubmission;
import com.zalvedex.rd.submission.bean.SubmissionBody;
import com.zalvedex.rd.submission.bean.SubmissionType;
import com.zalvedex.rd.submission.dao.ContentSubmissionManager;
import com.zalvedex.rd.submission.dao.SubmissionBodyManager;
import com.zalvedex.rd.submission.dao.SubmissionException;
import com.zalvedex.rd.submission.dao.SubmissionTypeManager;
import com.zalvedex.rd.submission.form.AbridgedSubmissionForm;
import com.zalvedex.rd.submission.form.JokeForm;
import com.zalvedex.rd.submission.form.SubmissionForm;
import com.zalvedex.rd.submission.util.SubmissionUtils;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class SaveSubmitAJokeAction extends SaveSubmissionFormAction {

    /**
     * Sends up to two emails: one to the editors of the given type, built from every form field,
     * and one confirmation to the submitter. The confirmation goes out even when no editor address
     * exists. An EmailException from the editor send stops the method before the confirmation is
     * sent.
     */
    protected void sendEmails(int submissionTypeId, AbridgedSubmissionForm form) throws EmailException {
        JokeForm jokeForm = (JokeForm)form;

        Map params = new HashMap();
        String submissionTypeName = "";

        try {
            // A failed or null type lookup is only logged, and the name stays empty. The editor
            // subject then starts empty, and the confirmation subject ends in "to ".
            SubmissionType submissionType = SubmissionTypeManager.getSubmissionType(new Integer(submissionTypeId));
            submissionTypeName = (submissionType == null ? "" : submissionType.getName());
        } catch (Exception ex) {
            LoggerImpl.log(LoggerImpl.WARNING, this.getClass().getName(), "sendEmails(int, SubmissionForm)", ex);
        }
        StringBuffer subject = new StringBuffer(submissionTypeName);

        List recipients = SubmissionUtils.getEditorEmails(submissionTypeId);

        if (!recipients.isEmpty()) { // only send an email if it has recipients

            params.put("email", jokeForm.getEmailAddress());
            params.put("firstname", jokeForm.getFirstName());
            params.put("lastname", jokeForm.getLastName());
            params.put("address1", jokeForm.getAddress1());
            params.put("address2", jokeForm.getAddress2());
            params.put("city", jokeForm.getCity());
            params.put("state", jokeForm.getSubdivision());
            params.put("country", jokeForm.getCountry());
            params.put("postalcode", jokeForm.getPostalCode());
            params.put("telephone", jokeForm.getPhoneNumber());
            params.put("submission", jokeForm.getSubmission());            

            // The check reads the form's type id, not the submissionTypeId argument. Only when it
            // is 4 is the form's own subject added in brackets: type name Jokes with subject Pets
            // gives "Jokes [Pets]".
            if (jokeForm.getSubmissionTypeId() == 4) {
                subject.append(" [");
                subject.append(jokeForm.getSubmissionSubject());
                subject.append("]");
            }

            // From carries the submitter's name with the fixed staff address, while Reply-To
            // carries the submitter's own address, so an editor's reply goes to the submitter.
            List froms = new ArrayList();
            froms.add(
                "\"" + jokeForm.getFirstName() + " " + jokeForm.getLastName() + "\"" + 
                "<" + "staff@submissions.example" + ">");
            
            List replyTos = new ArrayList();
            replyTos.add(
                "\"" + jokeForm.getFirstName() + " " + jokeForm.getLastName() + "\"" +
                "<" + jokeForm.getEmailAddress() + ">");
            
            SubmissionUtils.sendEmail(
                1080, params, subject.toString(), recipients, froms,
			    replyTos);

        }

        // The map, the list and the buffer from the editor email are emptied and reused. The
        // confirmation holds only the first name, the submitter's address as sole recipient, and a
        // thank-you subject.
        params.clear();
        recipients.clear();
        subject.delete(0, subject.length());

        // set up data for the confirmation email
        params.put("firstname", form.getFirstName());

        subject.append("Thank you for your submission to ");
        subject.append(submissionTypeName);

        recipients.add(form.getEmailAddress());

        SubmissionUtils.sendEmail(1079, params, 
              subject.toString(), recipients, null, null);
    }

    /**
     * Runs in a fixed order: the main record under the form's type, its body, a possible copy
     * under the optional type, and last the form's state. A SubmissionException from any save
     * skips every later step.
     */
    protected void saveSubmission(Integer optStatusTransactionId, AbridgedSubmissionForm form) 
            throws SubmissionException {
        
        JokeForm submissionForm = (JokeForm)form;
        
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
        content.setOptStatusTransactionId(optStatusTransactionId);
        
        // The body is linked through the submission id read from content after this save, so the
        // save has to come before the body is built.
        ContentSubmissionManager.saveOrUpdateContentSubmission(content);
        
        SubmissionBody body = new SubmissionBody();
        body.setSubmissionId(content.getSubmissionId());
        body.setBody(submissionForm.getSubmission());
        // The whole submission text goes into a single body row with sequence number 0.
        body.setSequenceNo(0);
        SubmissionBodyManager.save(body);
        
        
      
        // A missing or non-numeric optional type id makes parseInt throw NumberFormatException,
        // which leaves the id at 0. For example, "7" gives 7, while null, "abc" or "0" give 0 and
        // no second record.
        int submissionTypeId = 0;
        try{
            submissionTypeId = Integer.parseInt(submissionForm.getOptionalSubmissionTypeId()); 
        }catch(NumberFormatException ne){
            //Do nothing  
        }
        
        // A second record with the same contact data and the same text is saved only for a
        // non-zero optional type. It gets its own body row at sequence 0.
        if (submissionForm.getOptionalSubmissionTypeId() != null && submissionTypeId != 0){
            ContentSubmission optionalSubmission = new ContentSubmission();
            
            optionalSubmission.setFirstName(submissionForm.getFirstName());
            optionalSubmission.setLastName(submissionForm.getLastName());
            optionalSubmission.setAddress1(submissionForm.getAddress1());
            optionalSubmission.setAddress2(submissionForm.getAddress2());
            optionalSubmission.setCity(submissionForm.getCity());
            optionalSubmission.setCountry(submissionForm.getCountry());
            optionalSubmission.setPostalCode(submissionForm.getPostalCode());
            optionalSubmission.setSubdivision(submissionForm.getSubdivision());
            optionalSubmission.setSubmissionTypeId(submissionTypeId);
            optionalSubmission.setEmail(submissionForm.getEmailAddress());
            optionalSubmission.setCreatedDate(new Date());
            optionalSubmission.setPhoneNumber(submissionForm.getPhoneNumber());
            optionalSubmission.setOptStatusTransactionId(optStatusTransactionId);
            
            ContentSubmissionManager.saveOrUpdateContentSubmission(optionalSubmission);

            SubmissionBody optionalSubmissionBody = new SubmissionBody();
            optionalSubmissionBody.setSubmissionId(optionalSubmission.getSubmissionId());
            optionalSubmissionBody.setBody(submissionForm.getSubmission());
            optionalSubmissionBody.setSequenceNo(0);
            SubmissionBodyManager.save(optionalSubmissionBody);
            
        }
        
        //derive the state code from the subdivision code
        addStateToForm(submissionForm);
    }

    /**
     * Builds an Address dated now from the form, which must be a SubmissionForm. The country and
     * subdivision codes always go through the AddressManager lookups, even when empty.
     */
    protected Address buildPostalAddress(AbridgedSubmissionForm form) throws ProfileManagerException {
        SubmissionForm articleForm = (SubmissionForm)form;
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
     * Sets only the form's state; the saved records keep the raw subdivision. For a US country,
     * compared without case, the state is the last hyphen-separated token of the subdivision:
     * "US-NY" gives "NY" and "US" gives "US". An empty subdivision leaves it empty. Any other
     * country gets "XX".
     */
    private void addStateToForm(JokeForm submissionForm){
        String tok = "";
        String country = submissionForm.getCountry();
        if(country.equalsIgnoreCase("US")){
         // the state is the last "-"-separated token of the subdivision code
         StringTokenizer tokens = new StringTokenizer(submissionForm.getSubdivision(), "-");
        int i = 0 ;
        while(tokens.hasMoreTokens()){
          tok = tokens.nextToken();
          
          i++;

        }
        submissionForm.setState(tok);
        }
        else
        submissionForm.setState("XX");
    }
    
    
}
