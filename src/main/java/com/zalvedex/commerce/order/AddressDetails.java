package com.zalvedex.commerce.order;

/**
 * Address details of a catalog order: the language the customer is written to in.
 */
public class AddressDetails {
    /**
     * Written to order_marketing_data.language; an unset value stores null.
     */
    private String language;

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
}
