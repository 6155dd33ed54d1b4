<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="/WEB-INF/rdstorecs.tld" prefix="cs" %>
<html><head><title>Store CS order search</title></head><body>
<div class="errors"><html:errors/></div>
<form action="search.do" method="post">
<cs:displayDropdown>Pipeline <select name="pipelineId"><bean:write name="list" filter="false"/></select></cs:displayDropdown>
First name <input type="text" name="firstName"/> Last name <input type="text" name="lastName"/>
Order number <input type="text" name="orderId"/> E-mail <input type="text" name="emailAddress"/>
<input type="submit" value="Search"/>
</form>
</body></html>
