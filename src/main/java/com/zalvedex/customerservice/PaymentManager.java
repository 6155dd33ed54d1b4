package com.zalvedex.customerservice;

import com.zalvedex.commerce.order.CreditCard;
import com.zalvedex.commerce.order.CreditCardChargeHandler;
import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.commerce.order.OrderItem;
import com.zalvedex.commerce.order.OrderItemGroup;
import com.zalvedex.commerce.order.PaymentInfo;
import com.zalvedex.commerce.order.Profile;
import com.zalvedex.customerservice.bean.AccountBean;
import com.zalvedex.customerservice.bean.ConfirmationBean;
import com.zalvedex.customerservice.bean.CreditCardBean;
import com.zalvedex.customerservice.bean.GiftBean;
import com.zalvedex.customerservice.bean.ProductBean;
import com.zalvedex.dao.BaseManager;
import com.zalvedex.util.Database;
import com.zalvedex.util.EpipeOrderStatusTools;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
   PaymentManager class is a business object which wraps logic needed for
   credit card charging, and order and related data persistence in database.
   It uses epipe order framework for persistence of the order data. It is
   stateful and will contain data specific information for one of the
   transactions and some aggregated data from calls to other PaymentManager's
   methods.
**/

public class PaymentManager extends BaseManager {

   private static final String PAYMENT_APPLICATION_NAME  = "paymentApplicationName";

   private static final String CYBERCASH_PROPERTY = "cybercash";
   private static final String ERROR_MESSAGE_KEY  = "errorMessage";

   private static final String BUNDLE_NAME = "resources.com.zalvedex.customerservice.PaymentManager";

   /**
      Primary payment beans used by the manager. Account specifies the
      customers account. ProductBean holds information for product which
      is being paid. CreditCardBean holds the card data used for the charge.
   **/
   private AccountBean account = null;
   private ProductBean product = null;
   private CreditCardBean creditCard = null;

   /**
      ePipe order object is used throughout the whole transaction. When the order
      gets submitted to database, all order objects will get persisted since they
      are all referenced from the order object.
   **/
   private Order order = null;

   /**
      The order handler object is used to calculate and save orders in database.
   **/
   private OrderHandler orderHandler = null;

   /**
      CreditCardChargeHandler object is used to charge orders and collect charge errors.
   **/
   private CreditCardChargeHandler creditCardChargeHandler = null;

   /**
      Collection of product beans as ordered by user submission.
   **/
   private Collection products = null;
   /**
      Payment type of the transaction initiated for payment. Payment type determines
      which side of account is paid: type 1 pays the gift side, any other value
      pays the non gift side.
   **/
   private int paymentType = 0;
   /**
      Promotion preference, stored as the email opt-out flag of the order profiles.
   **/
   private Boolean promotable = null;
   /**
      Email address stored on the order profiles.
   **/
   private String email = null;
   /**
      ePipe can store custom ids and be tracked later based on that. Optional
      attribute to the orders.
   **/
   private String trackingId = null;
   /**
      List of all failed orders that can later be marked as failed in database.
      Used for cases when order gets inserted, but failed on credit card charge stage.
   **/
   private Collection failedOrders = null;

   /**
      In case when it is gift order which is also saved in database this one will be
      set to the gift order id.
   **/
   private Integer giftOrderId = null;
   
   public Integer optStatusTransactionId;

   /**
     * Default constructor. Initializes internal persistent objects and
     * collections.
    */

   public PaymentManager() {
      order = new Order();
      orderHandler = new OrderHandler();
      creditCardChargeHandler = new CreditCardChargeHandler();
      failedOrders = new ArrayList();
   }

   public void setEmail(String _email) {
      this.email = _email;
   }

   public String getEmail() {
      return email;
   }

   public void setProduct(ProductBean _product) {
      this.product = _product;
   }

   public ProductBean getProduct() {
      return product;
   }

   public void setProducts(Collection _products) {
      this.products = _products;
   }

