package com.zalvedex.offer.bean;

/**
 * One offer of an offer package: a product (publication) at a price, term and promotion key,
 * fulfilled by one fulfillment system. The quantity is what the user ordered.
 */
public class OfferBean implements java.io.Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	/**
	 * The id is stored as the offer id of each order item.
	 */
	private int id;
	private String name;
	private int productId;
	/**
	 * Prices are summed as doubles, and only the order total is rounded to cents.
	 */
	private double price;
	private int term;
	private String promotionKey;
	/**
	 * The fulfillment system id is stored with each order item.
	 */
	private int fulfillmentSystemId;
	/**
	 * A quantity of 0 or less is counted as 1 in both the order total and the stored items.
	 */
	private int quantity;
	private String creditCardMerchantMessage;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getTerm() {
		return term;
	}

	public void setTerm(int term) {
		this.term = term;
	}

	public String getPromotionKey() {
		return promotionKey;
	}

	public void setPromotionKey(String promotionKey) {
		this.promotionKey = promotionKey;
	}

	public int getFulfillmentSystemId() {
		return fulfillmentSystemId;
	}

	public void setFulfillmentSystemId(int fulfillmentSystemId) {
		this.fulfillmentSystemId = fulfillmentSystemId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getCreditCardMerchantMessage() {
		return creditCardMerchantMessage;
	}

	public void setCreditCardMerchantMessage(String creditCardMerchantMessage) {
		this.creditCardMerchantMessage = creditCardMerchantMessage;
	}

	/**
	 * A copy of this bean (the fields themselves are shared).
	 */
	public Object clone() {
		try {
			// Every field is a primitive or a String, so the shallow copy is independent of this
			// bean.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}
}
