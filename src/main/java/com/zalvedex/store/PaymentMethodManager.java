/*
 * Loads a store's payment methods and credit card types from the query layer, and turns a cart
 * item's chosen installment plan into text or a first-payment amount. Each lookup method runs the
 * same steps on the one shared query processor: set the named query, init, set type 0, pass
 * Integer parameters and an attribute set, process, then map each row list by column position into
 * a bean. In every lookup, destroy runs in a finally block. A QueryException is logged as SEVERE
 * and yields null or an empty list instead of propagating. The installment helpers first pick the
 * plan whose payment method id matches the cart item's payment.
 */
package com.zalvedex.store;

import com.zalvedex.dao.QueryException;
import com.zalvedex.dao.QueryProcessor;
import com.zalvedex.store.bean.CartItem;
import com.zalvedex.store.bean.CreditCardType;
import com.zalvedex.store.bean.Installment;
import com.zalvedex.store.bean.InstallmentPlan;
import com.zalvedex.store.bean.PaymentMethod;
import com.zalvedex.util.logging.LoggerImpl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Manager for Payment Methods within a store.
 */
public class PaymentMethodManager extends BaseManager {

	// ************************* CONSTANTS ***********************************

	private static final String BUNDLE_NAME = "com.zalvedex.store.PaymentMethodManager";

	// query properties
	private static final String GET_PAYMENT_METHOD = "selectPaymentMethod";

	private static final String GET_STORE_PAYMENT_METHODS = "selectStorePaymentMethods";

	private static final String GET_CREDIT_CARD_TYPES = "selectCreditCardTypes";

	private static final String GET_DEFAULT_PAYMENT_METHOD = "selectDefaultPaymentMethod";

	/**
	 * Attribute set keys for setAttributes: this one is used by all three payment method queries,
	 * the next only by the credit card type query, so each query's rows must fit the column layout
	 * read below.
	 */
	private static final String PAYMENT_METHOD_ATTRIBUTES = "paymentMethodAttributes";

	private static final String CREDIT_CARD_TYPES_ATTRIBUTES = "creditCardTypesAttributes";

	/**
	 * DecimalFormat is not thread-safe, so getInstalmentPlan locks on it while formatting; the
	 * pattern gives two decimals and at least one integer digit, e.g. 12.5 becomes "12.50".
	 */
	private static final DecimalFormat FORMAT = new DecimalFormat("0.00");

	// **************************** MEMBERS **************************

	private QueryProcessor query;

	// ************************* METHODS **************************

	/** Constructor. */
	public PaymentMethodManager() {
		// The processor is obtained once and reused by every query method here, each of which
		// reconfigures it with setValue and init and releases it with destroy.
		this.query = getQueryProcessor();
	}

	/**
	 * Get a specific payment method for a store.
	 */
	public PaymentMethod getPaymentMethod(int paymentMethodId, int storeId) {
		// Stays null when no row matches or the query fails.
		PaymentMethod pm = null;
		try {
			query.setValue(getProperty(GET_PAYMENT_METHOD));
			query.init();
			query.setType(0);
			// Parameter order follows the query's placeholders: payment method id first, then
			// store id.
			Object[] params = new Object[] { new Integer(paymentMethodId),
					new Integer(storeId)};
			query.setParameters(params);
			query.setAttributes(getAttributes(PAYMENT_METHOD_ATTRIBUTES));
			query.process();
			Collection c = query.getResult();
			Iterator it = c.iterator();
			// Only the first row is used; any further rows are ignored.
			if (it.hasNext()) {
				ArrayList values = (ArrayList) it.next();
				pm = fillPaymentMethodBean(values);
			}
		} catch (QueryException ex) {
			log(LoggerImpl.SEVERE, this.getClass().getName(),
					"getPaymentMethod(int, int)", ex);
		} finally {
			try {
				// Runs in finally so the processor is released even after process throws.
				query.destroy();
			} catch (QueryException ex) {
				log(LoggerImpl.SEVERE, this.getClass().getName(),
						"getPaymentMethod(int, int)", ex);
			}
		}
		return pm;
	}

