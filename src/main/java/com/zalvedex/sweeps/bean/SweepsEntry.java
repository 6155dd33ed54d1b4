/*
 * Holds one sweepstakes entry: its id, the entry point, prize and sub-prize item ids, an optional
 * opt-status transaction id, contact details, a comment and two creation dates. It is Serializable
 * and only stores values. No field is checked or derived from another.
 */
package com.zalvedex.sweeps.bean;

import java.util.Date;

public class SweepsEntry implements java.io.Serializable {

    /**
     * The four id fields are primitive ints that read 0 until set, so an unset id cannot be told
     * apart from an id of 0.
     */
    private int sweepsEntryId;
    private int sweepsEntryPointId;
    private int sweepsPrizeId;
    private int subPrizeItemId;
    /**
     * Unlike the other ids, this one is an Integer, so it can hold null. Unboxing it into an int
     * while it is null throws NullPointerException.
     */
    private Integer optStatusTransactionId;
    /**
     * Contact fields are stored exactly as given, with no trimming, case change or format checks.
     */
    private String firstName;
    private String lastName;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip;
    private String country;
    private String phone;
    private String email;
    private String comment;
    /**
     * createDate and createDateTime are set separately, and neither is derived from the other, so
     * each must be set on its own.
     */
    private Date createDate;
    private Date createDateTime;

    public int getSweepsEntryId() {
        return sweepsEntryId;
    }

    public void setSweepsEntryId(int sweepsEntryId) {
        this.sweepsEntryId = sweepsEntryId;
    }

    public int getSweepsEntryPointId() {
        return sweepsEntryPointId;
    }

    public void setSweepsEntryPointId(int sweepsEntryPointId) {
        this.sweepsEntryPointId = sweepsEntryPointId;
    }

    public int getSweepsPrizeId() {
        return sweepsPrizeId;
    }

    public void setSweepsPrizeId(int sweepsPrizeId) {
        this.sweepsPrizeId = sweepsPrizeId;
    }

    public int getSubPrizeItemId() {
        return subPrizeItemId;
    }

    public void setSubPrizeItemId(int subPrizeItemId) {
        this.subPrizeItemId = subPrizeItemId;
    }

    public Integer getOptStatusTransactionId() {
        return optStatusTransactionId;
    }

    public void setOptStatusTransactionId(Integer optStatusTransactionId) {
        this.optStatusTransactionId = optStatusTransactionId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * The Date is stored by reference, not copied. A caller that later changes that Date object
     * changes this entry's value too, and the same holds for the getter and for createDateTime.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }
}