   public Collection getProducts() {
      return products;
   }

   public void setAccount(AccountBean _account) {
      this.account = _account;
   }

   public AccountBean getAccount() {
      return account;
   }

   public CreditCardBean getCreditCard() {
      return creditCard;
   }

   public void setCreditCard(CreditCardBean _creditCard) {
      this.creditCard = _creditCard;
   }

   public void setPaymentType(int _paymentType) {
      this.paymentType = _paymentType;
   }

   public int getPaymentType() {
      return paymentType;
   }

   /**
    * Submit gift recipients orders to orders tables as proper ePipe gift orders and execute
    * credit card transactions for them so gift orders get persisted and paid if
    * all data is valid and credit card can pass authorization.
    * Errors are returned to caller method.
    * @return        collection of errors if there are any during credit card charging
    * @exception     PaymentException
    */

   public Collection submitGiftRecipients() throws PaymentException {
      // Gift orders are submitted one by one in set order. A null or empty gift set returns an
      // empty list, and nothing is inserted or charged.
      Collection gifts = account.getGiftSubscriptions();
      Collection errors = new ArrayList();
      if(gifts != null && gifts.size() > 0) {
         for(Iterator giftsIterator = gifts.iterator(); giftsIterator.hasNext();) {
            GiftBean gift = (GiftBean)giftsIterator.next();
            // The errors are replaced on each pass, not added to, so the returned collection only
            // ever holds the errors of the last gift submitted.
            errors = submitGiftOrder(gift);
            // Stops at the first gift whose charge fails. Gifts already charged stay charged, and
            // later gifts are never inserted.
            if(errors.size() > 0) return errors;
         }
      }
      return errors;
   }

   private Collection submitGiftOrder(GiftBean gift) throws PaymentException {
      String orderNumber = gift.getOrderNumber();
      ArrayList errors = new ArrayList();

      // Don't go to database if no order number is available - nothing to look for
      if(orderNumber != null) {
         // Each gift gets its own Order and OrderHandler, apart from the main order field. That
         // keeps one gift's items and payment out of the main order and out of the other gifts.
         Order order = new Order();
         OrderHandler orderHandler = new OrderHandler();
         Date expDate = gift.getExpiringIssueDate();
         String description = gift.getExpiringIssueDescription();

         PaymentInfo paymentInfo = new PaymentInfo();
         // Every gift order is charged to the same card held by this manager.
         paymentInfo.setCreditCard(getCreditCard(this.creditCard));
         fillPaymentInfo(gift, paymentInfo);
         order.setPaymentInfo(paymentInfo);
         OrderItemGroup orderItemGroup = new OrderItemGroup();
         // gift orders are persisted in the specific way when they follow ePipe
         // business rules
         order.setBillingIsShipping(true);
         // getting properly constructed orderitem collections for later persistence
         OrderItem orderItem = getOrderItem(gift);
         orderItemGroup.addOrderItem(orderItem);
         orderItemGroup.setShippingProfile(paymentInfo.getBillingProfile());
         order.addOrderItemGroup(orderItemGroup);

         order.setComments(description);
         // The gift order's create date is the gift's expiring issue date, not the current time.
         order.setCreateDate(expDate);
         // setting order type to make sure it matches business rules
         order.setOrderType(Constants.GIFT_ORDER_TYPE);
         order.setSourceOrderId(orderNumber);
         order.setOrderCalculationMethodId(2);
         order.setPipelineStepId(22);
         order.setOptStatusTransactionId(this.getOptStatusTransactionId());

         if(this.trackingId != null)
         {
           order.setTrackingId(this.trackingId);
         }
         order.setFulfillmentChannelId(60);
         // persisting in database
         boolean isInserted = orderHandler.insertOrder(order);
         // Only the first gift order id is kept, and it is taken before the insert result is
         // checked. getConfirmation falls back to it when the main order was never inserted.
         if(this.giftOrderId == null) this.giftOrderId = order.getOrderId();

         if(isInserted) {
            // if insertion passes credit card charging starts
            this.creditCardChargeHandler.setCommunicationError("Communication Error");
            boolean result = this.creditCardChargeHandler.chargeOrder(order, this.getProperty(PAYMENT_APPLICATION_NAME));
            if(result == true)
               return errors;
            else {
               errors = this.creditCardChargeHandler.getErrors();
               // An order is only tracked for rollback when the handler reports errors. A false
               // result with an empty error list leaves the inserted order untracked.
               if(errors.size() > 0) failedOrders.add(order);
            }
         } else
            throw new PaymentException("insertFailed");
      }
      return errors;
   }

