<%@ page contentType="text/html; charset=ISO-8859-1" %>
<html><body>
<h1>Thank you for your answers</h1>
<p>May we send you our second e-mail?</p>
<form action="acceptSurvey.do" method="post">
  <input type="hidden" name="guid" value="<%= request.getAttribute("guid") %>"/>
  <input type="hidden" name="responseId" value="<%= request.getAttribute("responseId") %>"/>
  <input type="radio" name="response" value="Y"/>Yes <input type="radio" name="response" value="N"/>No
  <input type="submit" value="Send"/>
</form>
</body></html>
