<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<% String orderAction = "/giftplusownsweeps/createOneRecipient"; String relationType = "singleGiftAlternate"; int recipients = 1; %>
<%@ include file="/offer/orderForm.jspf" %>
