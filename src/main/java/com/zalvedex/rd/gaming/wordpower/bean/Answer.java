/*
 * Serializable bean of one answer: an int id, 0 until set, and its text, with plain accessors and
 * no logic.
 */
package com.zalvedex.rd.gaming.wordpower.bean;

public class Answer implements java.io.Serializable {

    private int answerId;
    private String text;

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
