/*
 * Serializable bean of one game round: how many questions it asks and of which type. It keeps only
 * the count, not the questions themselves.
 */
package com.zalvedex.rd.gaming.wordpower.bean;

public class Round implements java.io.Serializable {

    private int roundId;
    private int questionCount;
    private QuestionType questionType;

    public int getRoundId() {
        return roundId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public QuestionType getQuestionType() {
        return questionType;
    }

    public void setQuestionType(QuestionType questionType) {
        this.questionType = questionType;
    }
}
