<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<% String[][] steps = {
  {"/renewalplusgiftsweeps/oneClick", "oneClick", "oneClick", "Add Taste of Home for yourself, billed later", ""},
  {"/renewalplusgiftsweeps/upsell", "billConfCreditUpsell", "updateOrder", "Pay now by card and give one more gift", "gift card"},}; %>
<%@ include file="/offer/upsellForms.jspf" %>
