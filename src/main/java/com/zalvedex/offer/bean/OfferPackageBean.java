package com.zalvedex.offer.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * An offer package: the page (template) that offers it, the name of the form it posts, its
 * content and, by relation type ("root", "upsell", ...), the offers and packages that hang from it.
 */
public class OfferPackageBean implements java.io.Serializable {
	/**
	 * Kept at 1 so serialized packages stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int templateType;
	/**
	 * The page that offers the package, as opposed to the form it posts.
	 */
	private String offerTemplateUri;
	private String offerForm;
	/**
	 * Raw list; its elements are cast by whoever reads them.
	 */
	private ArrayList offerContent;
	/**
	 * Keyed by relation type such as "root" or "upsell". The values are untyped here, so callers
	 * cast what they take out.
	 */
	private Map relatedOffers;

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

	public int getTemplateType() {
		return templateType;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

	public String getOfferTemplateUri() {
		return offerTemplateUri;
	}

	public void setOfferTemplateUri(String offerTemplateUri) {
		this.offerTemplateUri = offerTemplateUri;
	}

	public String getOfferForm() {
		return offerForm;
	}

	public void setOfferForm(String offerForm) {
		this.offerForm = offerForm;
	}

	public ArrayList getOfferContent() {
		return offerContent;
	}

	public void setOfferContent(ArrayList offerContent) {
		this.offerContent = offerContent;
	}

	public Map getRelatedOffers() {
		return relatedOffers;
	}

	public void setRelatedOffers(Map relatedOffers) {
		this.relatedOffers = relatedOffers;
	}

}
