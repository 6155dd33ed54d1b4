/*
 * Applies a credit-card upsell to an order already held in the HTTP session. The form supplies the
 * quantity, recipient A's name and address, and the card details. execute walks the session's
 * "orders" collection looking for a NEW_STATUS order whose relation type fits the form class,
 * while the form's own relation type is "billConfCreditUpsell". For each match it builds a
 * shipping profile from the accepted offers and rejects it if it equals the order's billing
 * address or one of its shipping profiles. Otherwise it sets the quantity, attaches a card to the
 * reused billing profile, appends the new profile and gets a replacement order from OrderManager.
 * The matched order is removed during the loop and the replacement is added afterwards, so the
 * session collection is changed in place.
 */
package com.zalvedex.offer.action;

import com.zalvedex.offer.OfferManager;
import com.zalvedex.offer.OrderManager;
import com.zalvedex.offer.bean.BillingProfileBean;
import com.zalvedex.offer.bean.CreditCardBean;
import com.zalvedex.offer.bean.OfferBean;
import com.zalvedex.offer.bean.OfferPackageBean;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.offer.bean.ShippingProfileBean;
import com.zalvedex.offer.form.GrandPrizeSweepsBillConfOfferForm;
import com.zalvedex.offer.form.TwoForOneBillConfOfferForm;
import com.zalvedex.struts.action.BaseAction;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Updates an order already in the session with the billing confirmation credit upsell.
 * The billing profile of the existing order is reused and switched to credit card payment,
 * and a shipping profile for the new recipient is added.
 */
public class UpdateOrderAction extends BaseAction {

    /**
     * Created anew at each execute call and shared by every branch of the order loop to build
     * shipping profiles, the card bean, the billing profile and the replacement order.
     */
    private OrderManager orderManager = null;
    /**
     * Created next to orderManager in execute; it is used only to fetch the accepted offers for
     * the upsell relation type from the root offer package.
     */
    private OfferManager offerManager = null;
    
