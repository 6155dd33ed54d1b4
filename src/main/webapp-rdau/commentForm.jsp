<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- write a comment on a content --%>
<html><head><title>rdau - comment</title></head><body>
<h1 id="title">${content.titleText}</h1>
<div id="errors"><html:errors/></div>
<html:form action="/submitComment">
  <input type="hidden" name="contentId" value="${content.contentId}"><html:hidden property="siteId"/>
  Name <html:text property="authorName"/> Email <html:text property="email"/>
  Subject <html:text property="subject"/> <html:textarea property="commentBody"/>
  <html:submit/> <html:cancel/>
</html:form>
</body></html>
