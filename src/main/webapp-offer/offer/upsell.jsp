<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- After an order is created through the shared steps: the orders so far, the upsell by card
     (image button updateOrder, which the dispatch passes to /updateOrder) and the order button. --%>
<% String[][] steps = {
  {"/offerDispatch", "billConfCreditUpsell", "updateOrder", "Pay now by card and give one more gift", "gift card"},}; %>
<%@ include file="/offer/upsellForms.jspf" %>