   public void setTrackingId(String _trackingId) {
      this.trackingId = _trackingId;
   }

   public String getTrackingId() {
      return trackingId;
   }

   public void setPromotable(Boolean _promotable) {
      this.promotable = _promotable;
   }

   public Boolean isPromotable() {
      return promotable;
   }

   /**
    * Charges only the non-gift balance as a separate order, before the main order. The caller must
    * pass a fresh Order.
    */
   private Collection submitNonGiftPayment(Order nonGiftOrder) throws PaymentException {
      ArrayList errors = new ArrayList();
      PaymentInfo paymentInfo = new PaymentInfo();
      paymentInfo.setCreditCard(getCreditCard(this.creditCard));
      nonGiftOrder.setFulfillmentChannelId(60);
      String unpaidOrderNumber = account.getUnpaidOrderNumber();
      // A blank or whitespace-only number counts as missing, so the source order id is set to null
      // rather than to spaces.
      if(unpaidOrderNumber != null && unpaidOrderNumber.trim().length() == 0)
         unpaidOrderNumber = null;
      nonGiftOrder.setSourceOrderId(unpaidOrderNumber);
      Profile profile = getProfileInfo(account);
      double amount = account.getNonGiftBalance();
      paymentInfo.setPaymentTypeId(2);
      paymentInfo.setAmount(amount);
      paymentInfo.setPayStatusId(1);
      paymentInfo.setBillingProfile(profile);
      nonGiftOrder.setPaymentInfo(paymentInfo);
      // creating new order item group and order to be persisted in ePipe order
      OrderItemGroup orderItemGroup = new OrderItemGroup();
      // for non gift payment billing is equal to shipping
      nonGiftOrder.setBillingIsShipping(true);
      // getting proper order item non gift orderitem collection for later persistence
      OrderItem orderItem = getNonGiftOrderItem(account, product);
      orderItemGroup.addOrderItem(orderItem);
      orderItemGroup.setShippingProfile(paymentInfo.getBillingProfile());
      nonGiftOrder.addOrderItemGroup(orderItemGroup);

      nonGiftOrder.setOrderCalculationMethodId(2);
      nonGiftOrder.setPipelineStepId(22);
      nonGiftOrder.setOptStatusTransactionId(this.getOptStatusTransactionId());

      if(this.trackingId != null)
      {
        nonGiftOrder.setTrackingId(this.trackingId);
      }
      nonGiftOrder.setOrderType(Constants.OWN_ORDER_TYPE);
      // persistence order in database
      orderHandler.calculateOrderTotal(nonGiftOrder, false);
      boolean isInserted = orderHandler.insertOrder(nonGiftOrder);
      if(isInserted) {
         // credit card authorization
         this.creditCardChargeHandler.setCommunicationError("Communication Error");
         boolean result = this.creditCardChargeHandler.chargeOrder(nonGiftOrder, this.getProperty(PAYMENT_APPLICATION_NAME));
         if(result == true) {
            return errors;
         } else {
            errors = this.creditCardChargeHandler.getErrors();
            // The failed non-gift order is recorded here, but it is only marked failed when the
            // caller runs rollbackFailedOrders.
            if(errors.size() > 0) failedOrders.add(nonGiftOrder);
            return errors;
         }
      } else
         throw new PaymentException("insertFailed");
   }

