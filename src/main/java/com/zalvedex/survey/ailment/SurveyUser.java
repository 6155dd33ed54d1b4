package com.zalvedex.survey.ailment;

import java.util.Date;

public class SurveyUser implements java.io.Serializable {

    private long userId;
    private Date createDate;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
