<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>Tell us about the challenge</h1>
<% com.zalvedex.survey.SurveyQuestion[] qs = (com.zalvedex.survey.SurveyQuestion[]) session.getAttribute("surveyQuestions");
   String[] fields = {"overallExperience", "receivedContestMaterial", "clearInstructions", "enjoyParticipating", "amountOfTime",
       "amountofTimeWhyNot", "questionsChallenging", "questionsChallengingWhyNot", "comments", "whatMonthCompetitionConducted",
       "goodTimeToConductChallenge", "whatMonthIsBest"}; %>
<html:form action="/contact/survey">
<% for (int i = 0; i < qs.length && i < fields.length; i++) { %><p><%= qs[i].getText() %> <input type="text" name="<%= fields[i] %>"></p><% } %>
<html:submit value="Send"/></html:form>
</body></html>