   /**
     * Submit payment data to database as proper ePipe order and perform credit
     * card charges on the submitted order. Payment type is used to decide
     * which side of account is paid. Information about the customers account, product
     * and credit card are used to create and submit orders. Errors are returned
     * to the caller in order to be able to display resulting messages to the user.
     * Gift and non gift payments may be done by submitting two orders; if the
     * charge fails, the failed orders are marked as failed in ePipe database.
     * @return      errors if any transaction stage failed
     * @exception   PaymentException
     */

   public Collection submitPayment() throws PaymentException {
      ArrayList errors = new ArrayList();
      PaymentInfo paymentInfo = new PaymentInfo();
      paymentInfo.setCreditCard(getCreditCard(this.creditCard));
      // fillPaymentInfo goes through getAccountBalance. The same unpaidOrderNumber check therefore
      // runs, and can throw, before anything is inserted.
      fillPaymentInfo(account, paymentInfo);
      Order nonGiftOrder = null;

      // The account and its system must be non-null here. A system other than SERV or SERVPF sets
      // no channel and no source order id, but the order is still built and charged.
      String system = account.getSystem();

      if(system.equals("SERV")) {
         order.setFulfillmentChannelId(60);
         String unpaidOrderNumber = account.getUnpaidOrderNumber();
         if(unpaidOrderNumber != null && unpaidOrderNumber.trim().length() == 0)
            unpaidOrderNumber = null;
         String unpaidGiftOrderNumber = account.getUnpaidGiftOrderNumber();
         if(unpaidGiftOrderNumber != null && unpaidGiftOrderNumber.trim().length() == 0)
            unpaidGiftOrderNumber = null;

         double noGiftBalance = account.getNonGiftBalance();

         // The case 1 branches must stay in step with case 1 of getAccountBalance. That method
         // decides the amount on the main order, and these branches decide which orders are
         // submitted.
         switch(paymentType) {
            case 1:
               // Money is owed on the non-gift side, but there is no order number to pay it
               // against, so the payment is refused before anything is written.
               if(noGiftBalance > 0 && unpaidOrderNumber == null &&
                  unpaidGiftOrderNumber == null)
               throw(new PaymentException("unpaidOrderNumber"));

               else if(noGiftBalance <= 0 && unpaidOrderNumber == null
                  && unpaidGiftOrderNumber == null) {
                     // With nothing owed on the non-gift side and no unpaid numbers, each gift is
                     // charged as its own order and the main order is never built. getConfirmation
                     // then reports the first gift order id.
                     Collection giftErrors = submitGiftRecipients();
                     if(giftErrors.size() > 0) rollbackFailedOrders();
                     return giftErrors;
               } else if(unpaidOrderNumber != null && noGiftBalance > 0) {
                  nonGiftOrder = new Order();
                  // The non-gift side is charged first. If it fails, the main gift-side order is
                  // never inserted.
                  Collection nonGiftErrors = submitNonGiftPayment(nonGiftOrder);
                  if(nonGiftErrors.size() > 0) {
                     rollbackFailedOrders();
                     return nonGiftErrors;
                  }
                  // Example: non-gift balance 20, gift balance 30, unpaid order number set. The
                  // separate non-gift order charges 20, and this main order charges the gift
                  // balance of 30. The unpaid gift number may be null here.
                  order.setSourceOrderId(unpaidGiftOrderNumber);
               } else if(noGiftBalance > 0 && unpaidOrderNumber == null && unpaidGiftOrderNumber != null)
                  order.setSourceOrderId(unpaidGiftOrderNumber);
               else if(noGiftBalance <= 0 && unpaidGiftOrderNumber != null)
                  order.setSourceOrderId(unpaidGiftOrderNumber);
               break;

            default:
               // Any payment type other than 1 needs an unpaid order number; without one nothing
               // is inserted.
               if(unpaidOrderNumber == null) throw(new PaymentException("unpaidOrderNumber"));
               order.setSourceOrderId(unpaidOrderNumber);
         }
      } else if(system.equals("SERVPF")) {
         order.setFulfillmentChannelId(70);
         String invoiceNumber = account.getInvoiceNumber();
         // SERVPF accounts must carry an invoice number, which becomes the source order id.
         if(invoiceNumber == null)
            throw(new PaymentException("invoiceNumber"));
         order.setSourceOrderId(invoiceNumber);
      }

      order.setPaymentInfo(paymentInfo);

      // creating new order item group and adding it to the order
      OrderItemGroup orderItemGroup = new OrderItemGroup();
      // billing is equal to shipping
      order.setBillingIsShipping(true);
      // getting proper order item for later persistence
      OrderItem orderItem = getOrderItem(account, product);
      orderItemGroup.addOrderItem(orderItem);
      orderItemGroup.setShippingProfile(paymentInfo.getBillingProfile());
      order.addOrderItemGroup(orderItemGroup);

      order.setOrderCalculationMethodId(2);
      order.setPipelineStepId(22);
      order.setOptStatusTransactionId(this.getOptStatusTransactionId());

      if(this.trackingId != null)
      {
        order.setTrackingId(this.trackingId);
      }
      // setting right order type - gift or subscription payment
      if(paymentType == 1)
         order.setOrderType(Constants.GIFT_ORDER_TYPE);
      else
         order.setOrderType(Constants.OWN_ORDER_TYPE);
      // persistence of order in the database
      orderHandler.calculateOrderTotal(order, false);
      boolean isInserted = orderHandler.insertOrder(order);
      if(isInserted) {
         // credit card authorization
         this.creditCardChargeHandler.setCommunicationError("Communication Error");
         boolean result = this.creditCardChargeHandler.chargeOrder(order, this.getProperty(PAYMENT_APPLICATION_NAME));
         if(result == true) {
            return errors;
         } else {
            errors = this.creditCardChargeHandler.getErrors();
            // If the main charge fails after the non-gift charge succeeded, the non-gift order is
            // added too, so both are marked failed.
            if(nonGiftOrder != null && errors.size() > 0) failedOrders.add(nonGiftOrder);
            if(errors.size() > 0) failedOrders.add(order);
            // Every order in failedOrders is marked, including ones gathered by earlier calls on
            // this same manager, because the list is never cleared.
            rollbackFailedOrders();
            return errors;
         }
      } else
         throw new PaymentException("insertFailed");
   }

