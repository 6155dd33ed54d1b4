<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- the moderator's list of the site's comments (ListCommentsAction): each with its id and the links that approve,
     edit or delete it, which bring the moderator back to this list and page --%>
<bean:define id="paginator" name="userCommentsPaginator" type="com.zalvedex.rd.action.helper.UserCommentPaginator"/>
<% String type = request.getParameter("showCommentType") == null ? "unapproved" : request.getParameter("showCommentType");
   String list = "showCommentType=" + java.net.URLEncoder.encode(type, "UTF-8");
   String back = list + "&amp;commentPageIndex=" + paginator.getCurrentCommentPageIndex();
   String base = request.getContextPath(); %>
<html><head><title>rd - comments</title></head><body>
<div id="errors"><html:errors/></div>
<p id="show">Show: <a href="<%= base %>/listComments.do?showCommentType=unapproved">waiting</a> | <a href="<%= base %>/listComments.do?showCommentType=approved">approved</a> | <a href="<%= base %>/listComments.do?showCommentType=all">all</a></p>
<ul id="comments"><logic:iterate id="c" name="paginator" property="userComments" type="com.zalvedex.content.bean.UserComment">
  <li>#<%= c.getUserCommentId() %> <bean:write name="c" property="authorName"/>: <bean:write name="c" property="commentBody"/>
    <a href="<%= base %>/markCommentAsApproved.do?commentId=<%= c.getUserCommentId() %>&amp;<%= back %>">approve</a>
    <a href="<%= base %>/openEditCommentForm.do?commentId=<%= c.getUserCommentId() %>&amp;<%= back %>">edit</a>
    <a href="<%= base %>/deleteComment.do?commentId=<%= c.getUserCommentId() %>&amp;<%= back %>">delete</a></li>
</logic:iterate></ul>
<p id="pages">Page <%= paginator.getCurrentCommentPageIndex() + 1 %> of <%= paginator.getLastCommentPageIndex() + 1 %>
<logic:equal name="paginator" property="firstPage" value="false"><a href="<%= base %>/listComments.do?<%= list %>&amp;<%= paginator.getPreviousCommentPageQueryString() %>">previous</a></logic:equal>
<logic:equal name="paginator" property="lastPage" value="false"><a href="<%= base %>/listComments.do?<%= list %>&amp;<%= paginator.getNextCommentPageQueryString() %>">next</a></logic:equal></p>
</body></html>
