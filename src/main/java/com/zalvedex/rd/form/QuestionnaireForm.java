/*
 * Holds questionnaire answers in three maps (choice, checkbox arrays, free text), all keyed
 * "contentId-pageIndex-questionId", for example "42-1-7". reset() removes the answers of the page
 * being submitted, so choices left empty in the browser do not keep old values. validate() loads
 * the questionnaire, checks that each required question on the current page has an answer in some
 * map, flags an expired questionnaire and caps text answers at 1000 characters. clearQuestions()
 * drops every answer of one questionnaire by key prefix.
 */
package com.zalvedex.rd.form;

import com.zalvedex.content.questionnaire.QuestionnaireException;
import com.zalvedex.content.questionnaire.bean.Question;
import com.zalvedex.content.questionnaire.bean.Questionnaire;
import com.zalvedex.content.questionnaire.business.QuestionnaireHandler;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManager;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManagerFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class QuestionnaireForm extends ActionForm implements Serializable {

    /** Maps all of the Multiple Choice answers of this form **/
    private Map questions;
    
    /** Maps all of the checkbox answers of this form **/
    private Map checkQuestions;
    
    /** Maps all of the Text Question answers of this form **/
    private Map textQuestions;
    
    /** Keeps track of the pages that this form is on for this questionnaire **/
    private String pageIndex = null;
    
    /** Keeps track of the current content being viewed **/
    private String contentId = null;
    
    /** Method property of this form **/
    private String method = null;
    
    /** Maximum length of text questions  **/
    private static final int MAX_TEXT_QUESTION_LENGTH = 1000;
    
    /**
     * Sets the questions map to the given map
     */
    public void setQuestions(Map pQuestions) {
        // A null argument is allowed: getQuestions() recreates an empty map on next use.
        questions = pQuestions;
    }

    /**
     * Gets the questions map
     */    
    public Map getQuestions() {
        // Lazy creation means this getter never returns null, which the helper methods below rely
        // on.
        if (questions == null) {
            questions = new HashMap();
        }
        return questions;
    }
        
    /**
     * Sets the textQuestions map to the given map
     */    
    public void setTextQuestions(Map pTextQuestions) {
        textQuestions = pTextQuestions;
    }

    /**
     * Get the textQuestions map
     */    
    public Map getTextQuestions() {
        if (textQuestions == null) {
            textQuestions = new HashMap();
        }
        return textQuestions;
    }
    
    /**
     * Sets the checkQuestions map to the given map
     */    
    public void setCheckQuestions(Map pCheckQuestions) {
        checkQuestions = pCheckQuestions;
    }

    /**
     * Get the checkQuestions Map
     */    
    public Map getCheckQuestions() {
        if (checkQuestions == null) {
            checkQuestions = new HashMap();
        }
        return checkQuestions;
    }

    /**
     * Sets the question with the key to the given object
     */
    public void setQuestion(String key, Object value) {
        getQuestions().put(key, value);
    }

    /**
     * Gets the question object given the key
     */
    public Object getQuestion(String key) {
        return getQuestions().get(key);
    }

    /**
     * Removes the question object given the key
     */
    public Object removeQuestion(String key) {
        return getQuestions().remove(key);
    }

    /**
     * Sets the text question object given the key
     */
    public void setTextQuestion(String key, Object value) {
        getTextQuestions().put(key, value);
    }

    /**
     * Returns the text question given the key
     */    
    public Object getTextQuestion(String key) {
        return getTextQuestions().get(key);
    }
    
    /**
     * Removes the text question given the key
     */    
    public Object removeTextQuestion(String key) {
        return getTextQuestions().remove(key);
    }

    /**
     * Sets the check question given the key
     */
    public void setCheckQuestion(String key, String[] pValues) {
        getCheckQuestions().put(key, pValues);
    }

    /**
     * Gets the check question given the key
     */
    public String[] getCheckQuestion(String key) {
        // Values are cast to String[], so a map given through setCheckQuestions must hold arrays
        // or this throws ClassCastException.
        return (String[])getCheckQuestions().get(key);
    }

    /**
     * Removes the check question given the key
     */    
    public Object removeCheckQuestion(String key) {
        return getCheckQuestions().remove(key);
    }    

    /**
     * Sets the page number being viewed
     */
    public void setPageIndex(String pPageIndex) {
        pageIndex = pPageIndex;
    }

    /**
     * Gets the page number being viewed
     */    
    public String getPageIndex() {
        return pageIndex;
    }

    /**
     * sets the content ID of the content being viewed
     */    
    public void setContentId(String pContentId) {
        contentId = pContentId;
    }

    /**
     * Gets the content ID of the content being viewed
     */    
    public String getContentId() {
        return contentId;
    }

    /**
     * sets the method property
     */    
    public void setMethod(String pMethod) {
        method = pMethod;
    }

    /**
     * gets the method property
     */    
    public String getMethod() {
        return method;
    }
    
    /**
     * Reports an error once a text answer of the current content is too long
     */
    private ActionErrors validateTextQuestions() {
        // Stays null when nothing is too long, and the caller treats null as no errors.
        ActionErrors errors = null;
        for (Iterator textQuestionIterator = getTextQuestions().keySet().iterator(); textQuestionIterator.hasNext();) {
            String tokenContentId = "";
            String textQuestionKey = (String)textQuestionIterator.next();
            // Only the first token is used: key "42-0-7" yields "42", which is compared to the
            // current contentId.
            StringTokenizer textQuestionKeyTokens = new StringTokenizer(textQuestionKey, "-");  
            try {
                if (textQuestionKeyTokens.hasMoreTokens()) { 
                    tokenContentId = textQuestionKeyTokens.nextToken();
                    // With no current content id, no text answer is checked.
                    if (tokenContentId != null && getContentId() != null) {
                        if (tokenContentId.equals(getContentId())) {
                            String textAnswer = (String)getTextQuestion(textQuestionKey);
                            if (textAnswer != null) {
                                // Over 1000 characters fails; the break stops the loop, so at most
                                // one length error is ever added.
                                if ( textAnswer.length() > MAX_TEXT_QUESTION_LENGTH ) {
                                    if (errors == null) {
                                        errors = new ActionErrors();
                                    }                  
                                    errors.add("error", new ActionMessage("content.questionnaire.errors.textfieldtoolong"));
                                    break;  
                                }
                            }                        
                        }
                    }                    
                }
            } catch (java.lang.NumberFormatException nfe) { }
        }    
        return errors;
    }        
    
    /**
     * Overrides the reset method in ActionForm for QuestionnaireForm 
     */    
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        // Does nothing when no content id is held, for example right after an earlier reset has
        // cleared it.
        if (this.contentId != null) {
            try {
                int pageIndex = 0; 
                QuestionnaireManager manager = QuestionnaireManagerFactory.getManager();
                QuestionnaireHandler handler = QuestionnaireHandler.getInstance();
                handler.setManager(manager);
                // A non-numeric content id throws NumberFormatException here, which falls through
                // to clearing all three maps.
                Questionnaire questionnaire = handler.getQuestionnaire(Integer.parseInt(this.contentId));
                try {
                    // Reads the page from the request parameter, not the pageIndex field; a
                    // missing or non-numeric value makes parseInt throw, so page 0 is used.
                    pageIndex = Integer.parseInt(request.getParameter("pageIndex"));
                } catch (NumberFormatException nfe2) {
                    pageIndex = 0;
                }
                for (Question question : questionnaire.getPages().get(pageIndex).getQuestions()) {
                    // Each question's key is removed from all three maps because the same id may
                    // sit in any of them, depending on the question type.
                    this.removeQuestion("" + this.contentId + "-" + pageIndex + "-" + question.getQuestionId());
                    this.removeCheckQuestion("" + this.contentId + "-" + pageIndex + "-" + question.getQuestionId());
                    this.removeTextQuestion("" + this.contentId + "-" + pageIndex + "-" + question.getQuestionId());                   
                }
            } catch (java.lang.NumberFormatException nfe) {
                // When the questionnaire cannot be resolved, every stored answer of every
                // questionnaire is dropped.
                this.getQuestions().clear();
                this.getCheckQuestions().clear();
                this.getTextQuestions().clear();                  
            } catch (QuestionnaireException qe) {
                this.getQuestions().clear();
                this.getCheckQuestions().clear();
                this.getTextQuestions().clear();                  
            }
            // Clearing these means the next request must send contentId and pageIndex again for
            // validate to find the questionnaire.
            this.setContentId(null);
            this.setPageIndex(null);
        } 
    }
    
    /**
     * clears questions related to given content.
     */
    public void clearQuestions(int pContentId) {
        // The trailing hyphen keeps content 4 from matching keys of content 42: "4-" is not a
        // prefix of "42-0-1".
        String contentToken = "" + pContentId + "-";
        Set keys = null;
        Iterator keyIt = null;
        String key = "";
        if (this.getQuestions() != null) {
            keys = this.getQuestions().keySet();
            if (keys != null) {
                keyIt = keys.iterator();
                while (keyIt.hasNext()) {
                    key = (String)keyIt.next();
                    if (key.startsWith(contentToken)) {
                        // Removing through the key-set iterator removes the entry from the map
                        // itself without a concurrent modification error.
                        keyIt.remove();
                    }
                }
            }
        } 
        if (this.getCheckQuestions() != null) {
            keys = this.getCheckQuestions().keySet();
            if (keys != null) {
                keyIt = keys.iterator();
                while (keyIt.hasNext()) {
                    key = (String)keyIt.next();
                    if (key.startsWith(contentToken)) {
                        keyIt.remove();
                    }
                }
            }
        }     
        if (this.getTextQuestions() != null) {
            keys = this.getTextQuestions().keySet();
            if (keys != null) {
                keyIt = keys.iterator();
                while (keyIt.hasNext()) {
                    key = (String)keyIt.next();
                    if (key.startsWith(contentToken)) {
                        keyIt.remove();
                    }
                }
            }
        }                  
    }
    
    /**
     * Overrides the validate method in ActionForm
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        // Stays null unless some check fails; each check creates the list on its first error.
        ActionErrors errors = null;
        int currentPage = 0;
        int contentId = 0;
        int contentType = 0;
        
        
        System.out.println("Inside QuestionnaireForm validate");
        
        
        try {
            // A null or non-numeric contentId throws here and yields only the invalid-content-id
            // error, skipping the page and expiry checks.
            contentId = Integer.parseInt(this.getContentId());
            QuestionnaireManager manager = QuestionnaireManagerFactory.getManager();
            QuestionnaireHandler handler = QuestionnaireHandler.getInstance();
            handler.setManager(manager);
            Questionnaire questionnaire = handler.getQuestionnaire(contentId);
            // Kept for the expiry message key, which ends with this type number.
            contentType = questionnaire.getContentTypeId();
            System.out.println("Inside QuestionnaireForm validate  contentId: " + contentId);
            System.out.println("Inside QuestionnaireForm validate  getContentTypeId: " + questionnaire.getContentTypeId());
            try {
                // Uses the pageIndex field; a null or non-numeric value falls back to page 0.
                currentPage = Integer.parseInt(this.getPageIndex());
                System.out.println("Inside QuestionnaireForm currentPage: " + currentPage);
            } catch (NumberFormatException nfe2) {
                currentPage = 0;
            }
            System.out.println("Inside QuestionnaireForm going to iterate ");
            for (Question question : questionnaire.getPages().get(currentPage).getQuestions()) {
                System.out.println("Inside QuestionnaireForm inside for loop question.isRequired(): " + question.isRequired());
                // A required question counts as answered if its key has a non-null choice value, a
                // non-blank text answer or a non-empty checkbox array.
                if (question.isRequired()) {
                    System.out.println("Inside QuestionnaireForm inside first if: " + contentId +"-" +currentPage +"-" +question.getQuestionId() );
                    if (this.getQuestion(contentId +"-" +currentPage +"-" +question.getQuestionId()) == null) {
                        System.out.println("Inside QuestionnaireForm inside second if: " + contentId +"-" +currentPage +"-" +question.getQuestionId() );
                        if (this.getTextQuestion(contentId +"-" +currentPage +"-" +question.getQuestionId()) == null
                                || this.getTextQuestion(contentId +"-" +currentPage +"-" +question.getQuestionId()).toString().trim().length() == 0) {
                            System.out.println("Inside QuestionnaireForm inside third if");
                            String cq[] = this.getCheckQuestion(contentId +"-" +currentPage +"-" +question.getQuestionId());
                            // A checkbox entry that exists but is empty, for example key "42-1-7"
                            // mapped to an empty array, still counts as unanswered.
                            if (cq != null) {
                                System.out.println("Inside QuestionnaireForm inside cq != null ");
                                if (cq.length == 0) {
                                    System.out.println("Inside QuestionnaireForm inside cq == 0 ");
                                    if (errors == null) {
                                        errors = new ActionErrors();
                                    }  
                                    System.out.println("Inside QuestionnaireForm inside cq == 0 added to error ");                  
                                    errors.add("error", new ActionMessage("content.questionnaire.errors.requiredquestions"));
                                    // Breaking on the first unanswered question means at most one
                                    // required-question error is added.
                                    break;
                                }
                            } else {
                                System.out.println("Inside else of cq != null ");
                                if (errors == null) {
                                    errors = new ActionErrors();
                                }   
                                 System.out.println("Inside else of cq != null  adding to errors");                
                                errors.add("error", new ActionMessage("content.questionnaire.errors.requiredquestions"));
                                break;
                            }   
                        }
                    }  
                }   
            }
            System.out.println("Inside QuestionnaireForm validate after getQuestions");
            // Checked even when a required answer is missing, so both errors can appear; for
            // content type 3 the key is "content.questionnaire.errors.expired.3".
            if (questionnaire.isExpired()) {
                
                if (errors == null) {
                    errors = new ActionErrors();
                }
                errors.add("error", new ActionMessage("content.questionnaire.errors.expired."+contentType));
            }
            
        } catch (java.lang.NumberFormatException nfe) {
            if (errors == null) {
                errors = new ActionErrors();
            }   
            errors.add("error", new ActionMessage("content.questionnaire.errors.invalidcontentid"));
        } catch (QuestionnaireException qe) {
            if (errors == null) {
                errors = new ActionErrors();
            }   
            errors.add("error", new ActionMessage("content.questionnaire.errors.invalidquestionnaire"));
        }   
        
        // Runs even after the questionnaire failed to load, so a too-long text answer is still
        // reported.
        ActionErrors textErrors = validateTextQuestions();
        if (textErrors != null && textErrors.size() > 0) {
            if (errors != null ) {
                // Merges the length error into the errors already found instead of replacing them.
                errors.add(textErrors);
            } else {
                errors = textErrors;
            }
        }
        
        return errors;
    }
}
