/*
 * Holds one product offered by a store: its ids, title and descriptions, two image references, and
 * a display template name. It also holds regular and sale prices with a comment, a shipping amount
 * with a free-shipping flag, a status as both an id and an object, and keywords. A list of
 * installment plans is built up through addInstallmentPlan. Setters only store values, and no
 * field is derived from another.
 */
package com.zalvedex.store.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A SKU (product) of a store: texts, images, prices, shipping, status and installment plans.
 */
public class Sku extends BaseBean {
	/**
	 * skuId is the numeric key and productId is a separate string identifier. Nothing here keeps
	 * them in step.
	 */
	private int skuId;
	private String productId;
	private String title;
	private String subtitle;
	private String descriptionShort;
	private String descriptionLong;
	private String descriptionBrochure;
	private String imageSmall;
	private String imageLarge;
	private String displayTemplate;
	/**
	 * freeShipping and shipping are stored independently. A SKU can therefore have freeShipping
	 * set to true and a nonzero shipping amount at the same time, and whatever reads them decides
	 * which applies.
	 */
	private boolean freeShipping;
	/**
	 * Prices are doubles that start at 0.0. Nothing requires priceSale to be below priceRegular or
	 * to be nonzero.
	 */
	private double priceRegular;
	private double priceSale;
	private String priceComment;
	private double shipping;
	/**
	 * statusId and status are set separately. Setting the id does not load or replace the Status
	 * object, and setting the object does not change the id.
	 */
	private int statusId;
	private Status status;
	private String keywords;

	public int getSkuId() {
		return skuId;
	}

	public void setSkuId(int skuId) {
		this.skuId = skuId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDescriptionShort() {
		return descriptionShort;
	}

	public void setDescriptionShort(String descriptionShort) {
		this.descriptionShort = descriptionShort;
	}

	public String getDescriptionLong() {
		return descriptionLong;
	}

	public void setDescriptionLong(String descriptionLong) {
		this.descriptionLong = descriptionLong;
	}

	public String getDescriptionBrochure() {
		return descriptionBrochure;
	}

	public void setDescriptionBrochure(String descriptionBrochure) {
		this.descriptionBrochure = descriptionBrochure;
	}

	public String getImageSmall() {
		return imageSmall;
	}

	public void setImageSmall(String imageSmall) {
		this.imageSmall = imageSmall;
	}

	public String getImageLarge() {
		return imageLarge;
	}

	public void setImageLarge(String imageLarge) {
		this.imageLarge = imageLarge;
	}

	public String getDisplayTemplate() {
		return displayTemplate;
	}

	public void setDisplayTemplate(String displayTemplate) {
		this.displayTemplate = displayTemplate;
	}

	/**
	 * A boolean getter named with get rather than is. JavaBeans introspection accepts either
	 * prefix for a primitive boolean, so the property is freeShipping in both cases.
	 */
	public boolean getFreeShipping() {
		return freeShipping;
	}

	public void setFreeShipping(boolean freeShipping) {
		this.freeShipping = freeShipping;
	}

	public double getPriceRegular() {
		return priceRegular;
	}

	public void setPriceRegular(double priceRegular) {
		this.priceRegular = priceRegular;
	}

	public double getPriceSale() {
		return priceSale;
	}

	public void setPriceSale(double priceSale) {
		this.priceSale = priceSale;
	}

	public String getPriceComment() {
		return priceComment;
	}

	public void setPriceComment(String priceComment) {
		this.priceComment = priceComment;
	}

	public double getShipping() {
		return shipping;
	}

	public void setShipping(double shipping) {
		this.shipping = shipping;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	/**
	 * getAllInstallmentPlans hands out this same list, so a caller that adds to it or clears it
	 * changes the SKU's plans directly.
	 */
	private List installmentPlans = new ArrayList();

	public void addInstallmentPlan(InstallmentPlan installmentPlan) {
		installmentPlans.add(installmentPlan);
	}

	public List getAllInstallmentPlans() {
		return installmentPlans;
	}
}
