/*
 * Answers questionnaire questions for the business layer by delegating loading and storing to a
 * QuestionnaireManager and computing results in memory. Results come from walking each page's
 * questions and each question's responses. Statistics sum per-response counts into per-question
 * totals. Scores sum the point values of the responses a user chose. One shared instance is used,
 * and its manager must be injected through setManager before any method that uses it is called.
 */
package com.zalvedex.content.questionnaire.business;

import com.zalvedex.content.bean.Content;
import com.zalvedex.content.questionnaire.QuestionnaireException;
import com.zalvedex.content.questionnaire.bean.Page;
import com.zalvedex.content.questionnaire.bean.Question;
import com.zalvedex.content.questionnaire.bean.Questionnaire;
import com.zalvedex.content.questionnaire.bean.Response;
import com.zalvedex.content.questionnaire.bean.Statistic;
import com.zalvedex.content.questionnaire.bean.UserResponse;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.HibernateException;

/**
 * Coordination QuestionnaireManager and business layer
 */
public class QuestionnaireHandler {

	/**
	 * Created eagerly when the class loads, so every caller of getInstance shares this object and
	 * whatever manager was last set on it.
	 */
	private static QuestionnaireHandler instance = new QuestionnaireHandler();

	/**
	 * Stays null until setManager is called, and every delegating method dereferences it.
	 */
	private QuestionnaireManager manager;

	private QuestionnaireHandler() {
		super();
	}

	public Questionnaire getQuestionnaire(int questionnaireId) throws QuestionnaireException {
		return manager.getQuestionnaire(questionnaireId);
	}

	/**
	 * Complete the questionnaire from the given content through the manager.
	 * @param content
	 */
	public void completeQuestionaireFromContent(Content content) throws QuestionnaireException {
		manager.completeQuestionaireFromContent(content);
	}

	/**
	 * Check that the questionnaire has not expired and, if it may be answered only once,
	 * that the user has not answered it yet
	 * @param Questionnaire questionnaire
	 * @param String userId
	 * @return boolean 
	 */
	public boolean canSubmitResponses(Questionnaire questionnaire, String userId) throws QuestionnaireException {
		System.out.println("Inside canSubmitResponses questionnaire.isExpired() " + questionnaire.isExpired());
		System.out.println("Inside canSubmitResponses questionnaire.isAnswerOnce() " + questionnaire.isAnswerOnce());
		// Expiry is checked first, so an expired questionnaire is rejected without asking the
		// manager for stored responses.
		if (questionnaire.isExpired()) {
			return false;
		} 
		// Only answer-once questionnaires look up stored responses, and a single earlier response
		// from this user is enough to block submission.
		if (questionnaire.isAnswerOnce()) {
			List<UserResponse> responses = manager.getUserResponses(questionnaire, userId);
			System.out.println("Inside canSubmitResponses responses.size() " + responses.size());
			if (responses.size() > 0) {
				return false;
			}
		}
		return true;
	}

	public void submitUserResponse(UserResponse userResponse) throws QuestionnaireException {
		manager.submitUserResponse(userResponse);
	}

	public void submitUserResponses(List<UserResponse> userResponses) throws QuestionnaireException {
		manager.submitUserResponses(userResponses);
	}

	/**
	 * Get questionnaire statistics
	 * @param Questionnaire questionnaire
	 * @return List statistics - List<Statistic>
	 * @throws HibernateException
	 */
	public List<Statistic> getQuestionnaireStatistics(Questionnaire questionnaire) throws HibernateException {
		return (getQuestionnaireStatistics(questionnaire, 0));
	}	

