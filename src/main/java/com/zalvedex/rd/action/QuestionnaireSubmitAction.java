/*
 * Handles a questionnaire or quiz page submission: submit and submitAndSave both run executeQuiz
 * and differ only in whether the collected answers are persisted. executeQuiz checks that the user
 * may still respond and validates the form. It then builds UserResponse objects from the form's
 * three question maps through getAllUserResponses and getUserResponses, and looks up the matching
 * Response beans, summing their point scores for quizzes. State that spans the pages of one run
 * lives in the session: a response GUID shared by all pages, the current responses and the quiz
 * score. Page 0 clears the responses and score, and the last page drops the GUID. The returned
 * forward carries contentId and the next pageIndex so the target page knows where to continue.
 */
package com.zalvedex.rd.action;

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

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Struts Action that saves user responses for questions in a questionnaire.
 */
public class QuestionnaireSubmitAction extends ImageButtonDispatchAction {

	/**
	 * Forward names are first tried with the request's forwardSuffix appended, then as they stand.
	 */
	private static final String ACTION_SUBMISSION_ERROR = "submissionError";
	private static final String ACTION_ALREADY_VOTED_ERROR = "alreadyVotedError";

	/**
	 * Session key for the UUID that ties every UserResponse of one multi-page run together.
	 */
	protected static final String CURRENT_RESPONSE_GUID = "currentResponseGuid";
	private static final String SESSION_CURRENT_RESPONSES = "currentResponses";

	// Content Type
	private static final int CONTENT_TYPE_QUIZ = 4;
	// Question Types
	private static final int QUESTION_TYPE_GENERAL = 1;
	/**
	 * These values only select a branch of the switch in getUserResponses; each question map of
	 * the form is read with one of them.
	 */
	private static final int QUESTION_TYPE_TEXT = 2;
	private static final int QUESTIOM_TYPE_CHECKBOX = 3;

