package com.zalvedex.customerservice;

/**
 * Contains necessary attributes identifiers and status code
 */
public final class Constants {
    public static final String SUCCESS_KEY = "success";                 //forward to template for generated html 
    public static final String FAILURE_KEY = "failure";				//forward to template for error message 
    public static final String LANDING_KEY = "landing";				//forward to generated landing page 
    public static final String MAGACCOUNT_KEY = "magaccount";		//forward to check account result page (doPost) 
    public static final String BMVACCOUNT_KEY = "bmvaccount";		//forward to check account result page (getCardPURL) 
    public static final String CHANGE_ADDRESS_FORWARD_KEY = "changeAddressForward";  //forward to change address page 
    public static final String PAY_BILL_FORWARD_KEY = "payBillForward";		//forward to pay a bill page 
    public static final String CANCEL_SERIES_FORWARD_KEY = "cancelSeriesForward";		//forward to redirect page for cancel series request 
    public static final String RENEW_SUBSCRIPTION_FORWARD_KEY = "renewSubscriptionForward";  //forward to redirect page for renew subscription request 
    public static final String PAY_ALL_FORWARD_KEY = "payAllForward";		//forward to pay all page 
    public static final String MISSING_ISSUE_FORWARD_KEY = "missingIssueForward";  //forward to redirect page for missing issue handling 
    public static final String ADD_RECIPIENT_FORWARD_KEY = "addRecipientForward";
    public static final String CALL_FORWARD_KEY = "callForward";

    public static final String ACCOUNT_ATTRIBUTE = "account";           //LDAP Profile and Account data
    public static final String PRODUCT_ARRAY_LIST_ATTRIBUTE = "products";           //ArrayList of Product data
    public static final String STATE_ARRAY_LIST_ATTRIBUTE = "states";                //ArrayList of US and Canadian states
    public static final String COUNTRY_ARRAY_LIST_ATTRIBUTE = "countries";           //ArrayList of countries
    public static final String DAY_ARRAY_LIST_ATTRIBUTE = "days";           //ArrayList of Table data
    public static final String MONTH_ARRAY_LIST_ATTRIBUTE = "months";           //ArrayList of Table data
    public static final String YEAR_ARRAY_LIST_ATTRIBUTE = "years";           //ArrayList of Table data
    public static final String CONFIRMATION_ATTRIBUTE = "confirmation";
    public static final String CANCEL_REASON_ATTRIBUTE = "cancelSeries";           //ArrayList of Cancel Series data
    public static final String RENEWAL_TYPE_ATTRIBUTE = "renewalType";           //ArrayList of Renewal Type data
    public static final String RENEWAL_ATTRIBUTE = "renewal";
    public static final String PUBLICATION_ATTRIBUTE = "publication";           //ArrayList of Publication data
    public static final String PAYMENT_TYPE_PARAM = "paymentType";
    public static final String TRACKING_ID_PARAM = "trkid";

    /**
     * Used to select the email rows from ccc_address by type.
     */
    public static final int CCC_ADDRESS_TYPE = 14;                      //ccc_address.type value for ccc email addresses


    public static final String STATUS_NORMAL = "NORMAL";
    public static final String STATUS_BANKRUPTCY = "BANKRUPTCY";
    public static final String STATUS_DECEASED = "DECEASED";
    public static final String STATUS_FREQUENT_BUYER = "FREQUENT BUYER";
    public static final String STATUS_GUARDIANSHIP = "GUARDIANSHIP";
    public static final String STATUS_HARDSHIP = "HARDSHIP";
    public static final String STATUS_LEGAL_NO_SWEEPS = "LEGAL NO SWEEPS";
    public static final String STATUS_MINOR = "MINOR";
    public static final String STATUS_NO_CONTACT = "NO CONTACT";
    public static final String STATUS_NO_ORDERS_ALLOWED = "NO ORDERS ALLOWED";
    public static final String STATUS_POSSIBLE_FRAUD = "POSSIBLE FRAUD";
    public static final String STATUS_RETURNED_PAYMENT = "RETURNED PAYMENT";
    public static final String STATUS_SPECIAL_CARE = "SPECIAL CARE";
    public static final String STATUS_UNDELIVERABLE = "UNDELIVERABLE";

