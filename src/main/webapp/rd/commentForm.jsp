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
  <%-- a new comment's form is emptied by OpenSubmitCommentFormAction: the ids are the request's content and this site --%>
  <input type="hidden" name="contentId" value="<bean:write name="content" property="contentId" ignore="true"/>"/><input type="hidden" name="siteId" value="<%= application.getInitParameter("siteId") %>"/>
  Name <html:text property="authorName"/> Email <html:text property="email"/>
  Subject <html:text property="subject"/> <html:textarea property="commentBody"/>
  <html:submit/> <html:cancel/>
</html:form>
</logic:notPresent>
<logic:present name="commentForm" property="commentId">
<html:form action="/submitEditCommentForm">
  <html:hidden property="commentId"/>
  <%-- the list the moderator came from --%>
  <logic:present parameter="showCommentType"><input type="hidden" name="showCommentType" value="<%= org.apache.struts.util.ResponseUtils.filter(request.getParameter("showCommentType")) %>"/></logic:present>
  <logic:present parameter="commentPageIndex"><input type="hidden" name="commentPageIndex" value="<%= org.apache.struts.util.ResponseUtils.filter(request.getParameter("commentPageIndex")) %>"/></logic:present>
  Name <html:text property="authorName"/> Email <html:text property="email"/>
  Subject <html:text property="subject"/> <html:textarea property="commentBody"/>
  <html:submit property="saveAndApprove" value="Save and approve"/> <html:submit/> <html:cancel/>
</html:form>
</logic:present>
</body></html>
