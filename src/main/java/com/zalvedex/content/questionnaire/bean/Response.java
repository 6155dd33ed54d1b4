/*
 * Serializable bean for a response offered to a Question. It holds an id, the text, a header and a
 * detailed message, a float score and its own Media list.
 */
package com.zalvedex.content.questionnaire.bean;

import java.util.List;

/**
 * A response offered to a question, with its score and the message shown for it.
 */
public class Response implements java.io.Serializable {

    private int responseId;
    private String text;
    private String messageHeader;
    private String messageDetailed;
    /**
     * A float, so scores can be fractional; it reads 0 when never set.
     */
    private float pointScore;
    /**
     * Kept by reference, and null until setMedia is called.
     */
    private List<Media> media;

    public int getResponseId() {
        return responseId;
    }

    public void setResponseId(int responseId) {
        this.responseId = responseId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(String messageHeader) {
        this.messageHeader = messageHeader;
    }

    public String getMessageDetailed() {
        return messageDetailed;
    }

    public void setMessageDetailed(String messageDetailed) {
        this.messageDetailed = messageDetailed;
    }

    public float getPointScore() {
        return pointScore;
    }

    public void setPointScore(float pointScore) {
        this.pointScore = pointScore;
    }

    public List<Media> getMedia() {
        return media;
    }

    public void setMedia(List<Media> media) {
        this.media = media;
    }

}
