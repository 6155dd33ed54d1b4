<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- write or edit a comment on a content --%>
<html><head><title>rd - comment</title></head><body>
<logic:present name="content" scope="request"><h1 id="title"><bean:write name="content" property="titleText"/></h1></logic:present>
<div id="errors"><html:errors/></div>
<logic:notPresent name="commentForm" property="commentId">
<html:form action="/submitComment">
  <html:hidden property="contentId"/><html:hidden property="siteId"/>
  Name <html:text property="authorName"/> Email <html:text property="email"/>
  Subject <html:text property="subject"/> <html:textarea property="commentBody"/>
  <html:submit/> <html:cancel/>
</html:form>
</logic:notPresent>
<logic:present name="commentForm" property="commentId">
<html:form action="/submitEditCommentForm">
  <html:hidden property="commentId"/>
  Name <html:text property="authorName"/> Email <html:text property="email"/>
  Subject <html:text property="subject"/> <html:textarea property="commentBody"/>
  <html:submit property="saveAndApprove" value="Save and approve"/> <html:submit/> <html:cancel/>
</html:form>
</logic:present>
</body></html>
