/*
 * Applies a credit-card upsell to the orders held for a two-for-one bill-confirmation offer, then
 * commits one resulting order. processOfferAction walks the template's order collection and
 * handles the root order and the single-gift-alternate order. For each, it builds a shipping
 * profile from the first ship address and rejects it if it equals the order's billing address or
 * one of its shipping profiles. Otherwise it builds a replacement order that carries the form's
 * card and the extended shipping set. Replaced orders leave the collection while the loop runs;
 * only the last replacement goes to upsellOrder, after which the collection, the session and the
 * upsell order id are updated.
 */
package com.zalvedex.offer.action;

import com.zalvedex.offer.OfferException;
import com.zalvedex.offer.OfferUtils;
import com.zalvedex.offer.OrderException;
import com.zalvedex.offer.bean.BillingProfileBean;
import com.zalvedex.offer.bean.CreditCardBean;
import com.zalvedex.offer.bean.OfferTemplate;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.offer.bean.ShippingProfileBean;
import com.zalvedex.offer.form.TwoForOneBillConfOfferForm;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import com.zalvedex.offer.OrderManager;

public abstract class BaseTwoForOneUpsellAction extends BaseOfferAction
{
  public BaseTwoForOneUpsellAction(){}

  /**
   * Works on the template's order collection in place and returns either the success forward or
   * the input forward. It returns the input forward whenever an error was added on the commit path
   * or no order was updated. A null collection is reported as a lost session.
   */
  public ActionForward processOfferAction( ActionMapping          mapping
                                         , ActionForm             form
                                         , HttpServletRequest     request
                                         , HttpServletResponse    response
                                         , OfferTemplate         offerTemplate
                            )
  { ActionForward url = null;

    boolean success = false;

    // Used as the selector passed to getAcceptedOffers: 1 for the root order, 2 for the
    // single-gift-alternate order, and -1 until either branch runs.
    byte orderStatus = -1;

    // This is the template's own collection, not a copy made here: entries are removed through the
    // iterator and added back after the loop, and the same object is then stored on the template
    // and in the session.
    Collection orders = offerTemplate.getOrders();
    Iterator iterator = null;

    OrderBean currentOrder = null;
    OrderBean updatedOrder = null;
    // removedOrder holds the original of the most recent order replaced in the loop, so it can be
    // put back if the commit fails; restoredOrders collects the originals of earlier replacements,
    // which are never committed.
    OrderBean removedOrder = null;
    Collection restoredOrders = new ArrayList();

    Collection shippingProfiles = null;
    CreditCardBean creditCard = null;

    Collection products = null;
    ShippingProfileBean shippingProfile = null;
    BillingProfileBean billingProfile = null;

    int upsellOrderId = -1;

    BaseOfferForm baseOfferForm = offerTemplate.getOfferForm();
    boolean isDuplicateShipping = false;
    boolean isExactAddressMatch = false;

    // These flags are only ever set to true, never cleared, so once any order's check matches,
    // later orders in this call and the final routing all see a match.
    boolean shipMatchesOtherShip = false;
    boolean shipMatchesBilling = false;

    // The form's value is overwritten with "2" before either branch passes it to
    // updateBillingProfile.
    String paymentType = baseOfferForm.getPaymentType();

    baseOfferForm.getQuantity();

    //billing address
    baseOfferForm.getBillFirstName();
    baseOfferForm.getBillLastName();
    baseOfferForm.getBillAddress1();
    baseOfferForm.getBillAddress2();
    baseOfferForm.getBillCity();
    baseOfferForm.getBillState();
    baseOfferForm.getBillPostalCode();
    baseOfferForm.getBillEmailAddress();
    baseOfferForm.getBillEmailOptIn();

    //first ship address
    String shipFirstNameA = baseOfferForm.getShipFirstNameA();
    String shipLastNameA = baseOfferForm.getShipLastNameA();
    String shipAddress1A = baseOfferForm.getShipAddress1A();
    String shipAddress2A = baseOfferForm.getShipAddress2A();
    String shipCityA = baseOfferForm.getShipCityA();
    String shipStateA = baseOfferForm.getShipStateA();
    String shipPostalCodeA = baseOfferForm.getShipPostalCodeA();

    //second ship address
    baseOfferForm.getShipFirstNameB();
    baseOfferForm.getShipLastNameB();
    baseOfferForm.getShipAddress1B();
    baseOfferForm.getShipAddress2B();
    baseOfferForm.getShipCityB();
    baseOfferForm.getShipStateB();
    baseOfferForm.getShipPostalCodeB();

    // Card fields are read once here; a CreditCardBean is built from them only when a new shipping
    // address passes both duplicate checks.
    String creditCardType = baseOfferForm.getCreditCardTypeId();
    String creditCardNumber = baseOfferForm.getCreditCardNumber();
    String nameOnCard = baseOfferForm.getNameOnCard();
    String expMonth = baseOfferForm.getExpMonth();
    String expYear = baseOfferForm.getExpYear();
    String securityCode = baseOfferForm.getSecurityCode();

    if (orders != null)
    {
      OrderBean addOrder = null;
      iterator = orders.iterator();
      while (iterator.hasNext())
      {
        addOrder = (OrderBean)iterator.next();
        // Each order is marked NEW_STATUS before testing which branch applies.
        addOrder.setOrderStatus(OrderManager.NEW_STATUS);

        try
        {
          // A relation type cannot equal both "root" and "singleGiftAlternate", so at most one of
          // the two branches runs per order.
          if ( form instanceof TwoForOneBillConfOfferForm &&
               addOrder.getOfferPackageRelationType().equals("root") &&
               offerTemplate.getCurrentOfferPackageRelationType().equals("billConfCreditUpsell") &&    //bcc2 upsell
               addOrder.getOrderStatus() == OrderManager.NEW_STATUS )
          {
		      orderStatus = 1;
            currentOrder = addOrder;

		      // The accepted offers of the current relation type within the root package; they are
		      // attached both to the new shipping profile and to the order's existing shipping
		      // profiles.
		      products = offerTemplate.getOfferManager().getAcceptedOffers( offerTemplate.getCurrentOfferPackageRelationType(), offerTemplate.getRootOfferPackage(), orderStatus);
            shippingProfile = offerTemplate.getOrderManager().getShippingProfile( shipFirstNameA
                                                                                , shipLastNameA
                                                                                , shipAddress1A
                                                                                , shipAddress2A
                                                                                , shipCityA
                                                                                , shipStateA
                                                                                , shipPostalCodeA
                                                                                , products);

            //test new shipping address against billing address and any other previous shipping profiles
            BillingProfileBean billProfile = currentOrder.getBillingProfile();

            //------------------ check new shipping against order billing
             isExactAddressMatch =  offerTemplate.getOfferForm().isExactAddressMatch(
                                                  shipFirstNameA,
                                                  shipLastNameA,
                                                  shipAddress1A,
                                                  shipAddress2A,
                                                  shipCityA,
                                                  shipStateA,
                                                  shipPostalCodeA,
                                                  billProfile.getFirstName(),
                                                  billProfile.getLastName(),
                                                  billProfile.getAddress1(),
                                                  billProfile.getAddress2(),
                                                  billProfile.getCity(),
                                                  billProfile.getState(),
                                                  billProfile.getPostalCode() );
             //------- if dupe of order billing ship
            if(isExactAddressMatch)
              shipMatchesBilling = true;

             //---------------- check new shipping against existing shipping
             isDuplicateShipping = offerTemplate.getOfferForm().isDuplicateShipping(addOrder.getShippingProfiles(),shippingProfile);
             // Compares the new profile with the shipping profiles already on this order, not with
             // those of other orders in the collection.
             if(isDuplicateShipping)
               shipMatchesOtherShip = true;

             //------- if isn't dupe shipping add this shipping profile to order
            if(!shipMatchesBilling && !shipMatchesOtherShip)
            {
              // Only an address that passes both checks switches the order to payment type "2"
              // with the form's card.
              paymentType = "2";
              creditCard = offerTemplate.getOrderManager().getCreditCard( creditCardType
                                                                        , nameOnCard
                                                                        , expMonth
                                                                        , expYear
                                                                        , creditCardNumber
                                                                        , securityCode);
              billingProfile = offerTemplate.getOrderManager().updateBillingProfile( currentOrder.getBillingProfile(),paymentType, creditCard);
              // The existing profiles are refreshed with the products first and the new profile is
              // appended afterwards, so the returned collection must support add().
              shippingProfiles = offerTemplate.getOrderManager().updateShippingProfiles(currentOrder.getShippingProfiles(), products);
              shippingProfiles.add(shippingProfile);
              // The result is kept in updatedOrder, separate from currentOrder; currentOrder
              // becomes removedOrder so the pre-upsell order can be put back.
              updatedOrder = offerTemplate.getOrderManager().updateOrder( currentOrder
                                                                        , billingProfile
                                                                        , shippingProfiles
                                                                        , currentOrder.getOrderType()
                                                                        , offerTemplate.getCurrentOfferPackageRelationType());
              // Worked case: the root and gift orders both pass. Root: removedOrder=root,
              // updatedOrder=U1. Gift: root moves to restoredOrders, removedOrder=gift,
              // updatedOrder=U2. After the loop root is re-added and only U2 is committed; gift
              // returns only if that commit fails.
              if (removedOrder != null)
                restoredOrders.add(removedOrder);
              removedOrder = currentOrder;
              // Removing through the iterator rather than the collection keeps the while loop
              // valid; the order comes back after the loop as either the committed update or the
              // original.
              iterator.remove();
              LoggerImpl.log(LoggerImpl.INFO, getClass().getName(), "execute()", "removed existing order");
            } else
            {
              // Both errors can be added for one order; that order is left in the collection
              // unchanged and the loop moves on.
              if(shipMatchesBilling)
                addError("errors.address.ship1MatchBill");
              if(shipMatchesOtherShip)
                addError("errors.address.ship1MatchShip2");
            }
          }
          // Same steps as the root branch, with selector 2. The checks still use ship address A,
          // but compare it with this order's own billing and shipping profiles.
          if ( form instanceof TwoForOneBillConfOfferForm &&
               addOrder.getOfferPackageRelationType().equals("singleGiftAlternate") &&
               offerTemplate.getCurrentOfferPackageRelationType().equals("billConfCreditUpsell")
               &&
               addOrder.getOrderStatus() == OrderManager.NEW_STATUS
                )
          {
		      orderStatus = 2;
            currentOrder = addOrder;

		      // If the root order matched earlier in this call, the flags are already true, so
		      // this order reaches the error branch even when its own checks pass.
		      products = offerTemplate.getOfferManager().getAcceptedOffers( offerTemplate.getCurrentOfferPackageRelationType(), offerTemplate.getRootOfferPackage(), orderStatus);
            shippingProfile = offerTemplate.getOrderManager().getShippingProfile( shipFirstNameA
                                                                                , shipLastNameA
                                                                                , shipAddress1A
                                                                                , shipAddress2A
                                                                                , shipCityA
                                                                                , shipStateA
                                                                                , shipPostalCodeA
                                                                                , products);

            //test new shipping address against billing address and any other previous shipping profiles
            BillingProfileBean billProfile = currentOrder.getBillingProfile();

            //------------------ check new shipping against order billing
             isExactAddressMatch =  offerTemplate.getOfferForm().isExactAddressMatch(
                                                  shipFirstNameA,
                                                  shipLastNameA,
                                                  shipAddress1A,
                                                  shipAddress2A,
                                                  shipCityA,
                                                  shipStateA,
                                                  shipPostalCodeA,
                                                  billProfile.getFirstName(),
                                                  billProfile.getLastName(),
                                                  billProfile.getAddress1(),
                                                  billProfile.getAddress2(),
                                                  billProfile.getCity(),
                                                  billProfile.getState(),
                                                  billProfile.getPostalCode() );
             //------- if dupe of order billing ship
            if(isExactAddressMatch)
              shipMatchesBilling = true;

             //---------------- check new shipping against existing shipping
             isDuplicateShipping = offerTemplate.getOfferForm().isDuplicateShipping(addOrder.getShippingProfiles(),shippingProfile);
             if(isDuplicateShipping)
               shipMatchesOtherShip = true;

             //------- if isn't dupe shipping add this shipping profile to order
            if(!shipMatchesBilling && !shipMatchesOtherShip)
            {
              paymentType = "2";
              creditCard = offerTemplate.getOrderManager().getCreditCard( creditCardType
                                                                        , nameOnCard
                                                                        , expMonth
                                                                        , expYear
                                                                        , creditCardNumber
                                                                        , securityCode);
              billingProfile = offerTemplate.getOrderManager().updateBillingProfile( currentOrder.getBillingProfile(),paymentType, creditCard);
              shippingProfiles = offerTemplate.getOrderManager().updateShippingProfiles(currentOrder.getShippingProfiles(), products);
              shippingProfiles.add(shippingProfile);
              updatedOrder = offerTemplate.getOrderManager().updateOrder( currentOrder
                                                                        , billingProfile
                                                                        , shippingProfiles
                                                                        , currentOrder.getOrderType()
                                                                        , offerTemplate.getCurrentOfferPackageRelationType());
              if (removedOrder != null)
                restoredOrders.add(removedOrder);
              removedOrder = currentOrder;
              iterator.remove();
              LoggerImpl.log(LoggerImpl.INFO, getClass().getName(), "execute()", "removed existing order");
            } else
            {
              if(shipMatchesBilling)
                addError("errors.address.ship1MatchBill");
              if(shipMatchesOtherShip)
                addError("errors.address.ship1MatchShip2");
            }
          }
        } catch (NumberFormatException e)
        { LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "NumberFormatException > "+e.getMessage());
          // A failure while building one order adds a generic create error and the loop continues;
          // updatedOrder keeps whatever an earlier order produced.
          addError("errors.order.create");
          e.printStackTrace();
        } catch (OfferException e)
        { LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "OfferException > "+e.getMessage());
          addError("errors.order.create");
          e.printStackTrace();
        } catch (OrderException e)
        { LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "OrderException > "+e.getMessage());
          addError("errors.order.create");
          e.printStackTrace();
        }
		  // Set on every pass, so any non-empty collection defaults to the success forward; the
		  // commit and no-update paths below can replace it.
		  url = mapping.findForward("success");
      }

      // Only the last order updated in the loop is committed. Earlier updated orders are put
      // back into the collection in their original form.
      orders.addAll(restoredOrders);
      // Nothing is committed unless some order passed both checks and was updated.
      if (updatedOrder != null)
      {
        OfferUtils.setTrackingParametersToOrder( updatedOrder, request );
        try
        { success = offerTemplate.getOrderManager().upsellOrder(updatedOrder, 1);
          if (!success)
          { addError("errors.order.commit");
            url = mapping.getInputForward();
          }
        } catch (OrderException e)
        { LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(), "offerExecute()", "OrderException > "+e.getMessage());
          // Messages are matched by prefix after trimming: "Denied..." maps to
          // errors.creditcard.declined, "Zip..." maps to errors.creditcard.avs, and anything else
          // maps to errors.order.commit.
          if(e.getMessage().trim().startsWith("Denied"))
            addError("errors.creditcard.declined");
            else
            if(e.getMessage().trim().startsWith("Zip"))
              addError("errors.creditcard.avs");
              else
                addError("errors.order.commit");
          e.printStackTrace();
          url = mapping.getInputForward();
        } finally
        {
          // success is still false whether upsellOrder threw or returned false, so in both cases
          // the original order goes back into the collection.
          if (success)
          {
            orders.add(updatedOrder);
            LoggerImpl.log(LoggerImpl.INFO, getClass().getName(), "execute()", "added updated order");
          } else
          {
            orders.add(removedOrder);
            LoggerImpl.log(LoggerImpl.INFO, getClass().getName(), "execute()", "added original order");
          }
          // The same collection goes to the template and to the session attribute "orders", which
          // CommitOrderAction later reads and submits.
          offerTemplate.setOrders(orders);
          request.getSession().setAttribute("orders", orders);
          // The id is looked up from the updated order even when the commit failed, and is stored
          // in the session as a string.
          upsellOrderId = offerTemplate.getOrderManager().getUpsellOrderId(updatedOrder.getEpipeOrderId());
          request.getSession(true).setAttribute("upsellOrderId", String.valueOf(upsellOrderId));
        }
      }//updatedOrder != null
	      else
        if ( (shipMatchesBilling) ||
             (shipMatchesOtherShip)
           )
		  { url = mapping.getInputForward();
		  } else
		  { addError("errors.order.update");
		    // Reached when no order was updated and no match was recorded, for example when no
		    // order had a handled relation type or every attempt threw.
		    url = mapping.getInputForward();
		  }
    }//orders != null
    else //else orders is null session exception
    { addError("errors.order.session");
      // A null collection means the session no longer holds the orders.
      url = mapping.getInputForward();
    }

    return url;
  }

}
