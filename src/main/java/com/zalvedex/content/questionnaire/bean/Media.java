/*
 * Serializable bean for a media item of a question or response, holding its uri, caption, credit
 * and a map of string parameters.
 */
package com.zalvedex.content.questionnaire.bean;

import java.util.Map;

/**
 * A media item (image...) of a question or response.
 */
public class Media implements java.io.Serializable {

    private String uri;
    private String caption;
    private String credit;
    /**
     * The map is kept by reference, not copied, and stays null until setParameters is called.
     */
    private Map<String, String> parameters;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

}
