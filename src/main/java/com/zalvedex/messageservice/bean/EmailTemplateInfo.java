/*
 * Holds a template id, its placeholder values and a description. EmailSenderClient.sentMessage
 * reads all three and posts them, turning each parameter key and non-null value into a string.
 */
package com.zalvedex.messageservice.bean;

import java.util.Map;

/**
 * The template a message is rendered with and the values for its placeholders.
 */
public class EmailTemplateInfo {

    private String templateId;

    /**
     * Raw map, stored and returned by reference, so later changes by the caller show in what is
     * sent; null sends an empty parameter map.
     */
    private Map parameters;

    private String description;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public Map getParameters() {
        return parameters;
    }

    public void setParameters(Map parameters) {
        this.parameters = parameters;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
