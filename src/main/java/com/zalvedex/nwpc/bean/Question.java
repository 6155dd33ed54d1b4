package com.zalvedex.nwpc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A question with its text, the id of the right answer, that answer's text, the id a user chose
 * and its list of Answer choices. Comparing answerId with userAnswerId tells whether the user was
 * right, as both are ids of the same kind as Answer.answerId. Both are ints that read 0 until set.
 */
public class Question {

    private int questionId;
    private String text;
    private int answerId;
    private String rightAnswerText;
    private int userAnswerId;
    /**
     * Starts as an empty list, so addAnswer works on a new Question without setAnswers; the list
     * is raw and accepts any object.
     */
    private List answers = new ArrayList();

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public String getRightAnswerText() {
        return rightAnswerText;
    }

    public void setRightAnswerText(String rightAnswerText) {
        this.rightAnswerText = rightAnswerText;
    }

    public int getUserAnswerId() {
        return userAnswerId;
    }

    public void setUserAnswerId(int userAnswerId) {
        this.userAnswerId = userAnswerId;
    }

    /**
     * Returns the live list, not a copy, so callers that add to it change this Question.
     */
    public List getAnswers() {
        return answers;
    }

    /**
     * Replaces the list that addAnswer appends to; passing null makes a later addAnswer throw
     * NullPointerException.
     */
    public void setAnswers(List answers) {
        this.answers = answers;
    }
    public void addAnswer(Answer answer) {
        answers.add(answer);
    }
}
