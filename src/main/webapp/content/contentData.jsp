<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://www.zalvedex.com/tags" prefix="z" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Content data</title></head><body>
<logic:present name="dataContent">
<h1 id="title"><bean:write name="dataContent" property="titleText"/></h1>
<p id="published">Published <z:dateFormat item="dataContent" property="publishedDate" displayFormat="yyyy-MM-dd"/></p>
<z:shortenText value="${dataContent.teaserText}" length="20" suffix="..." var="shortTeaser"/>
<p id="teaser"><bean:write name="shortTeaser"/></p>
<p>Views: <span id="views"><bean:write name="contentViews"/></span></p>
<p>Votes: <span id="votes"><bean:write name="contentVotes"/></span></p>
<ul id="grades"><logic:iterate id="grade" name="dataContent" property="grades">
  <li>characteristic <bean:write name="grade" property="characteristicId"/>: <bean:write name="grade" property="value"/> (<bean:write name="grade" property="count"/> votes)</li>
</logic:iterate></ul>
<% if (request.getAttribute("dataContent") instanceof com.zalvedex.content.questionnaire.bean.Questionnaire) { %>
<z:loadQuestionnaireContent value="dataContent"/>
<z:getPollResults pollResultStorageId="poll" contentName="dataContent"/>
<h2 id="question"><bean:write name="poll" property="statistic.question.text"/></h2>
<ul id="pollResults"><logic:iterate id="stat" name="poll" property="statistic.responseStatistics">
  <li><bean:write name="stat" property="response.text"/>: <bean:write name="stat" property="userResponseCount"/></li>
</logic:iterate></ul>
<p id="pollMessage"><bean:write name="poll" property="resultText"/></p>
<z:getMultipleQuestionsPollResults pollResultStorageId="polls" contentName="dataContent"/>
<ol id="questions"><logic:iterate id="q" name="polls"><li><bean:write name="q" property="statistic.question.text"/></li></logic:iterate></ol>
<% } %>
</logic:present>
<logic:notPresent name="dataContent"><p id="none">No such content.</p></logic:notPresent>
</body></html>
