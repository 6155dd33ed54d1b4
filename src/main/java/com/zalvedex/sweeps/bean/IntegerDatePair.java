/*
 * Pairs a nullable Integer with a Date. Both start null, are stored and returned as given, and
 * have no link between them.
 */
package com.zalvedex.sweeps.bean;

import java.util.Date;

public class IntegerDatePair {

    private Integer value;
    private Date date;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
