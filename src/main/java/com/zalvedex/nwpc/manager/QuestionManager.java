package com.zalvedex.nwpc.manager;

import com.zalvedex.dao.QueryException;
import com.zalvedex.nwpc.bean.Answer;
import com.zalvedex.nwpc.bean.Question;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * QuestionManager is responsible for returning a Question bean
 */
public class QuestionManager extends BaseManager {

  /**
   * Resource bundle named by getConfig; the query and attribute keys below are looked up in it.
   */
  protected static String BUNDLE_NAME = "com.zalvedex.nwpc.manager.QuestionManager";

  private static final String GET_ALL_PRACTICE_QUESTIONS = "selectAllPracticeQuestions";
  private static final String GET_QUESTION_ANSWERS = "selectQuestionAnswers";
  private static final String GET_ALL_RIGHT_ANSWER_QUESTIONS = "selectAllRightAnswerQuestions";
  private static final String QUESTION_ATTRIBUTES = "questionAttributes";
  private static final String ANSWER_ATTRIBUTES = "answerAttributes";
  private static final String RIGHT_ANSWER_QUESTION_ATTRIBUTES = "rightAnswerQuestionAttributes";

  /**
   * Executes the query to get all questions.
   *
   * @return A list of questions.
   *
   * @throws QueryException on query failure.
   */
  public List getAllQuestions() throws QueryException {
    // The query takes no parameters, so null is passed.
    Collection objectList = executeQuery(GET_ALL_PRACTICE_QUESTIONS, QUESTION_ATTRIBUTES,
                                         0, null);
    Iterator objectIterator = objectList.iterator();
    List questionList = new ArrayList();
    // Each question row runs one more query for its answers, so loading n questions costs n + 1
    // queries.
    while(objectIterator.hasNext()) {
      questionList.add(createQuestion( (ArrayList) objectIterator.next()));
    }
    return questionList;
  }

  /**
   * Executes the query to get all questions that have right answers
   *
   * @return A list of questions.
   *
   * @throws QueryException on query failure.
   */
  public List getAllRightAnswerQuestions() throws QueryException {
    // The rows must carry four columns: question id, text, answer id, and right answer text.
    Collection objectList = executeQuery(GET_ALL_RIGHT_ANSWER_QUESTIONS,
                                         RIGHT_ANSWER_QUESTION_ATTRIBUTES,
                                         0, null);
    Iterator objectIterator = objectList.iterator();
    List rightAnswerQuestionList = new ArrayList();
    while(objectIterator.hasNext()) {
      rightAnswerQuestionList.add(createRightAnswerQuestion( (ArrayList) objectIterator.next()));
    }
    return rightAnswerQuestionList;
  }

  /**
   * Executes the query to get the answers for a question
   *
   * @return A list of answers.
   * @throws QueryException on query failure.
   */
  public List getQuestionAnswers(int questionId) throws QueryException {
    // An empty list is returned when the question has no answers.
    Object[] params = new Object[] {new Integer(questionId)};
    Collection objectList = executeQuery(GET_QUESTION_ANSWERS, ANSWER_ATTRIBUTES,
                                         0, params);
    Iterator objectIterator = objectList.iterator();
    List answerList = new ArrayList();
    while (objectIterator.hasNext()) {
      answerList.add(createAnswer( (ArrayList) objectIterator.next()));
    }
    return answerList;
  }

  /**
   * Creates a new Question instance which is filled with values contained within the
   * array list (one array list for each class row and invokation).
   *
   * @param values question information.
   *
   * @return The newly instantiated Question with the required fields set.
   */
  private Question createQuestion(ArrayList values) throws QueryException {
    Question question = new Question();
      // Column 0 must hold an Integer; a null value throws NullPointerException while unboxing.
      question.setQuestionId(((Integer) values.get(0)).intValue());
      question.setText( (String) values.get(1));
      // Answers are added in the order the answer query returns them.
      List answers = getQuestionAnswers(question.getQuestionId());
      for (int i = 0; i < answers.size(); i++) {
          question.addAnswer((Answer) answers.get(i));
      }
      return question;
  }

  /**
   * Creates a new Question instance which is filled with values contained within the
   * array list (one array list for each class row and invokation).<BR>
   * Used for when a right answer has been found/selected for a question
   *
   * @param values question information.
   *
   * @return The newly instantiated Question with the required fields set.
   */
  private Question createRightAnswerQuestion(ArrayList values) throws QueryException {
      Question rightAnswerQuestion = new Question();
      rightAnswerQuestion.setQuestionId(((Integer) values.get(0)).intValue());
      rightAnswerQuestion.setText( (String) values.get(1));
      // The chosen answer id must be non-null here, unlike the plain question rows.
      rightAnswerQuestion.setAnswerId(((Integer) values.get(2)).intValue());
      rightAnswerQuestion.setRightAnswerText( (String) values.get(3));
      // The full answer list is loaded as well, so the right answer can be shown among all the
      // choices.
      List answers = getQuestionAnswers(rightAnswerQuestion.getQuestionId());
      for (int i = 0; i < answers.size(); i++) {
          rightAnswerQuestion.addAnswer((Answer) answers.get(i));
      }
      return rightAnswerQuestion;
  }

  /**
   * Creates a new Answer instance which is filled with values contained within the
   * array list (one array list for each class row and invokation).
   *
   * @param values answer information.
   *
   * @return The newly instantiated Answer with the required fields set.
   */
  private Answer createAnswer(ArrayList values) {
      Answer answer = new Answer();
      answer.setAnswerId(((Integer) values.get(0)).intValue());
      // Only the first character of the letter column is kept. An empty string throws
      // StringIndexOutOfBoundsException, and null throws NullPointerException.
      answer.setLetter( ( (String) values.get(1)).charAt(0));
      answer.setText( (String) values.get(2));
      return answer;
  }

  /**
   * Tells BaseManager which bundle holds this manager's queries.
   */
  public String getConfig() {
    return BUNDLE_NAME;
  }
}
