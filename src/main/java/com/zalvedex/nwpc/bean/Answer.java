/*
 * One answer choice of a question: an id, the letter shown beside it and its text. Question
 * collects these through addAnswer, and its answerId and userAnswerId are ints of the same kind as
 * this id.
 */
package com.zalvedex.nwpc.bean;

public class Answer {

    private int answerId;
    private char letter;
    private String text;

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public char getLetter() {
        return letter;
    }

    public void setLetter(char letter) {
        this.letter = letter;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
