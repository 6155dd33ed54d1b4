<%@ page contentType="text/html; charset=UTF-8" %>
<%-- the confirmation page of the form just sent --%>
<html><head><title>rdi - ${formConfirmationObj.pageTitle}</title></head><body>
<h1 id="title">${formConfirmationObj.pageTitle}</h1>
<p id="body">${formConfirmationObj.pageBody}</p>
</body></html>
