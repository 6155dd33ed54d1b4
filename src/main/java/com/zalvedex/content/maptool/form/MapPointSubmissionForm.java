package com.zalvedex.content.maptool.form;

import com.zalvedex.preferences.business.UserPreferenceFormTool;
import com.zalvedex.rd.submission.form.SubmissionForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class MapPointSubmissionForm extends SubmissionForm {
	
	private String locationName;
	
    private String locationDescription;
    
    private String locationStreetAddress;
    
    private String locationCity;
    
    private String locationSubdivision;
    
    private String locationCountry;
    
    private String locationWebsite;
    
    private String formVersion;
    
    private FormFile filePath;
    
    
    private static final String SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY = "formfield.attachment.maxLengthExceeded";
    
    public MapPointSubmissionForm() {
        super();
    }

	/**
	 * @return the locationName
	 */
	public String getLocationName() {
		return locationName;
	}

	/**
	 * @param locationName the locationName to set
	 */
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	/**
	 * @return the locationDescription
	 */
	public String getLocationDescription() {
		return locationDescription;
	}

	/**
	 * @param locationDescription the locationDescription to set
	 */
	public void setLocationDescription(String locationDescription) {
		this.locationDescription = locationDescription;
	}

	/**
	 * @return the locationStreetAddress
	 */
	public String getLocationStreetAddress() {
		return locationStreetAddress;
	}

	/**
	 * @param locationStreetAddress the locationStreetAddress to set
	 */
	public void setLocationStreetAddress(String locationStreetAddress) {
		this.locationStreetAddress = locationStreetAddress;
	}

	/**
	 * @return the locationCity
	 */
	public String getLocationCity() {
		return locationCity;
	}

	/**
	 * @param locationCity the locationCity to set
	 */
	public void setLocationCity(String locationCity) {
		this.locationCity = locationCity;
	}

	/**
	 * @return the locationSubdivision
	 */
	public String getLocationSubdivision() {
		return locationSubdivision;
	}

	/**
	 * @param locationSubdivision the locationSubdivision to set
	 */
	public void setLocationSubdivision(String locationSubdivision) {
		this.locationSubdivision = locationSubdivision;
	}

	/**
	 * @return the locationCountry
	 */
	public String getLocationCountry() {
		return locationCountry;
	}

	/**
	 * @param locationCountry the locationCountry to set
	 */
	public void setLocationCountry(String locationCountry) {
		this.locationCountry = locationCountry;
	}

	
	/**
	 * @return the locationWebsite
	 */
	public String getLocationWebsite() {
		return locationWebsite;
	}

	/**
	 * @param locationWebsite the locationWebsite to set
	 */
	public void setLocationWebsite(String locationWebsite) {
		this.locationWebsite = locationWebsite;
	}

	/**
	 * @return the filePath
	 */
	public FormFile getFilePath() {
		return filePath;
	}

	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath(FormFile filePath) {
		this.filePath = filePath;
	}

	/**
	 * @return the formVersion
	 */
	public String getFormVersion() {
		return formVersion;
	}

	/**
	 * @param formVersion the formVersion to set
	 */
	public void setFormVersion(String formVersion) {
		this.formVersion = formVersion;
	}

	/** 
     * Set field values to defaults and load the user preference groups for the source.
     *  
     * @param mapping the ActionMapping used to select this instance 
     * @param request the servlet request we are processing 
     */ 
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        this.firstName = "";
        this.lastName = "";
        this.emailAddress = "";
        this.address1 = "";
        this.address2 = "";
        this.city = "";
        this.subdivision = "";
        this.postalCode = "";
        this.phoneNumber = "";
        this.submission = "";
        
        // The session must already hold a Locale under the Struts locale key; if it is absent the
        // cast yields null and getCountry throws.
        this.country = ((Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE")).getCountry();        
        
        //Default the sourceId to the mapping parameter, otherwise to that specified in the resource file
        if (this.sourceId == -1 && mapping.getParameter() != null && !mapping.getParameter().equals("null")) {
            // Throws NumberFormatException if the mapping parameter is not an integer.
            this.setSourceId(Integer.parseInt(mapping.getParameter()));
        } else if (this.sourceId == -1) {
            // Fallback when the mapping gives no usable parameter; the bundle key must exist and
            // hold an integer, or reset throws.
            ResourceBundle formsBundle = ResourceBundle.getBundle("com.zalvedex.util.form.Forms");
            this.setSourceId(Integer.parseInt(formsBundle.getString("mapPointSubmissionForm.source.id")));
        }
        this.locationName = "";
        this.locationDescription = "";
        this.locationStreetAddress = "";
        this.locationCity = ""; 
        this.locationSubdivision = "";
        this.locationCountry = "";        
        // Clears any file left from an earlier request so a stale upload is not resubmitted.
        this.filePath = null;
        
        try {
        	String epid = null ;
            UserPreferenceFormTool userPreferenceFormTool = new UserPreferenceFormTool();
            // The preference groups are stored in the session, not on the form, so they outlive
            // this request.
            request.getSession().setAttribute("userPreferenceGroupList", userPreferenceFormTool.loadFormForSource(epid, this));
        } catch (Exception e) {
            // A failure to load preference groups is logged and swallowed so the form still
            // renders.
            LoggerImpl.log( LoggerImpl.WARNING, this.getClass().getName() ,"reset(ActionMapping, HttpServletRequest)",e);
        }
    } 
    
    public ActionErrors validate( ActionMapping mapping, 
            HttpServletRequest request) { 
        // Look for any errors from the parent class validation
    	ActionErrors errors = super.validate( mapping, request );
    	
    	// Struts sets this request attribute when an upload exceeds the configured maximum size;
    	// it is absent otherwise, hence the null check.
    	Boolean isFileTooBig = (Boolean) request.getAttribute("org.apache.struts.upload.MaxLengthExceeded");
    	
    	if (isFileTooBig != null && isFileTooBig) {
    		// Reported as a global error so it is not tied to a single field.
    		errors.add("org.apache.struts.action.GLOBAL_ERROR", new ActionError(SUBMISSION_PROPERTY_MAX_LENGTH_EXCEEDED_KEY));
    	}
    	
    	//Throw out uploaded file if form has failed to validate
    	if (errors != null && errors.size() > 0) {
    		// Dropping the upload on any error means the user must choose the file again after
    		// correcting the form.
    		setFilePath(null);
    	}
    	return errors;
    }
}
