<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>School registration</h1><p>Link <%= session.getAttribute("lid") %>, tracking <%= session.getAttribute("trkid") %></p>
<html:errors/>
<html:form action="/registration">Contact <html:text property="schoolContactFirstName"/> <html:text property="schoolContactLastName"/>
E-mail <html:text property="schoolContactEmail"/> Principal <html:text property="principalName"/> School <html:text property="schoolName"/>
Students <html:text property="studentCount"/> Address <html:text property="schoolAddress1"/> Phone <html:text property="schoolPhone"/>
City <html:text property="schoolCity"/> State <html:text property="schoolState"/> Zip <html:text property="schoolZip"/>
PO number <html:text property="schoolPONumber"/> <html:submit value="Register"/></html:form>
</body></html>