    /**
     * Returns the "success" forward when an order was replaced. Otherwise it returns the input
     * forward, which comes with address errors when the last matched order failed a duplicate
     * check, "errors.order.update" when nothing matched, and "errors.order.session" when the
     * session has no orders.
     */
    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
        throws Exception {

        // Lets the BaseAction superclass handle the request first; its returned forward is ignored
        // and this method picks its own.
        super.execute(mapping, form, request, response);

        // All locals are declared up front. The result objects and flags below keep their last
        // assigned values across loop iterations, and the forward chosen after the loop depends on
        // that.
        ActionForward                   actionForward                   = null;
        Collection                      orders                          = null;
        Collection                      offers                          = null;
        OrderBean                       currentOrder                    = null;
        OrderBean                       newOrder                        = null;
        OfferPackageBean                offerPackage                    = null;
        Collection                      shippingProfiles                = null;
        BillingProfileBean              billingProfile                  = null;
        CreditCardBean                  creditCardBean                  = null;
        ShippingProfileBean             updateShippingProfile           = null;
        OfferBean                       offer                           = null;
        
        // Assigned only inside a matching branch and never reset between orders, so after the loop
        // both flags reflect the most recently matched order. If no order matched, both stay
        // false.
        boolean duplicateBilling = false;
        boolean duplicateShipping = false;
        
        // Overwritten with the fixed code "2" before every billing profile update, so the payment
        // type read from the form never reaches OrderManager.
        String                          formPaymentType                 = null;
        // Parsed with Integer.parseInt once per accepted offer, and only after a match passes both
        // duplicate checks. At that point a null or non-numeric value throws NumberFormatException
        // out of execute.
        String                          formQtyPurchased                = null;
        
        String                          formBillFirstName               = null;
        String                          formBillLastName                = null;
        String                          formBillAddress1                = null;
        String                          formBillAddress2                = null;
        String                          formBillCity                    = null;
        String                          formBillState                   = null;
        String                          formBillPostalCode              = null;
        String                          formBillEmailAddress            = null;
        String                          formBillEmailOptinInd           = null;
        
        String                          formShipFirstNameA              = null;
        String                          formShipLastNameA               = null;
        String                          formShipAddress1A               = null;
        String                          formShipAddress2A               = null;
        String                          formShipCityA                   = null;
        String                          formShipStateA                  = null;
        String                          formShipPostalCodeA             = null;
        
        String                          formShipFirstNameB              = null;
        String                          formShipLastNameB               = null;
        String                          formShipAddress1B               = null;
        String                          formShipAddress2B               = null;
        String                          formShipCityB                   = null;
        String                          formShipStateB                  = null;
        String                          formShipPostalCodeB             = null;
        
        String                          formCreditCardTypeId            = null;
        String                          formCreditCardNbr               = null;
        String                          formNameOnCard                  = null;
        String                          formExpMonth                    = null;
        String                          formExpYear                     = null;
        String                          formSecurityCode                = null;
        String                          formOfferRelationType           = null;

        // Unchecked cast: a form that is not a BaseOfferForm raises ClassCastException here. The
        // concrete subclass still matters below, because each branch is gated on
        // TwoForOneBillConfOfferForm or GrandPrizeSweepsBillConfOfferForm.
        BaseOfferForm baseForm = (BaseOfferForm) form;
        
        formPaymentType             = baseForm.getPaymentType();
        formQtyPurchased            = baseForm.getQuantity();
        
        formBillFirstName                   = baseForm.getBillFirstName();
        formBillLastName                    = baseForm.getBillLastName();
        formBillAddress1                    = baseForm.getBillAddress1();
        formBillAddress2                    = baseForm.getBillAddress2();
        formBillCity                        = baseForm.getBillCity();
        formBillState                       = baseForm.getBillState();
        formBillPostalCode                  = baseForm.getBillPostalCode();
        formBillEmailAddress                = baseForm.getBillEmailAddress();
        // String.valueOf turns the opt-in value into text, so this field is never null even when
        // the form value is.
        formBillEmailOptinInd               = String.valueOf(baseForm.getBillEmailOptIn());
        
        // Recipient A's fields are the ones that feed the new shipping profile and both duplicate
        // checks in every branch.
        formShipFirstNameA                  = baseForm.getShipFirstNameA();
        formShipLastNameA                   = baseForm.getShipLastNameA();
        formShipAddress1A                   = baseForm.getShipAddress1A();
        formShipAddress2A                   = baseForm.getShipAddress2A();
        formShipCityA                       = baseForm.getShipCityA();
        formShipStateA                      = baseForm.getShipStateA();
        formShipPostalCodeA                 = baseForm.getShipPostalCodeA();
        
        formShipFirstNameB                  = baseForm.getShipFirstNameB();
        formShipLastNameB                   = baseForm.getShipLastNameB();
        formShipAddress1B                   = baseForm.getShipAddress1B();
        formShipAddress2B                   = baseForm.getShipAddress2B();
        formShipCityB                       = baseForm.getShipCityB();
        formShipStateB                      = baseForm.getShipStateB();
        formShipPostalCodeB                 = baseForm.getShipPostalCodeB();
        
        // The card fields are used only inside a matching branch, where getCreditCard packs them
        // into a CreditCardBean.
        formCreditCardTypeId        = baseForm.getCreditCardTypeId();
        formCreditCardNbr           = baseForm.getCreditCardNumber();
        formNameOnCard              = baseForm.getNameOnCard();
        formExpMonth                = baseForm.getExpMonth();
        formExpYear                 = baseForm.getExpYear();
        formSecurityCode            = baseForm.getSecurityCode();
        // The relation type of the step this form represents. Every update branch requires it to
        // equal "billConfCreditUpsell", and the loop also drops any session order that already
        // carries this type.
        formOfferRelationType       = baseForm.getCurrentOfferPackageRelationType();
        
        // The root offer package stored earlier in the session; each branch passes it to
        // getAcceptedOffers to find the offers for the upsell.
        offerPackage = (OfferPackageBean) request.getSession().getAttribute("rootOfferPackage");

        // The session's own order collection object. The removals in the loop and the add
        // afterwards change it directly, and it is never set back on the session.
        orders = (Collection) request.getSession().getAttribute("orders");

        // Both managers are built per request and stored in the instance fields declared above.
        orderManager = new OrderManager();
        offerManager = new OfferManager();
        
        // If the attribute is missing, all work is skipped and the method ends on the
        // "errors.order.session" input forward.
        if (orders != null) {
           
            OrderBean            tempOrder               = null;
            BillingProfileBean   tempBillingProfile      = null; 
    
            // An explicit Iterator lets matched orders be removed with orderIterator.remove()
            // while walking the collection. Removing through the collection itself would make a
            // standard java.util iterator throw ConcurrentModificationException on the next call.
            Iterator orderIterator = orders.iterator();
            
            while (orderIterator.hasNext()) {
    
                // The cast requires every element of the session collection to be an OrderBean.
                tempOrder = (OrderBean) orderIterator.next();
    
                // Drops any order already tagged with the form's relation type, so it does not
                // remain beside the replacement added after the loop. The dropped order is still
                // tested by the branches below. None of them can match it, because each requires
                // the order's type to be root, singleGiftAlternate or renewalOnlyAlternate, not
                // "billConfCreditUpsell". So remove() is never called twice for one element.
                if (tempOrder.getOfferPackageRelationType().equals(formOfferRelationType)) {
    
                    orderIterator.remove();
    
                    LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()",  "Existing order of same type has been removed from collection.");
                }
                
                // Logs, for each order, the values the branch conditions below compare: the
                // order's relation type, the form's relation type and the order status.
                LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()",  "tempOrder.getOfferPackageRelationType() > " + tempOrder.getOfferPackageRelationType());
                LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()",  "currentOfferPackageRelationType > " + formOfferRelationType);
                LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()",  "tempOrder.getOrderStatus() > " + tempOrder.getOrderStatus());
                
                // The first of five near-identical branches. They differ only in the form class,
                // the order relation type required, the count passed to getAcceptedOffers, and in
                // one case the order type passed to updateOrder. Each also requires the order to
                // be NEW_STATUS, so orders in any other status are left in the collection
                // untouched.
                if (form instanceof TwoForOneBillConfOfferForm
                        && tempOrder.getOfferPackageRelationType().equals("root")
                         && formOfferRelationType.equals("billConfCreditUpsell")
                          && tempOrder.getOrderStatus() == OrderManager.NEW_STATUS) {
                    
                    // Remembers the matched order. Its billing profile, shipping profiles and
                    // order type feed the update below, and it remains the current order for later
                    // iterations.
                    currentOrder = tempOrder;
                    
                    // Fetches the accepted upsell offers from the root package. This branch passes
                    // 1, while both singleGiftAlternate branches and the renewalOnlyAlternate
                    // branch pass 2.
                    offers = offerManager.getAcceptedOffers(formOfferRelationType, offerPackage, 1);

                    // Builds the candidate shipping profile for recipient A from the form address
                    // and the accepted offers. It is built before the checks so it can be compared
                    // against the order's existing shipping profiles.
                    updateShippingProfile = orderManager.getShippingProfile(    formShipFirstNameA
                                                                              , formShipLastNameA
                                                                              , formShipAddress1A
                                                                              , formShipAddress2A
                                                                              , formShipCityA
                                                                              , formShipStateA
                                                                              , formShipPostalCodeA
                                                                              , offers );
                    
                    // The matched order must carry a billing profile, because its fields are read
                    // directly for the comparison below and a null profile would throw
                    // NullPointerException.
                    tempBillingProfile = currentOrder.getBillingProfile();
                    
                    // Compares recipient A's name and address with the order's billing name and
                    // address, field by field, using isExactAddressMatch. A match blocks the
                    // update and adds "errors.address.ship1MatchBill".
                    duplicateBilling = baseForm.isExactAddressMatch( formShipFirstNameA
                            , formShipLastNameA
                            , formShipAddress1A
                            , formShipAddress2A
                            , formShipCityA
                            , formShipStateA
                            , formShipPostalCodeA
                            , tempBillingProfile.getFirstName()
                            , tempBillingProfile.getLastName()
                            , tempBillingProfile.getAddress1()
                            , tempBillingProfile.getAddress2()
                            , tempBillingProfile.getCity()
                            , tempBillingProfile.getState()
                            , tempBillingProfile.getPostalCode() );
            
                    // Asks isDuplicateShipping whether the candidate profile duplicates one
                    // already on the order. A match blocks the update and adds
                    // "errors.address.ship1MatchShip2".
                    duplicateShipping = baseForm.isDuplicateShipping(tempOrder.getShippingProfiles(), updateShippingProfile);
                    
                    // The update runs only when neither check matched. If both matched, both
                    // errors are added.
                    if (!duplicateBilling
                            && !duplicateShipping) {
        
//                      Loop through collection of offers, set quantity and execute update order method of order manager
                        Iterator offerIterator = offers.iterator();
                
                                while (offerIterator.hasNext()) {
                
                                    offer = (OfferBean) offerIterator.next();
                
                                    // Every accepted offer receives the full form quantity. For
                                    // example, quantity "3" with two offers sets 3 on each, not 3
                                    // split between them.
                                    offer.setQuantity(Integer.parseInt(formQtyPurchased));
                
                                }
                
                                // Forces the payment type code to "2" for updateBillingProfile,
                                // whatever the form submitted.
                                formPaymentType = "2";
                                // Packs the form's card fields into a CreditCardBean, which is
                                // attached to the order's existing billing profile instead of a
                                // new profile built from the form's billing fields.
                                creditCardBean = orderManager.getCreditCard(        formCreditCardTypeId
                                                                                  , formNameOnCard
                                                                                  , formExpMonth
                                                                                  , formExpYear
                                                                                  , formCreditCardNbr
                                                                                  , formSecurityCode);
                            
                                // Reuses the matched order's billing profile and applies the
                                // forced payment type and the card to it.
                                billingProfile = orderManager.updateBillingProfile(   currentOrder.getBillingProfile()
                                                                                    , formPaymentType
                                                                                    , creditCardBean);
                            
                                // The existing shipping profiles are first updated with the
                                // accepted offers, and the new recipient's profile is appended
                                // only afterwards, so it does not pass through
                                // updateShippingProfiles. The returned collection must support
                                // add, or the next line throws UnsupportedOperationException.
                                shippingProfiles = orderManager.updateShippingProfiles(  currentOrder.getShippingProfiles()
                                                                                       , offers );
                            
                                shippingProfiles.add(updateShippingProfile);

                                // Builds the replacement from the matched order, keeping its own
                                // order type and tagging it with the form's relation type. If this
                                // call throws, the matched order is still in the session, because
                                // the removal comes after it.
                                newOrder = orderManager.updateOrder(currentOrder, billingProfile, shippingProfiles, currentOrder.getOrderType(), formOfferRelationType);
                                
                                // Removes the matched order through the iterator. Its replacement
                                // is added only after the loop ends, because adding during
                                // iteration would break the iterator.
                                orderIterator.remove();
                                
                                LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "removed existing order");
        
                            } else {
                            	// Reports which check failed. The loop then moves on, and the
                            	// flags keep these values for the forward decision after the loop.
                            	if (duplicateBilling) {
                                    addError("errors.address.ship1MatchBill");
                            	}
                            	if (duplicateShipping) {
                            		addError("errors.address.ship1MatchShip2");
                            	}
                            }
                    
                }
                
                // Same flow as the root branch, for an order of type "singleGiftAlternate".
                if (form instanceof TwoForOneBillConfOfferForm
                        && tempOrder.getOfferPackageRelationType().equals("singleGiftAlternate")
                         && formOfferRelationType.equals("billConfCreditUpsell")
                          && tempOrder.getOrderStatus() == OrderManager.NEW_STATUS) {
                    
                    currentOrder = tempOrder;
                    
                    // This branch passes 2 to getAcceptedOffers, so the offers, shipping profile
                    // and quantities below are built from that lookup.
                    offers = offerManager.getAcceptedOffers(formOfferRelationType, offerPackage, 2);


                    updateShippingProfile = orderManager.getShippingProfile(    formShipFirstNameA
                                                                              , formShipLastNameA
                                                                              , formShipAddress1A
                                                                              , formShipAddress2A
                                                                              , formShipCityA
                                                                              , formShipStateA
                                                                              , formShipPostalCodeA
                                                                              , offers );
                    
                    tempBillingProfile = currentOrder.getBillingProfile();
                    
                    
                    duplicateBilling = baseForm.isExactAddressMatch( formShipFirstNameA
                            , formShipLastNameA
                            , formShipAddress1A
                            , formShipAddress2A
                            , formShipCityA
                            , formShipStateA
                            , formShipPostalCodeA
                            , tempBillingProfile.getFirstName()
                            , tempBillingProfile.getLastName()
                            , tempBillingProfile.getAddress1()
                            , tempBillingProfile.getAddress2()
                            , tempBillingProfile.getCity()
                            , tempBillingProfile.getState()
                            , tempBillingProfile.getPostalCode() );
            
                    duplicateShipping = baseForm.isDuplicateShipping(tempOrder.getShippingProfiles(), updateShippingProfile);
                    
                    if (!duplicateBilling
                            && !duplicateShipping) {
        
//                      Loop through collection of offers, set quantity and execute update order method of order manager
                        Iterator offerIterator = offers.iterator();
                
                                while (offerIterator.hasNext()) {
                
                                    offer = (OfferBean) offerIterator.next();
                
                                    offer.setQuantity(Integer.parseInt(formQtyPurchased));
                
                                }
                
                                formPaymentType = "2";
                                creditCardBean = orderManager.getCreditCard(        formCreditCardTypeId
                                                                                  , formNameOnCard
                                                                                  , formExpMonth
                                                                                  , formExpYear
                                                                                  , formCreditCardNbr
                                                                                  , formSecurityCode);
                            
                                billingProfile = orderManager.updateBillingProfile(   currentOrder.getBillingProfile()
                                                                                    , formPaymentType
                                                                                    , creditCardBean);
                            
                                shippingProfiles = orderManager.updateShippingProfiles(  currentOrder.getShippingProfiles()
                                                                                       , offers );
                            
                                shippingProfiles.add(updateShippingProfile);

                                // Like the root branch, this one keeps the matched order's own
                                // order type.
                                newOrder = orderManager.updateOrder(currentOrder, billingProfile, shippingProfiles, currentOrder.getOrderType(), formOfferRelationType);
                                
                                orderIterator.remove();
                                
                                LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "removed existing order");
        
                            } else {
                            	if (duplicateBilling) {
                                    addError("errors.address.ship1MatchBill");
                            	}
                            	if (duplicateShipping) {
                            		addError("errors.address.ship1MatchShip2");
                            	}
                            }
                    
                }
                
                // Same flow for an order of type "renewalOnlyAlternate", but here updateOrder
                // receives a literal order type.
                if (form instanceof TwoForOneBillConfOfferForm
                        && tempOrder.getOfferPackageRelationType().equals("renewalOnlyAlternate")
                         && formOfferRelationType.equals("billConfCreditUpsell")
                          && tempOrder.getOrderStatus() == OrderManager.NEW_STATUS) {
                    
                    currentOrder = tempOrder;
                    
                    // Passes 2, like the singleGiftAlternate branches.
                    offers = offerManager.getAcceptedOffers(formOfferRelationType, offerPackage, 2);

                    updateShippingProfile = orderManager.getShippingProfile(    formShipFirstNameA
                                                                              , formShipLastNameA
                                                                              , formShipAddress1A
                                                                              , formShipAddress2A
                                                                              , formShipCityA
                                                                              , formShipStateA
                                                                              , formShipPostalCodeA
                                                                              , offers );
                    
                    tempBillingProfile = currentOrder.getBillingProfile();
                    
                    
                    duplicateBilling = baseForm.isExactAddressMatch( formShipFirstNameA
                            , formShipLastNameA
                            , formShipAddress1A
                            , formShipAddress2A
                            , formShipCityA
                            , formShipStateA
                            , formShipPostalCodeA
                            , tempBillingProfile.getFirstName()
                            , tempBillingProfile.getLastName()
                            , tempBillingProfile.getAddress1()
                            , tempBillingProfile.getAddress2()
                            , tempBillingProfile.getCity()
                            , tempBillingProfile.getState()
                            , tempBillingProfile.getPostalCode() );
                    
                    duplicateShipping = baseForm.isDuplicateShipping(tempOrder.getShippingProfiles(), updateShippingProfile);
                    
                    if (!duplicateBilling
                            && !duplicateShipping) {
        
//                      Loop through collection of offers, set quantity and execute update order method of order manager
                        Iterator offerIterator = offers.iterator();
                
                        while (offerIterator.hasNext()) {
                
                            offer = (OfferBean) offerIterator.next();
                
                            offer.setQuantity(Integer.parseInt(formQtyPurchased));
                
                        }
                
                        formPaymentType = "2";
                        creditCardBean = orderManager.getCreditCard(        formCreditCardTypeId
                                                                          , formNameOnCard
                                                                          , formExpMonth
                                                                          , formExpYear
                                                                          , formCreditCardNbr
                                                                          , formSecurityCode);
                    
                        billingProfile = orderManager.updateBillingProfile(   currentOrder.getBillingProfile()
                                                                            , formPaymentType
                                                                            , creditCardBean);
                    
                        shippingProfiles = orderManager.updateShippingProfiles(  currentOrder.getShippingProfiles()
                                                                               , offers );
                    
                        shippingProfiles.add(updateShippingProfile);

                        // Passes the literal order type 5 instead of currentOrder.getOrderType(),
                        // unlike the other four branches.
                        newOrder = orderManager.updateOrder(currentOrder, billingProfile, shippingProfiles, 5, formOfferRelationType);

                        orderIterator.remove();

                        LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "removed existing order");
                        
                    } else {
                    	if (duplicateBilling) {
                            addError("errors.address.ship1MatchBill");
                    	}
                    	if (duplicateShipping) {
                    		addError("errors.address.ship1MatchShip2");
                    	}
                    }

                }
                
                
                // Same flow as the TwoForOne root branch, chosen when the form is a
                // GrandPrizeSweepsBillConfOfferForm. Offers are fetched with 1.
                if (form instanceof GrandPrizeSweepsBillConfOfferForm
                        && tempOrder.getOfferPackageRelationType().equals("root")
                         && formOfferRelationType.equals("billConfCreditUpsell")
                          && tempOrder.getOrderStatus() == OrderManager.NEW_STATUS) {
                    
                    currentOrder = tempOrder;
                    
                    // Uses the same relation type and package as every branch, so for the same
                    // package this lookup matches the TwoForOne root branch.
                    offers = offerManager.getAcceptedOffers(formOfferRelationType, offerPackage, 1);

                    updateShippingProfile = orderManager.getShippingProfile(    formShipFirstNameA
                                                                              , formShipLastNameA
                                                                              , formShipAddress1A
                                                                              , formShipAddress2A
                                                                              , formShipCityA
                                                                              , formShipStateA
                                                                              , formShipPostalCodeA
                                                                              , offers );
                    
                    tempBillingProfile = currentOrder.getBillingProfile();
                        
                    duplicateBilling = baseForm.isExactAddressMatch( formShipFirstNameA
                            , formShipLastNameA
                            , formShipAddress1A
                            , formShipAddress2A
                            , formShipCityA
                            , formShipStateA
                            , formShipPostalCodeA
                            , tempBillingProfile.getFirstName()
                            , tempBillingProfile.getLastName()
                            , tempBillingProfile.getAddress1()
                            , tempBillingProfile.getAddress2()
                            , tempBillingProfile.getCity()
                            , tempBillingProfile.getState()
                            , tempBillingProfile.getPostalCode() );

                    duplicateShipping = baseForm.isDuplicateShipping(tempOrder.getShippingProfiles(), updateShippingProfile);
                    
                    if (!duplicateBilling
                            && !duplicateShipping) {

//                      Loop through collection of offers, set quantity and execute update order method of order manager
                        Iterator offerIterator = offers.iterator();
                
                                while (offerIterator.hasNext()) {
                
                                    offer = (OfferBean) offerIterator.next();
                
                                    offer.setQuantity(Integer.parseInt(formQtyPurchased));
                
                                }
                
                                formPaymentType = "2";
                                creditCardBean = orderManager.getCreditCard(        formCreditCardTypeId
                                                                                  , formNameOnCard
                                                                                  , formExpMonth
                                                                                  , formExpYear
                                                                                  , formCreditCardNbr
                                                                                  , formSecurityCode);
                            
                                billingProfile = orderManager.updateBillingProfile(   currentOrder.getBillingProfile()
                                                                                    , formPaymentType
                                                                                    , creditCardBean);
                            
                                shippingProfiles = orderManager.updateShippingProfiles(  currentOrder.getShippingProfiles()
                                                                                       , offers );
                            
                                shippingProfiles.add(updateShippingProfile);

                                // Keeps the matched order's type, as the TwoForOne root branch
                                // does.
                                newOrder = orderManager.updateOrder(currentOrder, billingProfile, shippingProfiles, currentOrder.getOrderType(), formOfferRelationType);
                                
                                orderIterator.remove();
                                
                                LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "removed existing order");
        
                            } else {
                            	if (duplicateBilling) {
                                    addError("errors.address.ship1MatchBill");
                            	}
                            	if (duplicateShipping) {
                            		addError("errors.address.ship1MatchShip2");
                            	}
                            }
                    
                }
                
                // The GrandPrizeSweeps counterpart of the singleGiftAlternate branch, fetching
                // offers with 2. This form has no renewalOnlyAlternate branch, so such orders stay
                // unchanged for it.
                if (form instanceof GrandPrizeSweepsBillConfOfferForm
                        && tempOrder.getOfferPackageRelationType().equals("singleGiftAlternate")
                         && formOfferRelationType.equals("billConfCreditUpsell")
                          && tempOrder.getOrderStatus() == OrderManager.NEW_STATUS) {
                    
                    currentOrder = tempOrder;
                    
                    offers = offerManager.getAcceptedOffers(formOfferRelationType, offerPackage, 2);


                    updateShippingProfile = orderManager.getShippingProfile(    formShipFirstNameA
                                                                              , formShipLastNameA
                                                                              , formShipAddress1A
                                                                              , formShipAddress2A
                                                                              , formShipCityA
                                                                              , formShipStateA
                                                                              , formShipPostalCodeA
                                                                              , offers );
                    
                    tempBillingProfile = currentOrder.getBillingProfile();
                    
                    
                    duplicateBilling = baseForm.isExactAddressMatch( formShipFirstNameA
                            , formShipLastNameA
                            , formShipAddress1A
                            , formShipAddress2A
                            , formShipCityA
                            , formShipStateA
                            , formShipPostalCodeA
                            , tempBillingProfile.getFirstName()
                            , tempBillingProfile.getLastName()
                            , tempBillingProfile.getAddress1()
                            , tempBillingProfile.getAddress2()
                            , tempBillingProfile.getCity()
                            , tempBillingProfile.getState()
                            , tempBillingProfile.getPostalCode() );

                    duplicateShipping = baseForm.isDuplicateShipping(tempOrder.getShippingProfiles(), updateShippingProfile);
                    
                    if (!duplicateBilling
                            && !duplicateShipping) {

//                      Loop through collection of offers, set quantity and execute update order method of order manager
                        Iterator offerIterator = offers.iterator();
                
                                while (offerIterator.hasNext()) {
                
                                    offer = (OfferBean) offerIterator.next();
                
                                    offer.setQuantity(Integer.parseInt(formQtyPurchased));
                
                                }
                
                                formPaymentType = "2";
                                creditCardBean = orderManager.getCreditCard(        formCreditCardTypeId
                                                                                  , formNameOnCard
                                                                                  , formExpMonth
                                                                                  , formExpYear
                                                                                  , formCreditCardNbr
                                                                                  , formSecurityCode);
                            
                                billingProfile = orderManager.updateBillingProfile(   currentOrder.getBillingProfile()
                                                                                    , formPaymentType
                                                                                    , creditCardBean);
                            
                                shippingProfiles = orderManager.updateShippingProfiles(  currentOrder.getShippingProfiles()
                                                                                       , offers );
                            
                                shippingProfiles.add(updateShippingProfile);

                                // Builds the replacement with the matched order's own type and the
                                // form's relation type, as in the root branches.
                                newOrder = orderManager.updateOrder(currentOrder, billingProfile, shippingProfiles, currentOrder.getOrderType(), formOfferRelationType);
                                
                                orderIterator.remove();
                                
                                LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "removed existing order");
        
                            } else {
                            	if (duplicateBilling) {
                                    addError("errors.address.ship1MatchBill");
                            	}
                            	if (duplicateShipping) {
                            		addError("errors.address.ship1MatchShip2");
                            	}
                            }
                    
                }
                

                // Set on every pass of the loop, so any non-empty collection leaves "success"
                // here. It is kept only when an order was replaced, because both other outcomes
                // below overwrite it with the input forward.
                actionForward = mapping.findForward("success");
        
            }
            
