/*
 * Holds a base amount, up to three tax amounts with an English and a French description per slot,
 * and a total. The total is stored, not computed from the other fields.
 */
package com.zalvedex.offer.bean;

public class TaxCAAmounts {

    private double amount;

    /**
     * Three slots, indexes 0 to 2, matching descEn and descFr. An index outside the current array
     * throws ArrayIndexOutOfBoundsException.
     */
    private double tax[] = new double[3];

    private String descEn[] = new String[3];

    private String descFr[] = new String[3];

    private double total;

    public TaxCAAmounts() {
        super();
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double[] getTax() {
        return tax;
    }

    public double getTax(int ix) {
        return tax[ix];
    }

    /**
     * Replaces the array, so the indexed accessors then use the new array's length. The getters
     * return the stored array itself, not a copy.
     */
    public void setTax(double[] tax) {
        this.tax = tax;
    }

    public void setTax(int ix, double tax) {
        this.tax[ix] = tax;
    }

    public String[] getDescEn() {
        return descEn;
    }

    public String getDescEn(int ix) {
        return descEn[ix];
    }

    public void setDescEn(String[] descEn) {
        this.descEn = descEn;
    }

    public void setDescEn(int ix, String desc) {
        this.descEn[ix] = desc;
    }

    public String[] getDescFr() {
        return descFr;
    }

    public String getDescFr(int ix) {
        return descFr[ix];
    }

    public void setDescFr(String[] descFr) {
        this.descFr = descFr;
    }

    public void setDescFr(int ix, String desc) {
        this.descFr[ix] = desc;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
