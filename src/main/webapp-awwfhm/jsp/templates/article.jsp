<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/awwfhm.tld" prefix="aww" %>
<html><head><title><bean:write name="content" property="titleText"/></title></head><body>
<div id="nav"><logic:iterate id="cat" name="leftNavigationBarCategories" scope="session"><a class="nav" href="main.do?siteId=<bean:write name="site" property="siteId" scope="session"/>&amp;categoryId=<bean:write name="cat" property="contentCategoryId"/>"><bean:write name="cat" property="contentCategoryName"/></a> </logic:iterate></div>
<div id="commerceBar"><logic:iterate id="ad" name="commerceBarAdvertisementsList" scope="session"><a class="ad" href="<bean:write name="ad" property="link.linkUrl"/>"><bean:write name="ad" property="advertTitle"/></a> </logic:iterate></div>
<p id="categoryName"><bean:write name="contentCategoryName"/></p>
<h1 id="title"><bean:write name="content" property="titleText"/></h1>
<h2><bean:write name="content" property="subheadText"/></h2>
<p id="byline"><bean:write name="content" property="byLine"/></p>
<ul><logic:iterate id="body" name="content" property="bodiesUrl"><li class="page"><bean:write name="body"/></li></logic:iterate></ul>
</body></html>