   /**
    * Orders are not deleted. Only their payment status is updated, so the rows stay in the
    * database.
    */
   private void rollbackFailedOrders() {
      if(failedOrders != null) {
         for(Iterator failedOrdersIterator = failedOrders.iterator(); failedOrdersIterator.hasNext();) {
            Order failedOrder = (Order)failedOrdersIterator.next();
            EpipeOrderStatusTools.updatePaymentStatus(failedOrder.getPaymentInfo().getPaymentId(), 6);
         }
      }
   }

   /**
      The ePipe order gets analized and some specific confirmation data gets extracted
      from it in order to display confirmation to the user.
      @param account the account whose balances are confirmed
   **/

   public ConfirmationBean getConfirmation(AccountBean account) throws PaymentException {
      // Returns null when a SQLException is thrown during setup or at commit.
      Connection connection = null;
      Database connDatabase = null;
      ConfirmationBean confirmation = new ConfirmationBean();

      // any database exception makes the method return null
      try {
         connDatabase = new Database();
         connDatabase.dbInit(1);
         connection = connDatabase.getConnection();
         // Auto-commit is turned off so the commit in the finally block ends the work. The
         // connection is used for nothing else here.
         connection.setAutoCommit(false);

         // next line is used to figure out the actual transaction id which will be
         // used for later reference.
         Integer orderId = this.order.getOrderId();
         if(orderId != null)
            confirmation.setTransactionId(orderId.toString());
         else
            confirmation.setTransactionId(this.giftOrderId.toString());

         confirmation.setType(0);

         String unpaidOrderNumber = account.getUnpaidOrderNumber();
         if(unpaidOrderNumber != null && unpaidOrderNumber.trim().length() == 0)
            unpaidOrderNumber = null;
         double noGiftBalance = account.getNonGiftBalance();
         double amount = this.getAccountBalance(account);

         // ammount to confirm has to get calculated from combination of both parts
         // of the account. If nongift part of account was paid - it is added to
         // the amount.

         if(this.getPaymentType() == 1 &&
            unpaidOrderNumber != null && noGiftBalance > 0) {
            // Example: non-gift balance 20, gift balance 30, unpaid order number set. The account
            // balance gives 30 for the gift side, and the separately paid 20 is added, so the
            // confirmed amount is 50.
            amount += noGiftBalance;
         }
         confirmation.setAmount(amount);
      } catch (SQLException sqle) {
         confirmation = null;
      } finally {
         // process finish actions
         try {
            connection.commit();

         } catch (SQLException sqle2) {
            return null;
         } finally {
            if (connDatabase != null) {
               connDatabase.dbClose();
               if (connection != null)
                  connection = null;
            }
         }
      }
      return confirmation;
   }

