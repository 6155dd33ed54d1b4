/*
 * Holds a promo key string with a catalogue id, notes and a list of catalogues that can be edited
 * one at a time through addCatalogue and removeCatalogue.
 */
package com.zalvedex.offer.bean;

import java.io.Serializable;
import java.util.List;

public class PromoKeyCA implements Serializable {

    private String promoKey;

    private int catalogueId;

    private String notes;

    private List catalogues;

    public PromoKeyCA() {
        super();
    }

    public String getPromoKey() {
        return promoKey;
    }

    public void setPromoKey(String promoKey) {
        this.promoKey = promoKey;
    }

    public int getCatalogueId() {
        return catalogueId;
    }

    public void setCatalogueId(int catalogueId) {
        this.catalogueId = catalogueId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List getCatalogues() {
        return catalogues;
    }

    public void setCatalogues(List catalogues) {
        this.catalogues = catalogues;
    }

    /**
     * The constructor leaves catalogues null, so setCatalogues must first supply a modifiable
     * list, or this call throws.
     */
    public void addCatalogue(CatalogueCA catalogue) {
        this.catalogues.add(catalogue);
    }

    /**
     * Removes by equals; if the catalogue is absent, the list is left unchanged.
     */
    public void removeCatalogue(CatalogueCA catalogue) {
        this.catalogues.remove(catalogue);
    }
}
