<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- The offer page of the shared order steps (offerDispatch's loadOffer, createOrder's input): the
     two-for-one order form, whose image button createOrder the dispatch passes to /createOrder. --%>
<% String orderAction = "/offerDispatch"; String relationType = "root"; int recipients = 2; %>
<%@ include file="/offer/orderForm.jspf" %>
