/*
 * Describes one product by its id, title, client and product-line abbreviations, fulfillment
 * system and location id. The two numeric ids can be set either as ints or from text, and text
 * that cannot be parsed falls back to 0.
 */
package com.zalvedex.customerservice.bean;

import com.zalvedex.bean.BaseBean;

public class ProductBean extends BaseBean {

	private int	productId;
	private String title;
	private String clientAbbreviation;
	private String productLineAbbreviation;
	private String fulfillmentSystem;
	private int locationId;
	
	/**
	 * Every field is reset explicitly, so a new bean reads 0 for both ids and null for each
	 * string.
	 */
	public ProductBean() {
		super();
		productId = 0;
		title = null;
		clientAbbreviation = null;
		productLineAbbreviation = null;
		fulfillmentSystem = null;
		locationId = 0;
	}

    public int getProductId() {

	    return productId;
    }

    public void setProductId(int inProductId) {

	    productId = inProductId;
    }

    /**
     * "42" stores 42. Null, "4.2" and " 42" all raise NumberFormatException and store 0, the same
     * value as an unset id.
     */
    public void setProductId(String inProductId) {

		try {
		    productId = Integer.parseInt(inProductId);
	    } catch ( NumberFormatException e ) {
				productId = 0;
	    }
    }

    public String getTitle() {

	    return title;
    }

    public void setTitle(String inTitle) {

	    title = inTitle;
    }

    public String getClientAbbreviation() {

	    return clientAbbreviation;
    }

    public void setClientAbbreviation(String inClientAbbreviation) {

	    clientAbbreviation = inClientAbbreviation;
    }

    public String getProductLineAbbreviation() {

	    return productLineAbbreviation;
    }

    public void setProductLineAbbreviation(String inProductLineAbbreviation) {

	    productLineAbbreviation = inProductLineAbbreviation;
    }

    public String getFulfillmentSystem() {

	    return fulfillmentSystem;
    }

    public void setFulfillmentSystem(String inFulfillmentSystem) {

	    fulfillmentSystem = inFulfillmentSystem;
    }

    public int getLocationId() {

	    return locationId;
    }

    public void setLocationId(int inLocationId) {

	    locationId = inLocationId;
    }
 	   
    /**
     * Parses the same way as the text form of setProductId: "7" gives 7, and anything
     * Integer.parseInt rejects, including null, gives 0.
     */
    public void setLocationId(String inLocationId) {

		try {
		    locationId = Integer.parseInt(inLocationId);
	    } catch ( NumberFormatException e ) {
				locationId = 0;
	    }
    }
}
