/*
 * Handles one page of a multi-page questionnaire, which is a quiz or a poll. It checks that the
 * user may still answer, validates the form and turns the submitted answers into UserResponse
 * records tied to a per-run GUID kept in the session. It can persist them, then scores quiz
 * answers or collects poll answers into session attributes for the result pages. Finally it
 * redirects to a forward with the content id and next page index appended. Session state carries
 * over between pages: the response GUID, scores and current responses, which are reset on page 0
 * and at the last page.
 */
package com.zalvedex.rd.action.quiz.bestyou;

import com.zalvedex.content.business.ContentHandler;
import com.zalvedex.content.questionnaire.QuestionnaireException;
import com.zalvedex.content.questionnaire.bean.Page;
import com.zalvedex.content.questionnaire.bean.Question;
import com.zalvedex.content.questionnaire.bean.Questionnaire;
import com.zalvedex.content.questionnaire.bean.Response;
import com.zalvedex.content.questionnaire.bean.UserResponse;
import com.zalvedex.content.questionnaire.business.QuestionnaireHandler;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManager;
import com.zalvedex.content.questionnaire.dao.QuestionnaireManagerFactory;
import com.zalvedex.preferencecenter.PreferenceCenterManager;
import com.zalvedex.rd.form.QuestionnaireForm;
import com.zalvedex.struts.action.ImageButtonDispatchAction;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * An Action class to submit the questionnaire.  In addition to the standard submit method, it provides
 * a submitAndSave method.
 *
 */
public class BestYouQuestionnaireSubmitAction extends ImageButtonDispatchAction {
	/**
	 * Forward names; each is first looked up with the request's forwardSuffix appended, then
	 * without it.
	 */
	private static final String ACTION_SUBMISSION_ERROR = "submissionError";
	private static final String ACTION_ALREADY_VOTED_ERROR = "alreadyVotedError";
	/**
	 * Session key for the GUID shared by all responses of one run through the questionnaire; it is
	 * created on the first valid page and removed after the last page.
	 */
	protected static final String CURRENT_RESPONSE_GUID = "currentResponseGuid";
	private static final String SESSION_CURRENT_RESPONSES = "currentResponses";
	/**
	 * Content type id that selects quiz scoring; any other type is handled as a poll.
	 */
	private static final int CONTENT_TYPE_QUIZ = 4;
	private static final int QUESTION_TYPE_GENERAL = 1;
	private static final int QUESTION_TYPE_TEXT = 2;
	private static final int QUESTIOM_TYPE_CHECKBOX = 3;
	