//          An order was updated, add it back to the orders collection held in the session
            if (newOrder != null) {
                
                // newOrder holds only the last replacement built. If several orders matched, all
                // of them were removed from the collection but only the final replacement is added
                // here.
                orders.add(newOrder);

                LoggerImpl.log(LoggerImpl.INFO, this.getClass().getName(), "execute()", "added updated order");

                
            } else if (duplicateBilling || duplicateShipping){
            	
                // No order was replaced and the last matched order failed an address check. Its
                // specific errors were already added, so no general error is added.
                actionForward = mapping.getInputForward();
            	
            	
            } else {
            	
                // Reached when the collection was empty or no order met the form class, relation
                // type and NEW_STATUS conditions.
                addError("errors.order.update");

                actionForward = mapping.getInputForward();

            }

//        No orders in session     
        } else { 
        
            // The session has no "orders" attribute, so there is nothing to update.
            addError("errors.order.session");

            actionForward = mapping.getInputForward();
        
        }       
        
        // Always non-null on the paths above, as long as the mapping defines "success" or an input
        // forward.
        return actionForward;

    }
        
    /**
     * Returns null without using its arguments; execute does not call it.
     */
    public ActionForward offerExecute(
                                                       ActionMapping mapping,
                                                       ActionForm    form,
                                                       HttpServletRequest    request,
                                                       HttpServletResponse   response)
                                                throws Exception {

        return null;      
         
    }


}
