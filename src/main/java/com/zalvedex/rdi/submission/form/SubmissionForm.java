package com.zalvedex.rdi.submission.form;

import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.profile.Profile;
import com.zalvedex.profile.ProfileManager;
import com.zalvedex.profile.bean.Email;
import com.zalvedex.rdi.submission.bean.SubmittableForm;
import com.zalvedex.rdi.submission.bean.SubmittableFormField;
import com.zalvedex.rdi.submission.bean.SubmittableFormHeading;
import com.zalvedex.rdi.submission.bean.SubmittalFormAttachment;
import com.zalvedex.rdi.submission.bean.SubmittalFormInstructions;
import com.zalvedex.store.FormValidatorManager;
import com.zalvedex.util.logging.LoggerImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class SubmissionForm extends com.zalvedex.rd.submission.form.SubmissionForm {



    private static final String PROPERTIES_FILE_LOCATION = "com.zalvedex.rdi.submission.form.SubmissionForm";
    private static final String SUBMISSION_ATTACHMENT_PATH = "submission_attachment_path";

    SubmittableForm submittableForm = null;
	SubmittableFormHeading submittableFormHeading = null;
	SubmittalFormInstructions submittalFormInstructions = null;
	List submittableFormAttachments = null;	
	List countryDropdownList = null;
	List formFieldList = null;
	FormFile attachment0;
	FormFile attachment1;
	FormFile attachment2;
	boolean promotable = false;
	HashMap formFields = null;

    protected int sourceId = -1;

	protected Integer[] preferences;
	private String emailAddress = null;
	private Boolean optIn1 = null;
	private Boolean optIn2 = null;
    
    public SubmittableForm getSubmittableForm() { return submittableForm; }
    public void setSubmittableForm(SubmittableForm subForm) { submittableForm = subForm; }

	public SubmittableFormHeading getSubmittableFormHeading() { return submittableFormHeading; }
    public void setSubmittableFormHeading(SubmittableFormHeading frmHeading) { submittableFormHeading = frmHeading; }

	public SubmittalFormInstructions getSubmittalFormInstructions() { return submittalFormInstructions; }
    public void setSubmittalFormInstructions(SubmittalFormInstructions submittalFormIns) { submittalFormInstructions = submittalFormIns; }

    public List getSubmittableFormAttachments() { return submittableFormAttachments; }
	public void setSubmittableFormAttachments(List formAttachments) { submittableFormAttachments = formAttachments; }

	public List getCountryDropdownList() { return countryDropdownList; }
	public void setCountryDropdownList(List dropdownList) { countryDropdownList = dropdownList; }

	public List getFormFieldList() { return formFieldList; }
	public void setFormFieldList(List formFieldList) { this.formFieldList = formFieldList; }

    /**
     * The map is created lazily, so callers and Struts indexed binding never get null.
     */
    public HashMap getFormFields() {
    	if(formFields==null) {
    		formFields  = new HashMap();
    	}
    	return formFields; 
    }

	/**
	 * This overload takes a HashMap and replaces the field map, while the List overload above sets
	 * the field list.
	 */
	public void setFormFieldList(HashMap formFields) { this.formFields = formFields; }

	/**
	 * Every key is stored in the map. When a key matches a configured field-type name, the value
	 * is also copied into the matching typed property. The value must be non-null in that case,
	 * since toString is called on it.
	 */
	public void setFormField(String key, Object value) {
		PropertiesBundle properties = PropertiesBundle.getInstance(PROPERTIES_FILE_LOCATION);
		getFormFields().put(key, value);
		if(key.equals(properties.getProperty("submission.form.field.type.title"))) setPrefix(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.firstName"))) setFirstName(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.lastName"))) setLastName(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.address1"))) setAddress1(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.address2"))) setAddress2(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.city"))) setCity(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.subDivision"))) setSubdivision(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.region"))) setRegion(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.postalCode"))) setPostalCode(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.phoneNo"))) setPhoneNumber(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.mobilePh"))) setMobilePhone(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.email"))) setEmailAddress(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.address3"))) setAddress3(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.address4"))) setAddress4(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.accountNo"))) setAccountNo(value.toString());
		if(key.equals(properties.getProperty("submission.form.field.type.birthday"))) setBirthdate(value.toString());
	}

	public Object getFormField(String key) { return getFormFields().get(key); }

    public boolean isPromotable() {
        return this.promotable;
    }

    public void setPromotable(boolean promotable){
		this.promotable = promotable;
	}

    /**
     * Returns an array of integer user preference IDs.  Integer[] is returned
     * so that arrays can be easily initialized in the JSP, i.e.
     * preferences = new Integer[] { new Integer(1), new Integer(2), new Integer(3) }
     * @return The user preferences, or null if not set.
     */
    public Integer[] getPreferences() {
        return this.preferences;
    }

    /**
     * Sets the user preferences to the given array.
     * @param preferences
     */
    public void setPreferences(Integer[] preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns the source id of the form.
     * @return The source id.
     */
    public int getSourceId() {
        return this.sourceId;
    }

    /**
     * Sets the source id for the form.
     * @param id
     */
    public void setSourceId(int id) {
        this.sourceId = id;
    }

    /**
     * Returns the default email address for this form.
     * This value may be null if not set by a caller.
     * @return The default email.
     */
    public String getEmailAddress() {
        return this.emailAddress;
    }

	private String birthdate;

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

    /**
     * Sets the default email address for this form.
     * @param email The email address.
     */
    public void setEmailAddress(String email) {
        this.emailAddress = email;
    }

    public Boolean getOptIn1() { return this.optIn1; }
	public void setOptIn1(Boolean in) {
		// A null, as from an absent checkbox, is stored as FALSE, so after a set the getter never
		// returns null.
		if(in != null) {
			this.optIn1 = in;
		} else {
			optIn1 = Boolean.FALSE;
		}
	}
	public Boolean getOptIn2() { return this.optIn2; }
	public void setOptIn2(Boolean in) {
		if(in != null) {
			this.optIn2 = in;
		} else {
			optIn2 = Boolean.FALSE;
		}
	}

	public FormFile getAttachment0() { return this.attachment0; }
	public void setAttachment0(FormFile iFile) { this.attachment0 = iFile; }

	public FormFile getAttachment2() { return this.attachment2; }
	public void setAttachment2(FormFile iFile) { this.attachment2 = iFile; }

	public FormFile getAttachment1() { return this.attachment1; }
	public void setAttachment1(FormFile iFile) { this.attachment1 = iFile; }

 
    /**
     * Resets the form elements to default values.
     * If the source id was not set by the caller, this method will set the
     * source id to the value of the mapping parameter.
     * @param mapping The ActionMapping used to select this instance.
     * @param request The servlet request we are processing.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
		emailAddress= "";
		firstName = "";
		lastName = "";
		emailAddress= "";
		address1=   "";
		address2=   "";
		address3=   "";
		address4=   "";
		region=     "";
		accountNo=  "";
		prefix=     "";
		mobilePhone="";
		city=       "";
		subdivision="";
		postalCode= "";
		phoneNumber="";
		submissionTypeId = -1;
		submission= "";
		// Setting this to null makes the next getFormFields call start from a new empty map.
		formFields    = null;
		attachment0 = null;
		attachment1 = null;
		attachment2 = null;

        LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "reset(ActionMapping, HttpServletRequest)", "Source id: " + this.sourceId);
        // -1 means no caller set a source id, so the action mapping parameter supplies it. That
        // parameter must then be numeric.
        if (this.sourceId == -1) {
            // The parameter is parsed only once per instance. Later resets keep the id already
            // set.
            setSourceId(Integer.parseInt(mapping.getParameter()));
        }
        try {

            Profile profile = (Profile) request.getSession().getAttribute("sessionProfile");
            String epid = null;

            if (profile != null && profile.isMemberProfile()) {
                ProfileManager profileManager = new ProfileManager();
                Email email = profileManager.getEmail(profile);

                if (email != null) { epid = email.getEpid(); }
            }

            UserPreferenceFormTool formTool = new UserPreferenceFormTool();
            // The preference group list is rebuilt into the session on every reset. Any failure
            // here is logged and swallowed so reset still completes.
            request.getSession().setAttribute("userPreferenceGroupList", formTool.loadFormForSource(epid, this));
        } catch (Exception ex) {
            LoggerImpl.log(LoggerImpl.WARNING, getClass().getName(), "reset(ActionMapping, HttpServletRequest)", ex);
        }
    }

    /**
     * Form validation override method.
     * @param mapping The ActionMapping used to select this instance.
     * @param request The HttpServletRequest we are processing.
     * @return The ActionErrors array.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors;
		ActionError error;

        errors = super.validate(mapping, request);
		// A form not opened in this session (the session ran out) is left to the action's timeout page.
		if (submittableForm == null) return errors;
		FormValidatorManager validator = new FormValidatorManager();		
		ArrayList errorArray = new ArrayList();		
		ArrayList tempErrorArray=new ArrayList();		
		boolean isRequired=false;		
	    PropertiesBundle properties = PropertiesBundle.getInstance(PROPERTIES_FILE_LOCATION);
		String countryIdStr = request.getSession().getServletContext().getInitParameter("countryId");
		// The servlet context init parameter wins. The properties value is the fallback, and
		// either one must parse as an int or parseInt throws.
		if (countryIdStr==null || countryIdStr.trim().equals("")) {
			PropertiesBundle bundle = PropertiesBundle.getInstance(PROPERTIES_FILE_LOCATION);
	        countryIdStr = bundle.getProperty("submission.form.country.id");
		}
		// validate content
		int countryId = Integer.parseInt(countryIdStr);
		LoggerImpl.log(LoggerImpl.INFO, getClass().getName(), "validate(mapping, request)", "Attributes in session: " + request.getSession().getAttributeNames() + "\nSee below.");
		Enumeration e = request.getSession().getAttributeNames();
		while (e.hasMoreElements()) System.out.println(e.nextElement());
		LoggerImpl.log(LoggerImpl.INFO, getClass().getName(), "validate(mapping, request)", "Submittable form: " + submittableForm + "\nSubmittableFormId: " + submittableForm.getFormID());
		LoggerImpl.log(LoggerImpl.INFO, getClass().getName(), "validate(mapping, request)", "content type: " + submittableForm.getContentType().intValue());
		if( (submittableForm.getContentType().intValue() == 2) || (submittableForm.getContentType().intValue() == 3)) {
			// Content types 2 and 3 validate the "submission" request parameter as required. Other
			// content types skip content validation.
			String validationErrors[]=validator.validate(submittableForm.getContentValidatorID(),request.getParameter("submission"),true,countryId);		
			tempErrorArray=getErrors(validationErrors,request, "");			
			if(validationErrors!=null && validationErrors.length>0){
				error = new ActionError("");				
				errors.add("", error);				
			}		
			for(int x=0;x<tempErrorArray.size();x++) {			
					errorArray.add(tempErrorArray.get(x).toString());				
					// The ActionError carries no message. It only makes the errors non-empty so
					// Struts returns to the input page. The readable text goes to the "errorMsg"
					// request attribute.
					error = new ActionError("");//Add an error to the object to force the ActionFormed to redirect back to the input element		
					errors.add("", error);			
			}		
		}
		// validate attachments
		for(int p=0;p<submittableFormAttachments.size();p++) {	 //Iterate the list			
			SubmittalFormAttachment attachment = (SubmittalFormAttachment)submittableFormAttachments.get(p); //get the row	
			String attachmentName = "";
			if (p==0 && getAttachment0()!=null) {
				attachmentName = getAttachment0().getFileName();
			} else if (p==1 && getAttachment1()!=null) {
				attachmentName = getAttachment1().getFileName();
			} else if (p==2 && getAttachment2()!=null) {
				attachmentName = getAttachment2().getFileName();
			}
		    String attachmentType = attachment.getAttachmentType().toString();
			// Attachment type "2" is required; any other type is validated as optional.
			if(attachmentType.equals("2")) isRequired=true;			
			else isRequired=false;			
			String validationErrors[]=validator.validate(attachment.getAttachmentValidatorID(),attachmentName,isRequired, countryId);			
			tempErrorArray=getErrors(validationErrors,request, attachment.getAttachmentLabel());			
			if(validationErrors!=null && validationErrors.length > 0){
				error = new ActionError(""); //Add an error to the object to force the ActionFormed to redirect back to the input element				
				errors.add("", error); 
			}		
			for(int q=0;q<tempErrorArray.size();q++) {	 //Iterate the list			
				errorArray.add(tempErrorArray.get(q).toString());				
				error = new ActionError(""); //Add an error to the object to force the ActionFormed to redirect back to the input element				
				errors.add("", error); 			
			}		
		}
		// check existing attachment names
		if (errorArray!=null && errorArray.size()==0) {
			String filename = "";
			String fNameErr = "";
			// Attachment slots 0 to 2 are fixed, so this loop always runs three times, whatever
			// the size of the attachment list.
			for(int q=0;q<3;q++) {	 //Iterate the list
				filename = ""; fNameErr = "";
				if (q==0 && getAttachment0()!=null) {
					// This builds the full path with the same name scheme the saved file gets. A
					// match means a file with that name and timestamp is already on disk, and that
					// is reported as an error.
					filename = properties.getProperty(SUBMISSION_ATTACHMENT_PATH)+constructFileName(getAttachment0().getFileName(), submittableForm.getFormID());
					fNameErr = getAttachment0().getFileName();
				} else if (q==1 && getAttachment1()!=null) {
					filename = properties.getProperty(SUBMISSION_ATTACHMENT_PATH)+constructFileName(getAttachment1().getFileName(), submittableForm.getFormID());
					fNameErr = getAttachment1().getFileName();
				} else if (q==2 && getAttachment2()!=null) {
					filename = properties.getProperty(SUBMISSION_ATTACHMENT_PATH)+constructFileName(getAttachment2().getFileName(), submittableForm.getFormID());
					fNameErr = getAttachment2().getFileName();
				}
				if (fNameErr!=null && !fNameErr.equals("")) {
			 		boolean exists = (new File(filename)).exists();
					if (exists) {
				        errorArray.add("File: " + fNameErr + " - " + properties.getProperty("submission.form.attachment.error"));				
						error = new ActionError(""); //Add an error to the object to force the ActionFormed to redirect back to the input element					
						errors.add("", error); 
					}
				}
			}			
		}		

	
		for(int i=0; i < formFieldList.size(); i++){ //Iterate the list
			
			SubmittableFormField field = (SubmittableFormField)formFieldList.get(i);	 //get the row			
			String fieldType = field.getTypeID().toString();
			// Field type "2" is required and "3" is optional. Fields of other types are not
			// validated at all.
			if(fieldType.equals("2")) isRequired=true;					
			else isRequired=false;					
			if(fieldType.equals("2") || fieldType.equals("3")) {
                            
				// The value is read from the raw request parameter "formField(<id>)", the same key
				// the map-backed formField property binds to.
				String validationErrors[]=validator.validate(field.getValidatorID(),request.getParameter("formField(" + field.getFieldID() + ")"),isRequired, countryId);
				tempErrorArray = getErrors(validationErrors, request, field.getDisplayLabel());				
				if(validationErrors!=null && validationErrors.length>0){
					error = new ActionError("");		//Add an error to the object to force the ActionFormed to redirect back to the input element				
					errors.add("", error);				
				}
				for(int y=0;y<tempErrorArray.size();y++) {					
						errorArray.add(tempErrorArray.get(y).toString());					
						error = new ActionError(""); //Add an error to the object to force the ActionFormed to redirect back to the input element					
						errors.add("", error);			
				}				
			}			 			
		}
        	// The attribute is set only when there is at least one message, so its absence means
        	// the form is valid.
        	if(errorArray!=null && errorArray.size() > 0) {
	         	request.setAttribute("errorMsg", errorArray);
        	
            }
 
        return errors;
    }


       	
	/**
	 * Turns validator messages into display strings. A null array gives an empty list, and null
	 * entries are skipped.
	 */
	public ArrayList getErrors(String validateErrs[], HttpServletRequest request, String displayLabel) {
        String validationErrors[]=validateErrs;
		ArrayList errorArray=new ArrayList();
        if(validationErrors!=null) {			
			for(int j=0;j<validationErrors.length;j++)
				if(validationErrors[j]!=null) {	
					//compose the error message
                    StringBuffer errorMsg = new StringBuffer(validationErrors[j]);
					System.out.println(errorMsg);
					// The span from the first '#' to the last '#', both included, is replaced with
					// the label. For example, "#label# is required" with "City" gives "City is
					// required". A lone '#' has start equal to end, so only that character is
					// replaced.
					int start = validationErrors[j].indexOf("#");
					int end = validationErrors[j].lastIndexOf("#");
					if (start != -1 && end != -1) errorMsg = errorMsg.replace(start, end+1, displayLabel);
                    if(errorMsg != null) errorArray.add(errorMsg);
                }
     	}

			return errorArray;	

  	}


	/**
	 * Builds the stored name for an uploaded file, and as a side effect makes sure the per-form
	 * subdirectory exists. validate calls this too, so validation can create directories.
	 */
	public String constructFileName(String fName, int submittableFormId) {
		String fileName = "";
        	PropertiesBundle properties = PropertiesBundle.getInstance(PROPERTIES_FILE_LOCATION);
        	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        	// create sub directory - if not already there
        	String submittableFormDir = properties.getProperty(SUBMISSION_ATTACHMENT_PATH) + String.valueOf(submittableFormId);
	        // mkdir creates only the last directory level, so the attachment path itself must
	        // already exist. A false result, including when the directory is already there, is
	        // only logged and never stops name construction.
	        boolean success = (new File(submittableFormDir)).mkdir();
	        if (success)
                        LoggerImpl.log(LoggerImpl.FINE, getClass().getName(), "constructFileName(String, int)", "Successfully created directory: " + submittableFormDir);
	        else
                        LoggerImpl.log(LoggerImpl.FINE, getClass().getName(), "constructFileName(String, int)", "Failed to create directory: " + submittableFormDir);
        	// The result is relative to the attachment path, e.g. form 12 and upload
        	// "C:\docs\a.jpg" give "12/<stamp>_a.jpg". The stamp is a four-digit year, month, day,
        	// hours, minutes and seconds.
        	fileName = submittableFormId + "/" + formatter.format(new Date()) + "_" + baseName(fName);
        	return fileName;
	}		

	private static String baseName(String name) {
		if (name == null) return name;
		// This strips a client path using either separator. lastIndexOf gives -1 when there is
		// none, so the whole name is kept, e.g. "a/b\c.txt" gives "c.txt". A null name is returned
		// as null.
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(idx + 1);
	}

}
