<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><body>
<h1>Thank you</h1>
<html:errors/>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<logic:present name="emailAddress"><p>For <bean:write name="emailAddress"/></p></logic:present>
<%-- the request shown: the one named by the request (showThankYouPage's parameter, savePreferenceWithAddress's attribute), else the session's last --%>
<% Object number = request.getParameter("transactionId") != null ? request.getParameter("transactionId")
           : request.getAttribute("transactionId") != null ? request.getAttribute("transactionId") : session.getAttribute("optStatTransId");
   if (number != null) { %><p>Your request number: <%= org.apache.struts.util.ResponseUtils.filter(number.toString()) %></p><% } %>
<logic:present name="userOptedInPreferences"><p>Signed up for:</p><ul><logic:iterate id="p" name="userOptedInPreferences"><li class="in"><bean:write name="p" property="description"/></li></logic:iterate></ul></logic:present>
<logic:present name="userOptedOutPreferences"><p>No longer receiving:</p><ul><logic:iterate id="p" name="userOptedOutPreferences"><li class="out"><bean:write name="p" property="description"/></li></logic:iterate></ul></logic:present>
<%-- savePreferenceWithAddress names only its opt status transaction: its history is what the request stored --%>
<logic:present name="transactionId" scope="request">
<% request.setAttribute("optHistory", new com.zalvedex.preferences.EmailAddressOptHistoryManager().getOptStatusFromOptStatusTransaction(((Long) request.getAttribute("transactionId")).intValue())); %>
<logic:iterate id="h" name="optHistory" length="1"><p>For <bean:write name="h" property="optStatusTransaction.email.emailAddress"/></p></logic:iterate>
<p>Signed up for:</p><ul><logic:iterate id="h" name="optHistory"><logic:equal name="h" property="optStatus.optStatusId" value="2"><li class="in"><bean:write name="h" property="userPreference.description"/></li></logic:equal></logic:iterate></ul>
<p>No longer receiving:</p><ul><logic:iterate id="h" name="optHistory"><logic:equal name="h" property="optStatus.optStatusId" value="3"><li class="out"><bean:write name="h" property="userPreference.description"/></li></logic:equal></logic:iterate></ul>
</logic:present>
</body></html>
