package com.zalvedex.offer.bean;

import java.util.HashMap;

/**
 * A piece of content shown in one slot of an offer template: type 1 includes the file at the
 * uri, other types write the uri (text or an image) with the parameters.
 */
public class OfferContentBean implements java.io.Serializable {
	/**
	 * Kept at 1 so serialized beans stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Names the slot of the offer template that this content fills.
	 */
	private String templateSlotName;
	private int type;
	private String uri;
	/**
	 * Raw map, so callers cast the parameters they take out.
	 */
	private HashMap parameters;

	public String getTemplateSlotName() {
		return templateSlotName;
	}

	public void setTemplateSlotName(String templateSlotName) {
		this.templateSlotName = templateSlotName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public HashMap getParameters() {
		return parameters;
	}

	public void setParameters(HashMap parameters) {
		this.parameters = parameters;
	}

}
