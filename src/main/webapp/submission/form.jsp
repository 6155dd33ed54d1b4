<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ page import="org.apache.struts.Globals,org.apache.struts.action.ActionMapping" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- The submission form of every opener and save mapping: a save mapping posts back to itself; an
     opener posts to the save named by ?save=... (a mapping path such as saveArticleProposal). --%>
<%
    ActionMapping mapping = (ActionMapping) request.getAttribute(Globals.MAPPING_KEY);
    String target = mapping.getPath();
    if (!target.startsWith("/save") && !target.startsWith("/submit")) {
        String save = request.getParameter("save");
        target = "/" + (save != null && save.matches("\\w+") ? save : "saveSubmitFormCommon");
    }
    pageContext.setAttribute("form", request.getAttribute(mapping.getAttribute()));
%>
<html><head><title>Send us your submission</title></head><body>
<h1>Send us your submission</h1>
<logic:present name="breadcrumb" scope="request"><p id="breadcrumb"><logic:iterate id="crumb" name="breadcrumb" property="categories"><bean:write name="crumb" property="name"/> / </logic:iterate></p></logic:present>
<logic:present name="content" scope="request"><p id="about">About <bean:write name="content" property="titleText"/></p></logic:present>
<div id="errors"><html:errors/></div>
<form action="<%= request.getContextPath() + target %>.do" method="post" enctype="multipart/form-data">
  <input type="hidden" name="submissionTypeId" value="<bean:write name="form" property="submissionTypeId" ignore="true"/>">
  First name <input name="firstName" value="<bean:write name="form" property="firstName" ignore="true"/>"><br>
  <logic:notEmpty name="form" property="emailAddress">Email <input name="emailAddress" value="<bean:write name="form" property="emailAddress"/>"><br></logic:notEmpty>
  <logic:empty name="form" property="emailAddress">Email <input name="emailAddress"><br></logic:empty>
  <% if (request.getAttribute("subdivisions") != null || session.getAttribute("subdivisions") != null) { %>
  Last name <input name="lastName"><br>
  Address <input name="address1"><br>
  Address (line 2) <input name="address2"><br>
  City <input name="city"><br>
  State <select name="subdivision"><logic:iterate id="state" name="subdivisions" scope="session">
    <option value="<bean:write name="state" property="subdivisionCode"/>"><bean:write name="state" property="name1"/></option></logic:iterate></select><br>
  ZIP code <input name="postalCode"><br>
  Country <input name="country" value="US"><br>
  Phone <input name="phoneNumber"><br>
  <% } %>
  Your story <textarea name="submission"></textarea><br>
  A file <input type="file" name="filePath"><br>
  <logic:present name="userPreferenceGroupList" scope="session"><logic:iterate id="group" name="userPreferenceGroupList" scope="session">
    <logic:iterate id="member" name="group" property="memberPreferences">
    <input type="checkbox" name="preferences" value="<bean:write name="member" property="userPreference.userPreferenceId"/>">
    <bean:write name="member" property="userPreference.userPreferenceName"/><br></logic:iterate>
  </logic:iterate></logic:present>
  <input type="submit" value="Send">
</form>
</body></html>