   /**
   * Not needed for current implementation
   */

   public void cancelPayment() {
      return;
   }

   /**
   * Returns configuration string associated with current class.
   * This reference is used to determine the information about configuration
   * and initialization sources.
   */

   public String getConfig() {
      return BUNDLE_NAME;
   }

   /**
      Fills payment info with the account's billing profile and the balance to pay.
   **/

   public void fillPaymentInfo(AccountBean account, PaymentInfo paymentInfo) throws PaymentException {
      Profile profile = getProfileInfo(account);
      double amount = getAccountBalance(account);

      paymentInfo.setPaymentTypeId(2);
      paymentInfo.setAmount(amount);
      paymentInfo.setPayStatusId(1);
      paymentInfo.setBillingProfile(profile);
   }

   /**
    * Works out the amount charged on the main order from the system, the payment type and which
    * unpaid numbers are present. Blank numbers count as missing, and an unknown system gives 0.0.
    */
   public double getAccountBalance(AccountBean account) throws PaymentException {
      double amount = 0.0;
      String system = account.getSystem();
      String unpaidOrderNumber = account.getUnpaidOrderNumber();
      String unpaidGiftOrderNumber = account.getUnpaidGiftOrderNumber();
      if(unpaidOrderNumber != null && unpaidOrderNumber.trim().length() == 0)
         unpaidOrderNumber = null;
      if(unpaidGiftOrderNumber != null && unpaidGiftOrderNumber.trim().length() == 0)
         unpaidGiftOrderNumber = null;
      double noGiftBalance = account.getNonGiftBalance();
      double giftBalance = account.getGiftBalance();
      double balance = account.getAccountBalance();

      if(system.equals("SERV")) {
         switch(this.paymentType) {
            case 1:
               if(noGiftBalance > 0 && unpaidOrderNumber == null &&
                  unpaidGiftOrderNumber == null)
                  throw(new PaymentException("unpaidOrderNumber"));
               else if(noGiftBalance <= 0 && unpaidOrderNumber == null
                  && unpaidGiftOrderNumber == null) {
                        // Nothing is owed on the non-gift side, so the amount is the sum of the
                        // gift balances. Example: gifts of 10 and 15 give 25.
                        amount = calculateGiftAmount(account);
               } else if(unpaidOrderNumber != null && noGiftBalance > 0) {
                  // The non-gift part is charged by its own order, so only the gift balance is
                  // left for this one.
                  amount = giftBalance;
               } else if(noGiftBalance > 0 && unpaidOrderNumber == null &&
                  unpaidGiftOrderNumber != null)
                  amount = balance;
               else if(noGiftBalance <= 0 && unpaidGiftOrderNumber != null)
                  amount = balance;
               break;
            default:
               // Any payment type other than 1 pays only the non-gift side.
               amount = account.getNonGiftBalance();
         }
      } else if(system.equals("SERVPF")) {
               // SERVPF pays the whole account balance whatever the payment type.
               amount = account.getAccountBalance();
      }
      return amount;
   }

