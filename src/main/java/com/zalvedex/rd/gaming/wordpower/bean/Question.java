/*
 * Serializable bean of one quiz question: its text, description and type, the game and theme it
 * belongs to by int id, its answers and the id of the right one. It has no logic, and nothing here
 * checks that rightAnswerId matches an entry in answers.
 */
package com.zalvedex.rd.gaming.wordpower.bean;

import java.util.List;

public class Question implements java.io.Serializable {

    private int questionId;
    private String text;
    private String description;
    /**
     * An int, so it reads 0 when never set.
     */
    private int rightAnswerId;
    private QuestionType questionType;
    private int gameId;
    private int themeId;
    /**
     * Raw List holding the answer choices. The getter returns this same list, so callers that
     * change it change the question.
     */
    private List answers;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRightAnswerId() {
        return rightAnswerId;
    }

    public void setRightAnswerId(int rightAnswerId) {
        this.rightAnswerId = rightAnswerId;
    }

    public QuestionType getQuestionType() {
        return questionType;
    }

    public void setQuestionType(QuestionType questionType) {
        this.questionType = questionType;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public List getAnswers() {
        return answers;
    }

    public void setAnswers(List answers) {
        this.answers = answers;
    }
}
