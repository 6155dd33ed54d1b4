<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://www.zalvedex.com/tags" prefix="z" %>
<%-- a poll, questionnaire or sweeps page: its errors, the answers given so far and the score --%>
<html><head><title>rd - questionnaire</title></head><body>
<logic:present name="content" scope="request"><h1 id="title"><bean:write name="content" property="titleText"/></h1></logic:present>
<div id="errors"><html:errors/></div>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg"/></p></html:messages>
<logic:present name="currentResponses" scope="session"><ul id="responses"><logic:iterate id="r" name="currentResponses" scope="session">
  <li><bean:write name="r" property="text" ignore="true"/></li></logic:iterate></ul></logic:present>
<logic:present name="quizTotalScore" scope="session"><p id="score"><bean:write name="quizTotalScore" scope="session"/></p></logic:present>
<%-- a page that opens a poll offers it: its questions, and the fields that the save of that page reads --%>
<%! static final java.util.Map SAVES = new java.util.HashMap();
    static {
        SAVES.put("/openNationwidePoll", "/saveNationwidePoll");
        SAVES.put("/openDoveFinalistVote", "/saveDoveFinalistVote");
        SAVES.put("/openGoodFoodGardenFinalistVote", "/saveGoodFoodGardenFinalistFinalistVote");
        SAVES.put("/openQuestionnaireAndSweeps", "/saveQuestionnaireSweeps");
        SAVES.put("/openCaringConnectorSweeps", "/saveCaringConnectorSweeps");
    } %>
<% org.apache.struts.action.ActionMapping opened = (org.apache.struts.action.ActionMapping) request.getAttribute(org.apache.struts.Globals.MAPPING_KEY);
   String save = opened == null ? null : (String) SAVES.get(opened.getPath());
   if (save != null && request.getAttribute("content") instanceof com.zalvedex.content.questionnaire.bean.Questionnaire) { %>
<z:loadQuestionnaireContent value="content"/>
<% com.zalvedex.content.questionnaire.bean.Questionnaire poll = (com.zalvedex.content.questionnaire.bean.Questionnaire) request.getAttribute("content");
   boolean nominate = save.endsWith("FinalistVote"); %>
<html:form action="<%= save %>">
<input type="hidden" name="contentId" value="<%= poll.getContentId() %>"/><input type="hidden" name="pageIndex" value="0"/>
<% for (com.zalvedex.content.questionnaire.bean.Question q : poll.getPages().get(0).getQuestions()) {
     String key = poll.getContentId() + "-0-" + q.getQuestionId();
     String name = nominate ? "nominate" : "checkboxes".equals(q.getType()) ? "checkQuestion(" + key + ")" : "question(" + key + ")"; %>
<fieldset class="question"><legend><%= org.apache.struts.util.ResponseUtils.filter(q.getText()) %></legend>
<% for (com.zalvedex.content.questionnaire.bean.Response r : q.getResponses()) { %>
<label><input type="<%= "checkboxes".equals(q.getType()) ? "checkbox" : "radio" %>" name="<%= name %>" value="<%= r.getResponseId() %>"/> <%= org.apache.struts.util.ResponseUtils.filter(r.getText()) %></label><br/>
<% } %></fieldset>
<% } %>
<% if (save.endsWith("Sweeps")) { %>
Email address <html:text property="emailAddress"/><br/>
First name <html:text property="firstname"/> Last name <html:text property="lastName"/><br/>
<% if (save.equals("/saveCaringConnectorSweeps")) { %>Company <html:text property="company"/> Title <html:text property="title"/><br/><% } %>
Address <html:text property="address1"/> <html:text property="address2"/><br/>
City <html:text property="city"/> State <html:select property="subdivision"><html:option value="">-</html:option><logic:present name="subdivisions" scope="session"><html:optionsCollection name="subdivisions" value="subdivisionCode" label="name1"/></logic:present></html:select><br/>
Country <html:text property="country"/> Postal code <html:text property="postalCode"/> Phone <html:text property="phoneNumber"/><br/>
<logic:present name="userPreferenceGroupList" scope="session"><logic:iterate id="group" name="userPreferenceGroupList" scope="session" type="com.zalvedex.preferences.bean.UserPreferenceGroup">
<logic:iterate id="member" name="group" property="memberPreferences" type="com.zalvedex.preferences.bean.UserPreferenceGroupMember">
<label><html:multibox property="preferences"><%= member.getUserPreference().getUserPreferenceId() %></html:multibox> <bean:write name="member" property="userPreference.description"/></label><br/>
</logic:iterate></logic:iterate></logic:present>
<label><input type="checkbox" name="enterSweeps"/> Enter the sweepstakes</label><br/>
<% } %>
<input type="submit" name="submitAndSave.x" value="Vote"/>
</html:form>
<% } %>
<p id="pageIndex"><%= org.apache.struts.util.ResponseUtils.filter(request.getParameter("pageIndex")) %></p>
</body></html>
