/*
 * Keeps each HTTP session tied to one store and preloads the per-store data that catalogue pages
 * read from the session. Subclasses call setupSessionValues first. It compares the storeid request
 * parameter with the storeid session attribute. Only when they differ, or the session has none,
 * does it write a cookie and reload: the store id and a locale, then categories, adverts, payment
 * defaults, shipping charges and the style sheet, and finally it drops cart and checkout
 * attributes left by the previous store.
 */
package com.zalvedex.store.action;

import com.zalvedex.store.AdvertisementManager;
import com.zalvedex.store.CategoryManager;
import com.zalvedex.store.PaymentMethodManager;
import com.zalvedex.store.StoreManager;
import com.zalvedex.store.bean.Advertisement;
import com.zalvedex.store.bean.PaymentMethod;
import com.zalvedex.store.bean.Store;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;

public abstract class BaseSkuViewAction extends Action {

	/**
	 * Both branches parse the storeid parameter, so a missing or non-numeric value throws
	 * NumberFormatException before anything is stored. Example: session "3" with parameter "3"
	 * changes nothing, while parameter "5" sets the cookie and reloads store 5.
	 */
	protected void setupSessionValues(HttpServletRequest request, HttpServletResponse response) {
		Object currentStore = request.getSession().getAttribute("storeid");

		if (currentStore == null) { //no session
			int storeId = Integer.parseInt(request.getParameter("storeid"));
			setCookies(response, storeId);
			loadStoreSessionValues(request, storeId);
		} else {
			int storeId = Integer.parseInt(request.getParameter("storeid"));
			int currentStoreId = Integer.parseInt((String) currentStore);

			if (storeId != currentStoreId) {
				setCookies(response, storeId);
				loadStoreSessionValues(request, storeId);
			}
		}
	}
	
	protected void setCookies(HttpServletResponse response, int storeId) {

		// The cookie holds the store id as text and lives 3600 seconds, one hour, on the client.
		final Cookie storeIdCookie = new Cookie("StoreIdCookie", String.valueOf(storeId));
		storeIdCookie.setMaxAge(3600);
		response.addCookie(storeIdCookie);
	}
	
	protected void loadStoreSessionValues(HttpServletRequest request, int storeId) {
		
		// Stored as a String, which is why readers such as setupSessionValues and CartAction parse
		// it back.
		request.getSession().setAttribute("storeid", Integer.toString(storeId));
		// The store id becomes the locale's language, so store 7 gives language "7".
		// loadPaymentDefaults reads this locale to pick its resource bundle, so it must be set
		// before the loads below.
		request.getSession().setAttribute("org.apache.struts.action.LOCALE", new Locale(String.valueOf(storeId)));
		
		loadCategories(request, storeId);
		loadAdvertisements(request, storeId);
		loadPaymentDefaults(request, storeId);
		loadShippingCharge(request, storeId);
		loadStyleSheet(request, storeId);
		// Runs after the loads so that the cart and checkout data of the previous store do not
		// carry over.
		cleanSession(request);
	}
	
	private void loadCategories(HttpServletRequest request, int storeId) {
		CategoryManager categoryManager = new CategoryManager();
		List categories = categoryManager.getStoreCategoriesWithSubCategoriesInfo(storeId);
		
		request.getSession().setAttribute("categories", categories);
	}
	
	private void loadAdvertisements(HttpServletRequest request, int storeId) {
		AdvertisementManager advertManager = new AdvertisementManager();
		
		List adverts = advertManager.getStoreNavAdverts(storeId);
		request.getSession().setAttribute("advertisements", adverts);
		
		Advertisement headerAdvert = advertManager.getStoreHeaderAdvert(storeId);
		if (headerAdvert != null) {
			request.getSession().setAttribute("headerAdvertisement", headerAdvert);	
		} else {
			// Removed rather than left in place, so the previous store's header advert does not
			// remain when the new store has none.
			request.getSession().removeAttribute("headerAdvertisement");
		}
	}
	
	private void loadPaymentDefaults(HttpServletRequest request, int storeId) {
		
		PaymentMethodManager paymentMan = new PaymentMethodManager();
		
		PaymentMethod payment = paymentMan.getDefaultPaymentMethod(storeId);
		
		request.getSession().setAttribute("defaultPayment", payment);

		ResourceBundle res =
            ResourceBundle.getBundle(
                "com.zalvedex.store.ApplicationResources",
                 (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE"));
        
        String output = "";
        String code = "";
		
		// Code "2" marks installments and "1" full payment. The localized label and the code are
		// stored together as the default choice.
		if (payment.getInstallmentsDefaultYesNo()) {        	
        	output = res.getString("billing.payment.installments");
        	code = "2";        	
        } else {
        	output = res.getString("billing.payment.full");
        	code = "1";
        }
		
		request.getSession().setAttribute("chosenInstallment", output);
		request.getSession().setAttribute("chosenInstallmentCode",code);
	}
	
	private void loadShippingCharge(HttpServletRequest request, int storeId) {
		
		StoreManager storeManager = new StoreManager();
		
		Store store = storeManager.getStore(storeId);
		
		request.getSession().setAttribute("supplementShippingCharge",
				Double.toString(store.getSupplementShippingCharge()));
		
		// A negative max shipping cost means no cap; in that case the attribute is removed,
		// so a value from an earlier store does not remain.
		if (store.getMaxShippingCost() > -1) {
			request.getSession().setAttribute("maxShippingCharge",
					Double.toString(store.getMaxShippingCost()));
		} else {
			request.getSession().removeAttribute("maxShippingCharge");
		}
				
	}
	
	private void loadStyleSheet(HttpServletRequest request, int storeId) {
		StoreManager storeManager = new StoreManager();
		Store store = storeManager.getStore(storeId);
		String styleSheet = store.getStyleSheet();
		
		// A null or empty name stores a null value, which HttpSession treats as removing the
		// attribute.
		if (styleSheet != null && styleSheet.length() > 0) {
			request.getSession().setAttribute("styleSheet", store.getStyleSheet());
		} else {
			request.getSession().setAttribute("styleSheet", null);
		}
	}
	
	private void cleanSession(HttpServletRequest request) {
		request.getSession().removeAttribute("cart");
		request.getSession().removeAttribute("skucatid");
		request.getSession().removeAttribute("paymentTypes");
		request.getSession().removeAttribute("creditCardTypesList");
		request.getSession().removeAttribute("billingFormFields");
		request.getSession().removeAttribute("billingFormInstructions");
		request.getSession().removeAttribute("shippingFormFields");
	}	
}