	/**
	 * Gets the default payment method for a store.
	 */
	public PaymentMethod getDefaultPaymentMethod(int storeId) {
		// Null when the store has no default payment method row or the query fails.
		PaymentMethod pm = null;
		try {
			query.setValue(getProperty(GET_DEFAULT_PAYMENT_METHOD));
			query.init();
			query.setType(0);
			Object[] params = new Object[] { new Integer(storeId) };
			query.setParameters(params);
			query.setAttributes(getAttributes(PAYMENT_METHOD_ATTRIBUTES));
			query.process();
			Collection c = query.getResult();
			Iterator it = c.iterator();
			if (it.hasNext()) {
				ArrayList values = (ArrayList) it.next();
				pm = fillPaymentMethodBean(values);
			}
		} catch (QueryException ex) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"getDefaultPaymentMethod(int)", ex);
		} finally {
			try {
				query.destroy();
			} catch (QueryException ex) {
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
						"getDefaultPaymentMethod(int)", ex);
			}
		}
		return pm;
	}

	/**
	 * Gets all payment methods for the specified store.
	 * 
	 * @return List of PaymentMethod objects
	 */
	public List getStorePaymentMethods(int storeId) {
		// The result is never null: it stays empty when there are no rows or the query fails.
		ArrayList paymentMethodList = new ArrayList();
		try {
			query.setValue(getProperty(GET_STORE_PAYMENT_METHODS));
			query.init();
			query.setType(0);
			Object[] params = new Object[] { new Integer(storeId) };
			query.setParameters(params);
			query.setAttributes(getAttributes(PAYMENT_METHOD_ATTRIBUTES));
			query.process();
			Collection c = query.getResult();
			Iterator it = c.iterator();
			// Each row becomes one PaymentMethod, kept in the order the query returns them.
			while (it.hasNext()) {
				ArrayList values = (ArrayList) it.next();
				PaymentMethod pm = fillPaymentMethodBean(values);
				paymentMethodList.add(pm);
			}
		} catch (QueryException ex) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"getStorePaymentMethods(int)", ex);
		} finally {
			try {
				query.destroy();
			} catch (QueryException ex) {
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
						"getStorePaymentMethods(int)", ex);
			}
		}
		return paymentMethodList;
	}

	/**
	 * Gets all the credit card types available for the store.
	 */
	public List getStoreCreditCardTypes(int storeId) {
		ArrayList creditCardTypeList = new ArrayList();
		try {
			query.setValue(getProperty(GET_CREDIT_CARD_TYPES));
			query.init();
			query.setType(0);
			Object[] params = new Object[] { new Integer(storeId) };
			query.setParameters(params);
			query.setAttributes(getAttributes(CREDIT_CARD_TYPES_ATTRIBUTES));
			query.process();
			Collection c = query.getResult();
			Iterator it = c.iterator();
			while (it.hasNext()) {
				// Row columns by position: 0 is the Integer id, 1 the name, 2 the description.
				CreditCardType creditCardType = new CreditCardType();
				List creditCardTypeValues = (List) it.next();
				creditCardType
						.setCreditCarTypeId((Integer) creditCardTypeValues.get(0));
				creditCardType.setName((String) creditCardTypeValues.get(1));
				creditCardType.setDescription((String) creditCardTypeValues.get(2));

				creditCardTypeList.add(creditCardType);
			}
		} catch (QueryException ex) {
			LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
					"getStoreCreditCardTypes(int)", ex);
		} finally {
			try {
				query.destroy();
			} catch (QueryException ex) {
				LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
						"getStoreCreditCardTypes(int)", ex);
			}
		}
		return creditCardTypeList;
	}

	/**
	 * Maps one row by position: 0 method id, 1 store id, 2 local description, 3 description, then
	 * three flag columns. A flag is true only when its value equals "1" or "Y", so "0", "N" or
	 * lowercase "y" all give false.
	 */
	private PaymentMethod fillPaymentMethodBean(List paymentMethodValues) {
		PaymentMethod pm = new PaymentMethod();
		pm.setPaymentMethodId((Integer) paymentMethodValues.get(0));
		pm.setStoreId((Integer) paymentMethodValues.get(1));
		pm.setDescriptionLocal((String) paymentMethodValues.get(2));
		pm.setPaymentMethodDescription((String) paymentMethodValues.get(3));
		boolean bool = paymentMethodValues.get(4).equals("1")
				|| paymentMethodValues.get(4).equals("Y");
		pm.setDefaultPaymentMethodYesNo(bool);
		bool = (paymentMethodValues.get(5).equals("1") || paymentMethodValues
				.get(5).equals("Y"));
		pm.setInstallmentsYesNo(bool);
		bool = paymentMethodValues.get(6).equals("1")
				|| paymentMethodValues.get(6).equals("Y");
		pm.setInstallmentsDefaultYesNo(bool);

		return pm;
	}

    /**
     * Renders the matching plan's installments in list order, e.g. installments of 3 x 33.333 and
     * 1 x 10 give "3 x 33.33 + 10.00". Returns an empty string when no plan matches the item's
     * payment method or the plan has no installments.
     */
    public String getInstalmentPlan(CartItem ci) {
    	StringBuffer output = new StringBuffer();
    	InstallmentPlan p = getChosenInstallmentPlan (
    		ci.getSku().getAllInstallmentPlans(),
			ci.getPayment());
    	if (p != null && p.getAllInstallments().size() > 0) {
    		List installments = p.getAllInstallments();
    		for ( int ix = 0; ix < installments.size(); ix++ ) {
    			Installment in = (Installment) installments.get(ix);
    			// The separator goes before every installment except the first.
    			if ( ix != 0 ) {
    				output.append(" + ");
    			}
    			// A count of one or less prints only the amount, without a multiplier.
    			if ( in.getPaymentCount() > 1 ) {
    				output.append( in.getPaymentCount() );
    				output.append( " x " );
    			}
    			synchronized ( FORMAT ) {
    				output.append( FORMAT.format(in.getPaymentAmount()) );
    			}
    		}
    	}
		return ( output.toString() );
    }

    /**
     * Returns the amount of the plan's first installment, or 0 when no plan matches or the
     * matching plan is empty.
     */
    public double getFirstPaymentAmount(CartItem ci) {
    	InstallmentPlan p = getChosenInstallmentPlan (
    		ci.getSku().getAllInstallmentPlans(),
			ci.getPayment());
    	if (p != null && p.getAllInstallments().size() > 0) {
    		List installments = p.getAllInstallments();
    		Installment in = (Installment) installments.get(0);
			return ( in.getPaymentAmount() );
    	}
		return ( 0 );
    }

	/**
	 * Linear search that returns the first plan whose payment method id matches that of
	 * paymentMethod, or null if none does or the list is empty.
	 */
	public InstallmentPlan getChosenInstallmentPlan( List installmentPlans, PaymentMethod paymentMethod ) {
	    for (int i = 0; i < installmentPlans.size(); i++) {
	        InstallmentPlan plan = (InstallmentPlan) installmentPlans.get(i);
	        if (plan.getPaymentMethodId( ) == paymentMethod.getPaymentMethodId( )) {
	            return plan;
	        }
	    }
	    return null;
	}

	public String getConfig() {
		return BUNDLE_NAME;
	}

}
