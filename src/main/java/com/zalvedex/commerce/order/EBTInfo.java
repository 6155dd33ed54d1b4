/*
 * Holds the bank account details of a direct debit payment as plain, nullable get/set properties
 * with no checks. OrderHandler writes them to one ebt_info row, sets the id from the generated
 * key, and reads them back when it loads the payment.
 */
package com.zalvedex.commerce.order;

/**
 * The bank account of a direct debit (electronic bank transfer) payment.
 */
public class EBTInfo {
    /**
     * Null until OrderHandler inserts the row and stores its generated key here. The row's
     * confirmed flag lives only in the database, not in this object.
     */
    private Integer ebtInfoId;
    private String bankAccountName;
    private String bankAccountNumber;
    private String bankCode;
    private String bankLocation;
    private String bankName;
    private String countryCode;

    public Integer getEBTInfoId() { return ebtInfoId; }
    public void setEBTInfoId(Integer ebtInfoId) { this.ebtInfoId = ebtInfoId; }
    public String getBankAccountName() { return bankAccountName; }
    public void setBankAccountName(String bankAccountName) { this.bankAccountName = bankAccountName; }
    public String getBankAccountNumber() { return bankAccountNumber; }
    public void setBankAccountNumber(String bankAccountNumber) { this.bankAccountNumber = bankAccountNumber; }
    public String getBankCode() { return bankCode; }
    public void setBankCode(String bankCode) { this.bankCode = bankCode; }
    public String getBankLocation() { return bankLocation; }
    public void setBankLocation(String bankLocation) { this.bankLocation = bankLocation; }
    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
}