    public static final String STATUS_ACTIVE = "ACTIVE";
    public static final String STATUS_CANCELLED = "CANCELLED";
    public static final String STATUS_EXPIRED = "EXPIRED";
    public static final String STATUS_NSD = "NSD";
    public static final String STATUS_CREDIT_PENDING = "CREDIT PENDING";
    public static final String STATUS_FUTURE_START = "FUTURE START";
    public static final String STATUS_SUSPENDED = "SUSPENDED";
    public static final String STATUS_PANDER = "PANDER";

    public static final String TITLE_ATTRIBUTE = "title";            //data for Landing Page tabs
    public static final String TERM_ATTRIBUTE = "term";             //data for upsells
    public static final String PRICE_ATTRIBUTE = "price";           //data for products offering and upsells
    public static final String UPSELL_ORDER_ATTRIBUTE = "upsellOrder"; //ArrayList of Upsells

    //MAG2000 Status Codes
    public static final String LOOKUP_STATUS_OK = "OK";
    /**
     * Two-letter lookup codes; the strings must match the external system's status values exactly.
     */
    public static final String LOOKUP_STATUS_ACCESS_DENIED = "AD";
    public static final String LOOKUP_STATUS_INVALID_ACCOUNT = "AN";
    public static final String LOOKUP_STATUS_BROWSER_BUFFER_ERROR = "BB";
    public static final String LOOKUP_STATUS_CLIENT_CODE_RESTRICTED = "CR";
    public static final String LOOKUP_STATUS_EVOKE_WORKER_FAILURE = "EF";
    public static final String LOOKUP_STATUS_EVOKE_FAILURE = "EV";
    public static final String LOOKUP_STATUS_EVOKE_PARAM_ERROR = "EP";
    public static final String LOOKUP_STATUS_CLIENT_CODE_INVALID = "IC";
    public static final String LOOKUP_STATUS_REQUEST_FORMAT_INVALID = "IR";
    public static final String LOOKUP_STATUS_MAGAZINE_CODE_INVALID = "IM";
    public static final String LOOKUP_STATUS_PRODUCT_LINE_INVALID = "IP";
    public static final String LOOKUP_STATUS_SWITCH_ID_INVALID = "IS";
    public static final String LOOKUP_STATUS_USER_INVALID = "IU";
    public static final String LOOKUP_STATUS_MAGAZINE_NOT_FOUND = "MN";
    public static final String LOOKUP_STATUS_MAGAZINE_CODE_RESTRICTED = "MR";
    public static final String LOOKUP_STATUS_PASSWORD_FAILURE = "PF";
    public static final String LOOKUP_STATUS_PRODUCT_LINE_NOT_FOUND = "PN";
    public static final String LOOKUP_STATUS_SYSTEM_INVALID = "SY";
    public static final String LOOKUP_STATUS_USER_NOT_FOUND = "UF";

    //MAG2000 Account Types
    public static final String CODE_NON_GIFT = "NON_GIFT";   //single priced item (customer's own subscription)
    /**
     * Comparison is by these exact strings, so case and underscores matter.
     */
    public static final String CODE_DONOR ="DONOR";        //4 paid item (customer is donor)
    public static final String CODE_RECIPIENT ="RECIPIENT";    //1 free item (customer is recipient)

    //Fulfillment System values
    public static final String SERV_ACCOUNT = "SERV";
    /**
     * AddressManager maps SERV to SERV_TRANSACTION and SERVPF to SERVPF_TRANSACTION. Values must
     * match ProductBean fulfillment system strings exactly.
     */
    public static final String SERVPF_ACCOUNT = "SERVPF";
    public static final String REPLACE_ISSUE = "IVR_Replace";
    public static final String EXTEND_ISSUE = "IVR_Extend";