	/**
	 * Get questionnaire statistics
	 * @param Questionnaire questionnaire
	 * @param int siteId
	 * @return List statistics - List<Statistic>
	 * @throws HibernateException
	 */
	public List<Statistic> getQuestionnaireStatistics(Questionnaire questionnaire, int siteId) throws HibernateException {
		// One Statistic is built per question, in page order and then question order, with one
		// ResponseStatistic per possible response.
		List<Statistic> statistics = new ArrayList<Statistic>();
		Statistic statistic;
		Statistic.ResponseStatistic responseStat;
		int userResponseCount;
		for (Page page : questionnaire.getPages()) {
			for (Question question : page.getQuestions()) {
				statistic = new Statistic();
				statistic.setQuestion(question);
				for (Response response : question.getResponses()) {
					userResponseCount = 0;
					// A positive siteId counts only that site's responses. Zero or a negative
					// value counts all of them, and the one-argument overload passes zero.
					if (siteId > 0) {
						userResponseCount = manager.getUserResponseCount(response, siteId);
					} else {
						userResponseCount = manager.getUserResponseCount(response);	
					}			
					// The question total is the sum of its responses' counts, and
					// ResponseStatistic.getRatio divides by it. For example, counts of 3 and 1
					// give a total of 4 and ratios of 0.75 and 0.25. With a total of 0, the float
					// division gives NaN.
					statistic.addToTotalQuestionUserResponses(userResponseCount);
					responseStat = statistic.newResponseStatistic();
					responseStat.setResponse(response);
					responseStat.setUserResponseCount(userResponseCount);
				}
				statistics.add(statistic);
			}
		}
		return statistics;
	}

	/**
	 * Get score
	 * @param Questionnaire questionnaire
	 * @param String responseGuid
	 * @return double score
	 */
	public double getScore(Questionnaire questionnaire, String responseGuid) throws QuestionnaireException {

		List<UserResponse> userResponses = manager.getUserResponses(responseGuid);

		// The map serves as a set of chosen response ids, so a response id stored twice still adds
		// its points only once.
		Map<Integer, Integer> responseIds = new HashMap<Integer, Integer>();
		for (UserResponse userResponse : userResponses) {
			responseIds.put(userResponse.getResponseId(), userResponse.getResponseId());
		}

		return countScore(questionnaire, responseIds);
	}

	/**
	 * Get score
	 * @param Questionnaire questionnaire
	 * @param Map responseIds
	 * @return double score
	 */
	private double countScore(Questionnaire questionnaire, Map<Integer, Integer> responseIds) {
		// Every response whose id was chosen adds its point score. For example, chosen ids 4 and 7
		// worth 2 and 3 points give 5.0, while chosen ids not found in the questionnaire add
		// nothing.
		double score = 0.00;
		for (Page page : questionnaire.getPages()) {
			for (Question question : page.getQuestions()) {
				for (Response response : question.getResponses()) {
					if (responseIds.containsKey(response.getResponseId())) {
						score += response.getPointScore();
					}
				}
			}
		}
		return score;		
	}

	/**
	 * 
	 * @param String responseGuid
	 * @return response matching the last user response
	 * 
	 */
	public Response getPreviousAnswerResult(Questionnaire questionnaire, String responseGuid) throws QuestionnaireException {
		List<UserResponse> userResponses = manager.getUserResponses(responseGuid);
		// The last stored response is taken as the most recent one, so an empty list raises
		// IndexOutOfBoundsException.
		UserResponse userResponse = userResponses.get(userResponses.size() - 1);
		return findResponse(questionnaire, userResponse.getResponseId());
	}

	/**
	 * 
	 * @param int reponseId
	 * @return response
	 */
	public Response findResponse(Questionnaire questionnaire, int reponseId) throws QuestionnaireException {
		// Searches every page, question and response in order and returns the first id match. If
		// none matches, it throws QuestionnaireException.
		for (Page page : questionnaire.getPages()) {
			for (Question question : page.getQuestions()) {
				for (Response response : question.getResponses()) {
					if (response.getResponseId() == reponseId) {
						return response;
					}
				}
			}
		}
		throw new QuestionnaireException("Questionnaire response miss match");
	}

	public static QuestionnaireHandler getInstance() {
		return instance;
	}

	/**
	 * Must be called before any method that reaches the manager, because the instance is created
	 * without one.
	 */
	public void setManager(QuestionnaireManager manager) {
		this.manager = manager;
	}

}
