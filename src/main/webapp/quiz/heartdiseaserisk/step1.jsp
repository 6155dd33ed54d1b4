<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><head><title>Heart disease risk quiz</title></head><body>
<h1>What is your risk of heart disease?</h1>
<form action="<%= request.getContextPath() %>/submitHDRStep1.do" method="post">
  <p>Tick each statement that is true for you:</p>
  <input type="checkbox" name="statement" value="smoker"> I smoke<br>
  <input type="checkbox" name="statement" value="bloodPressure"> My blood pressure is 140/90 or higher, or I take medicine for it<br>
  <input type="checkbox" name="statement" value="lowHDL"> My HDL cholesterol is below 40<br>
  <input type="checkbox" name="statement" value="family"> A parent, brother or sister had heart disease young<br>
  <input type="checkbox" name="statement" value="age"> I am a man of 45 or older, or a woman of 55 or older<br>
  <input type="submit" value="Next">
</form>
</body></html>
