/*
 * Describes one tax: an id, English and French descriptions, a percentage and an int taxOnTax
 * field. All are plain values, with no calculation or range checks.
 */
package com.zalvedex.offer.bean;

import java.io.Serializable;

/**
 * Tax CA business object
 * 
 */
public class TaxCA implements Serializable {

    private int taxId;

    private String taxDescEn;

    private String taxDescFr;

    private double taxPercent;

    /**
     * An int rather than a boolean, so any value can be stored; this class gives no meaning to
     * particular values.
     */
    private int taxOnTax;

    public TaxCA() {
        super();
    }

    public int getTaxId() {
        return taxId;
    }

    public void setTaxId(int taxId) {
        this.taxId = taxId;
    }

    public String getTaxDescEn() {
        return taxDescEn;
    }

    public void setTaxDescEn(String taxDescEn) {
        this.taxDescEn = taxDescEn;
    }

    public String getTaxDescFr() {
        return taxDescFr;
    }

    public void setTaxDescFr(String taxDescFr) {
        this.taxDescFr = taxDescFr;
    }

    public double getTaxPercent() {
        return taxPercent;
    }

    public void setTaxPercent(double taxPercent) {
        this.taxPercent = taxPercent;
    }

    public int getTaxOnTax() {
        return taxOnTax;
    }

    public void setTaxOnTax(int taxOnTax) {
        this.taxOnTax = taxOnTax;
    }
}
