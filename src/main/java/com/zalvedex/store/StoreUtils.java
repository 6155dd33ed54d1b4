/*
 * Builds a map of string placeholders for an order confirmation e-mail. getEmailParams first loads
 * the order by confirmation id on its own database connection and reads the store id from the
 * order's comments. It then fills billing and shipping fields, the order id and date, text per
 * cart item and totals, and payment and installment labels from that store's resource bundle. Item
 * lines and totals come from the session attributes "cart" and "storeid". Shipping cost combines
 * the item charges, the store's supplement charge and its cap, taken from StoreManager. Most
 * string values pass through getValue, so a null becomes "".
 */
package com.zalvedex.store;

import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.commerce.order.OrderItemGroup;
import com.zalvedex.commerce.order.Profile;
import com.zalvedex.dao.PropertiesBundle;
import com.zalvedex.store.bean.Cart;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.store.bean.Store;
import com.zalvedex.util.Database;
import com.zalvedex.util.logging.LoggerImpl;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StoreUtils {
  public static final String PAYMENT_PARAM = "payment";
  /**
   * The installment parameter name has the payment id appended. For example, payment=3 makes the
   * code read the parameter "installment3".
   */
  public static final String INSTALLMENT_PARAM = "installment";
  /**
   * get a hashmap with the e-mail parameters of the order
   */
  public static HashMap getEmailParams( HttpServletRequest request, HttpServletResponse response, String confirmationId, OrderManager orderManager ) throws OrderException {
    // Keys and values are all Strings, numbers included, so templates can insert them directly.
    HashMap emailParams = new HashMap();
    Order order = orderManager.getOrder();
    OrderHandler orderHandler = orderManager.getOrderHandler();
    Connection con = null;
    Database db = null ;
    try {
      db = new Database();
      db.dbInit(1);
      con = db.getConnection();
      // Auto-commit is switched off so the order load runs as one transaction, which the commit in
      // the finally block ends.
      con.setAutoCommit(false);
      // Fills the existing order object in place. Order reads after this point depend on it.
      orderHandler.getOrder(con, order, confirmationId);
    } catch ( SQLException sqle ) {
      // Only the SQL message is carried over into the OrderException.
      throw new OrderException( sqle.getMessage() );
    } finally {
      try {
        // Commits even after a load failure, when the connection was obtained; a commit error
        // replaces the original one.
        if (con != null)
          con.commit();
      } catch (SQLException e2) {
        throw new OrderException(e2.getMessage());
      } finally {
        if (db != null) {
          db.dbClose();
          if (con != null) {
            con = null;
          }
        }
      }
    }
    String storeCode = order.getComments();
    // The order's comments field must hold the store id as decimal text. For example, "12" selects
    // the bundle ApplicationResources_12, while non-numeric text throws NumberFormatException.
    int storeId = Integer.parseInt( storeCode );
    PropertiesBundle bundle = PropertiesBundle.getInstance( "com.zalvedex.store.ApplicationResources_" + storeId );
    LoggerImpl.log( LoggerImpl.INFO, "store id: " + storeId );

    emailParams.put("storeId", new Integer(storeId).toString());
    
    com.zalvedex.commerce.order.PaymentInfo paymentInfo = order.getPaymentInfo();
    Profile profile = null;
    // The billing profile must be non-null, since setProfileToMap reads it without a check.
    profile = paymentInfo.getBillingProfile();
    setProfileToMap( emailParams, profile, 1 );
    
    // Only the first item group supplies the shipping profile, so the order must have at least one
    // group.
    OrderItemGroup orderItemGroup = order.getOrderItemGroups()[0];
    profile = orderItemGroup.getShippingProfile();
    //If no shipping profile is provided, the billing profile is used as shipping profile
    if ( profile == null ) {
      profile = paymentInfo.getBillingProfile();
    }    
    setProfileToMap(emailParams, profile, 2);

    emailParams.put("orderId", order.getOrderId().toString());
    // A missing creation date falls back to the current time, so the e-mail then shows when it was
    // built.
    Date date = order.getCreateDate();
    if ( date == null ) {
      date = new Date();
    }

    emailParams.put("orderDate", date.toString());

    // The item details use the store id from the session, not the one parsed from the order above.
    setOrderDetailsToEmailParamsMap( emailParams, request, orderManager.getCartInfo() );
    emailParams.put("paymentMethod", getValue( getPaymentType( orderManager,  bundle )) );
    emailParams.put("installmentString", getValue( getInstallmentString( request, bundle ) ) );

    return emailParams;
  }

  /**
   * Walks the session cart once to build matching HTML and plain-text item blocks. It then works
   * out shipping and totals and stores every result as formatted text in emailParams.
   */
  private static void setOrderDetailsToEmailParamsMap(HashMap emailParams, HttpServletRequest request, CartInfo cartInfo){
	  int storeId = Integer.parseInt((String)request.getSession().getAttribute("storeid"));
	  Cart cart = (Cart)request.getSession().getAttribute("cart");
	  Iterator iter = cart.getAllCartItem().iterator();
	  PropertiesBundle bundle = PropertiesBundle.getInstance("com.zalvedex.store.ApplicationResources_" + storeId);
	  String orderString = "";
	  String orderStringText = "";
	  double grandTotal = 0.0;
	  // shippingC holds the largest extended price among items whose extended price is positive,
	  // and exShipCnt counts the units of those items.
	  double shippingC = 0.0;
	  int exShipCnt = 0;
	  double itemsTotal = 0.0;
	  DecimalFormat df = new DecimalFormat("0.00");
	  int installmentId = 0;

	  String itemStr = bundle.getProperty("cart.item");
	  String unitStr = bundle.getProperty("cart.unit");
	  String paymentStr = bundle.getProperty("cart.paymentMethod");
	  String quantityStr = bundle.getProperty("cart.quantity");
	  String subTotalStr = bundle.getProperty("cart.subtotal");
	  String totalStr = bundle.getProperty("cart.total");
	  String shippingStr = bundle.getProperty("cart.shipping");
	  String grandTotalStr = bundle.getProperty("cart.grandtotal");
	  String moneySymbole = bundle.getProperty("store.money");

	  String totalStringHtml; 
	  String totalString;
	
	  emailParams.put("allItems", String.valueOf(cart.getAllCartItem().size()));
		
	  while(iter.hasNext()) {
		  CartItem cartItem =(CartItem)iter.next();
		  int skuId = cartItem.getSku().getSkuId();
		  LoggerImpl.log(LoggerImpl.FINE, "skuId = " + skuId);
		  String skuTitle = cartItem.getSku().getTitle();
		  LoggerImpl.log(LoggerImpl.FINE, "title = " + skuTitle);
		  installmentId = cartInfo.getInstallmentId();
		  double extCost = cartItem.getPriceUnit();
		  int skuQty = cartItem.getQuantity();
		  // The item total always uses the full unit price, even when the displayed subtotal shows
		  // only the first installment.
		  double totalPrice = skuQty * extCost;
		  if(cartItem.getPriceExtended() > 0.0) {
			  exShipCnt += skuQty;
                        if(cartItem.getPriceExtended() > shippingC){
                            shippingC = cartItem.getPriceExtended();
                        }
		  }
		
		  itemsTotal += totalPrice;
		
		  orderString += itemStr + ": " + skuTitle + "<br>" + unitStr + ": " +  moneySymbole + df.format(extCost) + "<br>";
		  orderStringText += itemStr + ": " + skuTitle + "\n" + unitStr + ": " + moneySymbole + df.format(extCost) + "\n";
                PaymentMethodManager paymentMethodManager = new PaymentMethodManager();
                String plan = paymentMethodManager.getInstalmentPlan(cartItem);
                // A non-empty plan string marks the item as paid in installments. That changes the
                // subtotal label and amount shown, but not itemsTotal.
                boolean isInstall = plan != null && plan.length() > 0;
                String subTotalDisplayStr = subTotalStr;
                double subTotalDisplayValue = totalPrice;
                if(isInstall){
					orderString += bundle.getProperty("billing.payment.installments") + ": " + plan + "<br>";
					orderStringText += bundle.getProperty("billing.payment.installments") + ": " + plan + "\n";
					double extCostFirst = getInstallmentAmountFromPlan(plan);
                                        subTotalDisplayStr = bundle.getProperty("cart.firstInstallment");
                    // For example, a first installment of 19.99 with quantity 2 shows 39.98.
                    subTotalDisplayValue = extCostFirst * skuQty;

				}
		  orderString += quantityStr + ": " + skuQty + "<br>" + subTotalDisplayStr + ": " + moneySymbole + df.format(subTotalDisplayValue) + "<br><br>";
		  orderStringText += quantityStr + ": " + skuQty + "\n" + subTotalDisplayStr + ": " + moneySymbole + df.format(subTotalDisplayValue) + "\n\n";
	  }
	
	  // the first shipped item is covered by the base shipping cost
	  if(exShipCnt > 0) {
		  // Worked example: two shipped items with quantities 2 and 1 and a highest extended price
		  // of 5.00, in a store whose supplement charge is 1.50. exShipCnt goes from 3 to 2, so
		  // shipping is 5.00 + 2 × 1.50 = 8.00.
		  exShipCnt--;
	  }
	  StoreManager storeManager=new StoreManager();
	  Store store=storeManager.getStore(storeId);
          double exShipCostAll = store.getSupplementShippingCharge();
	  double shippingCost = shippingC + exShipCnt * exShipCostAll;
	  double maxShippingC = store.getMaxShippingCost();
	  // The cap can only lower the cost, and -1.0 disables it. In the example above, a cap of 6.00
	  // turns 8.00 into 6.00.
	  if(maxShippingC > -1.0 && shippingCost > maxShippingC){
		  shippingCost = maxShippingC;
	  }
	  emailParams.put("orderString", orderString);
	  emailParams.put("orderStringText", orderStringText);
	
	  // The grand total is the full item total plus the shipping cost after the cap.
	  grandTotal = itemsTotal + shippingCost;

	  totalString = totalStr + ": " + moneySymbole + df.format(itemsTotal) + "\n" + shippingStr + ": " + moneySymbole + df.format(shippingCost);
	  totalStringHtml = totalStr + ": " + moneySymbole + df.format(itemsTotal) + "<br>" + shippingStr + ": " + moneySymbole + df.format(shippingCost);
	  emailParams.put("paymentHeader", paymentStr);
	  emailParams.put("grandTotalHeader", grandTotalStr);
	  emailParams.put("totalHeader", totalStr);
	  emailParams.put("totalString", totalString);
	  emailParams.put("totalStringHtml", totalStringHtml);
	  emailParams.put("moneySymbole", moneySymbole);
	  emailParams.put("shippingCost", df.format(shippingCost).toString());
	  emailParams.put("grandTotal", df.format(grandTotal).toString());
	  emailParams.put("total", df.format(itemsTotal).toString());
	
  }

  /**
   * Reads the first installment amount from a plan string. For a plan like "10.00+2x5.00" it takes
   * the text before '+', giving 10.00. For "3x19.99" it takes the text after 'x', giving 19.99. If
   * neither character is present, start becomes -1 and the whole string is parsed.
   */
  private static double getInstallmentAmountFromPlan(String plan) {
    String amount;
	int start = plan.indexOf('+');
	if(start < 0){
		start = plan.indexOf('x');
		//amount follows the 'x'
		amount = plan.substring(start + 1);
	}else{
		//amount precedes the '+'
		amount = plan.substring(0, start);
}

    return Double.parseDouble(amount);
  }

  /**
   * Returns the installments label only when the chosen payment's installment value is 2. The
   * value 1 and any other number give the full-payment label, and text that is not a number throws
   * NumberFormatException.
   */
  private static String getInstallmentString( HttpServletRequest request, PropertiesBundle bundle  ) {
    String paymentId = request.getParameter( PAYMENT_PARAM );
    String installment = request.getParameter( INSTALLMENT_PARAM + paymentId );
    LoggerImpl.log( LoggerImpl.INFO, "installment: " + installment );
    int instal = Integer.parseInt( installment );
    switch ( instal ) {
      case 2:
        installment = bundle.getProperty( "billing.payment.installments" );
        break;
      case 1:
        installment = bundle.getProperty( "billing.payment.full" );
        break;
      default:
        installment = bundle.getProperty( "billing.payment.full" );
        break;
    }
    return installment;
  }

  /**
   * The unqualified PaymentInfo constants belong to this package's class, not to the
   * commerce.order PaymentInfo used in getEmailParams. An unmatched type returns null, which
   * getValue turns into "".
   */
  private static String getPaymentType( OrderManager orderManager, PropertiesBundle bundle ) {
    int paymentType = orderManager.getPaymentInfo().getPaymentType();
    String paymentMethod = null;
    switch ( paymentType ) {
      case PaymentInfo.CREDIT_CARD_PAYMENT:
        paymentMethod = bundle.getProperty("orderForm.creditCard.displayname");
        break;
      case PaymentInfo.DIRECT_DEBIT_PAYMENT:
        paymentMethod = bundle.getProperty("orderForm.directDebit.displayname");
        break;
      case PaymentInfo.BILL_ME_PAYMENT:
        paymentMethod = bundle.getProperty("orderForm.billMe.displayname");
        break;
      default:
        break;
    }
    return paymentMethod;
  }

  /**
   * Type 1 writes billing keys together with accountNumber, email and billingPhone. Type 2 writes
   * only shipping keys, and any other type adds nothing. State, province, email and phone become
   * "" when they are blank after trimming, and the other fields become "" only when null.
   */
  private static void setProfileToMap(HashMap map, Profile profile, int type) {
    if ( type == 1 ) {
      map.put("accountNumber", getValue(profile.getAccountNumber()));
      map.put("billingPrefix", getValue( profile.getPrefix()) );
      map.put("billingFirstName", getValue( profile.getFirstName() ) );
      map.put("billingLastName", getValue( profile.getLastName()) );
      map.put("billingAddress1", getValue( profile.getAddress1()) );
      map.put("billingAddress2", getValue( profile.getAddress2()) );
      map.put("billingAddress3", getValue( profile.getAddress3()) );
      map.put("billingAddress4", getValue( profile.getAddress4()) );
      map.put("billingCity", getValue( profile.getCity())  );
      if ( profile.getState() != null && profile.getState().trim().length() != 0 ) {
        map.put("billingState", getValue( profile.getState()) );
      } else {
        map.put("billingState", "");
      }
      if ( profile.getProvince() != null && profile.getProvince().trim().length()!= 0 ) {
        map.put("billingProvince", getValue( profile.getProvince()));
      } else {
        map.put("billingProvince", "");
      }
      if ( profile.getEmail() != null && profile.getEmail().trim().length() != 0 ) {
        map.put("email", getValue( profile.getEmail()) );
      } else {
        map.put("email", "");
      }
      if ( profile.getPhone() != null && profile.getPhone().trim().length() !=0 ) {
        map.put("billingPhone", getValue( profile.getPhone()) );
      } else {
        map.put("billingPhone", "");
      }
      map.put("billingPostalCode", getValue( profile.getPostalCode()) );
      map.put("billingCountry", getValue( profile.getCountry()) );
    } else if ( type == 2 ) {
      map.put("shippingPrefix", getValue( profile.getPrefix()));
      map.put("shippingFirstName", getValue( profile.getFirstName()));
      map.put("shippingLastName", getValue( profile.getLastName()));
      map.put("shippingAddress1", getValue( profile.getAddress1()));
      map.put("shippingAddress2", getValue( profile.getAddress2()));
      map.put("shippingAddress3", getValue( profile.getAddress3()));
      map.put("shippingAddress4", getValue( profile.getAddress4()));
      map.put("shippingCity", getValue( profile.getCity()));
      if ( profile.getState() != null && profile.getState().trim().length() != 0 ) {
        map.put("shippingState", getValue( profile.getState()) );
      } else {
        map.put("shippingState", "");
      }
      if ( profile.getProvince() != null && profile.getProvince().trim().length() != 0 ) {
        map.put("shippingProvince", getValue( profile.getProvince()));
      } else {
        map.put("shippingProvince", "");
      }
      map.put("shippingPostalCode", getValue( profile.getPostalCode()));
      map.put("shippingCountry", getValue( profile.getCountry()) );
    }
  }

  /**
   * Turns null into "" so the templates never receive a missing value through this path.
   */
  private static String getValue( String inputString ) {
    if ( inputString == null ) {
      return "";
    }
    return inputString;
  }
}
