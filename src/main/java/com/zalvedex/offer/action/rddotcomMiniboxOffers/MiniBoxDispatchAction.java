/*
 * Handles the updateOrder dispatch for mini-box offers: it logs the forward it will use, sets the
 * MiniBoxOfferForm's payment type to "2" and its offer package relation type to
 * "billConfCreditUpsell", then returns the updateOrderSuccess forward.
 */
package com.zalvedex.offer.action.rddotcomMiniboxOffers;

import com.zalvedex.offer.action.OfferDispatchAction;
import com.zalvedex.offer.form.MiniBoxOfferForm;
import com.zalvedex.util.logging.LoggerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MiniBoxDispatchAction extends OfferDispatchAction {

	public ActionForward updateOrder(ActionMapping mapping,ActionForm form,
				HttpServletRequest request,HttpServletResponse response)
																 throws Exception {
		LoggerImpl.log(LoggerImpl.INFO,this.getClass().getName(),"updateOrder()","mapping.findForward() > "+mapping.findForward("updateOrderSuccess"));
		// The cast assumes the form bean mapped to this action is a MiniBoxOfferForm; any other
		// form type throws ClassCastException.
		MiniBoxOfferForm offerForm = (MiniBoxOfferForm) form;
		// new Integer(2).toString() yields the string "2", because the form holds the payment type
		// as text.
		offerForm.setPaymentType(new Integer(2).toString());
		offerForm.setCurrentOfferPackageRelationType("billConfCreditUpsell");
		return mapping.findForward("updateOrderSuccess");
	}
}
