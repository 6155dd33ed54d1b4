package com.zalvedex.tags;

import com.zalvedex.content.questionnaire.bean.Questionnaire;
import com.zalvedex.content.questionnaire.business.QuestionnaireHandler;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManager;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManagerFactory;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class LoadQuestionnaireContentTag extends TagSupport 
{
    private String value;
    
   
	/**
	 * The value property refers to the variable in scope (i.e., session) where the actual bean is stored.
	 * @return the name of the scoped variable
	 */
	public String getValue() {
	    return value;
	}

	public void setValue(String value) {
	    this.value = value;
	}
	
	/**
	 * TagSupport's default doStartTag skips the body. Any failure, including a missing bean, is
	 * rethrown as JspException.
	 */
	public int doEndTag()
	throws JspException
	{
		try
		{
			Questionnaire questionnaire = findContentInScopes();

			QuestionnaireManager manager = QuestionnaireManagerFactory.getManager();
			QuestionnaireHandler handler = QuestionnaireHandler.getInstance();
			// The manager is set right before completing, so the handler always works with the
			// factory's manager.
			handler.setManager(manager);
			handler.completeQuestionaireFromContent(questionnaire);
		}
		catch ( Exception ex ) {
			System.out.println ("Exception:" + ex.getClass().getName());
    		throw new JspException(ex.getClass().getName() + ":  " + ex.getMessage(), ex);
		}
		return EVAL_PAGE;
	}

	/**
	 * Scopes are searched in the order page, request, session, application, and the first non-null
	 * wins. A bean that is not a Questionnaire throws ClassCastException.
	 */
	private Questionnaire findContentInScopes() 
	    throws JspException 
	{
		Object contentObject = null;
		
		// Search in page scope.
		contentObject = pageContext.getAttribute(getValue());
		
		// Search in request scope.
		if ( contentObject == null ) {
			contentObject = pageContext.getRequest().getAttribute(getValue());
			
			// Search in session scope.
			if ( contentObject == null ) {
				contentObject = pageContext.getSession().getAttribute(getValue());
				
				// Search in app scope.
				if ( contentObject == null ) {
					contentObject = pageContext.getServletContext().getAttribute(getValue());

					// Not found.
					if ( contentObject == null ) {
						throw new JspException("Failed to find content bean " + getValue() + " in any scope." );
					}
				}
			}
		}
		
		return (Questionnaire)contentObject;
	}
				    
}
