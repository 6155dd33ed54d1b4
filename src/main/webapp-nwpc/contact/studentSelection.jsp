<%@ page contentType="text/html; charset=ISO-8859-1" import="java.util.*,com.zalvedex.nwpc.bean.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html><body>
<h1><%= ((School) request.getAttribute("school")).getName() %>: students</h1>
<% for (Iterator i = ((List) request.getAttribute("studentList")).iterator(); i.hasNext();) { Student s = (Student) i.next(); %>
<p><a href="openContactStudent.do?studentId=<%= s.getStudentId() %>"><%= s.getFirstName() %> <%= s.getLastName() %></a> grade <%= s.getGrade() %>
 <%= s.getWillAttend() ? "attends" : "does not attend" %></p>
<% } %>
</body></html>
