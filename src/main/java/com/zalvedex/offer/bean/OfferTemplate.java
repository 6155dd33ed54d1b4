/*
 * Carries the state of one offer purchase flow between steps. That state is the submitted offer
 * form, the main and upsell billing profiles, the client IP address, the tracking id, the selected
 * offer package id and its root package bean, the quantity, the orders and accepted offers
 * collections, and a sweeps entry. It also holds an OrderManager and an OfferManager, so code
 * receiving the template can reach both through it. Nothing here computes anything: every setter
 * stores its argument as given, and every getter returns that same reference.
 */
package com.zalvedex.offer.bean;

import com.zalvedex.offer.OfferManager;
import com.zalvedex.offer.OrderManager;
import com.zalvedex.offer.action.BaseOfferForm;
import com.zalvedex.sweeps.bean.SweepsBean;

import java.io.Serializable;
import java.util.Collection;

public class OfferTemplate implements Serializable {

    /**
     * Field initializers run before this body, so the managers declared null below are replaced
     * here by fresh instances. Each template therefore gets its own pair unless the setters swap
     * them.
     */
    public OfferTemplate() {
        orderManager = new OrderManager();
        offerManager = new OfferManager();
        upsellBillingProfile = null;
        billingProfile = null;
        offerForm = null;
        clientIpAddress = null;
        trackingId = null;
        offerPackageId = 0;
        currentOfferPackageRelationType = null;
        quantity = null;
        rootOfferPackage = null;
        orders = null;
        upsellBillingProfile = null;
        acceptedOffers = null;
        sweep = null;
    }

    private OrderManager orderManager = null;

    private OfferManager offerManager = null;

    private BillingProfileBean billingProfile = null;

    private BaseOfferForm offerForm = null;

    private String clientIpAddress = null;

    private String trackingId = null;

    /**
     * Stays 0 until set, since it is a primitive and cannot be null like the other fields.
     */
    private int offerPackageId = 0;

    private String currentOfferPackageRelationType = null;

    /**
     * Kept as the raw string; no parsing to a number happens here, so callers convert it and
     * handle bad text.
     */
    private String quantity = null;

    private OfferPackageBean rootOfferPackage = null;

    /**
     * Raw Collection with no element type, so elements are cast by whoever reads it. setOrders
     * stores the caller's collection itself, so later changes to that collection show here.
     */
    private Collection orders = null;

    /**
     * A second billing profile kept separate from billingProfile; the two are set and read
     * independently.
     */
    private BillingProfileBean upsellBillingProfile = null;

    private Collection acceptedOffers = null;

    private SweepsBean sweep = null;

    public Collection getAcceptedOffers() {
        return acceptedOffers;
    }

    public BillingProfileBean getBillingProfile() {
        return billingProfile;
    }

    public String getClientIpAddress() {
        return clientIpAddress;
    }

    public String getCurrentOfferPackageRelationType() {
        return currentOfferPackageRelationType;
    }

    public BaseOfferForm getOfferForm() {
        return offerForm;
    }

    public OfferManager getOfferManager() {
        return offerManager;
    }

    public OrderManager getOrderManager() {
        return orderManager;
    }

    public Collection getOrders() {
        return orders;
    }

    /**
     * @return Returns the quantity.
     */
    public String getQuantity() {
        return quantity;
    }

    public OfferPackageBean getRootOfferPackage() {
        return rootOfferPackage;
    }

    public SweepsBean getSweep() {
        return sweep;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public BillingProfileBean getUpsellBillingProfile() {
        return upsellBillingProfile;
    }

    public void setAcceptedOffers(Collection collection) {
        acceptedOffers = collection;
    }

    public void setBillingProfile(BillingProfileBean bean) {
        billingProfile = bean;
    }

    public void setClientIpAddress(String string) {
        clientIpAddress = string;
    }

    public void setCurrentOfferPackageRelationType(String string) {
        currentOfferPackageRelationType = string;
    }

    public void setOfferForm(BaseOfferForm form) {
        offerForm = form;
    }

    public void setOfferManager(OfferManager manager) {
        offerManager = manager;
    }

    public void setOrderManager(OrderManager manager) {
        orderManager = manager;
    }

    public void setOrders(Collection collection) {
        orders = collection;
    }

    /**
     * @param string The quantity to set.
     */
    public void setQuantity(String string) {
        quantity = string;
    }

    public void setRootOfferPackage(OfferPackageBean bean) {
        rootOfferPackage = bean;
    }

    public void setSweep(SweepsBean bean) {
        sweep = bean;
    }

    public void setTrackingId(String string) {
        trackingId = string;
    }

    public void setUpsellBillingProfile(BillingProfileBean bean) {
        upsellBillingProfile = bean;
    }

    public int getOfferPackageId() {
        return offerPackageId;
    }

    public void setOfferPackageId(int i) {
        offerPackageId = i;
    }
}
