<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- a poll, questionnaire or sweeps page: its errors, the answers given so far and the score --%>
<html><head><title>rd - questionnaire</title></head><body>
<logic:present name="content" scope="request"><h1 id="title"><bean:write name="content" property="titleText"/></h1></logic:present>
<div id="errors"><html:errors/></div>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<logic:present name="currentResponses" scope="session"><ul id="responses"><logic:iterate id="r" name="currentResponses" scope="session">
  <li><bean:write name="r" property="text" ignore="true"/></li></logic:iterate></ul></logic:present>
<logic:present name="quizTotalScore" scope="session"><p id="score"><bean:write name="quizTotalScore" scope="session"/></p></logic:present>
<p id="pageIndex"><%= org.apache.struts.util.ResponseUtils.filter(request.getParameter("pageIndex")) %></p>
</body></html>
