<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- after a comment is sent (or the form cancelled) --%>
<html><body>
<p id="status">${param.cancelled == 'true' ? 'Comment cancelled' : 'Thank you for your comment'}</p>
<p>content: <span id="content">${empty commentedContentId ? param.contentId : commentedContentId}</span></p>
<div id="errors"><html:errors/></div>
</body></html>
