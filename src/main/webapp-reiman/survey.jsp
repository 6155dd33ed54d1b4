<%@ page contentType="text/html; charset=ISO-8859-1" import="com.zalvedex.survey.SurveyQuestion" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Reader survey</h1>
<% SurveyQuestion[] questions = (SurveyQuestion[]) session.getAttribute("surveyQuestions"); %>
<html:form action="/saveSurvey">
  <html:hidden property="guid" value="<%= String.valueOf(session.getAttribute(\"guid\")) %>"/>
  <p><%= questions[0].getText() %>: <html:text property="firstName"/></p>
  <p><%= questions[1].getText() %>: <html:text property="lastName"/></p>
  <p><%= questions[2].getText() %>: <html:radio property="gender" value="F"/>F <html:radio property="gender" value="M"/>M</p>
  <p><%= questions[3].getText() %>: <html:text property="ageRange"/></p>
  <p><%= questions[4].getText() %>:
    <html:checkbox property="childrenTypes(Under 5)" value="Y"/>Under 5
    <html:checkbox property="childrenTypes(5-12)" value="Y"/>5-12
    <html:checkbox property="childrenTypes(13-17)" value="Y"/>13-17</p>
  <p><%= questions[5].getText() %>: <html:text property="country"/></p>
  <p><%= questions[6].getText() %>:
    <html:checkbox property="magazines(Taste of Home)" value="Y"/>Taste of Home
    <html:checkbox property="magazines(Birds and Blooms)" value="Y"/>Birds and Blooms
    <html:checkbox property="magazines(Country)" value="Y"/>Country</p>
  <html:submit value="Send"/>
</html:form>
</body></html>
