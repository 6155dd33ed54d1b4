/*
 * Extends the shared profile with an account string and the PromoKey linked to that account. Both
 * start null and are stored and returned as given, with no checks.
 */
package com.zalvedex.offer.bean;

import com.zalvedex.bean.ProfileBean;

/**
 *  This class contains the profile information of the offer Account
 */
public class AccountProfileBean extends ProfileBean {

    private String account = null;

    private PromoKey acctPromoKey = null;
    
    public String getAccount() {
        return account;
    }
    
    public void setAccount(String account) {
        this.account = account;
    }
    
    public PromoKey getAcctPromoKey() {
        return this.acctPromoKey;
    }
    
    public void setAcctPromoKey(PromoKey promoKey) {
        this.acctPromoKey = promoKey;
    }
}
