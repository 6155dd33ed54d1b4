<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/awwfhm.tld" prefix="aww" %>
<html><head><title>Archive</title></head><body>
<div id="nav"><logic:iterate id="cat" name="leftNavigationBarCategories" scope="session"><a class="nav" href="main.do?siteId=<bean:write name="site" property="siteId" scope="session"/>&amp;categoryId=<bean:write name="cat" property="contentCategoryId"/>"><bean:write name="cat" property="contentCategoryName"/></a> </logic:iterate></div>
<div id="commerceBar"><logic:iterate id="ad" name="commerceBarAdvertisementsList" scope="session"><a class="ad" href="<bean:write name="ad" property="link.linkUrl"/>"><bean:write name="ad" property="advertTitle"/></a> </logic:iterate></div>
<h1 id="categoryName"><bean:write name="contentCategoryName"/></h1>
<logic:iterate id="child" name="archiveChildCategories"><h2><bean:write name="child" property="contentCategoryName"/></h2>
<ul><logic:iterate id="item" name="child" property="contentItems"><li class="archived"><bean:write name="item" property="titleText"/></li></logic:iterate></ul></logic:iterate>
<aww:issues siteId="1"/>
<ul><logic:iterate id="i" name="issuesList"><li class="issue"><bean:write name="i" property="issueName"/>, <bean:write name="i" property="startDate"/></li></logic:iterate></ul>
</body></html>
