/*
 * Submits the orders kept in the session and exposes the result to the next page. execute passes
 * the session collection to submitOrders and stores the returned collection back in the session.
 * It also puts the first order's id and total into request attributes and saves that order's
 * upsell order id in the session. Card failures are turned into errors by message prefix.
 */
package com.zalvedex.offer.action;

import com.zalvedex.offer.OfferUtils;
import com.zalvedex.offer.OrderException;
import com.zalvedex.offer.OrderManager;
import com.zalvedex.offer.bean.OrderBean;
import com.zalvedex.struts.action.BaseAction;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CommitOrderAction extends BaseAction
{ private OrderManager orderManager = null;

  public CommitOrderAction(){}

  public ActionForward execute( ActionMapping mapping
                              , ActionForm form
                              , HttpServletRequest request
                              , HttpServletResponse response) throws Exception
  { super.execute(mapping, form, request, response);

    ActionForward forward = null;
    Collection orders = null;
    int upsellOrderId = -1;

    // Written to the session by offer actions such as BaseTwoForOneUpsellAction.
    orders = (Collection)request.getSession().getAttribute("orders");
    if (orders != null)
    { orderManager = new OrderManager();

      try
      { OfferUtils.setTrackingParametersToOrder(orders, request);
        orders = orderManager.submitOrders(orders);
        forward = mapping.findForward("success");
        request.getSession().setAttribute("orders", orders);
        String orderId = null;
        String cost = null;

        Iterator orderIterator = orders.iterator();
        OrderBean tempOrder = null;
        orderIterator = orders.iterator();
        // Only the first order in iteration order supplies orderId and cost; both stay null if the
        // returned collection is empty.
        if (orderIterator.hasNext())
        { tempOrder = (OrderBean)orderIterator.next();
          orderId = String.valueOf(tempOrder.getEpipeOrderId());
          cost = String.valueOf(tempOrder.getOrderTotal());
        }
        request.setAttribute("orderId", orderId);
        request.setAttribute("cost", cost);

        //keep the upsell order id in the session
        upsellOrderId = orderManager.getUpsellOrderId(tempOrder.getEpipeOrderId());
        request.getSession(true).setAttribute("upsellOrderId", String.valueOf(upsellOrderId));

      } catch (OrderException oe)
      { if(oe.getMessage().trim().startsWith("Denied"))
          addError("errors.creditcard.declined");
          else
          if(oe.getMessage().trim().startsWith("Zip"))
            addError("errors.creditcard.avs");
            else
              addError("errors.order.commit");

        forward = mapping.getInputForward();
      }
    }
    else //else orders is null session exception
    { addError("errors.order.session");
      forward = mapping.getInputForward();
    }

    return forward;
  }

  public ActionForward offerExecute( ActionMapping mapping
                            , ActionForm form
                            , HttpServletRequest request
                            , HttpServletResponse response) throws Exception
  {
     // Always returns null; this action does all of its work in execute.
     return null;
  }
}
