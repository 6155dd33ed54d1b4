<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- write a comment on a content, with the instructions of the site's comment form --%>
<html><head><title>rdmx - comentario</title></head><body>
<h1 id="title">${content.titleText}</h1>
<p id="instructions">${commentForm.map.submittalFormInstructions.submittalInstructText}</p>
<div id="errors"><html:errors/></div>
<html:form action="/submitComment">
  <input type="hidden" name="contentId" value="${content.contentId}"><html:hidden property="siteId"/>
  Nombre <html:text property="authorName"/> Email <html:text property="email"/>
  Asunto <html:text property="subject"/> <html:textarea property="commentBody"/>
  <html:submit value="${commentForm.map.submittableForm.submitLabel}"/> <html:cancel/>
</html:form>
</body></html>
