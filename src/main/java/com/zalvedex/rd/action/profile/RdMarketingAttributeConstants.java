package com.zalvedex.rd.action.profile;

/**
 * Marketing attribute ids matched in switch statements, so they must stay compile-time constants.
 */
public class RdMarketingAttributeConstants
{
    // ---- The attribute id for RD subscriber ----
    public static final int ATTRIBUTE_ID_RDSUBSCRIBER = 1;

    // ---- The attribute id for occupation ----
    public static final int ATTRIBUTE_ID_OCCUPATION = 6;

    // ---- The attribute id for annual income ----
    public static final int ATTRIBUTE_ID_ANNUAL_INCOME = 7;

    // ---- The attribute id for age confirmed ----
    public static final int ATTRIBUTE_ID_AT_LEAST_13 = 14;
}
