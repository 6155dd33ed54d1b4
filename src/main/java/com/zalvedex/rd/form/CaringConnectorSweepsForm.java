package com.zalvedex.rd.form;

/**
 * The Caring Connector questionnaire and sweeps page: the questionnaire and sweeps fields plus the
 * entrant's company and title.
 */
public class CaringConnectorSweepsForm extends QuestionnaireAndSweepsForm {

    /**
     * Company and title are the only fields added. Everything else comes from the questionnaire
     * and sweeps form.
     */
    private String company;
    private String title;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