	/**
	 * Handles the submit button without saving the answers.
	 *
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param form
	 *            The ActionForm bean for this request (if any)
	 * @param request
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 *
	 * @exception Exception
	 *                if business logic throws an exception
	 */
	public ActionForward submit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Runs the same flow as submitAndSave, including the session score, responses and page
		// advance, but never calls submitUserResponses.
		return executeQuiz(mapping, form, request, response, false);
	}
	
	/**
	 * Handles the submit button and saves the answers.
	 *
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param form
	 *            The ActionForm bean for this request (if any)
	 * @param request
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 *
	 * @exception Exception
	 *                if business logic throws an exception
	 */
	public ActionForward submitAndSave(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		return executeQuiz(mapping, form, request, response, true);
	}
	
	/**
	 * Returns a forward to the error, already-voted or success page, with the next page's query
	 * appended; any exception is logged and rethrown.
	 */
	public ActionForward executeQuiz(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, boolean saveAnswers) throws Exception {

		ActionErrors errors = null;
		ActionForward forward = null;

		
		try {
			// When the parameter is absent, the concatenations below append the text "null", and
			// the plain forward name is used if no forward of that name exists.
			String forwardSuffix = request.getParameter("forwardSuffix");
			QuestionnaireForm qf = (QuestionnaireForm) form;
			HttpSession session = request.getSession();
			// A missing or non-numeric siteId or contentId throws NumberFormatException here,
			// which the outer catch logs and rethrows.
			int siteId = Integer.parseInt(session.getServletContext().getInitParameter("siteId"));
			int contentId = Integer.parseInt(qf.getContentId());
			
			int pageIndex = 0;
			// A missing or non-numeric pageIndex counts as 0, the start of a new run.
			try {
				pageIndex = Integer.parseInt(request.getParameter("pageIndex"));
			}
			catch(NumberFormatException nfe) {
				// Do nothing
				pageIndex = 0;
			}
			
			// Starting a run drops the previous run's score and response list; the response GUID
			// is kept.
			if(pageIndex == 0) {
				// Remove score from the session
				request.getSession().removeAttribute("quizTotalScore");
				request.getSession().removeAttribute("quizScoreResult");
				request.getSession().removeAttribute("currentResponses");
			}

			// The singleton handler is given the manager before any questionnaire lookup.
			QuestionnaireManager manager = QuestionnaireManagerFactory.getManager();
			QuestionnaireHandler handler = QuestionnaireHandler.getInstance();
			handler.setManager(manager);
			Questionnaire questionnaire = handler.getQuestionnaire(contentId);
			int contentTypeId = questionnaire.getContentTypeId();
			
			// The session must already hold currentUserId; its string form is used both for the
			// eligibility check and for every saved response.
			UUID userId = (UUID) request.getSession().getAttribute("currentUserId");
			
			// On refusal, the message key ends in the content type id, so an expired quiz (type 4)
			// uses "content.questionnaire.errors.expired.4".
			if(!handler.canSubmitResponses(questionnaire, userId.toString()))
			{
				if (errors == null) {
					errors = new ActionErrors();
				}
	
				if(questionnaire.isExpired()) {
					errors.add("error", new ActionMessage("content.questionnaire.errors.expired." + contentTypeId));
				}
				else {
					errors.add("error", new ActionMessage("content.questionnaire.errors.alreadyvoted." + contentTypeId));
				}
	
				saveErrors(request, errors);
				forward = mapping.findForward(ACTION_ALREADY_VOTED_ERROR + forwardSuffix);
				if (forward == null) {
					forward = mapping.findForward(ACTION_ALREADY_VOTED_ERROR);
				}
	
				ContentHandler cHandler = ContentHandler.getInstance();
				// Puts the content in the request so the already-voted page can show it.
				request.setAttribute("content", cHandler.getContent(contentId));
	
				return forward;
			}
			
				// Form validation runs only after the eligibility check passes, and its result
				// becomes the error list tested below.
				if (errors != null) {
					errors.add(qf.validate(mapping, request));
				}
				else {
					errors = qf.validate(mapping, request);
				}
			
			// Responses are built, scored and stored only when validation produced no errors.
			if (errors == null || errors.isEmpty()) {
				// Get current responseguid, this GUID will be tied to different records in this session
				UUID responseGuid = (UUID) request.getSession().getAttribute(CURRENT_RESPONSE_GUID);
				// The first valid page of a run creates the GUID; later pages reuse it until the
				// last page removes it.
				if(responseGuid == null) {
					// Set new GUID for this session
					responseGuid = UUID.randomUUID();
					request.getSession().setAttribute(CURRENT_RESPONSE_GUID, responseGuid);
				}
				List<UserResponse> userResponses = getAllUserResponses(qf, questionnaire, siteId, responseGuid, userId);
	
				// Answers are saved only when saveAnswers is true and at least one response was
				// collected; the form's questions for this content are then cleared.
				if(saveAnswers && userResponses != null && userResponses.size() > 0) {
					// Save answers asap
					handler.submitUserResponses(userResponses);
					// Clear form
					qf.clearQuestions(contentId);
				}
				
				if (contentTypeId == CONTENT_TYPE_QUIZ) {
					// User must respond to at least one question
					if (userResponses.size() == 0) {
						// This error sends the request to the submission-error forward, but the
						// score below is still computed and stored, as 0.0 when nothing was
						// answered.
						errors.add("error", new ActionMessage("content.questionnaire.errors.requiredquestions"));
					}

					List<Response> currentResponses = new ArrayList<Response>();
					double score = 0.0;
					
					// Responses are only matched to questions by position when no question allows multiple selections
					if(singleResponseQuestions(questionnaire)) {
						// Reorders the list in place so it follows the question order of the
						// questionnaire.
						orderResponses(userResponses, questionnaire);
					}
					
					// Sums the point score of each matched response, so answers worth 2 and 3 give
					// 5.0; responses with no matching Response throw QuestionnaireException and
					// add nothing.
					for (UserResponse userResponse : userResponses) {
						try {
							Response currentResponse  = handler.findResponse(questionnaire, userResponse.getResponseId());
							currentResponses.add(currentResponse);
							score += currentResponse.getPointScore();
						} catch (QuestionnaireException qe) {
							// Do nothing. This exception will be generated when question is a free text question
						}
					}

					// One score is the total for the quiz
					Double sessionScore = new Double(score);
					// The total and its score result replace any values from an earlier page of
					// the same run.
					session.setAttribute("quizTotalScore", sessionScore);
					session.setAttribute("quizScoreResult", questionnaire.getScoreResult(score));
					session.setAttribute(SESSION_CURRENT_RESPONSES, currentResponses);
				}
				else {
					// Non-quiz questionnaires store the matched responses the same way but keep no
					// score.
					List<Response> currentResponses = new ArrayList<Response>();
					
					for (UserResponse userResponse : userResponses) {
						try {
							Response currentResponse  = handler.findResponse(questionnaire, userResponse.getResponseId());
							currentResponses.add(currentResponse);
						} catch (QuestionnaireException qe) {
							// Do nothing. This exception will be generated when question is a free text question
						}
					}
					session.setAttribute(SESSION_CURRENT_RESPONSES, currentResponses);
				}
				
				// With 3 pages (indexes 0 to 2), submitting pageIndex 2 clears the form and the
				// GUID, so the next run gets a new GUID; when getPages() is null this never
				// happens.
				if(questionnaire.getPages() != null && pageIndex >= questionnaire.getPages().size() - 1) {
					qf.clearQuestions(contentId);
					request.getSession().removeAttribute(CURRENT_RESPONSE_GUID);
				}
				// The index advances only after a valid submission, so on errors the forward
				// repeats the same pageIndex and the page is shown again.
				pageIndex++;
			}

			// Errors here come either from form validation or from the quiz's empty-response
			// check.
			if (errors != null && !errors.isEmpty()) {
				saveErrors(request, errors);
				forward = mapping.findForward(ACTION_SUBMISSION_ERROR + forwardSuffix);
				if (forward == null) {
					forward = mapping.findForward(ACTION_SUBMISSION_ERROR);
				}
			} else {
				forward = mapping.findForward("success"
						+ forwardSuffix);
				if (forward == null) {
					forward = mapping.findForward("success");
				}
			}
			
			// Add params so the target knows which page we are heading to
			ActionForward newForward = new ActionForward();
			// A new ActionForward is built rather than changing the one from the mapping, which is
			// shared configuration; a path "/quiz.do" with contentId 12 and pageIndex 1 becomes
			// "/quiz.do?contentId=12&pageIndex=1".
			newForward.setPath(forward.getPath() + "?contentId=" + contentId + "&pageIndex=" + pageIndex);
			newForward.setRedirect(forward.getRedirect());
			newForward.setName(forward.getName());
			
			forward = newForward;
		} catch (Exception e) {
			// Logs with the method name "execute()" and rethrows so the framework's exception
			// handling still applies.
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "execute()", e);
			throw e;
		}
		return forward;
	}

	/**
	 * Collects responses in a fixed order: general questions, then text questions, then checkbox
	 * questions, all appended to one list.
	 */
	protected List<UserResponse> getAllUserResponses(QuestionnaireForm form, Questionnaire questionnaire, int siteId, UUID responseGuid,
			UUID userId) throws NumberFormatException {
		List<UserResponse> userResponses = new ArrayList<UserResponse>();

		// Get user responses from regular questions
		Iterator questionIterator = form.getQuestions().keySet().iterator();
		getUserResponses(form, userResponses, questionIterator, QUESTION_TYPE_GENERAL, siteId, userId, responseGuid);

		// Get user responses from text questions
		Iterator textQuestionIterator = form.getTextQuestions().keySet().iterator();
		getUserResponses(form, userResponses, textQuestionIterator, QUESTION_TYPE_TEXT, siteId, userId, responseGuid);

		// Get user responses from checkbox questions
		Iterator checkQuestionIterator = form.getCheckQuestions().keySet().iterator();
		getUserResponses(form, userResponses, checkQuestionIterator, QUESTIOM_TYPE_CHECKBOX, siteId, userId, responseGuid);
		return userResponses;
	}

	/**
	 * Parses each key as contentId-pageId-questionId, for example "12-3-45"; keys with fewer than
	 * three tokens add nothing, and a non-numeric token throws NumberFormatException, which skips
	 * only that key.
	 */
	protected void getUserResponses(QuestionnaireForm form, List<UserResponse> userResponses, Iterator questionIterator,
			int questionType, int siteId, UUID userId, UUID responseGuid) {
		while (questionIterator.hasNext()) {
			int currentContentId = 0;
			int pageId = 0;
			int questionId = 0;

			// Question keys have the form contentId-pageId-questionId
			String questionKey = (String) questionIterator.next();
			StringTokenizer questionKeyTokens = new StringTokenizer(questionKey, "-");
			try {
				if (questionKeyTokens.hasMoreTokens()) {
					currentContentId = Integer.parseInt(questionKeyTokens.nextToken());
					if (questionKeyTokens.hasMoreTokens()) {
						pageId = Integer.parseInt(questionKeyTokens.nextToken());
						if (questionKeyTokens.hasMoreTokens()) {
							questionId = Integer.parseInt(questionKeyTokens.nextToken());

							UserResponse response = null;
							switch (questionType) {
							case QUESTION_TYPE_GENERAL:
								// For a general question the form value is the chosen response id
								// as a string, so "87" gives responseId 87.
								response = buildResponse(new Integer((String)form.getQuestion(questionKey)), siteId, userId, responseGuid, null);
								response.setResponseId(new Integer((String) form.getQuestion(questionKey)));
								userResponses.add(response);
								break;
							case QUESTION_TYPE_TEXT:
								// Get text question
								response = buildResponse(new Integer((String)form.getQuestion(questionKey)), siteId, userId, responseGuid, (String) form.getTextQuestion(questionKey));
								userResponses.add(response);
								break;
							case QUESTIOM_TYPE_CHECKBOX:
								// Each checked value becomes its own UserResponse; a null array
								// adds nothing.
								String[] cq = form.getCheckQuestion(questionKey);
								if (cq != null) {
									for (int i = 0; i < cq.length; i++) {
										response = buildResponse(new Integer(cq[i]), siteId, userId, responseGuid, null);
										userResponses.add(response);
									}
								}
								break;
							}
						}
					}
				}
			} catch (NumberFormatException nfe) {
				// Do nothing
			}
		}
	}

	/**
	 * Stamps the current time as insert date; userId and responseGuid must be non-null because
	 * both are converted with toString().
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
	 * Flattens the questions of all pages in page order, then for each question takes the first
	 * user response that matches one of its responses, scanning the question's responses in order.
	 * The result holds at most one response per question, and responses matching no question are
	 * dropped.
	 */
	private void orderResponses(List<UserResponse> userResponses, Questionnaire questionnaire) {
		List<Question> questions = new ArrayList<Question>();
		List<UserResponse> orderedUserResponses = new ArrayList<UserResponse>();
		
		for (Page page : questionnaire.getPages()) {
			questions.addAll(page.getQuestions());
		}

		for (Question question : questions)
		{
			UserResponse orderedResponse = null;
			
			for (Response response : question.getResponses()) {
				boolean broken = false;
				for (UserResponse userResponse : userResponses) {
					if(userResponse.getResponseId() == response.getResponseId())
					{
						orderedResponse = userResponse;
						broken = true;
						break;
					}
				}
				if(broken) {
					break;
				}
			}
			if(orderedResponse != null) {
				orderedUserResponses.add(orderedResponse);
			}
		}
		// Replaces the contents of the caller's list rather than returning a new one, so
		// executeQuiz sees the new order through its own reference.
		userResponses.clear();
		userResponses.addAll(orderedUserResponses);
	}

	/**
	 * Returns false as soon as any question has type "checkboxes" or "selectlist", and true for a
	 * questionnaire with no pages or no questions.
	 */
	private boolean singleResponseQuestions(Questionnaire questionnaire) {
		for (Page page : questionnaire.getPages()) {
			for (Question question : page.getQuestions()) {
				if(question.getType().equals("checkboxes") || question.getType().equals("selectlist")) {
					return false;
				}
			}
		}
		return true;
	}
}
