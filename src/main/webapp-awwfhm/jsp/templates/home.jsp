<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/awwfhm.tld" prefix="aww" %>
<html><head><title><bean:write name="site" property="siteName" scope="session"/></title></head><body>
<h1><bean:write name="site" property="siteName" scope="session"/></h1>
<div id="nav"><logic:iterate id="cat" name="leftNavigationBarCategories" scope="session"><a class="nav" href="main.do?siteId=<bean:write name="site" property="siteId" scope="session"/>&amp;categoryId=<bean:write name="cat" property="contentCategoryId"/>"><bean:write name="cat" property="contentCategoryName"/></a> </logic:iterate></div>
<div id="commerceBar"><logic:iterate id="ad" name="commerceBarAdvertisementsList" scope="session"><a class="ad" href="<bean:write name="ad" property="link.linkUrl"/>"><bean:write name="ad" property="advertTitle"/></a> </logic:iterate></div>
<h2 id="category"><bean:write name="currentCategory" property="contentCategoryName"/></h2>
<p id="issue"><bean:write name="issue" property="issueName"/> (<bean:write name="issue" property="startDate"/>)</p>
<logic:present name="1000"><h3><bean:write name="1000" property="featureGroupName"/></h3>
<ul><logic:iterate id="feature" name="1000" property="featuresList"><li class="feature"><a href="article.do?siteId=1&amp;categoryId=<bean:write name="feature" property="contentCategoryId"/>&amp;contentId=<bean:write name="feature" property="content.contentId"/>"><bean:write name="feature" property="content.titleText"/></a>: <bean:write name="feature" property="content.teaserText"/></li></logic:iterate></ul></logic:present>
<form method="post" action="fieldValidation.do"><input type="hidden" name="method" value="isValidEmail"/><input type="hidden" name="sourceId" value="1"/>
<input type="hidden" name="newsletter" value="AWWNewsletter"/>Our newsletter <input type="text" name="email"/> <input type="submit" value="Sign up"/>
<logic:present name="validationSuccess"><span id="signedUp"><bean:write name="validationSuccess"/></span></logic:present></form>
<p id="sessionOffer"><a href="offer.do?offerId=1"><bean:write name="offerCopy" scope="session" ignore="true"/></a></p>
<aww:advertisements siteId="1"/>
<div id="indexAds"><logic:iterate id="ad" name="indexPageAdvertisementsList"><p class="indexAd"><a href="<bean:write name="ad" property="link.linkUrl"/>"><bean:write name="ad" property="advertTitle"/></a> <bean:write name="ad" property="advertBlurb"/> (<bean:write name="ad" property="advertiser.advertiserName"/>)</p></logic:iterate></div>
</body></html>
