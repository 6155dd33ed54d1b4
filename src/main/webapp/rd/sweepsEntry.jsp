<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- the sweepstakes entry that /saveQuestionnaireSweeps stored with the reader's answers --%>
<html><head><title>rd - sweepstakes entry</title></head><body>
<h1>You are entered in the sweepstakes</h1>
<div id="errors"><html:errors/></div>
<p id="entry"><bean:write name="questionnaireAndSweepsForm" property="firstname" ignore="true"/> <bean:write name="questionnaireAndSweepsForm" property="lastName" ignore="true"/><br/>
<bean:write name="questionnaireAndSweepsForm" property="address1" ignore="true"/> <bean:write name="questionnaireAndSweepsForm" property="address2" ignore="true"/><br/>
<bean:write name="questionnaireAndSweepsForm" property="city" ignore="true"/> <bean:write name="questionnaireAndSweepsForm" property="subdivision" ignore="true"/> <bean:write name="questionnaireAndSweepsForm" property="postalCode" ignore="true"/> <bean:write name="questionnaireAndSweepsForm" property="country" ignore="true"/><br/>
<bean:write name="questionnaireAndSweepsForm" property="emailAddress" ignore="true"/></p>
<p id="request">Your request number: <bean:write name="questionnaireAndSweepsForm" property="optStatusTransactionId" ignore="true"/></p>
<logic:present name="currentResponses" scope="session"><p>Your answers:</p><ul id="responses"><logic:iterate id="r" name="currentResponses" scope="session">
  <li><bean:write name="r" property="text" ignore="true"/></li></logic:iterate></ul></logic:present>
</body></html>
