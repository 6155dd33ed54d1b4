/*
 * Serializable bean for one question: its id, text, a type string and a required flag. It also
 * holds the Response beans offered and the Media beans shown with it. Page holds questions in its
 * list, and each Response can carry its own Media in turn.
 */
package com.zalvedex.content.questionnaire.bean;

import java.util.List;

/**
 * A question of a questionnaire page and the responses offered.
 */
public class Question implements java.io.Serializable {

    private int questionId;
    private String text;
    /**
     * A free string that this class does not check against any set of values.
     */
    private String type;
    private boolean required;
    /**
     * Both lists are kept by reference and stay null until their setters are called.
     */
    private List<Response> responses;
    private List<Media> media;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public List<Response> getResponses() {
        return responses;
    }

    public void setResponses(List<Response> responses) {
        this.responses = responses;
    }

    public List<Media> getMedia() {
        return media;
    }

    public void setMedia(List<Media> media) {
        this.media = media;
    }

}
