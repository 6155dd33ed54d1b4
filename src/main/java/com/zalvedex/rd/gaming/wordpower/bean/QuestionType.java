/*
 * Serializable bean naming a kind of question by int id and name; Question and Round each hold a
 * reference to one.
 */
package com.zalvedex.rd.gaming.wordpower.bean;

public class QuestionType implements java.io.Serializable {

    private int questionTypeId;
    private String name;

    public int getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(int questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
