/*
 * Struts validator form carrying renewal billing input: email, card name, type, number, expiry
 * month and year, and two promotion flags, all raw strings that start null. Setters store values
 * unchanged, and validate defers to ValidatorForm, so every check comes from the validation rules
 * configured for this form.
 */
package com.zalvedex.customerservice.action;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 * @see RenewAction
 */
public class RenewForm extends ValidatorForm implements Serializable {
    private String bill_email=null;
    private String cc_name=null;
    private String cc_type=null;
    private String cc_number=null;
    /**
     * Expiry month and year stay as text; any conversion to numbers happens wherever the values
     * are read.
     */
    private String cc_exp_mo=null;
    private String cc_exp_yr=null;
    /**
     * Promotion choices are kept as the submitted text rather than as booleans.
     */
    private String promotable=null;
    private String partnerPromotable=null;

    /**
     * Returns exactly the errors that the configured validator rules produce.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request){
        return super.validate(mapping,request);
    }

    public String getBill_email() {
        return bill_email;
    }

    public String getCc_exp_mo() {
        return cc_exp_mo;
    }

    public String getCc_exp_yr() {
        return cc_exp_yr;
    }

    public String getCc_name() {
        return cc_name;
    }

    public String getCc_number() {
        return cc_number;
    }

    public String getCc_type() {
        return cc_type;
    }

    public void setBill_email(String string) {
        bill_email = string;
    }

    public void setCc_exp_mo(String string) {
        cc_exp_mo = string;
    }

    public void setCc_exp_yr(String string) {
        cc_exp_yr = string;
    }

    public void setCc_name(String string) {
        cc_name = string;
    }

    public void setCc_number(String string) {
        cc_number = string;
    }

    public void setCc_type(String string) {
        cc_type = string;
    }

    public String getPromotable() {
      return promotable;
    }
    

    public String getPartnerPromotable() {
      return partnerPromotable;
    }

    public void setPromotable(String string) {
        promotable = string;
    }

    public void setPartnerPromotable(String string) {
        partnerPromotable = string;
    }

}
