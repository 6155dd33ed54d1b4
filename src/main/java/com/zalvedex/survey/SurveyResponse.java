/*
 * Collects one respondent's submission: a profile id and the answers in the order they were added.
 * submitSurveyResponse iterates this same list, so every answer added before that call is stored.
 */
package com.zalvedex.survey;

import java.util.ArrayList;
import java.util.List;

public class SurveyResponse {

    private String profileId;
    private List questionResponses = new ArrayList();

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
    public void addSurveyQuestionResponse(SurveyQuestionResponse questionResponse) {
        questionResponses.add(questionResponse);
    }

    public List getSurveyQuestionResponses() {
        return questionResponses;
    }
}
