<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<% String[][] steps = {
  {"/ownthirdpartyupsell/thirdPartyUpsell", "thirdPartyUpsell", "addOrder", "Add TV Guide, billed later", ""},}; %>
<%@ include file="/offer/upsellForms.jspf" %>