   /*
      Calculated gift subscriptions balances
   */

   private double calculateGiftAmount(AccountBean account) {
      // The gift set must be non-null here. An empty set gives 0.0.
      Set gifts = account.getGiftSubscriptions();
      Iterator giftsIterator = gifts.iterator();
      double balance = 0.0;

      while(giftsIterator.hasNext()) {
         GiftBean giftBean = (GiftBean)giftsIterator.next();
         balance += giftBean.getBalance();
      }
      return balance;
   }

   /**
      Each gift subscription is separate ePipe order. Fills payment info with
      the gift recipient profile and the gift balance.
   **/


   public void fillPaymentInfo(GiftBean gift, PaymentInfo paymentInfo) {
      Profile profile = getProfileInfo(gift);
      paymentInfo.setBillingProfile(profile);

      // Each gift order is charged only that gift's own balance.
      double amount = gift.getBalance();
      paymentInfo.setPaymentTypeId(2);
      paymentInfo.setAmount(amount);
      paymentInfo.setPayStatusId(1);
      paymentInfo.setBillingProfile(profile);
   }

   public Profile getProfileInfo(GiftBean gift) {
      Profile profile = new Profile();
      if(gift != null) {
         String orderNumber = gift.getOrderNumber();
         String firstName = gift.getRecipientFirstName();
         if(firstName == null)
            profile.setFirstName(account.getFirstName());
         else
            profile.setFirstName(firstName);
         String lastName = gift.getRecipientLastName();
         if(lastName == null)
            profile.setLastName(account.getLastName());
         else
            profile.setLastName(lastName);
         profile.setAccountNumber(orderNumber);
         profile.setEmail(email);
         // promotable true is stored as opt-out "false", false as "true", and null leaves the
         // opt-out unset.
         if(this.promotable != null) {
            if(this.promotable.booleanValue() == true) {
               profile.setEmailOptOut("false");
            } else  profile.setEmailOptOut("true");
         } else profile.setEmailOptOut(null);
      }
      return profile;
   }

   public Profile getProfileInfo(AccountBean account) {
      Profile profile = new Profile();
      if(account != null) {
         String accountNumber = account.getAccountNumber();
         String firstName = account.getFirstName();
         String lastName = account.getLastName();
         String address1 = account.getAddress1();
         String address2 = account.getAddress2();
         String address3 = account.getAddress3();
         Date createDate = account.getAddressEffectiveDate();
         String city = account.getCity();
         String state = account.getState();
         String postalCode = account.getPostalCode();
         profile.setAccountNumber(accountNumber);
         profile.setFirstName(firstName);
         profile.setLastName(lastName);
         profile.setAddress1(address1);
         profile.setAddress2(address2);
         profile.setAddress3(address3);
         profile.setCreateDate(createDate);
         profile.setCity(city);
         profile.setState(state);
         profile.setPostalCode(postalCode);
         // The country is taken from the first character of the postal code. Example: "12345"
         // gives 1 and "K1A 0B1" gives 2. A null or empty code leaves the country unset.
         if(postalCode != null && !postalCode.equals("")) {
            if(Character.isDigit(postalCode.charAt(0))) {
               // postal code starting with a digit
               profile.setCountryId(Constants.US_COUNTRY_ID);
            } else {
               profile.setCountryId(Constants.CA_COUNTRY_ID);
            }
         }
         profile.setEmail(email);
         if(this.promotable != null) {
            if(this.promotable.booleanValue() == true) {
               profile.setEmailOptOut("false");
            } else  profile.setEmailOptOut("true");
         } else profile.setEmailOptOut(null);
      }
      return profile;
   }

