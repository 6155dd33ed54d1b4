<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1>Customer service: search</h1>
<html:form action="/csr/search">Word Power id <html:text property="wordPowerId"/> School <html:text property="schoolName"/>
 State <html:text property="state"/> Student <html:text property="studentLastName"/> <html:submit value="Search"/></html:form>
<% List results = (List) request.getAttribute("searchResult"); if (results != null) { %>
<table><tr><th>Word Power id</th><th>Parent id</th><th>School</th><th>Student</th><th>State</th></tr>
<% for (Iterator i = results.iterator(); i.hasNext();) { SearchResult r = (SearchResult) i.next(); %>
<tr><td><a href="openCsrSchoolContact.do?contactId=<%= r.getWordPowerID() %>"><%= r.getWordPowerID() %></a></td><td><a href="openCsrStudentParent.do?parentId=<%= r.getParentId() %>"><%= r.getParentId() %></a></td><td><%= r.getSchoolName() %></td>
<td><%= r.getStudentFirstName() %> <%= r.getStudentLastName() %></td><td><%= r.getState() %></td></tr>
<% } %></table><p><%= results.size() %> found</p><% } %>
</body></html>
