/*
 * Gathers what the upsell confirmation page shows and stores it all as session attributes. The
 * product description, term, price and type id come from the pid promotion key, and the Order is
 * loaded by the orderId parameter. Without pid the defaults are an empty title, term 0, type 0 and
 * price 0.00.
 */
package com.zalvedex.customerservice.action;

import com.zalvedex.commerce.order.Order;
import com.zalvedex.commerce.order.OrderHandler;
import com.zalvedex.commerce.order.OrderUtils;
import com.zalvedex.struts.action.BaseAction;

import java.text.DecimalFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Sets required values for presentation
 */
public class UpsellOrderConfirmAction extends BaseAction
{

	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception
	{
		super.execute(mapping, form, request, response);
		String promoKey = request.getParameter("pid");
		String title = "";
		int term = 0;
		double price = 0;
		int productTypeId = 0;
		if (promoKey != null)
		{
			title = OrderUtils.getProductDescription(promoKey);
			term = OrderUtils.getTerm(promoKey);
			price = OrderUtils.getPrice(promoKey);
			productTypeId = OrderUtils.getProductTypeId(promoKey);
		}
		OrderHandler handler = new OrderHandler();
		Order order = new Order();
		// orderId is required: a missing or non-numeric value makes parseInt throw
		// NumberFormatException.
		int orderId = Integer.parseInt(request.getParameter("orderId"));
		handler.getOrder(order, orderId);
		
		request.getSession().setAttribute("title", title);
		request.getSession().setAttribute("term", new Integer(term));
    DecimalFormat df = new DecimalFormat("0.00");
		// Price is stored as text with exactly two decimals, so 12.5 is saved as 12.50.
		request.getSession().setAttribute("price", df.format(new Double(price)));
    request.getSession().setAttribute("productTypeId", new Integer(productTypeId));
		request.getSession().setAttribute("upsellOrder", order);
			

		return mapping.findForward("success");
	}
}