    //Request Categories used in getCard mailer
    public static final int MY_BILL_PAYMENT = 0;                //"View My Bill" and "Make Payment"
    public static final int FOR_ALL_PAYMENT = 1;                //"Account Review Notice"

    //Email template messages
    public static final int PAYMENT_MESSAGE = 0;
    /**
     * Values are not in declaration order. EmailManager switches on them, so every case label used
     * there must stay distinct or the switch stops compiling.
     */
    public static final int MISSING_ISSUE_MESSAGE = 7;
    public static final int MISSING_ISSUE_REPLACE_MESSAGE = 1;
    public static final int MISSING_ISSUE_EXTEND_MESSAGE = 6;
    public static final int EMAIL_US_MESSAGE = 2;
    public static final int CHANGE_OF_ADDRESS_MESSAGE = 3;
    public static final int CANCEL_SERIES_MESSAGE = 4;
    /**
     * Shares the value 4 with CANCEL_SERIES_MESSAGE, so both select the DNO template in
     * EmailManager.
     */
    public static final int CANSEL_SERIES_DNO_MESSAGE = 4;
    public static final int CANSEL_SERIES_DEFAULT_MESSAGE = 5;
    public static final int RENEW_MESSAGE = 8;

    //Source IDs used for tracking API calls
    public static final int ADDRESS_CHANGE_SOURCE_ID = 76;
    /**
     * Each action has a regular and a PDC source id. Pick the pair matching the publication, with
     * PDC_PUB_ID being 65.
     */
    public static final int ADDRESS_CHANGE_PDC_SOURCE_ID = 572;
    public static final int PAYMENT_ACTION_SOURCE_ID = 77;
    public static final int PAYMENT_ACTION_PDC_SOURCE_ID = 575;
    public static final int REPORTMISSINGISSUE_SOURCE_ID = 78;
    public static final int REPORTMISSINGISSUE_PDC_SOURCE_ID = 576;
    public static final int EMAILUS_SOURCE_ID = 113;
    public static final int EMAILUS_PDC_SOURCE_ID = 579;
    //paymentType values
    public static final int SERV_PAYMENT = 60;
    public static final int SERVPF_PAYMENT = 70;
    /**
     * SERV_TRANSACTION is also the pipeline used when a change of address has no product.
     */
    public static final int SERV_TRANSACTION = 2000;
    public static final int SERVPF_TRANSACTION = 2100;
    public static final int REPLACE_TRANSACTION = 1600;
    public static final int EXTEND_TRANSACTION = 1700;
    public static final int CHANGE_OF_ADDRESS_TRANSACTION = 2200;

    //Cancel Types - JOS_ORDER_TYPE codes
    public static final int OWN_ORDER_TYPE = 1;
    public static final int GIFT_ORDER_TYPE = 2;
    public static final int REPLACE_ORDER_TYPE = 3;
    public static final int EXTEND_ORDER_TYPE = 4;
    public static final int DID_NOT_INTEND_REASON = 5;

    public static final String APPLICATION_NAME = "customercarecenter";

    /**
     * Same ids AddressManager assigns from the postal code's first character: 1 for a leading
     * digit, 2 otherwise.
     */
    public static final int US_COUNTRY_ID = 1;
    public static final int CA_COUNTRY_ID = 2;

    public static final int RENEWAL_POSITIVE_DEFAULT = 1;
    public static final int RENEWAL_POSITIVE = 2;
    public static final int RENEWAL_AUTO = 3;

    //service_product_dimension prod_id values
    public static final int RDA_PUB_ID  = 1;
    public static final int LRD_PUB_ID  = 2;
    public static final int SRD_PUB_ID  = 3;
    public static final int FHM_PUB_ID  = 4;
    public static final int AWW_PUB_ID  = 5;
    public static final int EDR_PUB_ID  = 21;
    public static final int PDC_PUB_ID  = 65;

    //service_switch_marketing_pref_code
    public static final int CHANGEONE_PREF_ID = 2;
    public static final int RDA_PREF_ID = 20;
}
