/*
 * Copies a customer's first and last name, both address lines, city, state, postal code and email
 * into an UpSellOffer. The source is either the billing profile of a stored order or the sweeps
 * entry found by entry-point id and email. Both methods fill the same eight fields and leave the
 * offer untouched when their lookup finds nothing. The order, payment, profile and handler objects
 * are instance fields, so each call overwrites what the previous one left there.
 */
package com.zalvedex.sweeps;

import com.zalvedex.bean.ProfileBean;
import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.commerce.order.PaymentInfo;
import com.zalvedex.commerce.order.Profile;
import com.zalvedex.sweeps.bean.UpSellOffer;
import com.zalvedex.sweeps.business.CoppSweepsHandler;

public class UpSellOfferManager
{
  ProfileBean sweepsProfile = new ProfileBean();
  Profile billProfile = new Profile();
  Order order = new Order();
  PaymentInfo paymentInfo = new PaymentInfo();
  OrderHandler orderHandler = new OrderHandler();

  /**
   * Passes the shared order field to getOrder and reads payment info from it only when getOrder
   * returns true. Otherwise nothing is copied.
   */
  public void populateUpsellOfferbyOrderId(UpSellOffer upSellOffer, int OrderId) {

    //get order information
    if( orderHandler.getOrder(order, OrderId)) {

      //get payment info
      paymentInfo = order.getPaymentInfo();

      // A null payment info leaves the offer unchanged.
      if( paymentInfo != null) {

        //populate the user info into objects
        billProfile = paymentInfo.getBillingProfile();

        //populate the upsell offer with billing information
        upSellOffer.setFirstName(billProfile.getFirstName());
        upSellOffer.setLastName(billProfile.getLastName());
        upSellOffer.setAddress1(billProfile.getAddress1());
        upSellOffer.setAddress2(billProfile.getAddress2());
        upSellOffer.setCity(billProfile.getCity());
        upSellOffer.setEmail(billProfile.getEmail());
        upSellOffer.setPostalCode(billProfile.getPostalCode());
        upSellOffer.setState(billProfile.getState());

      }
    }
  }

  /**
   * The entry is looked up by entry-point id and email together. A null result leaves the offer
   * unchanged.
   */
  public void populateUpsellOfferbySweep(UpSellOffer upSellOffer, int sep_id, String email)
  {
    CoppSweepsHandler sHandler   = new CoppSweepsHandler();

    sweepsProfile = sHandler.getSweepsEntryUserData( sep_id, email);

    if( sweepsProfile != null)
    {
        //populate form bean with the data
        upSellOffer.setFirstName(sweepsProfile.getFirstName());
        upSellOffer.setLastName(sweepsProfile.getLastName());
        upSellOffer.setAddress1(sweepsProfile.getAddress1());
        upSellOffer.setAddress2(sweepsProfile.getAddress2());
        upSellOffer.setCity(sweepsProfile.getCity());
        upSellOffer.setEmail(sweepsProfile.getEmail());
        upSellOffer.setPostalCode(sweepsProfile.getPostalCode());
        upSellOffer.setState(sweepsProfile.getState());

    }

  }
}
