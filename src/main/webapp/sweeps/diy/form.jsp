<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.sweeps.bean.SweepsSubPrizeItem" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Enter the sweepstakes you picked</h1><html:errors/>
<html:form action="/multiSweepsRegister"><html:hidden property="sweepsPrizeId" value="60"/>
<% List grand = (List) request.getAttribute("grandDIYprizes"); List daily = (List) request.getAttribute("dailyDIYprizes");
   for (int i = 0; grand != null && i < grand.size(); i++) { SweepsSubPrizeItem p = (SweepsSubPrizeItem) grand.get(i); %>
<input type="checkbox" name="sweepsEntries" value="<%= p.getSweepEntryPointId() %>"> <%= p.getSweepSubPrizeDescription() %>
<% } for (int i = 0; daily != null && i < daily.size(); i++) { SweepsSubPrizeItem p = (SweepsSubPrizeItem) daily.get(i); %>
<input type="checkbox" name="sweepsEntries" value="<%= p.getSweepEntryPointId() %>-<%= p.getSweepSubPrizeItemId() %>"> <%= p.getSweepSubPrizeDescription() %>
<% } %>
First name <html:text property="firstName"/> Last name <html:text property="lastName"/>
E-mail <html:text property="emailAddress"/> Address <html:text property="address1"/> <html:text property="address2"/>
City <html:text property="city"/> State <html:text property="subdivision"/> Zip <html:text property="postalCode"/>
Country <html:text property="country"/> Phone <html:text property="phoneNumber"/> <html:submit value="Enter"/></html:form>
</body></html>
