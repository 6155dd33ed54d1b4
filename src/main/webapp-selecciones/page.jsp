<%@ page contentType="text/html; charset=UTF-8" %>
<%-- the home page, and the content a category's first feature names (OpenContentCategoryForward: ?contentId=) --%>
<% if (request.getParameter("contentId") != null) {
       request.setAttribute("content", com.zalvedex.content.business.ContentHandler.getInstance()
               .getContent(Integer.parseInt(request.getParameter("contentId"))));
   } %>
<html><body>
<p>application: ${applicationScope.ApplicationIdNumber}</p>
<p>leftNav: ${sessionScope.localeLeftNavPreferences != null}</p>
<h1 id="title">${content.titleText}</h1>
<p id="teaser">${content.teaserText}</p>
</body></html>
