package com.zalvedex.nwpc.bean;

/**
 * Collects one registration: a shipping name, address and phone, a flag for whether those ship
 * fields apply, the school's principal, name, address, phone and PO number, a school contact, a
 * student count and two offer opt-outs. It also keeps tid as a String and lid and sid as ints.
 * Everything is a plain property set one by one; nothing here checks that fields agree, nor fills
 * the ship fields from the school's. Unlike Contact and Parent, the boolean getters use the is
 * prefix, so the bean property names are useShipFields, optOutRdOffers and optOutPartnerOffers.
 */
public class Registration {

    /**
     * The ship fields form a full address with a name and phone; they are read alongside
     * useShipFields, which this class does not tie to them in any way.
     */
    private String shipFirstName;
    private String shipLastName;
    private String shipAddress1;
    /**
     * Second shipping address line, which may be left null.
     */
    private String shipAddress2;
    private String shipCity;
    /**
     * A String, named shipState here while PostalAddress uses stateCode for the same kind of
     * value.
     */
    private String shipState;
    private String shipZip;
    private String shipPhone;
    /**
     * Defaults to false, so a new Registration reads as not using the ship fields until set.
     */
    private boolean useShipFields;
    /**
     * Name of the school's principal, held as one String.
     */
    private String principalName;
    private String schoolName;
    /**
     * A single line of school address, unlike PostalAddress, which splits it into address1 and
     * address2.
     */
    private String schoolAddress;
    private String schoolCity;
    private String schoolState;
    private String schoolZip;
    private String schoolPhone;
    /**
     * The school's PO number, kept as text so any format is held as given.
     */
    private String schoolPONumber;
    /**
     * The school contact is split into first name, last name and email, the same pieces Contact
     * keeps as firstName, lastName and emailAddress.
     */
    private String schoolContactFirstName;
    private String schoolContactLastName;
    private String schoolContactEmail;
    /**
     * An Integer rather than an int, so it is null when never set, and unboxing it to an int then
     * throws NullPointerException.
     */
    private Integer studentCount;
    /**
     * Both opt-outs default to false; SchoolContactForm carries their text counterparts.
     */
    private boolean optOutRdOffers;
    private boolean optOutPartnerOffers;
    /**
     * Kept as a String, while lid and sid are ints that read 0 until set.
     */
    private String tid;
    private int lid;
    private int sid;

    public String getShipFirstName() {
        return shipFirstName;
    }

    public void setShipFirstName(String shipFirstName) {
        this.shipFirstName = shipFirstName;
    }

    public String getShipLastName() {
        return shipLastName;
    }

    public void setShipLastName(String shipLastName) {
        this.shipLastName = shipLastName;
    }

    public String getShipAddress1() {
        return shipAddress1;
    }

    public void setShipAddress1(String shipAddress1) {
        this.shipAddress1 = shipAddress1;
    }

    public String getShipAddress2() {
        return shipAddress2;
    }

    public void setShipAddress2(String shipAddress2) {
        this.shipAddress2 = shipAddress2;
    }

    public String getShipCity() {
        return shipCity;
    }

    public void setShipCity(String shipCity) {
        this.shipCity = shipCity;
    }

    public String getShipState() {
        return shipState;
    }

    public void setShipState(String shipState) {
        this.shipState = shipState;
    }

    public String getShipZip() {
        return shipZip;
    }

    public void setShipZip(String shipZip) {
        this.shipZip = shipZip;
    }

    public String getShipPhone() {
        return shipPhone;
    }

    public void setShipPhone(String shipPhone) {
        this.shipPhone = shipPhone;
    }

    public boolean isUseShipFields() {
        return useShipFields;
    }

    public void setUseShipFields(boolean useShipFields) {
        this.useShipFields = useShipFields;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public String getSchoolCity() {
        return schoolCity;
    }

    public void setSchoolCity(String schoolCity) {
        this.schoolCity = schoolCity;
    }

    public String getSchoolState() {
        return schoolState;
    }

    public void setSchoolState(String schoolState) {
        this.schoolState = schoolState;
    }

    public String getSchoolZip() {
        return schoolZip;
    }

    public void setSchoolZip(String schoolZip) {
        this.schoolZip = schoolZip;
    }

    public String getSchoolPhone() {
        return schoolPhone;
    }

    public void setSchoolPhone(String schoolPhone) {
        this.schoolPhone = schoolPhone;
    }

    public String getSchoolPONumber() {
        return schoolPONumber;
    }

    public void setSchoolPONumber(String schoolPONumber) {
        this.schoolPONumber = schoolPONumber;
    }

    public String getSchoolContactFirstName() {
        return schoolContactFirstName;
    }

    public void setSchoolContactFirstName(String schoolContactFirstName) {
        this.schoolContactFirstName = schoolContactFirstName;
    }

    public String getSchoolContactLastName() {
        return schoolContactLastName;
    }

    public void setSchoolContactLastName(String schoolContactLastName) {
        this.schoolContactLastName = schoolContactLastName;
    }

    public String getSchoolContactEmail() {
        return schoolContactEmail;
    }

    public void setSchoolContactEmail(String schoolContactEmail) {
        this.schoolContactEmail = schoolContactEmail;
    }

    public Integer getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(Integer studentCount) {
        this.studentCount = studentCount;
    }

    public boolean isOptOutRdOffers() {
        return optOutRdOffers;
    }

    public void setOptOutRdOffers(boolean optOutRdOffers) {
        this.optOutRdOffers = optOutRdOffers;
    }

    public boolean isOptOutPartnerOffers() {
        return optOutPartnerOffers;
    }

    public void setOptOutPartnerOffers(boolean optOutPartnerOffers) {
        this.optOutPartnerOffers = optOutPartnerOffers;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
