/*
 * Reads the setup of one submittable form by its form ID. The form, its heading and its
 * instructions are loaded by primary key; its fields, attachments and confirmation page are found
 * by HQL queries on formID. Each method gets the Hibernate session, runs one lookup and returns
 * the result directly. Each one catches HibernateException, logs it at SEVERE and rethrows it as a
 * SubmissionFormException carrying only the message text, so callers deal with a single checked
 * exception type.
 */
package com.zalvedex.rdi.submission.dao;

import com.zalvedex.rdi.submission.bean.FormConfirmationPage;
import com.zalvedex.rdi.submission.bean.SubmittableForm;
import com.zalvedex.rdi.submission.bean.SubmittableFormHeading;
import com.zalvedex.rdi.submission.bean.SubmittalFormInstructions;
import com.zalvedex.util.hibernate.HibernateUtil;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

public class SubmittableFormManager {
	
	/**
	 * First argument to every LoggerImpl.log call in this class.
	 */
	private static final String BUNDLE_NAME = "com.zalvedex.rdi.submission.dao.SubmittableFormManager" ;
	
	/**
	 * Returns a form's fields in ascending sequenceNo order; a form with no fields gives an empty
	 * list rather than null.
	 */
	private static final String FORM_FIELD_FOR_COUNTRY_FORMID="FROM SubmittableFormField AS submittableFormField " +
	"WHERE submittableFormField.formID = :formId " +
	"ORDER BY submittableFormField.sequenceNo";
	
	/**
	 * Same filter and ordering as the field query, applied to attachments.
	 */
	private static final String FORM_ATTACHMENT_FOR_COUNTRY_FORM="FROM SubmittalFormAttachment AS submittalFormAttachment " +
	"WHERE submittalFormAttachment.formID = :formId " +
	"ORDER BY submittalFormAttachment.sequenceNo";	
	
    /**
     * Has no ORDER BY because getFormConfirmationPage reads it with uniqueResult, which expects at
     * most one matching row.
     */
    private static final String FORM_CONFIRMATION_FOR_COUNTRY_FORMID="FROM FormConfirmationPage AS formConfirmationPage " +
    "WHERE formConfirmationPage.formID = :formId ";
	
    /**
     * Boxes the form ID for Session.load, which takes an object identifier. Each call makes a new
     * Integer, so the key is matched by equals, not identity.
     */
    private static final Integer Integer_valueOf(int i) {
        return new Integer(i);
    }
    
	public SubmittableForm getSubmittableForm(int formID) 
	throws SubmissionFormException {
		
	SubmittableForm submittableFromObj = null ;
	
		Integer myKey = Integer_valueOf(formID);
		
		try {
				Session session=HibernateUtil.getSession();
				submittableFromObj =
					(SubmittableForm) session.load(SubmittableForm.class,myKey);
		} catch (HibernateException e){
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), 
						" getSubmittableForm(int countryID,int formID)", "Failed: getSubmittableForm");
			throw new SubmissionFormException(e.getMessage());
		}
		return submittableFromObj ;
	}
	
	public List getSubmittableFormFields(int formID) 
	throws SubmissionFormException {
	
		List submittalFormFieldList = null ;
		
			try {
					Session session=HibernateUtil.getSession();
					Query formFieldObj = session.createQuery(FORM_FIELD_FOR_COUNTRY_FORMID);
					formFieldObj.setInteger("formId", formID);
					// list() runs the query; formID is bound as a parameter, not joined into the
					// HQL text.
					submittalFormFieldList = formFieldObj.list();
			} catch (HibernateException e){
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), 
						" getSubmittableFormFields(int countryID,int formID)", "Failed: getSubmittableFormFields");
						throw new SubmissionFormException(e.getMessage());
			}
			return submittalFormFieldList ;
	}
	
	public SubmittableFormHeading getSubmittableFormHeading(int formID) 
	throws SubmissionFormException {
		
		SubmittableFormHeading formHeading = null ;
		Integer myKey = Integer_valueOf(formID);

			try {
					Session session=HibernateUtil.getSession();
					formHeading 
						= (SubmittableFormHeading)session.load(SubmittableFormHeading.class,myKey);
	            		// Reads the heading's text before returning it and writes that text to
	            		// standard output.
	            		System.out.println("File Name is: " +formHeading.getHeaderText());
		} catch (HibernateException e){
			LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), 
								" getSubmittableFormHeading(int countryID,int formID)", "Failed: getSubmittableFormHeading");
								throw new SubmissionFormException(e.getMessage());
			}
			return formHeading ;
	}

	public List getSubmittalFormAttachment(int formID) throws SubmissionFormException {
		
		List formAttachmentList = null ;
		
			try {
					Session session=HibernateUtil.getSession();
					Query fromAttachmentObj = session.createQuery(FORM_ATTACHMENT_FOR_COUNTRY_FORM);
					fromAttachmentObj.setInteger("formId", formID);
					formAttachmentList = fromAttachmentObj.list();
			} catch (HibernateException e){
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), 
						" getSubmittalFormAttachment(int formID)", "Failed: getSubmittalFormAttachment");
			throw new SubmissionFormException(e.getMessage());
			}
			return formAttachmentList ;
	}

	public SubmittalFormInstructions getSubmittableFormInstructions (int formID) 
	throws SubmissionFormException {
		
		SubmittalFormInstructions formInstructions= null ;
		Integer myKey = Integer_valueOf(formID);
		
			try {
					Session session=HibernateUtil.getSession();
					// Unlike the other primary-key loads here, this one passes LockMode.READ to
					// Session.load.
					formInstructions = (SubmittalFormInstructions) 
									session.load(SubmittalFormInstructions.class,myKey,LockMode.READ);
			} catch (HibernateException e){
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), 
						" getSubmittableFormInstructions(int countryID,int formID)", 
						"Failed: getSubmittableFormInstructions");
				throw new SubmissionFormException(e.getMessage());
			}
			return formInstructions ;
		}

	public FormConfirmationPage getFormConfirmationPage(int formID) 
	throws SubmissionFormException {
	
		FormConfirmationPage formConfirmationPageObj = null ;
		
			try {
					Session session=HibernateUtil.getSession();
					Query formConfirmationObj = session.createQuery(FORM_CONFIRMATION_FOR_COUNTRY_FORMID);
					formConfirmationObj.setInteger("formId", formID);
					// uniqueResult gives null when the form has no confirmation page. It throws a
					// HibernateException, caught below, when more than one row matches.
					formConfirmationPageObj = (FormConfirmationPage) formConfirmationObj.uniqueResult();
			} catch (HibernateException e){
				LoggerImpl.log(BUNDLE_NAME, LoggerImpl.SEVERE, getClass().getName(), 
						" getSubmittableFormFields(int countryID,int formID)", "Failed: getSubmittableFormFields");
						throw new SubmissionFormException(e.getMessage());
			}
			// Null here means no confirmation page row exists for the form.
			return formConfirmationPageObj ;
	
	}
}
