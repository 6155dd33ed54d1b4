package com.zalvedex.store;

/**
 * Store constants.
 */

public final class StoreConstants {

	// ************************* CONSTANTS **************************

	// the init key for the success action mapping
	public final static String SUCCESS_KEY = "success";

    // the action mapping name for Views in the app
    public final static String EMPTY_CART_KEY = "emptycart";

    // the init key for the failure action mapping
	public final static String FAILURE_KEY = "failure";
	public final static String UPDATE_KEY = "update";
	public final static String CHECKOUT_KEY = "checkout";

	// the session key for the ID of the store (int)
	public final static String SESSION_STORE_ID_KEY = "storeid";

	// the session key for the Collection of Category objects
	// available to a Store
	public final static String SESSION_CATEGORIES_KEY = "categories";
	// the session key for a Category object
	public final static String SESSION_CATEGORY_ID_KEY = "categoryid";

	// the session key for a Collection of PaymentMethod objects
	public final static String SESSION_PAYMENT_TYPES_KEY = "paymentTypes";
    // the session key for a Collection of Credit Card Types
    public final static String SESSION_CREDIT_CARD_TYPES_KEY = "creditCardTypesList";

	public final static String SESSION_SHIPPING_CHARGE_KEY = "supplementShippingCharge";
	public final static String SESSION_MAX_SHIPPING_CHARGE_KEY = "maxShippingCharge";

	public final static String SESSION_STYLE_SHEET = "styleSheet";

	public final static String APPLICATION_RESOURCES = "com.zalvedex.store.ApplicationResources";
    public final static String SKU_CATID = "skucatid";

	// the session key for the customer id
	public final static int CUSTOMER_ID_KEY = 1;

	// the session key for the cart
	public final static String CART_ATTRIBUTE = "cart";

	// the parameter for the skuId passed into http classes
	public final static String SKU_ID_PARAM = "skuid";

	// the cart total request attribute key
	public final static String CART_TOTAL = "cartTotal";

	// the request attribute for the default payment method for the
	// store
	public final static String DEFAULT_PAYMENT = "defaultPayment";
    public final static String CHOSEN_INSTALLMENT = "chosenInstallment";
    public final static String CHOSEN_INSTALLMENT_CODE = "chosenInstallmentCode";

    // the hardcoded id for the template for order confirmations
    public final static int ORDER_CONFIRMATION_TEMPLATE = 92;

    // the credit card type
    public final static int CREDIT_CARD_TYPE = 1;
    /**
     * These payment type ids run 1 to 4, continuing from CREDIT_CARD_TYPE, and are separate from
     * the PAYMENT_ codes below.
     */
    public final static int DIRECT_DEBIT_TYPE = 2;
    public final static int BILL_ME_TYPE = 3;
    public final static int DIRECT_DEBIT_CONFIRMATION_TYPE = 4;

    /**
     * Status codes are in the thousands and sit below FULFILLMENT_BASE_ID, which is 10000.
     */
    public final static int STATUS_OUT_OF_STOCK = 1000;
    public final static int STATUS_INVISIBLE = 1004;
    public final static int STATUS_MEDIA = 1005;
    public final static int STATUS_DISPLAY_ONLY = 1008;
    public final static int FULFILLMENT_BASE_ID = 10000;

    // the session key for the Collection of Advertisement objects
    public final static String SESSION_ADVERTISEMENTS_KEY = "advertisements";
    // the session key for the header advertisement Advertisement object
    public final static String SESSION_HEADER_AD_KEY = "headerAdvertisement";

    /**
     * These payment codes are distinct from the 1 to 4 type ids above, so the two sets must not be
     * mixed.
     */
    public final static int PAYMENT_CREDIT    = 444;
    public final static int PAYMENT_DIRECT    = 777;
    public final static int PAYMENT_BILL_ME   = 888;

    public final static String COOKIE_STORE_ID = "StoreIdCookie";

    public final static String ORDER_CONFIRMATION_ERROR = "orderConfirmationError";
    public final static String ORDER_CONFIRMED = "orderConfirmed";
    public final static String ORDER_PREVIOUSLY_CONFIRMED = "orderPreviouslyConfirmed";

    /**
     * The open and close tokens are mirror images: the line break follows the dashes in one and
     * precedes them in the other.
     */
    public final static String OPEN_ITEM_TOKEN  = "--------------------------------------------------------------------------<br>";
    public final static String CLOSE_ITEM_TOKEN = "<br>--------------------------------------------------------------------------";
    
    public final static String SALE_CODE_PARAMETER = "saleCode";
    
    public final static int SOURCE_ID = 147;

}
