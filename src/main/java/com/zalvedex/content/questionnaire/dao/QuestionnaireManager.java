/*
 * Declares the operations for loading questionnaires and for storing and querying users' responses
 * to them. Callers get an implementation from QuestionnaireManagerFactory. Most methods report
 * failures as QuestionnaireException, but the two count methods let HibernateException through.
 */
package com.zalvedex.content.questionnaire.dao;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.questionnaire.QuestionnaireException;
import com.zalvedex.content.questionnaire.bean.Questionnaire;
import com.zalvedex.content.questionnaire.bean.Response;
import com.zalvedex.content.questionnaire.bean.UserResponse;

import java.util.List;

import net.sf.hibernate.HibernateException;

public interface QuestionnaireManager {

	public Questionnaire getQuestionnaire(int questionnaireId)
			throws QuestionnaireException;

	public void completeQuestionaireFromContent(Content content)
			throws QuestionnaireException;

	public void submitUserResponse(UserResponse userResponse)
			throws QuestionnaireException;

	public void submitUserResponses(List<UserResponse> userResponses)
			throws QuestionnaireException;

	public int getUserResponseCount(Response response)
			throws HibernateException;

	/**
	 * In the Hibernate implementation, a siteId of zero or less counts responses from all sites.
	 */
	public int getUserResponseCount(Response response, int siteId)
			throws HibernateException;

	public List<UserResponse> getUserResponses(Questionnaire questionnaire,
			String userId) throws QuestionnaireException;
	
	public List<UserResponse> getUserResponses(String responseGuid) throws QuestionnaireException;
}
