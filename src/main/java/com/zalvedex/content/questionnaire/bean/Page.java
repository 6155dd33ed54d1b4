/*
 * Serializable bean for one questionnaire page: its number, its title and the list of Question
 * beans on it.
 */
package com.zalvedex.content.questionnaire.bean;

import java.util.List;

/**
 * A page of a questionnaire and its questions.
 */
public class Page implements java.io.Serializable {

    private int pageNumber;
    private String title;
    /**
     * Kept as passed to setQuestions, without copying, and null until set, so callers iterating it
     * must check for null.
     */
    private List<Question> questions;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

}
