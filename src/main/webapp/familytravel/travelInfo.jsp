<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Travel information</title></head><body>
<h1>Travel information for <span id="name"><bean:write name="name" ignore="true"/></span></h1>
<form action="<%= request.getContextPath() %>/openTravelInfo.do" method="post">
  Name <input name="name" value="<bean:write name="name" ignore="true"/>"><br>
  Address <input name="address" value="<bean:write name="address" ignore="true"/>"><br>
  City <input name="city" value="<bean:write name="city" ignore="true"/>"><br>
  State <input name="state" value="<bean:write name="state" ignore="true"/>"><br>
  ZIP code <input name="zipcode" value="<bean:write name="zipcode" ignore="true"/>"><br>
  Country <input name="country" value="<bean:write name="country" ignore="true"/>"><br>
  <input type="submit" value="Send">
</form>
<p id="address"><bean:write name="address" ignore="true"/>, <bean:write name="city" ignore="true"/>, <bean:write name="state" ignore="true"/> <bean:write name="zipcode" ignore="true"/>, <bean:write name="country" ignore="true"/></p>
</body></html>