   /*
      This order-item wrapper is created to map gift amounts to ePipe order item structures.
   */

   public OrderItem getOrderItem(GiftBean gift) {
      // The item only carries the gift balance as its price. No product type is set.
      OrderItem orderItem = new OrderItem();

      double balance = gift.getBalance();

      orderItem.setSubmittedPrice(balance);
      return orderItem;
   }

   /*
      In case of non gift payment processing only the non gift balance is sent thru payment.
   */

   public OrderItem getNonGiftOrderItem(AccountBean account, ProductBean product) throws PaymentException {
      OrderItem orderItem = new OrderItem();

      // A null product gives an empty item with no price and no product type.
      if(product != null)
      {
           int productId = product.getProductId();
           double balance = account.getNonGiftBalance();

           orderItem.setSubmittedProductTypeId(productId);
           orderItem.setSubmittedPrice(balance);
      }
      return orderItem;
   }

   /*
      The balance to pay for the account is sent as one order item.
   */

   public OrderItem getOrderItem(AccountBean account, ProductBean product) throws PaymentException {

      OrderItem orderItem = new OrderItem();

      if(product != null)
      {
           int productId = product.getProductId();
           // The price is the same amount getAccountBalance gives, so this call can throw the same
           // PaymentException.
           double balance = getAccountBalance(account);

           orderItem.setSubmittedProductTypeId(productId);
           orderItem.setSubmittedPrice(balance);
      }
      return orderItem;
   }

   /*
      Adds one order item per product to the order item group.
   */

   public void fillOrderItemGroup(Collection products, OrderItemGroup orderItemGroup) {
      if(products != null && orderItemGroup != null) {
        for(Iterator iterator = products.iterator(); iterator.hasNext();) {
          OrderItem orderItem = new OrderItem();
          ProductBean product = (ProductBean)iterator.next();
          int productId = product.getProductId();
          // Only the product id is set, as a string. These items carry no price.
          orderItem.setProductId(Integer.toString(productId));
          orderItemGroup.addOrderItem(orderItem);
        }
      }
   }

   /**
      Fills ePipe credit card with appropriatelly set data from system customers credit card.
   **/

   public CreditCard getCreditCard(CreditCardBean creditCard) {
      CreditCard ePipeCreditCard = new CreditCard();
      // A null bean gives an empty card object, and the charge is still attempted with it.
      if(creditCard != null)
      {
         ePipeCreditCard.setNameOnCard(creditCard.getNameOnCard());
         ePipeCreditCard.setCardNumber(creditCard.getCardNumber());
         ePipeCreditCard.setCreditCardTypeId(creditCard.getCardType());
         ePipeCreditCard.setExpMonth(creditCard.getExpirationMonth());
         ePipeCreditCard.setExpYear(creditCard.getExpirationYear());
      }
      return ePipeCreditCard;
   }

   /**
     * Builds a credit card bean from the given values.
     */

   public CreditCardBean getCreditCard(String nameOnCard, int cardType, String cardNumber, int expMonth, int expYear) {
      // Builds a plain bean only; nothing is checked or charged here.
      CreditCardBean creditCardBean = new CreditCardBean();
      creditCardBean.setNameOnCard(nameOnCard);
      creditCardBean.setCardType(cardType);
      creditCardBean.setCardNumber(cardNumber);
      creditCardBean.setExpirationMonth(expMonth);
      creditCardBean.setExpirationYear(expYear);
      return creditCardBean;
   }

    public Integer getOptStatusTransactionId()
   {
      return this.optStatusTransactionId;
   }

    public void setOptStatusTransactionId(Integer optStatusTransactionId)
   {
      this.optStatusTransactionId = optStatusTransactionId;
   }   
}