	/**
	 * Scores or collects the page's answers without writing them to the database.
	 */
	public ActionForward submit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		return executeQuiz(mapping, form, request, response, false);
	}

	/**
	 * Same as submit, but also persists the answers and clears them from the form.
	 */
	public ActionForward submitAndSave(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		return executeQuiz(mapping, form, request, response, true);
	}

	/**
	 * Does the work for both dispatch methods; saveAnswers alone decides whether
	 * handler.submitUserResponses is called.
	 */
	public ActionForward executeQuiz(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response, boolean saveAnswers) throws Exception {
		ActionErrors errors = null;
		ActionForward forward = null;
		
		try {
			String userEmailAddress = request.getParameter("email");
			String forwardSuffix = request.getParameter("forwardSuffix");
			QuestionnaireForm qf = (QuestionnaireForm)form;
			HttpSession session = request.getSession();
			// Throws NumberFormatException if the siteId context parameter is missing or not an
			// integer; the outer catch logs it and rethrows.
			int siteId = Integer.parseInt(session.getServletContext().getInitParameter("siteId"));
			// get the quiz ID
			int contentId = Integer.parseInt(qf.getContentId());
			// look at the page index to figure out where we are
			int pageIndex = 0;
			// A missing or non-numeric pageIndex parameter is treated as the first page.
			try {
				pageIndex = Integer.parseInt(request.getParameter("pageIndex"));
			} catch (NumberFormatException nfe) {
				pageIndex = 0;
			}
// at start of quiz, remove the total score
			if (pageIndex == 0) {
				// Page 0 starts a new run, so scores and responses left in the session by an
				// earlier run are dropped; the response GUID is kept here and only removed after a
				// last page.
				request.getSession().removeAttribute("quizTotalScore");
				request.getSession().removeAttribute("quizScoreResult");
				request.getSession().removeAttribute("currentResponses");
			}
			// get questionnaire
			QuestionnaireManager manager = QuestionnaireManagerFactory.getManager();
			// The handler is a shared instance, and its manager is set on every request before
			// use.
			QuestionnaireHandler handler = QuestionnaireHandler.getInstance();
			handler.setManager(manager);
			Questionnaire questionnaire = handler.getQuestionnaire(contentId);
			int contentTypeId = questionnaire.getContentTypeId();
			// get user id
			UUID userId = (UUID)request.getSession().getAttribute("currentUserId");
			// verify that the user has not already submitted (for polls)
			if (!handler.canSubmitResponses(questionnaire, userId.toString())) {
				// errors is always null at this point, so it is created here; the message key ends
				// with the content type id, so quizzes and polls can have their own texts.
				if (errors == null) { errors = new ActionErrors(); } 
				if (questionnaire.isExpired()) {
					errors.add("error", new ActionMessage("content.questionnaire.errors.expired." + contentTypeId));
				} else {
					errors.add("error", new ActionMessage("content.questionnaire.errors.alreadyvoted." + contentTypeId));
				}
				saveErrors(request, errors);
				// Already-voted and expired cases both use the same forward; the content object is
				// put in the request for that page before returning early.
				forward = mapping.findForward(ACTION_ALREADY_VOTED_ERROR + forwardSuffix);
				if( forward == null ) {
					forward = mapping.findForward(ACTION_ALREADY_VOTED_ERROR);
				}
				ContentHandler cHandler = ContentHandler.getInstance();
				request.setAttribute("content", cHandler.getContent(contentId));
				return forward;
			}		

			// validate the response
			if (errors != null) { errors.add(qf.validate(mapping, request));
			} else { errors = qf.validate(mapping, request); }
			// All answer processing, and the page increment below, happen only when validation
			// found no errors, so an invalid submit redirects back to the same page index.
			if (errors == null || errors.isEmpty() ) {
	// put current guid in session if necessary
				UUID responseGuid = (UUID)request.getSession().getAttribute(CURRENT_RESPONSE_GUID);
	            // Reusing the session GUID groups answers from all pages of one run under the same
	            // responseGuid.
	            if (responseGuid == null) { 
	            	responseGuid = UUID.randomUUID(); 
	            	request.getSession().setAttribute(CURRENT_RESPONSE_GUID, responseGuid);
	            }
				// build list of UserResponse objects from the form
				List<UserResponse> userResponses = getAllUserResponses(qf, questionnaire, siteId, responseGuid, userId);
				// put user responses in db
				if (saveAnswers) {
					// Answers are cleared from the form only after they have been persisted; with
					// submit they stay in the form.
					if( (userResponses != null) && (userResponses.size() > 0 )) {	
						handler.submitUserResponses(userResponses); 
						qf.clearQuestions(contentId); // only clear them if we submitted them
					} // end if (userResponses...)
				}
				// if fine than calculate score if quiz
				if( contentTypeId == CONTENT_TYPE_QUIZ ) {
					// we have all content for a quiz, that is what saving the answers is for
					// display the score of possible quiz.  On last page, show total score
					// note, if they didn't answer all questions - had to put it at least here
					if (userResponses.size() == 0 ) { 
						// Scoring below still runs and writes session attributes, but this error
						// routes the request to the submission error forward.
						errors.add("error", new ActionMessage("content.questionnaire.errors.requiredquestions"));
					}
					List<Response> currentResponses = new ArrayList<Response>();
					double score = 0;
					String quizScore = "";
					String resultScore = "";
					// every question takes a single answer, so put the answers in question order
					if(singleResponseQuestions(questionnaire)){
						// Only when no question is a checkbox or select list, so each question has
						// at most one answer to place in page and question order.
						orderResponses(userResponses, questionnaire);
					}
					// A response id the questionnaire cannot resolve is skipped, adding nothing to
					// the score or to currentResponses.
					for (UserResponse userResponse : userResponses) {
							Response currentResponse;
							try {
								currentResponse = handler.findResponse(questionnaire, userResponse.getResponseId());
								currentResponses.add(currentResponse);
								score += currentResponse.getPointScore();
								quizScore += String.valueOf(currentResponse.getPointScore());
								// quizScore joins each point score as String.valueOf(double) text,
								// so scores 1.0, 1.0 give "1.01.0"; six 1.0 scores give six "1"
								// characters and "A". The letter is recomputed after each answer,
								// and digits are checked in order 1 to 4, so the value left after
								// the last answer counts.
								if( StringUtils.countMatches(quizScore, "1") >= 6 ) {
									resultScore = "A";
								}else if( StringUtils.countMatches(quizScore, "2") >= 6 ) {
										resultScore = "B";
									}else if( StringUtils.countMatches(quizScore, "3") >= 6 ) {
										resultScore = "C";
									}else if( StringUtils.countMatches(quizScore, "4") >= 6 ) {
										resultScore = "D";
									} else {
										resultScore = "other";
									}
							} catch (QuestionnaireException qe) {
							}
					}
						// The total, the questionnaire's result for that total, the letter result
						// and the resolved responses go to the session for the result page;
						// userEmail is stored even when null.
						Double sessionScore = new Double(score);
						session.setAttribute("resultScore", resultScore );
						session.setAttribute("quizTotalScore", sessionScore);
						session.setAttribute("quizScoreResult", questionnaire.getScoreResult(score));
						session.setAttribute(SESSION_CURRENT_RESPONSES, currentResponses);
						session.setAttribute("userEmail", userEmailAddress);
						
						// When an email was posted, the address is opted in to the "Best You"
						// preference through PreferenceCenterManager.
						if( userEmailAddress != null )
						{
							List preferenceNameList = new ArrayList();
							List optList = new ArrayList();
							int sourceId = 681;
							
							preferenceNameList.add("Best You");
							optList.add(new Boolean(true));
							PreferenceCenterManager.updateOptPreference(
									userEmailAddress, preferenceNameList, optList, null, new Integer(sourceId), null);
						}
				} else {
//					score this as a poll
					List<Response> currentResponses = new ArrayList<Response>();
					// Polls get no score, only the resolved Response objects for display;
					// unresolved ids are skipped.
					for (UserResponse userResponse : userResponses) {
							Response currentResponse;
							try {
								currentResponse = handler.findResponse(questionnaire, userResponse.getResponseId());
								currentResponses.add(currentResponse);
							} catch (QuestionnaireException qe) {
							}
					}
					session.setAttribute(SESSION_CURRENT_RESPONSES, currentResponses);
				}
// end scoring and displaying
				// if we are at the last page, no longer save responses (in case they hit the page again)
				if( (questionnaire.getPages() != null) && (pageIndex >= questionnaire.getPages().size() - 1) ) {
					// For example, with three pages, index 2 or higher is the last page: the form
					// answers are cleared and the GUID removed, so a repeat submit starts a new
					// run.
					qf.clearQuestions(contentId);
					request.getSession().removeAttribute(CURRENT_RESPONSE_GUID);
				}
				// The incremented index goes into the redirect path, so the next request renders
				// the following page.
				pageIndex += 1;
			}
			// Errors from validation and from the missing-quiz-answer check both lead to the
			// submission error forward.
			if ((errors != null) && (!errors.isEmpty())) {
				saveErrors(request, errors);
				forward = mapping.findForward(ACTION_SUBMISSION_ERROR + forwardSuffix);
				if( forward == null ) {
					forward = mapping.findForward(ACTION_SUBMISSION_ERROR);
				}
			} else {
				forward = mapping.findForward("success" + forwardSuffix);
				if( forward == null ) {
					forward = mapping.findForward("success");
				}
			}
			// A fresh ActionForward is built, which leaves the mapping's shared forward unchanged;
			// for example "/quiz.do" becomes "/quiz.do?contentId=12&pageIndex=3", keeping the
			// redirect flag and name.
			ActionForward newForward = new ActionForward();
			newForward.setPath(forward.getPath() + "?contentId=" + contentId + "&pageIndex=" + pageIndex);
			newForward.setRedirect(forward.getRedirect());
			newForward.setName(forward.getName());
			forward = newForward;
		} catch (Exception e) {
			// Any failure is logged as SEVERE and rethrown to the framework.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
		return forward;
	}

	// This class assumes that a question response is stored at index x-y-z where x=contentId, y=pageId and z=questionId
	// it should then deal with saving this properly to the database
	protected List<UserResponse> getAllUserResponses(QuestionnaireForm form, Questionnaire questionnaire, int siteId, UUID responseGuid, UUID userId) throws NumberFormatException {
		// Collects answers from the form's three maps in a fixed order: general, then text, then
		// checkbox questions.
		List<UserResponse> userResponses = new ArrayList<UserResponse>();
		
		// Map keys are expected as contentId-pageId-questionId strings; each map's key set is read
		// with the question type that selects how its values become responses.
		Iterator questionIterator = form.getQuestions().keySet().iterator();
		getUserResponses(form, userResponses, questionIterator, QUESTION_TYPE_GENERAL, siteId, userId, responseGuid);
		Iterator textQuestionIterator = form.getTextQuestions().keySet().iterator();
		getUserResponses(form, userResponses, textQuestionIterator, QUESTION_TYPE_TEXT, siteId, userId, responseGuid);
		Iterator checkQuestionIterator = form.getCheckQuestions().keySet().iterator();
		getUserResponses(form, userResponses, checkQuestionIterator, QUESTIOM_TYPE_CHECKBOX, siteId, userId, responseGuid);
		
		return userResponses;
	}
 	
	/**
	 * Adds to the caller's list rather than returning one. A key that does not split into three
	 * integer parts, or whose answer value is not an integer, is skipped without an error.
	 */
	protected void getUserResponses(QuestionnaireForm form, List<UserResponse> userResponses, Iterator questionIterator, int questionType, int siteId, UUID userId, UUID responseGuid) {
		while (questionIterator.hasNext()) {
			int currentContentId = 0;
			int pageId = 0;
			int questionId = 0;
			String questionKey = (String)questionIterator.next();
			StringTokenizer questionKeyTokens = new StringTokenizer(questionKey,"-");
			try {
				if (questionKeyTokens.hasMoreTokens()) {
					currentContentId = Integer.parseInt(questionKeyTokens.nextToken());
					if (questionKeyTokens.hasMoreTokens()) {
						pageId = Integer.parseInt(questionKeyTokens.nextToken());
						if (questionKeyTokens.hasMoreTokens()) {
							questionId = Integer.parseInt(questionKeyTokens.nextToken());
							UserResponse response = null;
							String[] cq;
							// Any type other than the three known constants adds nothing.
							switch(questionType) {
								case QUESTION_TYPE_GENERAL:
									// The general-question value is the chosen response id as a
									// string.
									response = buildResponse(new Integer((String)form.getQuestion(questionKey)), siteId, userId, responseGuid, null);
									response.setResponseId(new Integer((String)form.getQuestion(questionKey)));
									userResponses.add(response);
									break;
								case QUESTION_TYPE_TEXT:
									// Text questions take the response id from the questions map
									// and the typed text from the textQuestions map under the same
									// key.
									response = buildResponse(new Integer((String)form.getQuestion(questionKey)), siteId, userId, responseGuid, (String)form.getTextQuestion(questionKey));
									userResponses.add(response);
									break;
								case QUESTIOM_TYPE_CHECKBOX:
									// A checkbox key can yield several responses, one per checked
									// id; a null array adds none.
									cq = form.getCheckQuestion(questionKey);
									if (cq != null) {
										for (int i = 0; i < cq.length; i++) {
											response = buildResponse(new Integer(cq[i]), siteId, userId, responseGuid, null);
											userResponses.add(response);
										}
									}
									break;
								default:
									break;
							}
							
						}
					}
				}
			} catch (NumberFormatException nfe) {
				// should eat this
			}
		}
	}
	
	/**
	 * Each record gets the current time as its insert date and string forms of the user id and run
	 * GUID.
	 */
	private UserResponse buildResponse(int responseId, int siteId, UUID userId, UUID responseGuid, String answerText) {
		UserResponse response = new UserResponse();
		response.setSiteId(siteId);
		response.setInsertDate(new Date());
		response.setResponseId(responseId);
		response.setUserId(userId.toString());
		response.setResponseGuid(responseGuid.toString());
		response.setAnswerText(answerText);
		return response;
	}
	
	/**
	 * sort user responses based on questionnaire question/response order
	 * 
	 * @param userResponses
	 * @param questionnaire
	 */
	private void orderResponses(List<UserResponse> userResponses, Questionnaire questionnaire) {
		// Questions from all pages are flattened in page order, so that order sets the output
		// order.
		List<Question> questions = new ArrayList<Question>();
		List<UserResponse> orderedUserResponses = new ArrayList<UserResponse>();
		for (Page page : questionnaire.getPages() ) {
			questions.addAll(page.getQuestions());
		}
		for (int i=0; i<questions.size(); i++) {
			Question thisQuestion = questions.get(i);
			UserResponse currentResponse = null;
			// For each question, the first of its responses (in questionnaire order) that matches
			// a user answer is kept, so each question yields at most one entry.
			for (Response response : thisQuestion.getResponses()) {
				boolean found = false;
				for (UserResponse userResponse : userResponses) {
					if(userResponse.getResponseId()==response.getResponseId()){
						currentResponse = userResponse;
						found = true;
						break;
					}
				}
				if(found) break;
			}
			if (currentResponse != null) {
				orderedUserResponses.add(currentResponse);
			}
		}
		// The caller's list is replaced in place; user answers that match no question's response
		// are dropped.
		userResponses.clear();
		userResponses.addAll(orderedUserResponses);
		return;
	}
	
	/**
	 * confirm each question in questionnaire is expecting only one response
	 * 
	 * @param questionnaire
	 * @return
	 */
	private boolean singleResponseQuestions(Questionnaire questionnaire) {
		// Any "checkboxes" or "selectlist" question makes this false; a questionnaire with no
		// questions gives true.
		for (Page page : questionnaire.getPages() ) {
			for (Question question : page.getQuestions()) {
				if(question.getType().equals("checkboxes") || 
						question.getType().equals("selectlist")) {
					return false;
				}
			}
		}
		return true;
	}
}
