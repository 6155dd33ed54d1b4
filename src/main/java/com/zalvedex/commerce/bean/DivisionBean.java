package com.zalvedex.commerce.bean;

/**
 * A division of the company that an order can be booked to.
 */
public class DivisionBean {
    /**
     * 0 until set. DivisionManager fills it from division_id.
     */
    private int divisionId;
    private String name;

    public int getDivisionId() { return divisionId; }
    public void setDivisionId(int divisionId) { this.divisionId = divisionId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
